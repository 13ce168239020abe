package com.cylario.TaskPack;

/**
 * Holds the current and the new password for a password change.
 */
public class ChangePasswordTask {
    private String oldPassword;
    private String newPassword;

    /**
     * No check is made here; either value may be null or empty.
     */
    public ChangePasswordTask(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
