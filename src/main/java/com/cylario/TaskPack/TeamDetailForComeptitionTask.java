/*
 * Carries one competition id, stored by the constructor as given.
 */
package com.cylario.TaskPack;

public class TeamDetailForComeptitionTask {
    private String competitionId;

    public TeamDetailForComeptitionTask(String competitionId) {
        this.competitionId = competitionId;
    }
}
