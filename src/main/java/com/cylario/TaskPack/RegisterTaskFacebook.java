/*
 * Holds twelve strings: first and last name, an email id, a username, a gender, lat and lon,
 * device type and token, an app version, facebookId and fcmId, each stored as given.
 */
package com.cylario.TaskPack;

public class RegisterTaskFacebook {
    private String firstname;
    private String lastname;
    private String emailId;
    private String lat;
    private String lon;
    private String deviceType;
    private String deviceToken;
    private String appVersion;
    private String facebookId;
    private String gender;
    private String username;
    private String fcmId;

    /**
     * The argument order differs from the field order, since username and gender come right after
     * emailId; all twelve are strings, so a swap still compiles.
     */
    public RegisterTaskFacebook(String firstname, String lastname, String emailId, String username, String gender, String lat, String lon, String deviceType, String deviceToken, String appVersion, String facebookId, String fcmId) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.emailId = emailId;
        this.lat = lat;
        this.lon = lon;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.appVersion = appVersion;
        this.facebookId = facebookId;
        this.gender = gender;
        this.username = username;
        this.fcmId = fcmId;
    }
}
