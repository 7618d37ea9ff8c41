package com.quadevio.hazari.socketio.requests;

/** The result of a request whose answer carries nothing but success. */
public class StandardResult {
}
