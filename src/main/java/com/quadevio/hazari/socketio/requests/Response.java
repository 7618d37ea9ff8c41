package com.quadevio.hazari.socketio.requests;

/** The game server's answer to a request: a result, or an error when hasError is set. */
public class Response<T> {
    public boolean hasError;
    public ResponseError error;
    public T result;
}
