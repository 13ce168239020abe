package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' GoogleSignInApi (Google sign-in cannot be reached from these
 * machines). As with the real API, the app starts the sign-in intent for a result and reads the
 * result from the data it gets back. No screen exists behind the intent: whatever comes back, the
 * result is a success with the account a test set with setTestAccount, or not a success (as for
 * a user who backs out) when none is set.
 */
public class GoogleSignInApi {

    private static GoogleSignInAccount testAccount;

    /**
     * Sets the account the sign-in signs in with; null means none.
     */
    public static void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    /**
     * The account a sign-in signs in with, or null; the Plus stand-in's current person.
     */
    public static GoogleSignInAccount getTestAccount() {
        return testAccount;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(testAccount);
    }

    /**
     * The test account stays set, whereas the real sign-out clears the chosen account.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status());
    }
}
