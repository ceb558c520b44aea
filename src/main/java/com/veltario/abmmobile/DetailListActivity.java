/*
 * Shows the detail list for the display id that CowListActivity puts under the detailId extra; a
 * missing extra gives a null id.
 */
package com.veltario.abmmobile;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.DetailsListFragment;

public class DetailListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return DetailsListFragment.newInstance(getIntent().getStringExtra("com.veltario.abmmobile.detailId"));
    }
}
