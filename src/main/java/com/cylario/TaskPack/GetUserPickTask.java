/*
 * Holds a team id, a fixture id and isLive; the flag is a primitive, so it always has a value.
 */
package com.cylario.TaskPack;

public class GetUserPickTask {
    private String teamId;
    private String fixtureId;
    private boolean isLive;

    public GetUserPickTask(String teamId, String fixtureId, boolean isLive) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
        this.isLive = isLive;
    }
}
