/*
 * Main screen that hosts MainFragment, takes the default farm's name as its title when the farm
 * dialog closes, and adds a logout item next to whatever the base class puts in the menu.
 */
package com.veltario.abmmobile;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.FarmsListDialogFragment;
import com.veltario.abmmobile.fragments.MainFragment;
import com.veltario.abmmobile.model.Farm;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.Authentication;

public class MainActivity extends SingleFragmentActivity implements FarmsListDialogFragment.FarmListDialogListener {

    /**
     * Id 2 stays clear of the base class's show-all item, which uses id 1, so neither
     * onOptionsItemSelected handles the other's item.
     */
    private static final int MENU_LOGOUT = 2;

    @Override
    protected Fragment createFragment() {
        return new MainFragment();
    }

    @Override
    public void onFarmListDialogClose() {
        // The synced farm is now the default one: its name heads the main screen.
        Farm farm = FarmsList.get(this).getDefault();
        // With no default farm the title is left as it was.
        if (farm != null) {
            setTitle(farm.farm_name);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_LOGOUT, Menu.NONE, R.string.logout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_LOGOUT) {
            // The stored authentication is cleared before LoginActivity starts, so its launch
            // check finds no user and shows the form; finish keeps the main screen off the back
            // stack.
            Authentication.destroyUserAuthentication(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
