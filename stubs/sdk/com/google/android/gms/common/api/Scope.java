package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope (Google sign-in cannot be reached from these machines);
 * the scope changes nothing in the stand-in sign-in.
 */
public final class Scope {

    public Scope(String scopeUri) {
    }
}
