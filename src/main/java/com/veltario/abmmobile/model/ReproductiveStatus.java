/*
 * Lists reproductive states, each with an integer key from 0 to 5, a display label and a short
 * abbreviation; fromKey maps a stored key back to its constant.
 */
package com.veltario.abmmobile.model;

public enum ReproductiveStatus {

    /**
     * Uses the same key 0 and the same labels as ProductiveStatus.Culled, but the two enums are
     * separate types and are never interchangeable.
     */
    Culled(0, "Descarta", "DE"),
    Non_Reproductive(1, "No Reproduc", "NR"),
    Open(2, "Abierta", "AB"),
    Pregnant(3, "Pre\ufffdada", "PR"),
    Possibly_Pregnant(4, "Posibl. Pre\ufffdada", "PP"),
    Reproductive_Down(5, "Baja Reproduc", ".BR");

    private final int key;
    private final String value;
    private final String abbrValue;

    private ReproductiveStatus(int key, String value, String abbrValue){
        this.key = key;
        this.value = value;
        this.abbrValue = abbrValue;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getAbbr() { return abbrValue; }

    /**
     * Linear scan over the six constants; a key such as 6 or -1 returns null, so callers must
     * check the result before using it.
     */
    public static ReproductiveStatus fromKey(int key){
        ReproductiveStatus[] statuses = values();
        for(ReproductiveStatus s : statuses){
            if(s.getKey() == key){
                return s;
            }
        }
        return null;
    }
}
