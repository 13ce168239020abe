/*
 * Holds a team id, a fixture id, a newFormationId and an isLive flag; the constructor arguments
 * follow field order and the three ids are stored unchecked.
 */
package com.cylario.TaskPack;

public class NewFormationTask {
    private String teamId;
    private String fixtureId;
    private String newFormationId;
    private boolean isLive;

    public NewFormationTask(String teamId, String fixtureId, String newFormationId, boolean isLive) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
        this.newFormationId = newFormationId;
        this.isLive = isLive;
    }
}
