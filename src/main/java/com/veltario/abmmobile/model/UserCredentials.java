/*
 * Email and password pair; neither field carries a SerializedName annotation.
 */
package com.veltario.abmmobile.model;

public class UserCredentials {

    public String email_address;
    public String password;

}
