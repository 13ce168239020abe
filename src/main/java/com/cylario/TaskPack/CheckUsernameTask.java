package com.cylario.TaskPack;

/**
 * Carries one username string, stored by the constructor without validation.
 */
public class CheckUsernameTask {
    private String username;

    public CheckUsernameTask(String username) {
        this.username = username;
    }
}
