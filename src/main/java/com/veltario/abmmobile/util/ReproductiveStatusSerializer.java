/*
 * Gson serializer that writes a ReproductiveStatus as its integer key, the form
 * ReproductiveStatusDeserializer reads back.
 */
package com.veltario.abmmobile.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.veltario.abmmobile.model.ReproductiveStatus;

import java.lang.reflect.Type;

public class ReproductiveStatusSerializer implements JsonSerializer<ReproductiveStatus> {

    @Override
    public JsonElement serialize(ReproductiveStatus src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getKey());
    }
}
