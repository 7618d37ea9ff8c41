package com.quadevio.hazari.socketio.requests;

/** A chat text (messageId 0-99) or emoji (100 and up) for everyone in the room. */
public class SendRoomMessageRequest extends Request {
    public int messageId;
    public String sender;
    public String roomId;
    public int tableId;
    public String accessType;
    public int seat;

    @Override
    protected String event() {
        return "sendRoomMessage";
    }
}
