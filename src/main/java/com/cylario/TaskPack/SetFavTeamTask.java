/*
 * Pairs a team id with a type string, both stored unchecked.
 */
package com.cylario.TaskPack;

public class SetFavTeamTask {
    private String teamId;
    private String type;

    public SetFavTeamTask(String teamId, String type) {
        this.teamId = teamId;
        this.type = type;
    }
}
