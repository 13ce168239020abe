/*
 * Pairs a team id and a fixture id, taken by the constructor in that order.
 */
package com.cylario.TaskPack;

public class GetTopicFixtureTask {
    private String teamId;
    private String fixtureId;

    public GetTopicFixtureTask(String teamId, String fixtureId) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
    }
}
