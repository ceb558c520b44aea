/*
 * Gson wrapper reading the "data" JSON array into a list of Cow.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    @SerializedName("data")
    public List<Cow> data ;
}
