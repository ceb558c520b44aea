/*
 * Hosts the expected dry-off report fragment in the shared single-fragment shell, which passes the
 * intent extras as arguments.
 */
package com.veltario.abmmobile;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.ExpectedDryoutReportFragment;

public class ExpectedDryoutReportActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ExpectedDryoutReportFragment();
    }
}
