/*
 * Launch screen that shows the login fragment, or passes a user who is already authenticated
 * straight on to MainActivity.
 */
package com.veltario.abmmobile;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.LoginFragment;
import com.veltario.abmmobile.util.Authentication;

/**
 * Launcher: a signed-in user goes straight to MainActivity, anyone else gets the login screen.
 */
public class LoginActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already queued the login fragment; finish removes this screen, so
        // pressing Back in MainActivity does not lead back to the login form.
        if (Authentication.isAutheticatedUser(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected Fragment createFragment() {
        return new LoginFragment();
    }
}
