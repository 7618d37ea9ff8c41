package com.quadevio.hazari.socketio;

/** The game of a room; participants are indexed by seat. */
public class MultiplayerGame {
    public String gameId;
    public String roundId;
    public int state;
    public int participantCount;
    public GameParticipant[] participants;
    public GameData gameData;

    public static class GameParticipant {
        public String participantId;
        public String displayName;
        public int currentChips;
        public String country;
        public int displayImage;
        public String status;
    }

    /** cards: 13 a seat (seat s holds cards[13s..13s+12]); scores: 4 a finished round, by seat. */
    public static class GameData {
        public int state;
        public int roundNumber;
        public int firstPlayingParticipant;
        public int[] cards;
        public int[] scores;
        public boolean[] arrangeComplete;
    }
}
