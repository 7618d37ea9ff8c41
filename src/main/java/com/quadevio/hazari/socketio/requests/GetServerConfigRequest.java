/*
 * A request with no fields, sent on getServerConfig. Its result wraps the ServerConfig.
 */
package com.quadevio.hazari.socketio.requests;

import com.quadevio.hazari.socketio.ServerConfig;

public class GetServerConfigRequest extends Request {

    public static class GetServerConfigResult {
        public ServerConfig serverConfig;
    }

    @Override
    protected String event() {
        return "getServerConfig";
    }
}
