package com.quadevio.hazari.socketio.requests;

import com.quadevio.hazari.socketio.MultiplayerRoom;

/** Pushed by the game server on "roomUpdateMessage"; code tells what changed. */
public class RoomUpdateMessage {
    public int code;
    public String message;
    public MultiplayerRoom room;
    public String participantId;
    public int seat;
    public int[] cards;
    public long currentTime;
    public long distributeTime;
    public int waitTimeForPreferredParticipants;
}
