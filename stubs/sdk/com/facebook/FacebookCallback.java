package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (Facebook sign-in cannot be reached from these
 * machines).
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
