/*
 * Holds a team id, a fixture id and an isLive flag, set once by the constructor in that order.
 */
package com.cylario.TaskPack;

public class RemoveSquadTask {
    private String teamId;
    private String fixtureId;
    private boolean isLive;

    public RemoveSquadTask(String teamId, String fixtureId, boolean isLive) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
        this.isLive = isLive;
    }
}
