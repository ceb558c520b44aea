/*
 * Shared cache of Cow objects. get builds one instance on the application context and setCows
 * swaps in a list. getCows reloads through DataHandler.getCowsFormPreferences whenever the cached
 * list is null or empty.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import com.veltario.abmmobile.util.DataHandler;

import java.util.ArrayList;
import java.util.List;

public class CowDataList {
    private static CowDataList sCowDataList;
    private Context mContext;
    private List<Cow> mCows;

    private CowDataList(Context context) {
        mContext = context;
        mCows = new ArrayList<>();
    }

    public static CowDataList get(Context context) {
        if (sCowDataList == null) {
            sCowDataList = new CowDataList(context.getApplicationContext());
        }
        return sCowDataList;
    }

    public void setCows(List<Cow> cows) {
        mCows = cows;
    }

    public List<Cow> getCows() {
        if (mCows == null || mCows.size() <= 0) {
            mCows =  DataHandler.getCowsFormPreferences(mContext);
        }
        return mCows;
    }

    /**
     * Scans mCows without the reload in getCows, so call getCows first when the cache may be
     * empty; no match returns null.
     */
    public Cow getCow(String displayId) {
        for (Cow cow : mCows) {
            if (cow.displayId.equals(displayId)) {
                return cow;
            }
        }
        return null;
    }
}
