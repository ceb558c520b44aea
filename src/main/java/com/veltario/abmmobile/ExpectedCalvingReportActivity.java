/*
 * Hosts the expected calving report fragment in the shared single-fragment shell, which passes the
 * intent extras as arguments.
 */
package com.veltario.abmmobile;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.ExpectedCalvingReportFragment;

public class ExpectedCalvingReportActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ExpectedCalvingReportFragment();
    }
}
