package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback (Google Play services cannot be reached from
 * these machines).
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
