/*
 * Holds a team id, a fixture id, a player id and an isLive flag, stored by the constructor in that
 * order with no checks.
 */
package com.cylario.TaskPack;

public class UnSetPlayerTask {
    private String teamId;
    private String fixtureId;
    private String playerId;
    private boolean isLive;

    public UnSetPlayerTask(String teamId, String fixtureId, String playerId, boolean isLive) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
        this.playerId = playerId;
        this.isLive = isLive;
    }
}
