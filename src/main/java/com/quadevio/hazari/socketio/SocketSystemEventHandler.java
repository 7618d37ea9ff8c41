/*
 * Callbacks for a screen that tracks the shared socket's connection events. The subscribe and
 * unsubscribe methods attach the screen to a socket and detach it again; the other methods are the
 * per-event handlers the screen implements.
 */
package com.quadevio.hazari.socketio;

import io.socket.client.Socket;

/** A screen that follows the shared socket's own events (HomeActivity, OnlineGameActivity). */
public interface SocketSystemEventHandler {
    void subscribeToScoketSystemEvents(Socket socket);

    void unsubscrbeToSocketSystemEvents(Socket socket);

    void onConnect();

    void onDisconnected();

    void onConnectError();

    void onConnecTimeout();

    void onConnecting();

    void onError();

    void onMessage();

    void onPing();

    void onPong();

    void onReconnect();

    void onReconnectAttempt();

    void onReconnectErropr();

    void onReconnectFailed();

    void onReconnecting();
}
