/*
 * Holds a user id, a fixture id, a team id, a player id and an action string, all stored
 * unchecked.
 */
package com.cylario.TaskPack;

public class UserActionTask {
    private String userId;
    private String fixtureId;
    private String playerId;
    private String teamId;
    private String action;

    /**
     * teamId comes before playerId in the arguments, the reverse of the field order.
     */
    public UserActionTask(String userId, String fixtureId, String teamId, String playerId, String action) {
        this.userId = userId;
        this.fixtureId = fixtureId;
        this.playerId = playerId;
        this.teamId = teamId;
        this.action = action;
    }
}
