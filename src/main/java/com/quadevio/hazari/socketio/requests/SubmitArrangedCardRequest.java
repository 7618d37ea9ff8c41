package com.quadevio.hazari.socketio.requests;

/** The seat's 13 card ids in the order the player arranged them. */
public class SubmitArrangedCardRequest extends Request {
    public String sender;
    public String roomId;
    public int tableId;
    public String accessType;
    public int seat;
    public String gameId;
    public String roundId;
    public int[] cards;

    public SubmitArrangedCardRequest(int[] cards) {
        this.cards = cards;
    }

    @Override
    protected String event() {
        return "submitArrangedCard";
    }
}
