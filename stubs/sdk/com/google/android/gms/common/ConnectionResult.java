package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (Google Play services cannot be reached from
 * these machines); the stand-in client never fails to connect, so none is made.
 */
public class ConnectionResult {
}
