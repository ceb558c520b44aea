package com.veltario.abmmobile.util.webservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs JSON to the farm server. The system property "abmmobile.server", when set, replaces the
 * server address https://abm-api.example in every url.
 */
public class WebserviceBase {

    private static final String SERVER = "https://abm-api.example";

    /**
     * Returns the response body (the error body for an HTTP error status), or null when the server
     * can't be reached.
     */
    public InputStream retrieveStreamPost(String url, String json) {
        String server = System.getProperty("abmmobile.server");
        // An empty property is ignored. Only urls that contain the default address are rewritten.
        if (server != null && !server.isEmpty()) {
            url = url.replace(SERVER, server);
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            // The request body is closed before the response code is read.
            out.close();

            // For status 400 and above, the error body is returned, so a non-null result doesn't
            // mean success. getErrorStream may return null when the server sent no body.
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                return connection.getErrorStream();
            }
            return connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
