/*
 * Holds one animal as Gson maps it from JSON, with nested lists of Event and CalvingMilkYield
 * objects parsed through the same annotations.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cow {

    /**
     * Transient, so Gson never fills it; it stays 0 after parsing until app code assigns it.
     */
    public transient int id;

    @SerializedName("DisplayId")
    public String displayId;
    @SerializedName("ShortName")
    public String shortName;
    @SerializedName("LongName")
    public String longName;
    @SerializedName("BirthDate")
    public String birthDate;
    @SerializedName("FatherId")
    public String fatherId;
    @SerializedName("MotherId")
    public String motherId;
    @SerializedName("SDBreed")
    public String sDBreed;
    @SerializedName("AgeInWeeks")
    public int ageInWeeks;
    @SerializedName("AgeInMoths")
    public int ageInMoths;
    @SerializedName("Sex")
    public String sex;
    @SerializedName("SourceBreed")
    public String sourceBreed;
    @SerializedName("ReproductiveStatus")
    public int reproductiveStatus;
    @SerializedName("ProductiveStatus")
    public int productiveStatus;
    @SerializedName("SourceId")
    public String sourceId;
    @SerializedName("NLactation")
    public int nLactation;

    @SerializedName("EventsList")
    public List<Event> events;

    @SerializedName("CalvingMilkYields")
    public List<CalvingMilkYield> calvingMilkYields;

    /**
     * Also transient and left at 0 by parsing; nothing here derives it from birthDate.
     */
    public transient long birthDateUnix;

    /**
     * The text form is the bare displayId, so a Cow whose JSON lacked DisplayId prints as null.
     */
    @Override
    public String toString() {
        return displayId;
    }
}
