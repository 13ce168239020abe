/*
 * Carries one player id, stored by the constructor without checks.
 */
package com.cylario.TaskPack;

public class PlayerInfoTask {
    private String playerId;

    public PlayerInfoTask(String playerId) {
        this.playerId = playerId;
    }
}
