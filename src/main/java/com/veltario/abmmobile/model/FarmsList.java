/*
 * Keeps one process-wide list of farms and tracks the default farm two ways: the isDefault flag on
 * each Farm and an id persisted through Preferences under DEFAULT_FARM. setDefault writes both.
 * getDefault and getDefaultFarmId check the flags first, then fall back to the stored id and copy
 * it back into the flags. The list must be loaded with setFarmsList before any lookup can find a
 * farm.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import com.veltario.abmmobile.util.Preferences;

import java.util.ArrayList;

public class FarmsList {
    private static FarmsList sFarmsList;
    private Context mContext;

    private ArrayList<Farm> mFarms;
    private static final String DEFAULT_FARM = "abm.mobile.default.farm";

    private FarmsList(Context appContext) {
        mContext = appContext;
        mFarms = new ArrayList<Farm>();
    }

    public static FarmsList get(Context c) {
        if (sFarmsList == null) {
            sFarmsList = new FarmsList(c.getApplicationContext());
        }
        return sFarmsList;
    }

    public ArrayList<Farm> getFarms(){
        return mFarms;
    }

    public void setFarmsList(ArrayList<Farm> farms){
        mFarms = farms;
    }

    /**
     * Returns the first farm whose farm_pk matches, or null when none does.
     */
    public Farm getFarm(int id){
        for(Farm farm : mFarms){
            if(farm.farm_pk == id){
                return farm;
            }
        }
        return null;
    }

    public void setDefault(int farm_id){
        // Every farm is visited so the previous default is cleared; if farm_id matches no farm,
        // all flags end up false and nothing is saved.
        for(Farm farm : mFarms){
            if(farm.farm_pk == farm_id){
                farm.isDefault = true;
                //save in SharedPreferences
                Preferences.saveInteger(mContext,DEFAULT_FARM,farm_id);
            }else{
                farm.isDefault = false;
            }
        }
    }

    public Farm getDefault(){
        Farm farmDefault = null;
        // find in memory
        for(Farm farm : mFarms){
            // No break here, so if several farms are flagged, the last one in the list wins.
            if(farm.isDefault){
                farmDefault = farm;
            }
        }

        // find in SharedPreferences
        if(farmDefault == null){
            int defaultFarm = Preferences.getInteger(mContext,DEFAULT_FARM);
            for(Farm farm : mFarms){
                if(farm.farm_pk == defaultFarm){
                    //update in memory
                    setDefault(defaultFarm);
                    farmDefault = farm;
                }
            }
        }

        return farmDefault;
    }

    public int getDefaultFarmId(){
        // find in memory
        int farmId = -1;
        for(Farm farm : mFarms){
            if(farm.isDefault){
                farmId = farm.farm_pk;
                break;
            }
        }

        // find in SharedPreferences
        if(farmId == -1){
            // Unlike getDefault, this returns the stored id even when no loaded farm has it.
            farmId = Preferences.getInteger(mContext,DEFAULT_FARM);
            //update in memory
            setDefault(farmId);
        }

        return farmId;
    }

}
