/*
 * Pairs a team id with a fixture id, both stored by the constructor without checks.
 */
package com.cylario.TaskPack;

public class ManagerPercenatgeTask {
    private String teamId;
    private String fixtureId;

    public ManagerPercenatgeTask(String teamId, String fixtureId) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
    }
}
