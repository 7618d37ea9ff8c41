package com.quadevio.hazari.socketio;

/** A room on the game server, as the server sends it (Gson: field names are the JSON keys). */
public class MultiplayerRoom {
    public String roomId;
    public String accessType;
    public int tableId;
    public long bet;
    public long lastEventTime;
    public MultiplayerGame game;
}
