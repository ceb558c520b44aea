/*
 * Gson-mapped farm record, with the transient flags isDefault and is_sync held only in memory.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

public class Farm {

    @SerializedName("farm_pk")
    public int farm_pk;

    @SerializedName("company_fk")
    public int company_fk;

    @SerializedName("farm_name")
    public String farm_name;

    @SerializedName("farm_description")
    public String farm_description;

    @SerializedName("date_created")
    public String date_created;

    @SerializedName("date_updated")
    public String date_updated;

    /**
     * FarmsList.setDefault sets this to true for the chosen farm and to false for every other farm
     * in its list.
     */
    public transient boolean isDefault;
    public transient boolean is_sync;

}
