/*
 * Holds one shared list of rows and filters it by display-id substring or by exact tipo, returning
 * new lists that share the original row objects.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CowExpectedHeatBreedingInventoryList {
    private static CowExpectedHeatBreedingInventoryList sCowInventoryList;
    Context mContext;

    private List<CowExpectedHeatBreedingInventory> mInventory;

    private CowExpectedHeatBreedingInventoryList(Context appContext) {
        mContext = appContext;
        mInventory = new ArrayList<CowExpectedHeatBreedingInventory>();
    }

    /**
     * Created once, on the first call's application context; later contexts are ignored.
     */
    public static CowExpectedHeatBreedingInventoryList get(Context c) {
        if (sCowInventoryList == null) {
            sCowInventoryList = new CowExpectedHeatBreedingInventoryList(c.getApplicationContext());
        }
        return sCowInventoryList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show in getData and
     * the filters.
     */
    public void setData(List<CowExpectedHeatBreedingInventory> inventory) {
        mInventory = inventory;
    }

    public List<CowExpectedHeatBreedingInventory> getData() {
        return mInventory;
    }

    /**
     * A null displayId or null query never matches; an empty query matches all non-null ids,
     * ignoring case.
     */
    public List<CowExpectedHeatBreedingInventory> filterByDisplayId(String value) {
        List<CowExpectedHeatBreedingInventory> result = new ArrayList<CowExpectedHeatBreedingInventory>();

        for(CowExpectedHeatBreedingInventory item : mInventory) {
            if (StringUtils.containsIgnoreCase(item.displayId, value)) { result.add(item); }
        }

        return result;
    }

    /**
     * Compares the raw int code, not the FieldMapper label, so pass the same code that is stored
     * in tipo.
     */
    public List<CowExpectedHeatBreedingInventory> filterByTipo(int tipo) {
        List<CowExpectedHeatBreedingInventory> result = new ArrayList<CowExpectedHeatBreedingInventory>();

        for(CowExpectedHeatBreedingInventory item : mInventory) {
            if (item.tipo == tipo) { result.add(item); }
        }

        return result;
    }
}
