/*
 * Gson wrapper reading the "data" JSON array into FarmProductionStatistics entries.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FarmProductionStatisticsResponse {

    @SerializedName("data")
    public List<FarmProductionStatistics> data;

}
