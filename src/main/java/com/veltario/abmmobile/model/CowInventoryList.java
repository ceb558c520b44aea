/*
 * Offers filters over one list of inventory rows: case-insensitive substring filters for the four
 * text fields, an inclusive age range, and exact matches for the two status codes. Each filter
 * scans the current list in order and returns a new list that shares the row objects, so results
 * keep the input order.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton holding the cow inventory.
 */

public class CowInventoryList {
    private static CowInventoryList sCowInventoryList;
    Context mContext;

    private List<CowInventory> mInventory;

    private CowInventoryList(Context appContext) {
        mContext = appContext;
        mInventory = new ArrayList<CowInventory>();
    }

    /**
     * The first call creates the instance on the application context, so the singleton holds no
     * shorter-lived context; later arguments are ignored.
     */
    public static CowInventoryList get(Context c) {
        if (sCowInventoryList == null) {
            sCowInventoryList = new CowInventoryList(c.getApplicationContext());
        }
        return sCowInventoryList;
    }

    /**
     * Keeps the caller's list itself; no copy is made here.
     */
    public void setData(List<CowInventory> inventory) {
        mInventory = inventory;
    }

    public List<CowInventory> getData() {
        return mInventory;
    }

    /**
     * containsIgnoreCase returns false when either side is null, so a row with no displayId or a
     * null query yields no match, while an empty query matches every non-null id.
     */
    public List<CowInventory> filterByDisplayId(String value) {
        List<CowInventory> result = new ArrayList<CowInventory>();

        for(CowInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.displayId, value)) { result.add(item); }
        }

        return result;
    }

    public List<CowInventory> filterByFatherId(String value) {
        List<CowInventory> result = new ArrayList<CowInventory>();

        for(CowInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.fatherId, value)) { result.add(item); }
        }

        return result;
    }

    public List<CowInventory> filterByMotherId(String value) {
        List<CowInventory> result = new ArrayList<CowInventory>();

        for(CowInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.motherId, value)) { result.add(item); }
        }

        return result;
    }

    public List<CowInventory> filterBySourceBreed(String value) {
        List<CowInventory> result = new ArrayList<CowInventory>();

        for(CowInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.sourceBreed, value)) { result.add(item); }
        }

        return result;
    }

    /**
     * Inclusive on both ends, so 12 to 24 keeps ages 12 and 24; when from is greater than to, the
     * result is an empty list.
     */
    public List<CowInventory> filterByAgeRange(int from, int to) {
        List<CowInventory> result = new ArrayList<CowInventory>();

        if(from<=to) {
            for (CowInventory item : mInventory) {
                if (item.ageInMoths>=from && item.ageInMoths<=to) { result.add(item); }
            }
        }

        return result;
    }

    /**
     * Matches the raw int code, not the FieldMapper text.
     */
    public List<CowInventory> filterByReproductiveStatus(int value) {
        List<CowInventory> result = new ArrayList<CowInventory>();

        for(CowInventory item : mInventory) {
            if (item.reproductiveStatus == value) { result.add(item); }
        }

        return result;
    }

    public List<CowInventory> filterByProductiveStatus(int value) {
        List<CowInventory> result = new ArrayList<CowInventory>();

        for(CowInventory item : mInventory) {
            if (item.productiveStatus == value) { result.add(item); }
        }

        return result;
    }

}
