package com.cylario.ResponsePack;

/**
 * Response body of checkUsername. Callers only look at the status code, so no field is read.
 */
public class CheckUsernameResponse {
}
