/*
 * Process-wide holder for the signed-in User and an authenticated flag, reached through get.
 * setUser and setAuthenticated are separate calls, so a login needs both, while destroyUser clears
 * both at once.
 */
package com.veltario.abmmobile.model;

import android.content.Context;

public class UserSession {
    private static UserSession sUserSession;

    private Context mContext;

    private User mUser;
    private boolean mAuthenticated;

    private UserSession(Context appContext) {
        mContext = appContext;
        mAuthenticated = false;
        mUser = null;
    }

    public static UserSession get(Context c) {
        if (sUserSession == null) {
            // The application context is kept instead of c, so the singleton retains no activity.
            sUserSession = new UserSession(c.getApplicationContext());
        }
        return sUserSession;
    }

    public User getUser() {
        return mUser;
    }

    public void destroyUser(){
        mUser = null;
        mAuthenticated = false;
    }
    public void setUser(User user) {
        mUser = user;
    }

    public boolean isAuthenticated() {
        return mAuthenticated;
    }

    public void setAuthenticated(boolean isAuthenticated) {
        mAuthenticated = isAuthenticated;
    }

}
