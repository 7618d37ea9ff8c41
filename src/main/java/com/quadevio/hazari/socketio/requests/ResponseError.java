/*
 * An error code and message, from the server's answer or made locally. toString joins them: 304
 * and "Facebook login cancelled" give "304: Facebook login cancelled".
 */
package com.quadevio.hazari.socketio.requests;

public class ResponseError {
    public int code;
    public String message;

    public ResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
