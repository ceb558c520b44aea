/*
 * Hosts the cow list fragment and routes its two outputs: a tapped cow opens DetailListActivity
 * with the cow's display id under the detailId extra, which that activity hands to
 * DetailsListFragment, and the action-bar SearchView sends searches to this activity's own
 * searchable configuration. A search that arrives while this screen is on top goes to the existing
 * fragment's handleIntent rather than to a new fragment.
 */
package com.veltario.abmmobile;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.CowListFragment;
import com.veltario.abmmobile.model.Cow;

/**
 * Cow list of the default farm, searchable by display id from the action bar.
 */
public class CowListActivity extends SingleFragmentActivity implements CowListFragment.Callbacks {

    @Override
    protected Fragment createFragment() {
        return new CowListFragment();
    }

    @Override
    public void onCowSelected(Cow cow) {
        Intent intent = new Intent(this, DetailListActivity.class);
        intent.putExtra("com.veltario.abmmobile.detailId", cow.displayId);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = new SearchView(this);
        // The searchable info is looked up for this component, so the search metadata has to be
        // declared on this activity for the SearchView to submit anything.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        MenuItem item = menu.add(R.string.search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.setActionView(searchView);
        return super.onCreateOptionsMenu(menu);
    }

    // singleTop: a search from this screen comes back here as a new intent
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest search, so later reads of the intent
        // see the new query rather than the launch intent.
        setIntent(intent);
        ((CowListFragment) getFragment()).handleIntent(intent);
    }
}
