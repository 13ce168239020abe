/*
 * Carries one formation id, copied unchanged from its constructor argument.
 */
package com.cylario.TaskPack;

public class FormationByIdTask {
    private String formationId;

    public FormationByIdTask(String formationId) {
        this.formationId = formationId;
    }
}
