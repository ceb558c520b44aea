/*
 * Gson serializer that writes an EventType as its integer key, the form EventTypeDeserializer
 * reads back.
 */
package com.veltario.abmmobile.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.veltario.abmmobile.model.EventType;

import java.lang.reflect.Type;

public class EventTypeSerializer implements JsonSerializer<EventType> {
    @Override
    public JsonElement serialize(EventType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getKey());
    }
}
