/*
 * Holds an email and a password along with device type, device token, app version, loginType and
 * fcmId, seven strings the constructor copies in field order with no checks.
 */
package com.cylario.TaskPack;

public class LoginTask {
    private String email;
    private String password;
    private String deviceType;
    private String deviceToken;
    private String appVersion;
    private String loginType;
    private String fcmId;

    public LoginTask(String email, String password, String deviceType, String deviceToken, String appVersion, String loginType, String fcmId) {
        this.email = email;
        this.password = password;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.appVersion = appVersion;
        this.loginType = loginType;
        this.fcmId = fcmId;
    }
}
