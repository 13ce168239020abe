/*
 * Pairs a team id with a fixture id, which the constructor takes in that order.
 */
package com.cylario.TaskPack;

public class GetManagerPickTask {
    private String teamId;
    private String fixtureId;

    public GetManagerPickTask(String teamId, String fixtureId) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
    }
}
