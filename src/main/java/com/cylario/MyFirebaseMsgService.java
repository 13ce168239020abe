/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity. onMessageReceived reads the type entry from the data payload and picks a
 * notification id. It then hands the notification body and title to startNotification, which
 * builds and posts the notification. The type and notificationID fields persist between messages
 * on the same service instance, so any type other than BasicAlert or Questionnaire reuses whatever
 * id the previous message left.
 */
package com.cylario;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.cylario.MainPack.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MyFirebaseMsgService extends FirebaseMessagingService {


    private static final String TAG = "MyAndroidFCMService";
    String type;
    String notificationID;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A failure here, such as a missing type key or a message with no notification part, is
        // printed and swallowed, so nothing is posted for that message.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(remoteMessage.getData());
            JSONObject jsonobj = new JSONObject(json);

            type = jsonobj.getString("type");
            if (type.equalsIgnoreCase("BasicAlert")) {
                notificationID = "";
            } else if (type.equalsIgnoreCase("Questionnaire")) {
                notificationID = jsonobj.getString("notificationId");

                // A Questionnaire message is posted here once and goes no further.
                startNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), notificationID);
                return;

            }
            startNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), notificationID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always uses notification id 1, so each new message replaces the one before it. Request code
     * 0 with FLAG_UPDATE_CURRENT likewise overwrites the pending intent's extra. A null id is sent
     * as the text "null".
     */
    private void startNotification(String message, String title, String notificationId) {
        int mNotificationId = 1;
        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(notificationSoundURI);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("value", "" + notificationId);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }
}
