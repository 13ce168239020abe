/*
 * Holds an email and a googleId along with device type, device token, app version, loginType and
 * fcmId; the constructor copies all seven strings unvalidated, in field order, with googleId
 * second.
 */
package com.cylario.TaskPack;

public class LoginTaskGoogle {
    private String email;
    private String googleId;
    private String deviceType;
    private String deviceToken;
    private String appVersion;
    private String loginType;
    private String fcmId;

    public LoginTaskGoogle(String email, String googleId, String deviceType, String deviceToken, String appVersion, String loginType, String fcmId) {
        this.email = email;
        this.googleId = googleId;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.appVersion = appVersion;
        this.loginType = loginType;
        this.fcmId = fcmId;
    }
}
