/*
 * Holds one process-wide list of CowReproductiveInventory records and returns filtered copies of
 * it by display id, toro text or reproductive status. Callers get the instance through get, load
 * it with setData, then call the filters. Each filter walks the current list in order and builds a
 * new list, so filtering never changes the stored list.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CowReproductiveInventoryList {
    /**
     * Created lazily by get and kept for the life of the process.
     */
    private static CowReproductiveInventoryList sCowInventoryList;
    Context mContext;
    private List<CowReproductiveInventory> mInventory;

    private CowReproductiveInventoryList(Context appContext) {
        mContext = appContext;
        mInventory = new ArrayList<CowReproductiveInventory>();
    }

    public static CowReproductiveInventoryList get(Context c){
        if(sCowInventoryList == null){
            // The application context is stored rather than c, so the singleton does not keep an
            // activity alive.
            sCowInventoryList = new CowReproductiveInventoryList(c.getApplicationContext());
        }

        return sCowInventoryList;
    }

    public void setData(List<CowReproductiveInventory> inventory){
        // Stores the caller's list itself, so later changes the caller makes to it show through
        // getData and the filters.
        mInventory = inventory;
    }

    public List<CowReproductiveInventory> getData(){ return mInventory; }

    public List<CowReproductiveInventory> filterByDisplayId(final String query){
        List<CowReproductiveInventory> itemsFiltered = new ArrayList<CowReproductiveInventory>();

        for(CowReproductiveInventory c : mInventory){
            // containsIgnoreCase is false when either argument is null, so a null displayId or a
            // null query never matches, while an empty query matches every non-null displayId.
            if(StringUtils.containsIgnoreCase(c.displayId, query)){
                itemsFiltered.add(c);
            }
        }
        return itemsFiltered;
    }

    public List<CowReproductiveInventory> filterByToro (final String query){
        List<CowReproductiveInventory> itemsFiltered = new ArrayList<CowReproductiveInventory>();

        for(CowReproductiveInventory c : mInventory){
            if(StringUtils.containsIgnoreCase(c.toro, query)){
                itemsFiltered.add(c);
            }
        }
        return itemsFiltered;
    }

    public List<CowReproductiveInventory> filterByReproductiveStatus (final int query){
        List<CowReproductiveInventory> itemsFiltered = new ArrayList<CowReproductiveInventory>();

        for(CowReproductiveInventory c : mInventory){
            // Exact match on the integer status, unlike the two substring filters above.
            if(c.reproductiveStatus == query){
                itemsFiltered.add(c);
            }
        }
        return itemsFiltered;
    }
}
