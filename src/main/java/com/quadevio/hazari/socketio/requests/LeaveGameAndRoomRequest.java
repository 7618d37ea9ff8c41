/*
 * Tells the server on leaveGameAndRoom that the sender leaves the given room and seat. No result
 * type is declared.
 */
package com.quadevio.hazari.socketio.requests;

public class LeaveGameAndRoomRequest extends Request {
    public String sender;
    public String accessType;
    public String roomId;
    public int tableId;
    public int seat;

    @Override
    protected String event() {
        return "leaveGameAndRoom";
    }
}
