/*
 * Sends a played round on takeTurn. The sender, room, table, seat, game and round fields say where
 * the hand array belongs.
 */
package com.quadevio.hazari.socketio.requests;

/** The points of a played round, by seat. */
public class TakeTurnRequest extends Request {
    public String sender;
    public String roomId;
    public int tableId;
    public String accessType;
    public int seat;
    public String gameId;
    public String roundId;
    public int[] hand;

    public TakeTurnRequest(int[] hand) {
        this.hand = hand;
    }

    @Override
    protected String event() {
        return "takeTurn";
    }
}
