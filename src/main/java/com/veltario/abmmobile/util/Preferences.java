/*
 * Reads and writes strings and integers in the single private preferences file
 * AbmmobilePreferences, which the other helpers share. Writes use commit, so they finish before
 * returning and report success as a boolean.
 */
package com.veltario.abmmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    public static boolean saveString(Context context, String prefKey, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences("AbmmobilePreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(prefKey,value);
        return editor.commit();
    }

    public static boolean saveInteger(Context context, String prefKey, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences("AbmmobilePreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(prefKey, value);
        return editor.commit();
    }

    public static String getString(Context context, String prefKey){
        SharedPreferences sharedPreferences = context.getSharedPreferences("AbmmobilePreferences", Context.MODE_PRIVATE);
        // A missing key returns the text "empty", and callers test for that exact text to find
        // absent data.
        return sharedPreferences.getString(prefKey, "empty");
    }

    public static int getInteger(Context context, String prefKey){
        SharedPreferences sharedPreferences = context.getSharedPreferences("AbmmobilePreferences", Context.MODE_PRIVATE);
        // A missing key returns 0, which cannot be told apart from a stored 0.
        return sharedPreferences.getInt(prefKey, 0);
    }
}
