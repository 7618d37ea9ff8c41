package com.quadevio.hazari.socketio;

/** The signed-in user's account on the game server. */
public class MultiplayerProfile {
    public long chips;
    public long highestChips;
    public boolean hasDailyBonus;
    public int dailyBonusAmount;
    public boolean hasWeeklyReward;
    public long weeklyRewardAmount;
    public int weeklyRewardRank;
}
