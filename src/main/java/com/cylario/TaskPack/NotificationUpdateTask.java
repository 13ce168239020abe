/*
 * Pairs a notification id with readStatus and deletedStatus flags; both flags are primitives, so
 * each always holds true or false.
 */
package com.cylario.TaskPack;

public class NotificationUpdateTask {
    private String notificationId;
    private boolean readStatus;
    private boolean deletedStatus;

    public NotificationUpdateTask(String notificationId, boolean readStatus, boolean deletedStatus) {
        this.notificationId = notificationId;
        this.readStatus = readStatus;
        this.deletedStatus = deletedStatus;
    }
}
