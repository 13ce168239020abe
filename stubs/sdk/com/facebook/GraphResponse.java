package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse (the Graph API cannot be reached from these
 * machines); callers only receive it.
 */
public class GraphResponse {
}
