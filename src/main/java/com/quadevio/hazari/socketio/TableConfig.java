package com.quadevio.hazari.socketio;

/** A public table; its index in ServerConfig.onlineTableConfigs is the table id. */
public class TableConfig {
    public int betAmount;
}
