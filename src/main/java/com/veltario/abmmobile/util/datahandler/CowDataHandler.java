/*
 * Replaces one farm's locally stored animals with the animals in downloaded JSON pages. saveData
 * shows a progress dialog that can't be cancelled, then starts a new thread and returns at once.
 * On that thread, every page is parsed with Gson, the farm's stored animals are deleted, and each
 * page's animals are batch-inserted in page order. Any exception is logged, and the dialog is
 * dismissed whether the save worked or not.
 */
package com.veltario.abmmobile.util.datahandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltario.abmmobile.model.FarmAnimalResponse;
import com.veltario.abmmobile.util.database.Cow;

import java.util.ArrayList;

/**
 * Provides methods to save data retrieved from the
 * web service into the local database.
 */

public class CowDataHandler{


    private Context mContext;
    private ProgressDialog dialog;

    /**
     * Date pattern Gson uses when parsing the animal pages: month first, then day, then a
     * four-digit year.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";


    public CowDataHandler(Context context){
        mContext = context;
    }

    /**
     * Returns before the save has finished, because all the work runs on the thread started below.
     * Callers can't rely on the database being updated when this returns.
     */
    public void saveData(final ArrayList<String> jsonArrayList,final int farmPk ){


        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Sincronizando");
        dialog.setCancelable(false);
        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    processSaveData(mContext,jsonArrayList,farmPk);
                }catch(Exception e){
                    Log.e("ABM", e.getMessage());
                }finally{
                    dialog.dismiss();
                }
            }
        }).start();

    }


    /**
     * Runs on the background thread started by saveData. Gson errors and database errors propagate
     * up to the catch there.
     */
    private void processSaveData(Context context, ArrayList<String> jsonList,final  int farmPk){

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat(DATE_FORMAT);
        Gson gson = gsonBuilder.create();

        // Every page is parsed before the farm's animals are deleted, so a malformed one
        // (JsonSyntaxException) leaves them as they were
        ArrayList<FarmAnimalResponse> farmAnimalResponses = new ArrayList<>();
        for (String stringJSON: jsonList){
            farmAnimalResponses.add(gson.fromJson(stringJSON, FarmAnimalResponse.class));
        }

        // The delete and inserts only run once every page has parsed. closeDB sits in finally, so
        // the database is closed even when deleteAll or an insert throws.
        Cow cowDB = new Cow(context);
        try{
            cowDB.deleteAll(farmPk);
            for (FarmAnimalResponse farmAnimalResponse : farmAnimalResponses){
                cowDB.cowBatchInsert(farmAnimalResponse.FarmAnimals, farmPk);
            }
        }finally{
            cowDB.closeDB();
        }


    }


}
