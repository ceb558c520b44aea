/*
 * Holds one calving's milk-yield record for Gson. Annotated fields read the capitalised JSON keys,
 * and id reads its own name. Gson skips the transient animalId, endingDateUnix and lastEventDate,
 * so they stay 0 until app code sets them.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalvingMilkYield {
    public long id;
    public transient int animalId;
    @SerializedName("Average")
    public float average;
    @SerializedName("EndingDate")
    public String endingDate;
    @SerializedName("EndingType")
    public int endingType;
    @SerializedName("Max")
    public float max;
    @SerializedName("Min")
    public float min;
    @SerializedName("P305")
    public float p305;
    @SerializedName("PRD")
    public float prd;
    @SerializedName("StrEndingDate")
    public String strEndingDate;

    @SerializedName("Yields")
    public List<Yield> yields;

    public transient long endingDateUnix;
    public transient int lastEventDate;
}
