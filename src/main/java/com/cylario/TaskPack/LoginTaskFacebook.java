/*
 * Holds an email and a facebookId along with device type, device token, app version, loginType and
 * fcmId; the constructor copies all seven strings in field order, unvalidated, with facebookId
 * second.
 */
package com.cylario.TaskPack;

public class LoginTaskFacebook {
    private String email;
    private String facebookId;
    private String deviceType;
    private String deviceToken;
    private String appVersion;
    private String loginType;
    private String fcmId;

    public LoginTaskFacebook(String email, String facebookId, String deviceType, String deviceToken, String appVersion, String loginType, String fcmId) {
        this.email = email;
        this.facebookId = facebookId;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.appVersion = appVersion;
        this.loginType = loginType;
        this.fcmId = fcmId;
    }
}
