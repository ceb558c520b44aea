/*
 * Gson-mapped record for one dated sample, with yield, fat, solids, protein, lactose and somatic
 * cell figures held as floats.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

public class Yield {

    @SerializedName("Date")
    public String date;

    @SerializedName("DateShort")
    public String dateShort;

    @SerializedName("Yield")
    public float yield;

    @SerializedName("Fat")
    public float fat;

    @SerializedName("Solids")
    public float solids;

    @SerializedName("Num")
    public float num;

    @SerializedName("Protein")
    public float protein;

    @SerializedName("SomaticCellsAccounting")
    public float somaticCellsAccounting;

    @SerializedName("Lactose")
    public float lactose;

    // Not mapped properties ...

    public transient long dateUnix;

    /**
     * Transient like dateUnix, so Gson neither reads nor writes it, and it has to be set in code.
     */
    public transient int id;

}
