/*
 * Gson deserializer that turns a JSON number into a ProductiveStatus by calling
 * ProductiveStatus.fromKey. Non-numeric JSON makes getAsInt throw.
 */
package com.veltario.abmmobile.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.veltario.abmmobile.model.ProductiveStatus;

import java.lang.reflect.Type;

public class ProductiveStatusDeserializer implements JsonDeserializer<ProductiveStatus> {

    @Override
    public ProductiveStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return ProductiveStatus.fromKey(json.getAsInt());
    }
}
