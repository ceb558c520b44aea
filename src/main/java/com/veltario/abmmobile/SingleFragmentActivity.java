package com.veltario.abmmobile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Hosts one fragment; the intent's extras become the fragment's arguments, unless the fragment
 * brings its own. A fragment that is a report (iInventoryActions) gets a menu item that shows the
 * whole report again.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    /**
     * Subclasses use 2 for their own items, so the ids must stay different.
     */
    private static final int MENU_SHOW_ALL = 1;

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a rotation or restore, the fragment manager already holds the fragment, and adding
        // another would stack two.
        if (getFragment() == null) {
            Fragment fragment = createFragment();
            // Arguments the fragment set for itself take priority over the intent's extras. With
            // no extras, the fragment gets no arguments.
            if (fragment.getArguments() == null) {
                fragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    protected Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is decided each time the menu is built, from the fragment currently in the content
        // view.
        if (getFragment() instanceof iInventoryActions) {
            menu.add(Menu.NONE, MENU_SHOW_ALL, Menu.NONE, R.string.show_all);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHOW_ALL) {
            ((iInventoryActions) getFragment()).onRefresData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
