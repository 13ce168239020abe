package com.cylario.ResponsePack;

/**
 * Response body of eventLoging. Callers ignore the answer, so no field is read.
 */
public class EventLogResponse {
}
