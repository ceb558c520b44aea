package com.veltario.abmmobile;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.ProductiveReportFragment;

/**
 * Report screen. It gets the show-all item only if its fragment implements iInventoryActions.
 */
public class ProductiveReportActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ProductiveReportFragment();
    }
}
