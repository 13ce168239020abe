package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, which needs Google's servers to be
 * delivered: holds a message's data map and its notification payload (title and body), built
 * with the constructor instead of by the Firebase service.
 */
public class RemoteMessage {
    private Map<String, String> data;
    private Notification notification;

    /**
     * notification is null for a data-only message, as with the real class.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        // Gives null when built with null, unlike Firebase, whose getData gives an empty map.
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * The notification payload of a message.
     */
    public static class Notification {
        private String title;
        private String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
