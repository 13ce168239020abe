/*
 * Carries one team id, stored by the constructor as given.
 */
package com.cylario.TaskPack;

public class MyCommunityTask {
    private String teamId;

    public MyCommunityTask(String teamId) {
        this.teamId = teamId;
    }
}
