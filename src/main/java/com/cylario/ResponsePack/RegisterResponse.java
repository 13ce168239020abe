package com.cylario.ResponsePack;

/**
 * Response body of register; results holds "accessToken" and "userDetails" with the new user's
 * "_id".
 */
public class RegisterResponse {
    /**
     * Kept as Object: Gson fills it with maps and lists, read back via toJson.
     */
    private Object results;

    public Object getResults() {
        return results;
    }
}
