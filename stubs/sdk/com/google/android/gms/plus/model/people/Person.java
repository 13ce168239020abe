package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google Play services' Person (Google+ cannot be reached from these machines): only
 * the display name is known; the other details are absent (null, and no age range).
 */
public class Person {

    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGender() {
        return null;
    }

    public String getAboutMe() {
        return null;
    }

    public String getAgeRange() {
        return null;
    }

    public String getCurrentLocation() {
        return null;
    }

    public String getLanguage() {
        return null;
    }

    public boolean hasAgeRange() {
        return false;
    }

    public String getBirthday() {
        return null;
    }
}
