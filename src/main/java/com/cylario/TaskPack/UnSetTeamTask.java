/*
 * Carries one team id, stored by the constructor without validation.
 */
package com.cylario.TaskPack;

public class UnSetTeamTask {
    private String teamId;

    public UnSetTeamTask(String teamId) {
        this.teamId = teamId;
    }
}
