/*
 * One table row whose getValue maps a column index to display text. The two status codes go
 * through FieldMapper with the Context, and ageInMoths goes through String.valueOf.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

import com.veltario.abmmobile.util.FieldMapper;

public class CowInventory {
    public  String displayId;
    public  String shortName;
    public  String fatherId;
    public  String motherId;
    public  String sourceBreed;
    /**
     * birthDate is kept as a String and returned as is, unlike the int dates that other rows
     * format through DateHelper.
     */
    public  String birthDate;
    public  int ageInMoths;
    public  int reproductiveStatus;
    public  int productiveStatus;


    /**
     * Literal-initialised finals are compile-time constants, so they can be case labels; -1
     * selects displayId and the data columns run 0 to 7.
     */
    private final int DISPLAYID_COLUMN  = -1;
    private final int NAME_COLUMN       = 0;
    private final int FATHERID_COLUMN   = 1;
    private final int MOTHERID_COLUMN   = 2;
    private final int SOURCEBREED_COLUMN = 3;
    private final int BIRTHDATE_COLUMN = 4;
    private final int AGEINMONTHS_COLUMN = 5;
    private final int REPRODUCTIVESTATUS_COLUMN = 6;
    private final int PRODUCTIVESTATUS_COLUMN = 7;

    public CowInventory() {
        super();
    }

    public String getValue(Context context, int column_id){
        String value = null;

        // Indexes outside -1 to 7 return null; only the two status columns use the Context.
        switch (column_id) {
        case DISPLAYID_COLUMN: value = displayId; break;
        case NAME_COLUMN: value = shortName; break;
        case FATHERID_COLUMN: value = fatherId; break;
        case MOTHERID_COLUMN: value = motherId; break;
        case SOURCEBREED_COLUMN: value = sourceBreed; break;
        case BIRTHDATE_COLUMN: value = birthDate; break;
        case AGEINMONTHS_COLUMN: value = String.valueOf(ageInMoths); break;
        case REPRODUCTIVESTATUS_COLUMN: value = FieldMapper.reproductiveStatus(context, reproductiveStatus); break;
        case PRODUCTIVESTATUS_COLUMN: value = FieldMapper.productiveStatus(context, productiveStatus); break;
        }

        return value;
    }
}
