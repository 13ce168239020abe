package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's AccessToken (Facebook sign-in cannot be reached from these
 * machines): it carries the signed-in account, which GraphRequest answers /me with.
 */
public class AccessToken {

    final JSONObject account;

    public AccessToken(JSONObject account) {
        this.account = account;
    }
}
