/*
 * Fetches the farms available to the signed-in user and returns them through a callback.
 * processRequest requires two authentication checks to pass and copies the session keys into a
 * body object; no other arguments are used. An AsyncTask then POSTs that body to a fixed URL,
 * parses the reply from the stream into UserFarmsResponse, dismisses its dialog on the UI thread
 * and calls back with the response, or with null if the request failed.
 */
package com.veltario.abmmobile.util.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.veltario.abmmobile.model.UserFarmsResponse;
import com.veltario.abmmobile.model.UserSession;
import com.veltario.abmmobile.util.Authentication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class UserFarms extends WebserviceBase implements iWebservice {

    private Context mContext;
    private iWsCallbacks mCallbacks;


    public  UserFarms(Context context, iWsCallbacks callbacks){
        mContext = context;
        mCallbacks = callbacks;
    }


    @Override
    public void processRequest(Object... objects) {

        // Both this check and the session's isAuthenticated must pass, or no request is made and
        // no callback fires.
        if(Authentication.isAutheticatedUser(mContext)){
            UserSession userSession = UserSession.get(mContext);

            if(userSession.isAuthenticated()){
                SessionParams sessionParams = new SessionParams();
                sessionParams.session_pk = userSession.getUser().user_session.session_pk;
                sessionParams.user_fk = userSession.getUser().user_session.user_fk;

                // Only the session keys are sent, so which farms come back depends only on the
                // session.
                new RestService().execute(sessionParams);
            }

        }

    }

    @Override
    public List<?> getData() {
        return null;
    }


    private class RestService extends AsyncTask<Object, Void, UserFarmsResponse>{

        private ProgressDialog dialog;


        public RestService(){
            dialog = new ProgressDialog(mContext);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Buscando fincas...");
            dialog.show();
        }


        @Override
        protected UserFarmsResponse doInBackground(Object... objects) {
            return getServerData((SessionParams) objects[0]);
        }

        @Override
        protected void onPostExecute(UserFarmsResponse userFarmsResponse) {

            if(dialog.isShowing()){
                dialog.dismiss();
            }

            try{
                // A NullPointerException from a null callback, or thrown within the callback, is
                // dropped without logging.
                mCallbacks.onCompleteRequest(userFarmsResponse);
            }catch(NullPointerException ne){

            }



        }


        /**
         * Makes one POST. Returns null if the server can't be reached, or the body can't be read,
         * is empty or isn't valid JSON for the response type.
         */
        public UserFarmsResponse getServerData(SessionParams sessionParams){

            InputStream is = null;

            Gson gson = new Gson();
            String url = "https://abm-api.example/mobile/UserFarms";

            String sessionJSON =gson.toJson(sessionParams);

            is = retrieveStreamPost(url, sessionJSON);

            UserFarmsResponse userFarmsResponse;
            // closing the reader closes the response stream; is is null when the server can't be reached
            try (InputStreamReader isReader = new InputStreamReader(is)) {
                userFarmsResponse =  gson.fromJson(isReader,UserFarmsResponse.class);
            }catch(JsonParseException | IOException | NullPointerException e){
                userFarmsResponse = null;
                e.printStackTrace();
            }

            return userFarmsResponse;


        }



    }


    /**
     * Request body with the session keys, written by Gson under the names session_pk and user_fk.
     */
    private class SessionParams{
        public String session_pk;
        public String user_fk;
    }


}
