package com.cylario.FacebookLogin;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Reads the Facebook user kept in the default SharedPreferences, stored as JSON under
 * "facebookUser".
 */
public class PrefUtils {

    /**
     * Returns null when no Facebook user is kept.
     */
    public static User getCurrentUser(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("facebookUser", null);
        if (json == null) {
            return null;
        }
        // Malformed JSON under the key throws here rather than giving null.
        return new Gson().fromJson(json, User.class);
    }
}
