/*
 * Gson wrapper that reads the "data" JSON object into a single User.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

public class ResponseUser {
    @SerializedName("data")
    public User user;
}
