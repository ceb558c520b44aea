/*
 * Maps integer status and event codes to localized labels from string resources. Reproductive
 * statuses use 0 to 4, productive statuses use 0 to 3, and event types use 0 to 16. Any code
 * outside a method's range falls through the switch and returns an empty string. For example,
 * reproductiveStatus(context, 5) returns "".
 */
package com.veltario.abmmobile.util;

import android.content.Context;

import com.veltario.abmmobile.R;

public class FieldMapper {
    public static String reproductiveStatus(Context context, int repStatusValue){
        // Stays empty when no case matches.
        String status = "";
        switch (repStatusValue){
            case 0:
                status = context.getString(R.string.rep_status_value0);
                break;
            case 1:
                status = context.getString(R.string.rep_status_value1);
                break;
            case 2:
                status = context.getString(R.string.rep_status_value2);
                break;
            case 3:
                status = context.getString(R.string.rep_status_value3);
                break;
            case 4:
                status = context.getString(R.string.rep_status_value4);
                break;
        }
        return status;
    }

    /**
     * Unlike reproductiveStatus, a code of 4 has no case here and gives "".
     */
    public static String productiveStatus(Context context, int proStatusValue){
        String status = "";
        switch (proStatusValue){
            case 0:
                status = context.getString(R.string.pro_status_value0);
                break;
            case 1:
                status = context.getString(R.string.pro_status_value1);
                break;
            case 2:
                status = context.getString(R.string.pro_status_value2);
                break;
            case 3:
                status = context.getString(R.string.pro_status_value3);
                break;
        }
        return status;
    }

    public static String eventType(Context context, int eventTypeValue){
        String type = "";

        // Each code n from 0 to 16 reads the resource event_typen. Adding a new code needs both a
        // new case and a new string resource.
        switch (eventTypeValue){
            case 0:
                type = context.getString(R.string.event_type0);
                break;
            case 1:
                type = context.getString(R.string.event_type1);
                break;
            case 2:
                type = context.getString(R.string.event_type2);
                break;
            case 3:
                type = context.getString(R.string.event_type3);
                break;
            case 4:
                type = context.getString(R.string.event_type4);
                break;
            case 5:
                type = context.getString(R.string.event_type5);
                break;
            case 6:
                type = context.getString(R.string.event_type6);
                break;
            case 7:
                type = context.getString(R.string.event_type7);
                break;
            case 8:
                type = context.getString(R.string.event_type8);
                break;
            case 9:
                type = context.getString(R.string.event_type9);
                break;
            case 10:
                type = context.getString(R.string.event_type10);
                break;
            case 11:
                type = context.getString(R.string.event_type11);
                break;
            case 12:
                type = context.getString(R.string.event_type12);
                break;
            case 13:
                type = context.getString(R.string.event_type13);
                break;
            case 14:
                type = context.getString(R.string.event_type14);
                break;
            case 15:
                type = context.getString(R.string.event_type15);
                break;
            case 16:
                type = context.getString(R.string.event_type16);
                break;
        }

        return type;
    }
}
