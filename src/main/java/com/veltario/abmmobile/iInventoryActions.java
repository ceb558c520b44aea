package com.veltario.abmmobile;

/**
 * Implemented by the report fragments: shows the whole report again after a filter.
 */
public interface iInventoryActions {
    /**
     * SingleFragmentActivity's show-all menu item calls this.
     */
    void onRefresData();
}
