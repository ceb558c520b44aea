/*
 * One table row whose getValue maps a column index to text. It returns the String fields as is and
 * turns reproductiveStatus into a label through FieldMapper with the given Context.
 * lastPartoEventTimestamp is stored apart from the columns.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import com.veltario.abmmobile.util.FieldMapper;

public class CowReproductiveInventory {
    public  String displayId;
    public  String shortName;
    public  String fechaParto;
    public  String fechaUltimoServicio;
    public  String toro;
    public  int reproductiveStatus;

    private float lastPartoEventTimestamp;

    /**
     * Constant finals used as case labels; -1 selects displayId, and the case order below does not
     * follow the numbering.
     */
    private final int DISPLAYID_COLUMN                  = -1;
    private final int NAME_COLUMN                       = 0;
    private final int FECHAPARTO_COLUMN                 = 1;
    private final int FECHAULTIMOSERVICIO_COLUMN        = 2;
    private final int TORO_COLUMN                       = 3;
    private final int REPRODUCTIVESTATUS_COLUMN         = 4;

    public CowReproductiveInventory() {
        super();
    }

    public String getValue(Context context, int column_id){
        String value = null;

        // Indexes outside -1 to 4 return null.
        switch (column_id) {
        case DISPLAYID_COLUMN: value = displayId; break;
        case NAME_COLUMN: value = shortName; break;
        case FECHAPARTO_COLUMN: value = fechaParto; break;
        case TORO_COLUMN: value = toro; break;
        case FECHAULTIMOSERVICIO_COLUMN: value = fechaUltimoServicio; break;
        case REPRODUCTIVESTATUS_COLUMN: value = FieldMapper.reproductiveStatus(context, reproductiveStatus); break;
        }

        return value;
    }

    public float getLastPartoEventTimestamp() {
        return lastPartoEventTimestamp;
    }

    /**
     * getValue never reads this value; only the getter exposes it.
     */
    public void setLastPartoEventTimestamp(float lastPartoEventTimestamp) {
        this.lastPartoEventTimestamp = lastPartoEventTimestamp;
    }
}
