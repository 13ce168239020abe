/*
 * Holds ten strings: an email id, a username, a gender, lat and lon, device type and token, an app
 * version, a password and fcmId, all stored unchecked.
 */
package com.cylario.TaskPack;

public class RegisterTask {
    private String emailId;
    private String lat;
    private String lon;
    private String deviceType;
    private String deviceToken;
    private String appVersion;
    private String password;
    private String gender;
    private String username;
    private String fcmId;

    /**
     * The arguments run emailId, username, gender, then the rest in field order, so callers must
     * follow this list and not the order of the field declarations.
     */
    public RegisterTask(String emailId, String username, String gender, String lat, String lon, String deviceType, String deviceToken, String appVersion, String password, String fcmId) {
        this.emailId = emailId;
        this.lat = lat;
        this.lon = lon;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.appVersion = appVersion;
        this.password = password;
        this.gender = gender;
        this.username = username;
        this.fcmId = fcmId;
    }
}
