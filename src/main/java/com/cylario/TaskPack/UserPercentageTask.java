/*
 * Holds a fixture id and a team id; the constructor takes fixtureId first.
 */
package com.cylario.TaskPack;

public class UserPercentageTask {
    private String fixtureId;
    private String teamId;

    public UserPercentageTask(String fixtureId, String teamId) {
        this.fixtureId = fixtureId;
        this.teamId = teamId;
    }
}
