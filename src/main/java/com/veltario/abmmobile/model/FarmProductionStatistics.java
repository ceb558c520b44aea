/*
 * Gson-mapped production statistics for one sampling date.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

public class FarmProductionStatistics {

    @SerializedName("sampling_date_Str")
    public String sampling_date_Str;

    /**
     * Neither annotated nor transient, so Gson maps it under its own field name, date_timestamp,
     * whenever that key appears.
     */
    public long date_timestamp;

    @SerializedName("sampling_date")
    public String sampling_date;

    @SerializedName("animals_count")
    public double animals_count;

    @SerializedName("lactating_days_average")
    public double lactating_days_average;

    @SerializedName("milk_yield_average")
    public double milk_yield_average;
}
