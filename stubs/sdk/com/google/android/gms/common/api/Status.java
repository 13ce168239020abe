package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (Google Play services cannot be reached from these
 * machines); callers only receive it.
 */
public final class Status {
}
