/*
 * Keeps one shared list of rows. setData replaces it by reference, and each filter copies matches
 * into a new list of the same row objects, so edits to a row show in every view.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CowExpectedCalvingInventoryList {
    private static CowExpectedCalvingInventoryList sCowInventoryList;
    Context mContext;

    private List<CowExpectedCalvingInventory> mInventory;

    private CowExpectedCalvingInventoryList(Context appContext) {
        mContext = appContext;
        mInventory = new ArrayList<CowExpectedCalvingInventory>();
    }

    /**
     * Only the first call's context is kept, as its application context; later arguments are
     * ignored.
     */
    public static CowExpectedCalvingInventoryList get(Context c) {
        if (sCowInventoryList == null) {
            sCowInventoryList = new CowExpectedCalvingInventoryList(c.getApplicationContext());
        }
        return sCowInventoryList;
    }

    public void setData(List<CowExpectedCalvingInventory> inventory) {
        mInventory = inventory;
    }

    public List<CowExpectedCalvingInventory> getData() {
        return mInventory;
    }

    /**
     * containsIgnoreCase is false if either string is null, so rows without displayId never match
     * and a null query gives an empty list; an empty query matches every non-null id.
     */
    public List<CowExpectedCalvingInventory> filterByDisplayId(String value) {
        List<CowExpectedCalvingInventory> result = new ArrayList<CowExpectedCalvingInventory>();

        for(CowExpectedCalvingInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.displayId, value)) { result.add(item); }
        }

        return result;
    }

    public List<CowExpectedCalvingInventory> filterByToro(String value) {
        List<CowExpectedCalvingInventory> result = new ArrayList<CowExpectedCalvingInventory>();

        for(CowExpectedCalvingInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.toro, value)) { result.add(item); }
        }

        return result;

    }

    /**
     * Bounds are inclusive, so 10 to 20 keeps rows at 10 and 20; when from is above to, the result
     * is an empty list.
     */
    public List<CowExpectedCalvingInventory> filterByDiasParto(int from, int to) {
        List<CowExpectedCalvingInventory> result = new ArrayList<CowExpectedCalvingInventory>();

        if(from<=to) {
            for (CowExpectedCalvingInventory item : mInventory) {
                if (item.diasParto>=from && item.diasParto<=to) { result.add(item); }
            }
        }

        return result;

    }
}
