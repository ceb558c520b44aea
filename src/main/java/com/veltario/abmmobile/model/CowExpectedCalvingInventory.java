/*
 * One table row whose getValue turns a column index into display text, with the int date fields
 * formatted by DateHelper in the dd/MM/yyyy pattern.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import com.veltario.abmmobile.util.DateHelper;

public class CowExpectedCalvingInventory {
    public  String displayId;
    public  String shortName;
    public  int fechaParto;
    public  int diasParto;
    public  int fechaServicio;
    public  String toro;


    /**
     * Final fields set from literals are constant expressions, which lets them serve as case
     * labels; displayId sits at -1, apart from the data columns numbered from 0.
     */
    private final int DISPLAYID_COLUMN  = -1;
    private final int NAME_COLUMN       = 0;
    private final int FECHAPARTO_COLUMN       = 1;
    private final int DIASPARTO_COLUMN       = 2;
    private final int FECHASERVICIO_COLUMN       = 3;
    private final int TORO_COLUMN       = 4;

    public CowExpectedCalvingInventory() {
        super();
    }

    public String getValue(Context context, int column_id){
        String value = null;

        // An index outside -1 to 4 matches no case and returns null.
        switch (column_id) {
        case DISPLAYID_COLUMN: value = displayId; break;
        case NAME_COLUMN: value = shortName; break;
        case FECHAPARTO_COLUMN: value = DateHelper.getDateStringFromTimestampInSeconds(fechaParto, "dd/MM/yyyy"); break;
        case DIASPARTO_COLUMN: value = String.valueOf(diasParto); break;
        case FECHASERVICIO_COLUMN: value = DateHelper.getDateStringFromTimestampInSeconds(fechaServicio, "dd/MM/yyyy"); break;
        case TORO_COLUMN: value = toro; break;
        }

        return value;
    }
}
