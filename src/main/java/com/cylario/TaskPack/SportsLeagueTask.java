/*
 * Carries one country id, stored by the constructor as given.
 */
package com.cylario.TaskPack;

public class SportsLeagueTask {
    private String countryId;

    public SportsLeagueTask(String countryId) {
        this.countryId = countryId;
    }
}
