/*
 * Downloads one farm's animals page by page and hands the raw pages to CowDataHandler for storage.
 * processRequest reads the session keys from the stored UserSession, records the farm key and
 * starts an AsyncTask. In the background, the task POSTs the session as JSON to a paged URL and
 * follows the Offset each reply gives until a reply has EOF set. On the UI thread it then
 * dismisses its dialog, passes the pages to CowDataHandler and calls back with the farm key. If
 * the session isn't authenticated, nothing is sent and no callback fires.
 */
package com.veltario.abmmobile.util.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.veltario.abmmobile.model.EventType;
import com.veltario.abmmobile.model.ProductiveStatus;
import com.veltario.abmmobile.model.ReproductiveStatus;
import com.veltario.abmmobile.model.UserSession;
import com.veltario.abmmobile.util.EventTypeDeserializer;
import com.veltario.abmmobile.util.EventTypeSerializer;
import com.veltario.abmmobile.util.ProductiveStatusDeserializer;
import com.veltario.abmmobile.util.ProductiveStatusSerializer;
import com.veltario.abmmobile.util.ReproductiveStatusDeserializer;
import com.veltario.abmmobile.util.ReproductiveStatusSerializer;
import com.veltario.abmmobile.util.datahandler.CowDataHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FarmAnimals extends WebserviceBase implements iWebservice{


    private Context mContext;

    private iWsCallbacks mCallbacks;

    /**
     * Set by processRequest and read back in onPostExecute, so it holds the key from the latest
     * request made on this instance.
     */
    private int farmPk;


    public FarmAnimals(Context context, iWsCallbacks callbacks){
        mContext = context;
        mCallbacks = callbacks;
    }


    /**
     * objects[0] is the farm key, as any object whose string form is an integer, such as 12 or
     * "12". Any other value makes parseInt throw on the caller's thread before a request starts.
     */
    @Override
    public void processRequest(Object... objects) {
        UserSession userSession = UserSession.get(mContext);

        if(userSession.isAuthenticated()){
            RequestParams params = new RequestParams();

            params.session_pk = userSession.getUser().user_session.session_pk;
            params.user_fk = userSession.getUser().user_session.user_fk;
            farmPk = Integer.parseInt(String.valueOf(objects[0]));

            // Passes the raw key on; doInBackground parses it again from its string form.
            new RestService().execute(objects[0],params);
        }
    }

    /**
     * Results reach the caller only through iWsCallbacks, never through this method.
     */
    @Override
    public List<?> getData() {
        return null;
    }

    /**
     * Runs the paged download off the UI thread and stores the result on the UI thread. The dialog
     * can't be cancelled, so it stays up until onPostExecute.
     */
    private class RestService extends AsyncTask<Object, Void, ArrayList<String>>{

        private final String TAG = "WS_URL";
        private ProgressDialog dialog;
        private Gson gson;

        public RestService(){

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Day-first date pattern, unlike the month-first pattern CowDataHandler uses for the
            // pages it parses.
            gsonBuilder.setDateFormat("dd/MM/yyyy");
            gsonBuilder.registerTypeAdapter(EventType.class, new EventTypeDeserializer());
            gsonBuilder.registerTypeAdapter(ReproductiveStatus.class, new ReproductiveStatusDeserializer());
            gsonBuilder.registerTypeAdapter(ProductiveStatus.class, new ProductiveStatusDeserializer());
            gsonBuilder.registerTypeAdapter(EventType.class, new EventTypeSerializer());
            gsonBuilder.registerTypeAdapter(ReproductiveStatus.class, new ReproductiveStatusSerializer());
            gsonBuilder.registerTypeAdapter(ProductiveStatus.class, new ProductiveStatusSerializer());
            gson = gsonBuilder.create();
            dialog = new ProgressDialog(mContext);
            dialog.setCancelable(false);
        }


        @Override
        protected void onPreExecute() {
            dialog.setMessage("Conectando al servidor");
            dialog.show();

        }

        @Override
        protected ArrayList<String> doInBackground(Object... objects) {

            // objects[1] must be the RequestParams built in processRequest.
            return getServerData(Integer.valueOf(objects[0].toString()), (RequestParams)objects[1]);
        }

        @Override
        protected void onPostExecute(ArrayList<String> jsonArrayList) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // A download that failed (null) leaves the farm's stored animals as they are
            if(jsonArrayList == null){
                return;
            }
            // saveData starts its own thread, so the callback below fires before the animals have
            // been stored.
            CowDataHandler dataHandler = new CowDataHandler(mContext);
            dataHandler.saveData(jsonArrayList, farmPk);

            // The callback receives the farm key, not the animals. It isn't called when the
            // download failed.
            if(mCallbacks != null){
                mCallbacks.onCompleteRequest(farmPk);
            }
        }



        /**
         * Returns the raw JSON text of every page in request order, or null if any page can't be
         * read or parsed; pages already fetched are then discarded. For example, for farm 12 the
         * first POST goes to .../12/0. A reply with Offset 50 and EOF false leads to a POST to
         * .../12/50, and so on. The page with EOF true is kept too, and it ends the loop.
         */
        public ArrayList<String> getServerData(int farmPk, RequestParams params){

            InputStream is = null;
            ArrayList<String> jsonArrayString = new ArrayList<>();

            int offset =0;
            boolean eof = false;
            do{
                // The farm key and the current offset are both path segments; the first request
                // always uses offset 0.
                String url = "https://abm-api.example/mobile/FarmAnimals/" + String.valueOf(farmPk) +"/" + offset;

                Log.d(TAG,url);

                // Every page request sends the same session body; only the URL changes.
                String restMessage =  gson.toJson(params);

                // Stop paging unless the server returns a readable page; a page that can't be
                // read whole (is is null when the server can't be reached) or parsed fails the
                // download
                eof = true;
                is = retrieveStreamPost(url,restMessage);

                StringBuilder sb = new StringBuilder();
                String line;
                // closing the reader closes the response stream
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                    return null;
                }


                try {
                    // Gson returns null for an empty body. That leaves eof true, so paging stops
                    // there and the pages gathered so far are returned as a success.
                    PagerResponse res = gson.fromJson(sb.toString(), PagerResponse.class);
                    if(res != null){
                        // The server's Offset becomes the next request's offset, so the client
                        // never computes page positions itself.
                        offset = res.Offset;
                        eof = res.EOF;
                        jsonArrayString.add(sb.toString());
                    }
                }catch(NullPointerException e){

                }catch(JsonParseException e){
                    e.printStackTrace();
                    return null;
                }

            }while(!eof);


            return jsonArrayString;

        }
    }


    /**
     * Sent as the POST body; Gson writes the fields under their own names, session_pk and user_fk.
     */
    private class RequestParams{
        public String session_pk;
        public String user_fk;
    }

    /**
     * Only these two keys are read from each page, and Gson ignores the rest. The field names must
     * match the JSON keys exactly, including case.
     */
    private class PagerResponse{
        public boolean EOF;
        public int Offset;
    }
}
