/*
 * Holds a team id and a fixture id, taken in that order and stored as given.
 */
package com.cylario.TaskPack;

public class ManagerPickPercentageTask {
    private String teamId;
    private String fixtureId;

    public ManagerPickPercentageTask(String teamId, String fixtureId) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
    }
}
