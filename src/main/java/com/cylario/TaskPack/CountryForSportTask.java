package com.cylario.TaskPack;

/**
 * Carries one sport id, stored as given, with null passed through.
 */
public class CountryForSportTask {
    private String sportId;

    public CountryForSportTask(String sportId) {
        this.sportId = sportId;
    }
}
