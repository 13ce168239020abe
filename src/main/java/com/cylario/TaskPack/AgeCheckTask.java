/*
 * Holds one dob string, stored as given, with no format or null check.
 */
package com.cylario.TaskPack;

public class AgeCheckTask {
    private String dob;

    public AgeCheckTask(String dob) {
        this.dob = dob;
    }
}
