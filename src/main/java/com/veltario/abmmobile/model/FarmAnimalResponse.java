/*
 * Gson wrapper that reads the "FarmAnimals" JSON array into a list of Cow.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FarmAnimalResponse {

    @SerializedName("FarmAnimals")
    public List<Cow> FarmAnimals;
}
