/*
 * Sends user credentials to the login endpoint and returns the resulting User through a callback.
 * processRequest takes UserCredentials and starts an AsyncTask, which POSTs them as JSON, parses
 * the reply into ResponseUser and takes its user. On the UI thread it dismisses its dialog and
 * calls back with that User, or with null on any failure. Unlike the other services it checks no
 * existing session first.
 */
package com.veltario.abmmobile.util.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.veltario.abmmobile.model.ResponseUser;
import com.veltario.abmmobile.model.User;
import com.veltario.abmmobile.model.UserCredentials;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Webservice for Authentication
 */

public class Login extends WebserviceBase implements iWebservice {

    private Context mContext;
    private iWsCallbacks mCallbacks;


    public Login(Context context, iWsCallbacks callbacks){
        mContext = context;
        mCallbacks = callbacks;
    }

    @Override
    public void processRequest(Object... objects) {
        // objects[0] must be a UserCredentials, or the cast throws on the caller's thread before
        // any request starts.
        UserCredentials credentials = (UserCredentials)objects[0];
        new RestService().execute(credentials);
    }

    @Override
    public List<?> getData() {
        return null;
    }

    private class RestService extends AsyncTask<Object, Void, User>{

        private ProgressDialog dialog;


        public RestService() {
            dialog = new ProgressDialog(mContext);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute(){

            dialog.setMessage("Autenticando...");

            if(!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected User doInBackground(Object... objects) {
            return getServerData((UserCredentials)objects[0]);
        }


        @Override
        protected void onPostExecute(User user) {

            if(dialog.isShowing()){
                dialog.dismiss();
            }

            try{
                // Any NullPointerException here is ignored silently, whether it comes from a null
                // callback or from inside the callback.
                mCallbacks.onCompleteRequest(user);
            }catch(NullPointerException ne){

            }

        }


        /**
         * Every failure ends as a null return through the outer catch. If the server can't be
         * reached, the reader constructor throws, which the inner catch doesn't handle. If the
         * JSON is malformed or the body is empty, responseUser is null and reading its user field
         * throws.
         */
        public User getServerData(UserCredentials mCredentials){

            InputStream is = null;
            User user = null;

            try{


                Gson gson = new Gson();

                // The credentials object is serialized field by field as the POST body.
                String credentialsJSON = gson.toJson(mCredentials);


                String url = "https://abm-api.example/mobile/" +
                        "login";

                is = retrieveStreamPost(url,credentialsJSON);
                ResponseUser responseUser;
                // closing the reader closes the response stream
                try (InputStreamReader isReader = new InputStreamReader(is)) {
                    responseUser =  gson.fromJson(isReader,ResponseUser.class);
                }catch(JsonSyntaxException e){
                    responseUser = null;
                    e.printStackTrace();
                }

                // Throws when responseUser is null, which sends control to the outer catch.
                user = responseUser.user;


                return user;

            }catch(Exception ex){
                ex.printStackTrace();
                user = null;
            }

            return user;
        }
    }




}
