/*
 * Gson deserializer that turns a JSON number into a ReproductiveStatus by calling
 * ReproductiveStatus.fromKey. Non-numeric JSON makes getAsInt throw.
 */
package com.veltario.abmmobile.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.veltario.abmmobile.model.ReproductiveStatus;

import java.lang.reflect.Type;

public class ReproductiveStatusDeserializer implements JsonDeserializer<ReproductiveStatus> {
    @Override
    public ReproductiveStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return ReproductiveStatus.fromKey(json.getAsInt());
    }
}
