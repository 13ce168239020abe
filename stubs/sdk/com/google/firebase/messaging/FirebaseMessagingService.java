package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which needs Google's servers
 * to deliver messages: a plain Service whose onMessageReceived hook is called directly (for
 * example by a test) with a RemoteMessage.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called for each push message; the real service calls it on a background thread.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
