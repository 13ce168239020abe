package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException (Facebook sign-in cannot be reached from these
 * machines); the stand-ins never raise it.
 */
public class FacebookException extends RuntimeException {
}
