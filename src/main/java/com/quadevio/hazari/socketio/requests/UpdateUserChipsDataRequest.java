package com.quadevio.hazari.socketio.requests;

/** Adds chips won away from the server (pendingChips) to the user's balance. */
public class UpdateUserChipsDataRequest extends Request {
    public String sender;
    public long pendingChips;

    @Override
    protected String event() {
        return "updateUserChipsData";
    }
}
