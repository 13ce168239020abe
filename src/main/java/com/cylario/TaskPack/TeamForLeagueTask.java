/*
 * Carries one competitionId string, stored by the constructor as given.
 */
package com.cylario.TaskPack;

public class TeamForLeagueTask {
    private String competitionId;

    public TeamForLeagueTask(String competitionId) {
        this.competitionId = competitionId;
    }
}
