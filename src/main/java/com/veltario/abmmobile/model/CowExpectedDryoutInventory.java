/*
 * One table row whose getValue maps a column index to text. It formats fechaParto and fechaSecado
 * through DateHelper with dd/MM/yyyy and converts diasSecado with String.valueOf.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import com.veltario.abmmobile.util.DateHelper;

public class CowExpectedDryoutInventory {
    public  String displayId;
    public  String shortName;
    public  int fechaParto;
    public  int fechaSecado;
    public  int diasSecado;


    /**
     * Literal-initialised finals are constants, so they can be case labels; -1 selects displayId.
     */
    private final int DISPLAYID_COLUMN  = -1;
    private final int NAME_COLUMN       = 0;
    private final int FECHAPARTO_COLUMN       = 1;
    private final int FECHASECADO_COLUMN       = 2;
    private final int DIASSECADO_COLUMN       = 3;

    public CowExpectedDryoutInventory() {
        super();
    }

    public String getValue(Context context, int column_id){
        String value = null;

        // Indexes outside -1 to 3 hit no case and yield null.
        switch (column_id) {
        case DISPLAYID_COLUMN: value = displayId; break;
        case NAME_COLUMN: value = shortName; break;
        case FECHAPARTO_COLUMN: value = DateHelper.getDateStringFromTimestampInSeconds(fechaParto, "dd/MM/yyyy"); break;
        case FECHASECADO_COLUMN: value = DateHelper.getDateStringFromTimestampInSeconds(fechaSecado, "dd/MM/yyyy"); break;
        case DIASSECADO_COLUMN: value = String.valueOf(diasSecado); break;
        }

        return value;
    }
}
