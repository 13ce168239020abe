package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (Facebook sign-in cannot be reached from these
 * machines). As in the SDK, logging in starts the login screen for a result, and the result the
 * activity gets back is handed through CallbackManager.onActivityResult to the registered
 * callback. No screen exists behind the intent: whatever result comes back, the login succeeds
 * with the account a test set with setTestAccount, or ends as cancelled when none is set.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private static JSONObject testAccount;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Sets the account the login signs in with, as the Graph /me answer of that account (id, name
     * and optionally email, gender); null means none.
     */
    public static void setTestAccount(JSONObject account) {
        testAccount = account;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.login.LOGIN"), CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    /**
     * Delivers the login's outcome; called by CallbackManager.onActivityResult.
     */
    public void onActivityResult(FacebookCallback<LoginResult> callback) {
        if (testAccount == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(testAccount)));
        }
    }

    /**
     * Does nothing here, whereas the SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
    }
}
