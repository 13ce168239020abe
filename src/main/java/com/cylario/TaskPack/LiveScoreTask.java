/*
 * Carries one fixture id, stored by the constructor without checks.
 */
package com.cylario.TaskPack;

public class LiveScoreTask {
    private String fixtureId;

    public LiveScoreTask(String fixtureId) {
        this.fixtureId = fixtureId;
    }
}
