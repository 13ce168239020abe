/*
 * Holds a single team id, stored by the constructor as given.
 */
package com.cylario.TaskPack;

public class GetFixtureTask {
    private String teamId;

    public GetFixtureTask(String teamId) {
        this.teamId = teamId;
    }
}
