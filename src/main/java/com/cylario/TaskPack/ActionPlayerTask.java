/*
 * Holds a team id and a fixture id, both stored by the constructor without any checks.
 */
package com.cylario.TaskPack;

public class ActionPlayerTask {
    private String teamId;
    private String fixtureId;

    public ActionPlayerTask(String teamId, String fixtureId) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
    }
}
