/*
 * Gson deserializer that turns a JSON number into an EventType by calling EventType.fromKey.
 * Non-numeric JSON makes getAsInt throw.
 */
package com.veltario.abmmobile.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.veltario.abmmobile.model.EventType;

import java.lang.reflect.Type;

public class EventTypeDeserializer implements JsonDeserializer<EventType> {
    @Override
    public EventType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return EventType.fromKey(json.getAsInt());
    }
}
