/*
 * Fetches production statistics for one farm and returns them through a callback. processRequest
 * requires two authentication checks to pass, copies the session keys into a small body object and
 * starts an AsyncTask. The task's background step makes a single POST whose URL ends in the farm
 * key and parses the reply straight from the stream into FarmProductionStatisticsResponse. On the
 * UI thread it dismisses its dialog and calls back with that response, or with null if the request
 * failed.
 */
package com.veltario.abmmobile.util.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.veltario.abmmobile.model.FarmProductionStatisticsResponse;
import com.veltario.abmmobile.model.UserSession;
import com.veltario.abmmobile.util.Authentication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FarmProductionStatistics extends WebserviceBase implements iWebservice {

    private Context mContext;
    private iWsCallbacks mCallbacks;


    public FarmProductionStatistics(Context context, iWsCallbacks callbacks){
        mContext = context;
        mCallbacks = callbacks;
    }


    @Override
    public void processRequest(Object... objects) {

        // Both this check and the session's own isAuthenticated must pass. Otherwise no request
        // starts and the callback never fires.
        if(Authentication.isAutheticatedUser(mContext)){
            UserSession userSession = UserSession.get(mContext);

            if(userSession.isAuthenticated()){
                SessionParams sessionParams = new SessionParams();
                sessionParams.session_pk = userSession.getUser().user_session.session_pk;
                sessionParams.user_fk = userSession.getUser().user_session.user_fk;

                // objects[0] is the farm key; its string form is parsed to an integer only later,
                // in doInBackground.
                new RestService().execute(objects[0],sessionParams);
            }

        }

    }

    @Override
    public List<?> getData() {
        return null;
    }


    private class RestService extends AsyncTask<Object, Void, FarmProductionStatisticsResponse>{

        private ProgressDialog dialog;


        public RestService(){
            dialog = new ProgressDialog(mContext);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Buscando estadisticas...");
            dialog.show();
        }


        @Override
        protected FarmProductionStatisticsResponse doInBackground(Object... objects) {
            return getServerData(Integer.valueOf(objects[0].toString()), (SessionParams) objects[1]);
        }

        @Override
        protected void onPostExecute(FarmProductionStatisticsResponse farmProductionStatisticsResponse) {

            if(dialog.isShowing()){
                dialog.dismiss();
            }

            try{
                // A null callback makes this throw NullPointerException, which is printed and
                // dropped. A NullPointerException thrown inside the callback itself is swallowed
                // the same way.
                mCallbacks.onCompleteRequest(farmProductionStatisticsResponse);
            }catch(NullPointerException ne){
                ne.printStackTrace();
            }



        }


        /**
         * Makes one POST with no paging. Returns null when the server can't be reached or the
         * reply can't be read or parsed; an empty body also gives null, because Gson returns null
         * for empty input.
         */
        public FarmProductionStatisticsResponse getServerData(int farmPk,SessionParams sessionParams){

            InputStream is = null;

            Gson gson = new Gson();

            String url = "https://abm-api.example/mobile/FarmProductionStatistics/"+String.valueOf(farmPk);


            String sessionJSON =gson.toJson(sessionParams);

            is = retrieveStreamPost(url, sessionJSON);

            FarmProductionStatisticsResponse farmProductionStatisticsResponse;
            // closing the reader closes the response stream; is is null when the server can't be reached
            try (InputStreamReader isReader = new InputStreamReader(is)) {
                farmProductionStatisticsResponse =  gson.fromJson(isReader,FarmProductionStatisticsResponse.class);
            }catch(JsonParseException | IOException | NullPointerException e){
                farmProductionStatisticsResponse = null;
                e.printStackTrace();
            }

            return farmProductionStatisticsResponse;


        }



    }


    /**
     * Request body holding the session keys, written by Gson under the field names session_pk and
     * user_fk.
     */
    private class SessionParams{
        public String session_pk;
        public String user_fk;
    }

}
