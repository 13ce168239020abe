/*
 * Holds a team id, a fixture id, an old and a new player id, positionId, formation and isLive,
 * stored unchecked.
 */
package com.cylario.TaskPack;

public class SetPlayerTaskNew {
    private String teamId;
    private String fixtureId;
    private String oldPlayerId;
    private String newPlayerId;
    private String playerRole;
    private String playerName;
    private String positionId;
    private String formation;
    private boolean isLive;

    /**
     * oldPlayerId comes before newPlayerId; both are strings, so swapping them compiles and stores
     * the ids reversed.
     */
    public SetPlayerTaskNew(String teamId, String fixtureId, String oldPlayerId, String newPlayerId, String positionId, String formation, boolean isLive) {
        this.teamId = teamId;
        this.fixtureId = fixtureId;
        this.oldPlayerId = oldPlayerId;
        this.newPlayerId = newPlayerId;
        this.positionId = positionId;
        this.formation = formation;
        this.isLive = isLive;
    }
}
