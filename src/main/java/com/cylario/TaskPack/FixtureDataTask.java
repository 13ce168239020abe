/*
 * Carries one fixture id, stored by the constructor with no null check.
 */
package com.cylario.TaskPack;

public class FixtureDataTask {
    private String fixtureId;

    public FixtureDataTask(String fixtureId) {
        this.fixtureId = fixtureId;
    }
}
