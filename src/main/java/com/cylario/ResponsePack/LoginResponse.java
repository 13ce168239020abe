package com.cylario.ResponsePack;

/**
 * Response body of login, shaped as RegisterResponse: results holds "accessToken" and
 * "userDetails" with the user's "_id".
 */
public class LoginResponse {
    /**
     * Kept as Object: Gson fills it with maps and lists, read back via toJson.
     */
    private Object results;

    public Object getResults() {
        return results;
    }
}
