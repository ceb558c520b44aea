/*
 * Receives each web service's result on the UI thread: a response, a User, a farm key or null.
 */
package com.veltario.abmmobile.util.webservice;

public interface iWsCallbacks {
    void onCompleteRequest(Object... data);
}
