/*
 * Holds a Facebook user's name, gender, email and Facebook ID in public fields.
 */
package com.cylario.FacebookLogin;

public class User {
    public String name, gender, email,facebookID;

    public User() {

    }
}
