/*
 * Asks on getUpdatedRoomData for the latest state of the sender's room, naming its room, table,
 * access type and seat. The result gives the room and a time value.
 */
package com.quadevio.hazari.socketio.requests;

import com.quadevio.hazari.socketio.MultiplayerRoom;

public class GetUpdatedRoomDataRequest extends Request {
    public String sender;
    public String accessType;
    public String roomId;
    public int tableId;
    public int seat;

    public static class GetUpdatedRoomDataResult {
        public MultiplayerRoom room;
        public long time;
    }

    @Override
    protected String event() {
        return "getUpdatedRoomData";
    }
}
