package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (Google Play services cannot be reached from these
 * machines): names an API added to a GoogleApiClient, O being the type of its options.
 */
public final class Api<O> {
}
