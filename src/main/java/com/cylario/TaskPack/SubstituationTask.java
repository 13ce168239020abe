/*
 * Pairs a team id with a fixture id, both stored by the constructor without checks.
 */
package com.cylario.TaskPack;

public class SubstituationTask {
    private String teamId;
    private String fixtureId;

    public SubstituationTask(String teamId, String fixtureId) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
    }
}
