/*
 * A plain data holder filled from the server's answer to getServerConfig. onlineTableConfigs lists
 * the public tables, and each table's index in it is its table id.
 */
package com.quadevio.hazari.socketio;

/** Settings the game server hands out on connect. */
public class ServerConfig {
    public int onlineGameLength;
    public int privateTableGameLength;
    public int playingTimeDelay;
    public int playingWaitingTimeDelay;
    public int privatePlayingTimeDelay;
    public int privatePlayingWaitingTimeDelay;
    public int tablePrize;
    public int freeVideoCoin;
    public int updatedVersionCode;
    public boolean isForceUpdateOn;
    public int socialSignInBonusCoin;
    public TableConfig[] onlineTableConfigs;
}
