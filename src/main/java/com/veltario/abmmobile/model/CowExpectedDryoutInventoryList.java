/*
 * Holds one shared list of rows with a display-id substring filter and an inclusive diasSecado
 * range filter, each returning a new list that shares the row objects.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CowExpectedDryoutInventoryList {
    private static CowExpectedDryoutInventoryList sCowInventoryList;
    Context mContext;

    private List<CowExpectedDryoutInventory> mInventory;

    private CowExpectedDryoutInventoryList(Context appContext) {
        mContext = appContext;
        mInventory = new ArrayList<CowExpectedDryoutInventory>();
    }

    /**
     * The first call fixes the instance and its application context; the argument of later calls
     * is unused.
     */
    public static CowExpectedDryoutInventoryList get(Context c) {
        if (sCowInventoryList == null) {
            sCowInventoryList = new CowExpectedDryoutInventoryList(c.getApplicationContext());
        }
        return sCowInventoryList;
    }

    public void setData(List<CowExpectedDryoutInventory> inventory) {
        mInventory = inventory;
    }

    public List<CowExpectedDryoutInventory> getData() {
        return mInventory;
    }

    /**
     * Case-insensitive substring match; a null on either side never matches, and an empty query
     * matches every row whose displayId is not null.
     */
    public List<CowExpectedDryoutInventory> filterByDisplayId(String value) {
        List<CowExpectedDryoutInventory> result = new ArrayList<CowExpectedDryoutInventory>();

        for(CowExpectedDryoutInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.displayId, value)) { result.add(item); }
        }

        return result;
    }

    public List<CowExpectedDryoutInventory> filterByDiasSecado(int from, int to) {
        List<CowExpectedDryoutInventory> result = new ArrayList<CowExpectedDryoutInventory>();

        // When from is above to, the loop is skipped and the result is empty; otherwise 0 to 7
        // keeps rows at 0 and 7.
        if(from<=to) {
            for (CowExpectedDryoutInventory item : mInventory) {
                if (item.diasSecado>=from && item.diasSecado<=to) { result.add(item); }
            }
        }

        return result;
    }
}
