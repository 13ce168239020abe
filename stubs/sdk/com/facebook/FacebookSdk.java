package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (Facebook sign-in cannot be reached from these
 * machines): it only keeps the context it is initialised with.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    /**
     * Returns the context given to sdkInitialize, or null before the first call.
     */
    public static Context getApplicationContext() {
        // The SDK throws here when it is not initialised.
        return applicationContext;
    }
}
