/*
 * Carries one team id, stored by the constructor without validation.
 */
package com.cylario.TaskPack;

public class GetTeamDataTask {
    private String teamId;

    public GetTeamDataTask(String teamId) {
        this.teamId = teamId;
    }
}
