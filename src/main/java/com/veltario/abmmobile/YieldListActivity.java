/*
 * Lists the yields of one lactation through YieldListFragment and answers a tapped yield with a
 * dialog of its milk, fat, protein, solids, lactose and somatic cell values.
 */
package com.veltario.abmmobile;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.YieldListFragment;
import com.veltario.abmmobile.model.Yield;
import com.veltario.abmmobile.util.DateHelper;

/**
 * Yields of one lactation; a tapped yield shows that sample's values.
 */
public class YieldListActivity extends SingleFragmentActivity implements YieldListFragment.Callbacks {

    @Override
    protected Fragment createFragment() {
        return new YieldListFragment();
    }

    @Override
    public void onYieldSelected(Yield y) {
        String values = "Kg leche: " + y.yield
                + "\nGrasa: " + y.fat
                + "\nProteína: " + y.protein
                + "\nSólidos: " + y.solids
                + "\nLactosa: " + y.lactose
                + "\nCélulas somáticas: " + y.somaticCellsAccounting;

        // dateUnix is read as seconds since the epoch and shown as day/month/year in the dialog
        // title.
        new AlertDialog.Builder(this)
                .setTitle(DateHelper.getDateStringFromTimestampInSeconds(y.dateUnix, "dd/MM/yyyy"))
                .setMessage(values)
                .setPositiveButton("Ok", null)
                .show();
    }
}
