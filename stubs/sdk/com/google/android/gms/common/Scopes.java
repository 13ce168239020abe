package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' Scopes (Google sign-in cannot be reached from these machines).
 */
public final class Scopes {
    public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
