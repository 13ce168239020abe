package com.cylario.ResponsePack;

/**
 * The common response body {"results": ..., "data": ..., "message": ...}. Depending on the call,
 * results and data are a JSON array or a JSON object, so both are kept as Object (Gson's lists,
 * maps, strings and doubles) and callers read them back through Gson's toJson.
 */
public class SportsCountryResponse {
    private Object results;
    private Object data;
    /**
     * On a failed call this object is not filled; callers parse "message" out of the error body
     * themselves.
     */
    private String message;

    public Object getResults() {
        return results;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
