/*
 * One table row whose getValue maps a column index to text. DateHelper formats the int fields
 * fecha, fechaEsperada and rep as dd/MM/yyyy, and FieldMapper.eventType turns tipo into a label
 * using the given Context.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import com.veltario.abmmobile.util.DateHelper;
import com.veltario.abmmobile.util.FieldMapper;

public class CowExpectedHeatBreedingInventory {
    public  String displayId;
    public  int fecha;
    public  int tipo;
    public  int fechaEsperada;
    public  int rep;


    /**
     * Constant-valued finals, so the switch can use them as labels; -1 selects displayId.
     */
    private final int DISPLAYID_COLUMN  = -1;
    private final int FECHA_COLUMN       = 0;
    private final int TIPO_COLUMN       = 1;
    private final int FECHAESPERADA_COLUMN   = 2;
    private final int REP_COLUMN       = 3;

    public CowExpectedHeatBreedingInventory() {
        super();
    }

    public String getValue(Context context, int column_id){
        String value = null;

        // Unknown indexes return null.
        switch (column_id) {
        case DISPLAYID_COLUMN: value = displayId; break;
        case FECHA_COLUMN: value = DateHelper.getDateStringFromTimestampInSeconds(fecha, "dd/MM/yyyy"); break;
        case TIPO_COLUMN: value = FieldMapper.eventType(context, tipo); break;
        case FECHAESPERADA_COLUMN: value = DateHelper.getDateStringFromTimestampInSeconds(fechaEsperada, "dd/MM/yyyy"); break;
        case REP_COLUMN: value = DateHelper.getDateStringFromTimestampInSeconds(rep, "dd/MM/yyyy"); break;
        }

        return value;
    }
}
