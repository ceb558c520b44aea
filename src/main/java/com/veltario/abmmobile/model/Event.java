/*
 * Gson-mapped event record; the transient fields eventDateUnix and animalId are skipped by Gson
 * and must be set in code.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("IsFuture")
    public boolean isFuture;

    @SerializedName("EventDateShort")
    public String eventDateShort;

    public transient long eventDateUnix;

    @SerializedName("Type")
    public int type;

    @SerializedName("Details")
    public String details;

    public transient int animalId;

}
