/*
 * Holds a team id, a fixture id, a formation, a player id, isLive and positionId, all taken by the
 * constructor and stored without checks.
 */
package com.cylario.TaskPack;

public class SetPlayerTask {
    private String teamId;
    private String fixtureId;
    private String formation;
    private String playerId;
    private String playerRole;
    private String playerName;
    private boolean isLive;
    private String positionId;

    /**
     * isLive is the fifth argument, not the last; positionId comes after it.
     */
    public SetPlayerTask(String teamId, String fixtureId, String formation, String playerId, boolean isLive, String positionId) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
        this.formation = formation;
        this.playerId = playerId;
        this.isLive = isLive;
        this.positionId = positionId;
    }
}
