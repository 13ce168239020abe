/*
 * Carries one league id, stored by the constructor without checks.
 */
package com.cylario.TaskPack;

public class SportsLeagueTeamTask {
    private String leagueId;

    public SportsLeagueTeamTask(String leagueId) {
        this.leagueId = leagueId;
    }
}
