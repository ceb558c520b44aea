package com.veltario.abmmobile;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.YieldGraphFragment;

/**
 * Yield graph screen. Any intent extras become the fragment's arguments.
 */
public class YieldGraphActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new YieldGraphFragment();
    }
}
