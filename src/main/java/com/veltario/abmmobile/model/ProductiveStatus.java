/*
 * Lists productive states, each with an integer key, a display label and a two-letter
 * abbreviation; fromKey turns a stored key back into its constant.
 */
package com.veltario.abmmobile.model;

public enum ProductiveStatus {

    Culled(0, "Descarta", "DE"),
    Dry(1, "Seca", "SE"),
    Non_Productive(2, "No Produc.", "NP"),
    Lacting(3, "Productiva", "PR");

    private final int key;
    private final String value;
    private final String abbrValue;

    private ProductiveStatus(int key, String value, String abbrValue){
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
     * Linear scan over the four constants; any key outside 0 to 3 yields null, so callers must
     * check the result before calling getValue or getAbbr.
     */
    public static ProductiveStatus fromKey(int key){
        ProductiveStatus[] statuses = values();
        for(ProductiveStatus s : statuses){
            if(s.getKey() == key){
                return s;
            }
        }
        return null;
    }
}
