/*
 * One table row whose getValue maps a column index to text. Dates arrive as Strings and are
 * returned as is, while the numeric fields go through String.valueOf. lastPartoEventTimestamp is
 * kept apart from the columns and is reached only through its getter and setter.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

public class CowProductiveInventory {
    public  String displayId;
    public  String shortName;
    public  String fechaParto;
    public  String fechaPesa;
    public  String fechaPesaAnt;
    public  float kgs;
    public  float kgsAnt;
    public  float diff;
    public  int diasLactancia;
    public  int numeroLactancia;

    private float lastPartoEventTimestamp;

    /**
     * Constant finals usable as case labels; -1 selects displayId and the data columns run 0 to 8.
     */
    private final int DISPLAYID_COLUMN          = -1;
    private final int NAME_COLUMN               = 0;
    private final int FECHAPARTO_COLUMN         = 1;
    private final int DIASLACTANCIA_COLUMN      = 2;
    private final int NUMEROLACTANCIA_COLUMN    = 3;
    private final int FECHAPESA_COLUMN          = 4;
    private final int KGS_COLUMN                = 5;
    private final int FECHAPESAANT_COLUMN       = 6;
    private final int KGSANT_COLUMN             = 7;
    private final int DIFF_COLUMN               = 8;

    public CowProductiveInventory() {
        super();
    }

    public String getValue(Context context, int column_id){
        String value = null;

        // Indexes outside -1 to 8 match no case and return null.
        switch (column_id) {
        case DISPLAYID_COLUMN: value = displayId; break;
        case NAME_COLUMN: value = shortName; break;
        case FECHAPARTO_COLUMN: value = fechaParto; break;
        case DIASLACTANCIA_COLUMN: value = String.valueOf(diasLactancia); break;
        case NUMEROLACTANCIA_COLUMN: value = String.valueOf(numeroLactancia); break;
        case FECHAPESA_COLUMN: value = fechaPesa; break;
        // Float-to-text uses Java's default form, so 12f shows as 12.0 and 12.5f as 12.5.
        case KGS_COLUMN: value = String.valueOf(kgs); break;
        case FECHAPESAANT_COLUMN: value = fechaPesaAnt; break;
        case KGSANT_COLUMN: value = String.valueOf(kgsAnt); break;
        case DIFF_COLUMN: value = String.valueOf(diff); break;
        }

        return value;
    }

    public float getLastPartoEventTimestamp() {
        return lastPartoEventTimestamp;
    }

    public void setLastPartoEventTimestamp(float lastPartoEventTimestamp) {
        this.lastPartoEventTimestamp = lastPartoEventTimestamp;
    }
}
