package com.quadevio.hazari.socketio.requests;

import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/** A request to the game server: its fields go out as one JSON object on its event; the answer comes through the ack. */
public abstract class Request {

    protected abstract String event();

    public void send(Socket socket, Ack ack) throws JSONException {
        socket.emit(event(), new Object[]{new JSONObject(new Gson().toJson(this))}, ack);
    }
}
