/*
 * Shows the inventory report fragment, which receives the launch intent's extras as its arguments
 * through the base class.
 */
package com.veltario.abmmobile;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.InventoryReportFragment;

public class InventoryReportActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new InventoryReportFragment();
    }
}
