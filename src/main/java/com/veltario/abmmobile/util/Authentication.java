/*
 * Keeps the signed-in user in two places, the in-memory UserSession and a Gson JSON copy under the
 * preference key abmmobile.usersession, so a login can outlive the process. authenticateUser
 * writes both copies. isAutheticatedUser checks memory first and rebuilds the session from the
 * stored JSON when memory is empty. destroyUserAuthentication clears both copies.
 */
package com.veltario.abmmobile.util;

import android.content.Context;

import com.google.gson.Gson;
import com.veltario.abmmobile.model.User;
import com.veltario.abmmobile.model.UserSession;

public class Authentication {
    public static void authenticateUser(Context context, User user)
    {
        UserSession userSession = UserSession.get(context);

        // The flag is set on the User before it is serialized, so the stored JSON carries it too.
        user.isAuthenticated = true;
        userSession.setUser(user);
        userSession.setAuthenticated(true);

        Gson gson = new Gson();
        Preferences.saveString(context, "abmmobile.usersession", gson.toJson(user));
    }

    public static boolean isAutheticatedUser(Context context)
    {
        UserSession userSession = UserSession.get(context);

        if(userSession.isAuthenticated() && userSession.getUser() != null)
        {
            return true;
        }else
        {
            User user;
            try {
                Gson gson = new Gson();
                // Preferences.getString returns the text "empty" when the key is missing. Either a
                // null parse result or a parse exception makes this method return false.
                user = gson.fromJson(Preferences.getString(context, "abmmobile.usersession"), User.class);

                if(user == null) return false;
            }catch (Exception ex)
            {
                return false;
            }

            // Restores the in-memory session so the next call takes the fast path above.
            UserSession.get(context).setUser(user);
            UserSession.get(context).setAuthenticated(true);

            return true;
        }
    }

    public static void destroyUserAuthentication(Context context)
    {
        UserSession.get(context).destroyUser();
        Preferences.saveString(context, "abmmobile.usersession", "");
    }
}
