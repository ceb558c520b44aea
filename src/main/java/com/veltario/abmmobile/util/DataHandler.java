/*
 * Saves and loads the farm's cow data and the user as JSON in the shared preferences. The Gson
 * instance is set up with dd/MM/yyyy dates and with the enum adapters that write EventType,
 * ReproductiveStatus and ProductiveStatus as their integer keys and read them back.
 */
package com.veltario.abmmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltario.abmmobile.model.Cow;
import com.veltario.abmmobile.model.CowDataList;
import com.veltario.abmmobile.model.EventType;
import com.veltario.abmmobile.model.FarmAnimalResponse;
import com.veltario.abmmobile.model.ProductiveStatus;
import com.veltario.abmmobile.model.ReproductiveStatus;
import com.veltario.abmmobile.model.Response;
import com.veltario.abmmobile.model.User;

import java.util.List;

public class DataHandler {
    Context mContext;
    Gson gson;
    public DataHandler(Context context){
        mContext = context;

        // Both directions are registered for each enum type, so stored JSON holds integer keys and
        // reads back into the same enum values.
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("dd/MM/yyyy");

        //Serializadores y deserializadores para los datos guardados en preferences
        builder.registerTypeAdapter(EventType.class, new EventTypeDeserializer());
        builder.registerTypeAdapter(ReproductiveStatus.class, new ReproductiveStatusDeserializer());
        builder.registerTypeAdapter(ProductiveStatus.class, new ProductiveStatusDeserializer());
        builder.registerTypeAdapter(EventType.class, new EventTypeSerializer());
        builder.registerTypeAdapter(ReproductiveStatus.class, new ReproductiveStatusSerializer());
        builder.registerTypeAdapter(ProductiveStatus.class, new ProductiveStatusSerializer());

        gson = builder.create();
    }

    /**
     * Updates the in-memory CowDataList before the write, so the cows are available even if the
     * commit fails.
     */
    public void SaveCows(FarmAnimalResponse farmAnimalResponse){
        CowDataList.get(mContext).setCows(farmAnimalResponse.FarmAnimals);
        Preferences.saveString(mContext,"JsonData", gson.toJson(farmAnimalResponse));
    }

    public List<Cow> GetSavedCows(){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("AbmmobilePreferences", Context.MODE_PRIVATE);
        String saved = sharedPreferences.getString("JsonData", "empty");

        // The "empty" text here matches the default that Preferences.getString uses, so both
        // readers treat a missing key the same way. A missing key gives null rather than an empty
        // list.
        if (!saved.equals("empty")){
            Response response = gson.fromJson(saved, Response.class);
            return response.data;
        }
        return null;
    }

    /**
     * A static version of GetSavedCows for callers without a DataHandler. It builds the same Gson
     * setup locally so it can parse the same JSON.
     */
    public static List<Cow> getCowsFormPreferences(Context context) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("dd/MM/yyyy");

        //Serializadores y deserializadores para los datos guardados en preferences
        builder.registerTypeAdapter(EventType.class, new EventTypeDeserializer());
        builder.registerTypeAdapter(ReproductiveStatus.class, new ReproductiveStatusDeserializer());
        builder.registerTypeAdapter(ProductiveStatus.class, new ProductiveStatusDeserializer());
        builder.registerTypeAdapter(EventType.class, new EventTypeSerializer());
        builder.registerTypeAdapter(ReproductiveStatus.class, new ReproductiveStatusSerializer());
        builder.registerTypeAdapter(ProductiveStatus.class, new ProductiveStatusSerializer());

        Gson gson = builder.create();

        // Goes through Preferences, which returns "empty" when the key is missing.
        String saved = Preferences.getString(context, "JsonData");

        if (!saved.equals("empty")){
            Response response = gson.fromJson(saved, Response.class);
            return response.data;
        }
        return null;
    }

    public void saveUser(User user)
    {
        // Writes to the same key that Authentication uses, so the two share one stored user.
        Preferences.saveString(mContext, "abmmobile.usersession", gson.toJson(user));
    }

    public void deleteUser()
    {
        // On Android, putting null removes the key. Later reads of this key then get Preferences'
        // "empty" default.
        Preferences.saveString(mContext, "abmmobile.usersession", null);
    }
}
