/*
 * Carries one country id, stored by the constructor as given.
 */
package com.cylario.TaskPack;

public class LeagueForCountryTask {
    private String countryId;

    public LeagueForCountryTask(String countryId) {
        this.countryId = countryId;
    }
}
