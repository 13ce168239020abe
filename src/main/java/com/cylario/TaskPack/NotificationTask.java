/*
 * Carries one notificationID, stored by the constructor as given.
 */
package com.cylario.TaskPack;

public class NotificationTask {
    private String notificationID;

    public NotificationTask(String notificationID) {
        this.notificationID = notificationID;
    }
}
