/*
 * Gson wrapper reading the "data" JSON array into an ArrayList of Farm, the type that
 * FarmsList.setFarmsList accepts.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserFarmsResponse {

    @SerializedName("data")
    public ArrayList<Farm> data;

}
