/*
 * Holds a team id, a fixture id and an isLive flag; the flag is a primitive, so unlike the ids it
 * cannot be null.
 */
package com.cylario.TaskPack;

public class GetSquadTask {
    private String teamId;
    private String fixtureId;
    private boolean isLive;

    public GetSquadTask(String teamId, String fixtureId, boolean isLive) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
        this.isLive = isLive;
    }
}
