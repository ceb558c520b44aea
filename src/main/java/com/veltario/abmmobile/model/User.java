/*
 * Gson-mapped user account; every server field, ids and flags included, is read as a String, and
 * user_session nests the session details.
 */
package com.veltario.abmmobile.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("flag_active")
    public String flag_active;

    @SerializedName("date_registered")
    public String date_registered;

    @SerializedName("date_updated")
    public String date_updated;

    @SerializedName("company_fk")
    public String company_fk;

    @SerializedName("full_name")
    public String full_name;

    @SerializedName("email_address")
    public String email_address;

    @SerializedName("user_pk")
    public String user_pk;

    @SerializedName("profile_fk")
    public String profile_fk;

    @SerializedName("user_farms")
    public String user_farms;

    @SerializedName("user_session")
    public UserSession user_session;

    /**
     * Neither annotated nor transient, so Gson maps it under the name isAuthenticated; the
     * UserSession singleton keeps its own separate flag.
     */
    public boolean isAuthenticated;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing User.
     */
    public class UserSession{

        @SerializedName("date_created")
        public String date_created;

        @SerializedName("date_updated")
        public String date_updated;

        @SerializedName("user_fk")
        public String user_fk;

        @SerializedName("application_name")
        public String application_name;

        @SerializedName("session_pk")
        public String session_pk;

    }

}
