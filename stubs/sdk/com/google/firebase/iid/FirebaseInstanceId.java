package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID's FirebaseInstanceId (issuing a token needs Google's servers,
 * which cannot be reached from these machines); the token is a random one made for this install.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * A new random token each run, unlike Firebase, whose token outlives app restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The same token for as long as the app runs.
     */
    public String getToken() {
        return token;
    }
}
