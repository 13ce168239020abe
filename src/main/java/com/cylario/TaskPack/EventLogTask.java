/*
 * Holds ten strings for one logged event: lat and lon, event type and description, user agent,
 * device type and token, app version, user id and eventAdditionalInfoID.
 */
package com.cylario.TaskPack;

public class EventLogTask {
    private String lat;
    private String lon;
    private String eventType;
    private String eventDescription;
    private String userAgent;
    private String deviceType;
    private String deviceToken;
    private String appVersion;
    private String userId;
    private String eventAdditionalInfoID;

    /**
     * The arguments follow field order, and lat and lon stay strings with no numeric check, so
     * swapped or malformed values still compile and are stored.
     */
    public EventLogTask(String lat, String lon, String eventType, String eventDescription, String userAgent, String deviceType, String deviceToken, String appVersion, String userId, String eventAdditionalInfoID) {
        this.lat = lat;
        this.lon = lon;
        this.eventType = eventType;
        this.eventDescription = eventDescription;
        this.userAgent = userAgent;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.appVersion = appVersion;
        this.userId = userId;
        this.eventAdditionalInfoID = eventAdditionalInfoID;
    }
}
