/*
 * Contract each web service implements: processRequest starts a request, and getData returns null
 * in every shown implementation.
 */
package com.veltario.abmmobile.util.webservice;

import java.util.List;

public interface iWebservice {
    public void processRequest(Object... objects);
    public List<?> getData();

}
