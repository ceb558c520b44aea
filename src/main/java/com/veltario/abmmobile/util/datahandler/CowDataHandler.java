package com.veltario.abmmobile.util.datahandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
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

    private static final String DATE_FORMAT = "MM/dd/yyyy";


    public CowDataHandler(Context context){
        mContext = context;
    }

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
                    dialog.dismiss();
                }catch(Exception e){
                    Log.e("ABM", e.getMessage());
                }
            }
        }).start();

    }


    private void processSaveData(Context context, ArrayList<String> jsonList,final  int farmPk){

        Cow cowDB = new Cow(context);
        cowDB.deleteAll(farmPk);

        GsonBuilder localJsonBuilder = new GsonBuilder();
        localJsonBuilder.setDateFormat(DATE_FORMAT);
        Gson localJson = localJsonBuilder.create();

        for (String stringJSON: jsonList){

            FarmAnimalResponse farmAnimalResponse = null;
            try {
                farmAnimalResponse = localJson.fromJson(stringJSON, FarmAnimalResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            cowDB.cowBatchInsert(farmAnimalResponse.FarmAnimals, farmPk);
        }
        cowDB.closeDB();


    }


}
