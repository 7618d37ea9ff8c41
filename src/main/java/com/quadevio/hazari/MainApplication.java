/*
 * Holds one Socket.IO socket for the whole process. The first createSocketOnce fixes its URL and
 * transport and starts connecting. Activities then share it through getSocket, connectSocket and
 * disconnectSocket, which all do nothing or return null before that first call.
 */
package com.quadevio.hazari;

import android.app.Application;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

public class MainApplication extends Application {

    public boolean isLongPollDisabled;

    private Socket socket;

    public void createSocketOnce(String url, boolean isLongPollDisabled) {
        // Later calls return here even with a different URL or flag, so isLongPollDisabled keeps
        // its first value.
        if (socket != null) {
            return;
        }
        this.isLongPollDisabled = isLongPollDisabled;
        IO.Options options = new IO.Options();
        if (isLongPollDisabled) {
            // Uses WebSocket only, skipping the HTTP long-polling transport.
            options.transports = new String[]{WebSocket.NAME};
        }
        try {
            socket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            // A malformed URL is rethrown unchecked, with the URL as the message.
            throw new IllegalArgumentException(url, e);
        }
        // connected at once, so that HomeActivity's onConnect loads the server's config at start
        socket.connect();
    }

    public Socket getSocket() {
        return socket;
    }

    public boolean isSocketConnected() {
        // False before the socket exists.
        return socket != null && socket.connected();
    }

    public void connectSocket() {
        if (socket != null) {
            socket.connect();
        }
    }

    public void disconnectSocket() {
        if (socket != null) {
            socket.disconnect();
        }
    }
}
