/*
 * Gson serializer that writes a ProductiveStatus as its integer key, the form
 * ProductiveStatusDeserializer reads back.
 */
package com.veltario.abmmobile.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.veltario.abmmobile.model.ProductiveStatus;

import java.lang.reflect.Type;

public class ProductiveStatusSerializer implements JsonSerializer<ProductiveStatus> {
    @Override
    public JsonElement serialize(ProductiveStatus src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getKey());
    }
}
