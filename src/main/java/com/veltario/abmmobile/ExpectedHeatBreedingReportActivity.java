/*
 * Hosts the expected heat and breeding report fragment in the shared single-fragment shell, which
 * passes the intent extras as arguments.
 */
package com.veltario.abmmobile;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.ExpectedHeatBreedingReportFragment;

public class ExpectedHeatBreedingReportActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ExpectedHeatBreedingReportFragment();
    }
}
