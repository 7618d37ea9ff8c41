package com.quadevio.hazari.socketio.requests;

import com.quadevio.hazari.socketio.MultiplayerRoom;

/** Joins a public table, or creates (roomId "-1") or joins a private one by its room id. */
public class SearchAndJoinGameRequest extends Request {
    public String sender;
    public String accessType;
    public String roomId;
    public int tableId;
    public long betAmount;
    public boolean isCreateNew;
    public int previousRoomId;
    public int minParticipants;

    /** The wait times are in milliseconds. */
    public static class SearchAndJoinGameResult {
        public int seat;
        public MultiplayerRoom room;
        public int waitTimeForPreferredParticipants;
        public int waitTimeElapsed;
    }

    @Override
    protected String event() {
        return "searchAndJoinGame";
    }
}
