/*
 * Reports whether the system has an active network by asking ConnectivityManager for its active
 * network info. Any throwable on the way counts as no network.
 */
package com.veltario.abmmobile.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConectionHelper {

    private Context context;

    public static boolean isNetworkAvailable(Context context) {
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Non-null active network info means true. A null context or a failing service lookup
            // falls into the catch and gives false.
            return connectivityManager.getActiveNetworkInfo() != null;
        } catch (Throwable ignored) {}
        return false;
    }
}
