/*
 * Holds one shared list of rows with a display-id substring filter and inclusive range filters on
 * diasLactancia and numeroLactancia; every filter returns a new list that shares the row objects
 * in input order.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CowProductiveInventoryList {
    private static CowProductiveInventoryList sCowInventoryList;
    Context mContext;

    private List<CowProductiveInventory> mInventory;

    private CowProductiveInventoryList(Context appContext) {
        mContext = appContext;
        mInventory = new ArrayList<CowProductiveInventory>();
    }

    /**
     * The first call creates the instance on the application context; later calls return it
     * unchanged.
     */
    public static CowProductiveInventoryList get(Context c) {
        if (sCowInventoryList == null) {
            sCowInventoryList = new CowProductiveInventoryList(c.getApplicationContext());
        }
        return sCowInventoryList;
    }

    public void setData(List<CowProductiveInventory> inventory) {
        mInventory = inventory;
    }

    public List<CowProductiveInventory> getData() {
        return mInventory;
    }

    /**
     * Case-insensitive substring test; a null on either side never matches, and an empty query
     * keeps every non-null id.
     */
    public List<CowProductiveInventory> filterByDisplayId(String value) {
        List<CowProductiveInventory> result = new ArrayList<CowProductiveInventory>();

        for(CowProductiveInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.displayId, value)) { result.add(item); }
        }

        return result;
    }

    public List<CowProductiveInventory> filterByDiasLactancia(int from, int to) {
        List<CowProductiveInventory> result = new ArrayList<CowProductiveInventory>();

        // Bounds are inclusive, so 0 to 30 keeps day 0 and day 30; a reversed range returns an
        // empty list.
        if(from<=to) {
            for (CowProductiveInventory item : mInventory) {
                if (item.diasLactancia >= from && item.diasLactancia <= to) { result.add(item); }
            }
        }

        return result;
    }

    /**
     * The same inclusive rule applies to the lactation count: 1 to 1 keeps only rows whose count
     * is 1.
     */
    public List<CowProductiveInventory> filterByNumeroLactancias(int from, int to) {
        List<CowProductiveInventory> result = new ArrayList<CowProductiveInventory>();

        if(from<=to) {
            for (CowProductiveInventory item : mInventory) {
                if (item.numeroLactancia >= from && item.numeroLactancia <= to) { result.add(item); }
            }
        }

        return result;
    }
}
