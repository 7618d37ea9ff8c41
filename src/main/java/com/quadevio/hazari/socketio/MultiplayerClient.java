/*
 * Connects the game to a Socket.IO server for multiplayer rooms. The constructor subscribes to
 * room-update and chat events, decodes them with Gson and passes each one to every registered
 * MultiplayerClientListener. Each request method fills a request object from the signed-in user
 * id, the cached room and userSeat, and sends it over the application's socket. In the
 * acknowledgement it updates room or userSeat and reports success or error to the listeners. When
 * the application has long polling disabled, card submissions and turns are resent on a Handler
 * every few seconds until an acknowledgement arrives or a count limit is reached. The file also
 * fetches profile image URLs through the Facebook Graph API and keeps a running pending-coin
 * total, in plain and encrypted form, in SharedPreferences.
 */
package com.quadevio.hazari.socketio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quadevio.hazari.MainApplication;
import com.quadevio.hazari.NativeCaller;
import com.quadevio.hazari.R;
import com.quadevio.hazari.socketio.auth.AuthClient;
import com.quadevio.hazari.socketio.requests.GetParticipantProfileRequest;
import com.quadevio.hazari.socketio.requests.GetUpdatedRoomDataRequest;
import com.quadevio.hazari.socketio.requests.LeaveGameAndRoomRequest;
import com.quadevio.hazari.socketio.requests.ReconnectWithRoomRequest;
import com.quadevio.hazari.socketio.requests.Response;
import com.quadevio.hazari.socketio.requests.ResponseError;
import com.quadevio.hazari.socketio.requests.RoomUpdateMessage;
import com.quadevio.hazari.socketio.requests.SearchAndJoinGameRequest;
import com.quadevio.hazari.socketio.requests.SendRoomMessageRequest;
import com.quadevio.hazari.socketio.requests.StandardResult;
import com.quadevio.hazari.socketio.requests.SubmitArrangedCardRequest;
import com.quadevio.hazari.socketio.requests.TakeTurnRequest;
import com.quadevio.hazari.socketio.requests.UpdateUserChipsDataRequest;
import com.quadevio.hazari.utils.Action;
import com.quadevio.hazari.utils.OnComplete;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Socket;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiplayerClient {

    final String TAG = "GameDebug:MPClient";


    /**
     * Event names the constructor subscribes to and close() unsubscribes; they must match the
     * names the server emits.
     */
    public static final String EVENT_ROOM_UPDATE = "roomUpdateMessage";
    public static final String EVENT_CHAT = "roomChatMessage";

    /**
     * Callbacks for room events and request results. Each registered listener receives every
     * event, in registration order.
     */
    public interface MultiplayerClientListener {
        void OnParticipantJoined(MultiplayerRoom room, String participantId, int seat);

        void onParticipantLeftRoom(MultiplayerRoom room, String participantId, int seat);

        void onAllParticipantsLeftRoom(MultiplayerRoom room);

        void onSuccess(int resultCode, String message);

        void onError(ResponseError responseError);

        /**
         * waitTimeForPreferredParticipants and waitTimeElapsed come from the server only for
         * public searches; private searches pass 0 for both.
         */
        void OnJoinRoom(MultiplayerRoom room, int seat, int waitTimeForPreferredParticipants, int waitTimeElapsed);

        void onLeaveRoom();

        void onGameDataStateChanged(MultiplayerRoom room);

        /**
         * Fired both by reconnectRoom and by getUpdatedRoomData, carrying the fresh room snapshot
         * and the server time from the reply.
         */
        void onReconnectRoom(MultiplayerRoom room, long time);

        void onInsufficientChipsToPlay();

        void OnReceiveUpdatedRoom(MultiplayerRoom room, long time);

        void onParticipantSubmittedCard(MultiplayerRoom room, String participantId, int seat, int[] cards);

        void onArrangedTimerUpdated(MultiplayerRoom room, int elapsedTime);

        void onRestartingParticipantWaitTime(int second);

        void onRecieveChatMessage(String sender, int seat, int messageId);
    }

    /**
     * Iterated directly by every socket callback, so listeners should not be added or removed from
     * inside a listener callback while that loop is running.
     */
    protected ArrayList<MultiplayerClientListener> listeners = new ArrayList<>();

    /**
     * Supplies the shared socket, its connection state, the isLongPollDisabled flag and the
     * SharedPreferences used below.
     */
    MainApplication app;
    public String userId;
    /**
     * Set from the join result, reset to 0 on leave, and sent as the seat with every room request.
     */
    public int userSeat;

    /**
     * Cached snapshot of the current room. Joins, reconnects and room-update events replace it,
     * and leaveRoom sets it to null. getUpdatedRoomData, submitArrangedCard and submitTakeTurn
     * read it without a null check, so a room must be joined before calling them.
     */
    public MultiplayerRoom room;
    /**
     * Seconds between resends; multiplied by 1000 when passed to postDelayed, which takes
     * milliseconds.
     */
    final int DATA_RESEND_INTERVAL = 5;
    /**
     * Number of resends already scheduled. The arranged-card and take-turn loops share it, and
     * each submit resets it to 0.
     */
    int DATA_RESEND_COUNT = 0;
    /**
     * Maximum number of resends for the current submission, set by submitArrangedCard or
     * submitTakeTurn before the first send.
     */
    int DATA_RESEND_COUNT_LIMIT = 0;
    /**
     * Extra seconds added to the arrange time when sizing the arranged-card resend window.
     */
    final int ARRANGE_DATA_RESEND_TIME = 20;

    /**
     * Created only when isLongPollDisabled is true and null otherwise, which is why every use
     * below is guarded by the same flag.
     */
    Handler onlineDataResend_handler;

    Gson gson = new Gson();

    /**
     * Subscribes to socket events by default.
     */
    public MultiplayerClient(MainApplication app) {
        this(app, true);
    }

    /**
     * With listenToSocket false, the client can still send requests, but no room-update or chat
     * events reach its listeners.
     */
    public MultiplayerClient(MainApplication app, boolean listenToSocket) {
        this.app = app;
        if (app.isLongPollDisabled) {
            // The no-argument Handler binds to the calling thread's Looper, so this constructor
            // must run on a thread that has one, such as the main thread, when long polling is
            // disabled.
            onlineDataResend_handler = new Handler();
        }
        if (listenToSocket) {
            Socket socket = this.app.getSocket();

            // If the application has no socket yet, remote-config defaults are applied and a
            // socket is created from the "serverURL" value before the handlers are attached.
            if (socket == null) {
                FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.firebasedata);
                this.app.createSocketOnce(FirebaseRemoteConfig.getInstance().getString("serverURL"), false);
                socket = this.app.getSocket();
            }

            // Every room-update message carries a numeric code that selects which listener
            // callback fires. The room it carries, if any, first replaces the cached room.
            socket.on(EVENT_ROOM_UPDATE, args -> {
                Log.d(TAG, "received room update message");
                JSONObject data = (JSONObject) args[0];
                RoomUpdateMessage roomUpdateMessage = gson.fromJson(data.toString(), RoomUpdateMessage.class);

                if (roomUpdateMessage.room != null) {

                    // The update is accepted when no room is cached, the cached id is empty, or
                    // the ids match. For example, with cached room "A" an update for room "B"
                    // returns here and reaches no listener. A message without a room skips this
                    // filter and is still dispatched by its code.
                    if (room == null || room.roomId == null || room.roomId.isEmpty() || roomUpdateMessage.room.roomId.equals(room.roomId)) {
                        room = roomUpdateMessage.room;
                        Log.d(TAG, "roomId: " + room.roomId + "; update roomId: " + roomUpdateMessage.room.roomId);
                    } else {
                        return;
                    }
                    Log.d(TAG, "listener count: " + listeners.size());
                    Log.d(TAG, "message code: " + roomUpdateMessage.code);
                    Log.d(TAG, "message text: " + roomUpdateMessage.message);

                }
                // Codes not listed below are ignored after the room has been cached.
                switch (roomUpdateMessage.code) {
                    // participant joined
                    case 1712:
                        for (MultiplayerClientListener listener : listeners) {
                            listener.OnParticipantJoined(roomUpdateMessage.room, roomUpdateMessage.participantId, roomUpdateMessage.seat);
                        }
                        break;
                    // participant left
                    case 1713:
                        for (MultiplayerClientListener listener : listeners) {
                            listener.onParticipantLeftRoom(roomUpdateMessage.room, roomUpdateMessage.participantId, roomUpdateMessage.seat);
                        }
                        break;
                    // all participants left
                    case 1735: {
                        for (MultiplayerClientListener listener : listeners) {
                            listener.onAllParticipantsLeftRoom(roomUpdateMessage.room);
                        }

                        break;
                    }
                    // not enough chips
                    case 1714:
                        for (MultiplayerClientListener listener : listeners) {
                            listener.onInsufficientChipsToPlay();
                        }
                        break;

                    // game state changed
                    case 1802: {
                        for (MultiplayerClientListener listener : listeners) {
                            listener.onGameDataStateChanged(roomUpdateMessage.room);
                        }

                        break;
                    }
                    // participant submitted cards
                    case 1734:

                        for (MultiplayerClientListener listener : listeners) {
                            listener.onParticipantSubmittedCard(roomUpdateMessage.room, roomUpdateMessage.participantId, roomUpdateMessage.seat, roomUpdateMessage.cards);
                        }

                        break;
                    // arrange timer updated
                    case 1736: {
                        // Seconds since the cards were dealt, from two millisecond timestamps. For
                        // example, currentTime 1,065,400 and distributeTime 1,000,000 give 65,400
                        // ms, which integer division truncates to 65.
                        int elapsedSec =  (int) ( (roomUpdateMessage.currentTime - roomUpdateMessage.distributeTime) / 1000);
                        for (MultiplayerClientListener listener : listeners) {
                            listener.onArrangedTimerUpdated(roomUpdateMessage.room, elapsedSec);
                        }
                        break;
                    }
                    // participant wait time restarted
                    case 1726: {
                        for (MultiplayerClientListener listener : listeners) {
                            listener.onRestartingParticipantWaitTime(roomUpdateMessage.waitTimeForPreferredParticipants);
                        }

                    }

                }
            });

            // Chat events carry only a message id and no text. The fields are read inside the
            // loop, so a missing key throws on the first pass and no listener is called.
            socket.on(EVENT_CHAT, args -> {

                JSONObject data = (JSONObject) args[0];
                try {
                    for(int i=0;i<listeners.size();i++){
                        listeners.get(i).onRecieveChatMessage(data.getString("sender"),data.getInt("seat"),data.getInt("messageId"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });

        }

    }

    /**
     * Detaches this client from the socket and its listeners and cancels any pending resend.
     * Socket.IO's off(event) removes every handler for that event, including handlers registered
     * by any other client on the same shared socket.
     */
    public void close() {
        if (app.getSocket() != null) {
            app.getSocket().off(EVENT_ROOM_UPDATE);
            app.getSocket().off(EVENT_CHAT);
        }
        removeListeners();
        if (app.isLongPollDisabled) {
            onlineDataResend_handler.removeCallbacksAndMessages(null);
        }

    }
    public void setUserId(String id)
    {
       userId = id;
    }
    public void addListener(MultiplayerClientListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MultiplayerClientListener listener) {
        listeners.remove(listener);
    }

    public void removeListeners() {
        listeners.clear();
    }

    /**
     * Searches with table id 0.
     */
    public void searchAndJoinPublicRoom() {
        searchAndJoinPublicRoom(0);
    }

    /**
     * Asks the server for a public room at the given table without creating a new one.
     * previousRoomId -1 marks no prior room. The reply either reports an error or returns the
     * assigned seat and room.
     */
    public void searchAndJoinPublicRoom(int tableId) {
        Log.d(TAG, "sending searchAndJoinPublicRoom");

        SearchAndJoinGameRequest request = new SearchAndJoinGameRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = "public";
        request.tableId = tableId;
        request.isCreateNew = false;
        request.previousRoomId = -1;

        try {
            request.send(app.getSocket(), args -> {
                JSONObject data = (JSONObject) args[0];
                // The anonymous TypeToken subclass keeps the generic Response type so Gson can
                // build the nested result object.
                Type resultType = new TypeToken<Response<SearchAndJoinGameRequest.SearchAndJoinGameResult>>() {
                }.getType();
                Response<SearchAndJoinGameRequest.SearchAndJoinGameResult> response = gson.fromJson(data.toString(), resultType);


                if (response.hasError) {
                    Log.d(TAG, "search room returned error");
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onError(response.error);
                    }

                } else {
                    // Seat and room are stored before the listeners run, so a listener can read
                    // this client's room and userSeat during OnJoinRoom.
                    userSeat = response.result.seat;
                    room = response.result.room;
                    Log.d(TAG, "Joined in room " + room.roomId + " at seat " + userSeat);
                    for (MultiplayerClientListener listener : listeners) {
                        listener.OnJoinRoom(response.result.room, response.result.seat, response.result.waitTimeForPreferredParticipants, response.result.waitTimeElapsed);
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            for (MultiplayerClientListener listener : listeners) {
                // 302 is this class's local code for a request that could not be serialised;
                // updateUserChips uses 303 when the socket is not connected.
                listener.onError(new ResponseError(302, e.getMessage()));
            }
        }

    }

    /**
     * Joins or creates a private room with the given stake and minimum player count.
     */
    public void searchAndJoinPrivateRoom(String roomId, long betAmount, int minParticipants) {
        Log.d(TAG, "sending searchAndJoinPrivateRoom");

        SearchAndJoinGameRequest request = new SearchAndJoinGameRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = "private";
        request.roomId = roomId;
        request.tableId = 0;
        request.betAmount = betAmount;
        // A roomId of "-1" asks the server to create a new private room instead of joining an
        // existing one.
        request.isCreateNew = roomId.equals("-1");
        request.previousRoomId = -1;
        request.minParticipants = minParticipants;

        try {
            request.send(app.getSocket(), args -> {
                Log.d(TAG, "received callback from room search");
                JSONObject data = (JSONObject) args[0];
                Type resultType = new TypeToken<Response<SearchAndJoinGameRequest.SearchAndJoinGameResult>>() {
                }.getType();
                Response<SearchAndJoinGameRequest.SearchAndJoinGameResult> response = gson.fromJson(data.toString(), resultType);

                if (response.hasError) {
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onError(response.error);
                    }
                } else {
                    userSeat = response.result.seat;
                    room = response.result.room;
                    Log.d(TAG, "Joined in room " + room.roomId + " at seat " + userSeat);
                    for (MultiplayerClientListener listener : listeners) {
                        listener.OnJoinRoom(response.result.room, response.result.seat, 0, 0);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            for (MultiplayerClientListener listener : listeners) {
                listener.onError(new ResponseError(302, e.getMessage()));
            }
        }

    }

    /**
     * Leaves the given room at the current seat. The acknowledgement and a local serialisation
     * failure both end in the same local reset and onLeaveRoom callback.
     */
    public void leaveRoom(String roomId, String accessType, int tableId) {
        LeaveGameAndRoomRequest request = new LeaveGameAndRoomRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = accessType;
        request.roomId = roomId;
        request.tableId = tableId;
        request.seat = userSeat;

        try {
            request.send(app.getSocket(), args -> {
                Log.d(TAG, "received callback from leave room");
                JSONObject data = (JSONObject) args[0];
                Type resultType = new TypeToken<Response<StandardResult>>() {
                }.getType();
                Response<StandardResult> response = gson.fromJson(data.toString(), resultType);

                // The reply is decoded but not inspected, so local state is cleared and
                // onLeaveRoom fires whether or not the server reported an error.
                room = null;
                userSeat = 0;

                for (MultiplayerClientListener listener : listeners) {
                    listener.onLeaveRoom();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

            // The room is cleared locally even when the request could not be sent.
            room = null;
            userSeat = 0;

            for (MultiplayerClientListener listener : listeners) {
                listener.onLeaveRoom();
            }

        }
    }

    /**
     * Rejoins a room after a disconnect, sending the last known seat so the server can restore the
     * player.
     */
    public void reconnectRoom(String roomId, String accessType, int tableId) {
        ReconnectWithRoomRequest request = new ReconnectWithRoomRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = accessType;
        request.roomId = roomId;
        request.tableId = tableId;
        request.seat = userSeat;

        try {
            request.send(app.getSocket(), args -> {
                Log.d(TAG, "received callback from reconnectRoom");
                JSONObject data = (JSONObject) args[0];
                Type resultType = new TypeToken<Response<ReconnectWithRoomRequest.ReconnectWithRoomResult>>() {
                }.getType();
                Response<ReconnectWithRoomRequest.ReconnectWithRoomResult> response = gson.fromJson(data.toString(), resultType);

                if (response.hasError) {
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onError(response.error);
                    }
                } else {
                    Log.d(TAG, "roomId: " + (room != null ? room.roomId : null) + "; update roomId: " + response.result.room.roomId);
                    // A reply for a different room than the cached one is dropped. For example,
                    // cached "A" and reply "B" notify nobody and keep "A".
                    if (room != null && !room.roomId.isEmpty() && !response.result.room.roomId.equals(room.roomId)) {
                        Log.d(TAG, "Room Id does not match");
                        return;
                    }
                    // Listeners are notified before the cache is replaced, so during
                    // onReconnectRoom the client's room still holds the previous snapshot.
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onReconnectRoom(response.result.room, response.result.time);
                    }
                    room = response.result.room;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            for (MultiplayerClientListener listener : listeners) {
                listener.onError(new ResponseError(302, e.getMessage()));
            }
        }
    }

    /**
     * Pulls a fresh snapshot of the cached room. The reply goes through onReconnectRoom, the same
     * path as a reconnect, but without the room-id check.
     */
    public void getUpdatedRoomData() {
        GetUpdatedRoomDataRequest request = new GetUpdatedRoomDataRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = room.accessType;
        request.roomId = room.roomId;
        request.tableId = room.tableId;
        request.seat = userSeat;

        try {
            request.send(app.getSocket(), args -> {
                Log.d(TAG, "received callback from GetUpdatedRoomDataRequest");
                JSONObject data = (JSONObject) args[0];
                Type resultType = new TypeToken<Response<GetUpdatedRoomDataRequest.GetUpdatedRoomDataResult>>() {
                }.getType();
                Response<GetUpdatedRoomDataRequest.GetUpdatedRoomDataResult> response = gson.fromJson(data.toString(), resultType);

                if (response.hasError) {
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onError(response.error);
                    }
                } else {
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onReconnectRoom(response.result.room, response.result.time);
                    }
                    room = response.result.room;
                }
            });
        } catch (JSONException e) {

            Log.d(TAG, "JSON Error");
            e.printStackTrace();
            for (MultiplayerClientListener listener : listeners) {
                listener.onError(new ResponseError(302, e.getMessage()));
            }
        }
    }

    /**
     * Sends the player's arranged cards for the current game and round. The resend limit covers
     * the arrange time plus 20 seconds, so totalTime 40 gives (20 + 40) / 5 = 12 resends. That is
     * up to 13 sends over about 60 seconds.
     */
    public void submitArrangedCard(int[] cards, int totalTime) {

        DATA_RESEND_COUNT = 0;
        DATA_RESEND_COUNT_LIMIT = (ARRANGE_DATA_RESEND_TIME + totalTime) / DATA_RESEND_INTERVAL;

        SubmitArrangedCardRequest request = new SubmitArrangedCardRequest(cards);
        request.sender = AuthClient.getClient().getUserId();
        request.roomId = room.roomId;
        request.tableId = room.tableId;
        request.accessType = room.accessType;
        request.seat = userSeat;
        request.gameId = room.game.gameId;
        request.roundId = room.game.roundId;

        // Cancels any resend still queued from an earlier submission before starting a new chain.
        if (app.isLongPollDisabled) {
            onlineDataResend_handler.removeCallbacksAndMessages(null);
        }
        sendSubmitArrangedCard(request);
    }

    /**
     * Sends the request once and, when long polling is disabled, queues the next attempt. Each
     * queued attempt calls this method again, forming a chain.
     */
    private void sendSubmitArrangedCard(SubmitArrangedCardRequest request) {

        try {
            request.send(app.getSocket(), args -> {
                Log.d(TAG, "received callback from submit arranged card request");
                JSONObject data = (JSONObject) args[0];
                Type resultType = new TypeToken<Response<StandardResult>>() {
                }.getType();
                Response<StandardResult> response = gson.fromJson(data.toString(), resultType);

                if (response.hasError) {
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onError(response.error);
                    }
                } else {
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onSuccess(200, SubmitArrangedCardRequest.class.getName());
                    }
                }
                // Any acknowledgement, error or success, cancels the queued resend and ends the
                // chain.
                if (app.isLongPollDisabled) {
                    onlineDataResend_handler.removeCallbacksAndMessages(null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            for (MultiplayerClientListener listener : listeners) {
                listener.onError(new ResponseError(302, e.getMessage()));
            }
        }

        if (app.isLongPollDisabled) {
            /**
             * Start schedule task for every 5 Sec
             */
            if (DATA_RESEND_COUNT < DATA_RESEND_COUNT_LIMIT) {
                DATA_RESEND_COUNT++;
                onlineDataResend_handler.postDelayed(() -> {
                    Log.d("TAG6", "sendSubmitArrangedCard:" + DATA_RESEND_COUNT);
                    sendSubmitArrangedCard(request);
                }, DATA_RESEND_INTERVAL * 1000);
            }
        }
    }

    /**
     * Sends the cards played this turn. A fixed limit of 3 means up to 4 sends, 5 seconds apart,
     * when long polling is disabled.
     */
    public void submitTakeTurn(int[] hand) {

        DATA_RESEND_COUNT = 0;
        DATA_RESEND_COUNT_LIMIT = 3;

        TakeTurnRequest request = new TakeTurnRequest(hand);
        request.sender = AuthClient.getClient().getUserId();
        request.roomId = room.roomId;
        request.tableId = room.tableId;
        request.accessType = room.accessType;
        request.seat = userSeat;
        request.gameId = room.game.gameId;
        request.roundId = room.game.roundId;

        if (app.isLongPollDisabled) {
            onlineDataResend_handler.removeCallbacksAndMessages(null);
        }
        sendTurnCompleteData(request);
    }

    private void sendTurnCompleteData(TakeTurnRequest request) {
        try {
            request.send(app.getSocket(), args -> {
                Log.d(TAG, "received callback from take turn request");
                JSONObject data = (JSONObject) args[0];
                Type resultType = new TypeToken<Response<StandardResult>>() {
                }.getType();
                Response<StandardResult> response = gson.fromJson(data.toString(), resultType);
                Log.d(TAG, "response.hasError " + response.hasError);
                if (response.hasError) {
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onError(response.error);
                    }
                } else {
                    for (MultiplayerClientListener listener : listeners) {
                        listener.onSuccess(200, TakeTurnRequest.class.getName());
                    }
                }
                // An acknowledgement of either kind stops further resends of this turn.
                if (app.isLongPollDisabled) {
                    onlineDataResend_handler.removeCallbacksAndMessages(null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            for (MultiplayerClientListener listener : listeners) {
                listener.onError(new ResponseError(302, e.getMessage()));
            }

        }

        // Same resend chain as the arranged-card submission, bounded by the limit of 3 set in
        // submitTakeTurn.
        if (app.isLongPollDisabled) {
            /**
             * Start schedule task for every 5 Sec
             */
            if (DATA_RESEND_COUNT < DATA_RESEND_COUNT_LIMIT) {
                DATA_RESEND_COUNT++;
                onlineDataResend_handler.postDelayed(() -> sendTurnCompleteData(request), DATA_RESEND_INTERVAL * 1000);
            }
        }
    }

    /**
     * Sends a predefined chat message id to the room and does nothing when no room is joined. The
     * server's reply is only logged, so listeners hear about local serialisation failures but not
     * server-side errors.
     */
    public void sendChatMessage(int messageId) {
        if(room==null){
            return;
        }
        SendRoomMessageRequest request = new SendRoomMessageRequest();
        request.messageId = messageId;
        request.sender = AuthClient.getClient().getUserId();
        request.roomId = room.roomId;
        request.tableId = room.tableId;
        request.accessType = room.accessType;
        request.seat = userSeat;

        try {
            request.send(app.getSocket(), args -> {
                Log.d(TAG, "received callback from sendChatMessage ");
                JSONObject data = (JSONObject) args[0];
                Type resultType = new TypeToken<Response<StandardResult>>() {
                }.getType();
                Response<StandardResult> response = gson.fromJson(data.toString(), resultType);

                if (response.hasError) {
                    Log.d(TAG, "Chat send failed"+response.error.toString());
                } else {
                    Log.d(TAG, "Success fully send chat");
                }
            });
        } catch (JSONException e) {
            Log.d(TAG, "JSON Error on send chat");
            e.printStackTrace();
            for (MultiplayerClientListener listener : listeners) {
                listener.onError(new ResponseError(302, e.getMessage()));
            }
        }
    }

    /**
     * Returns the id of the participant at that index in the cached game. A null room or an index
     * outside the participants array throws.
     */
    public String getParticantID(int index)
    {
       return  (room.game.participants[index].participantId);
    }

    /**
     * Fetches another player's profile and hands response.result to the callback without checking
     * hasError. A serialisation failure passes null.
     */
    public void getParticipantProfile(String participantId, OnComplete<GetParticipantProfileRequest.GetParticipantProfileResult> complete) {
        GetParticipantProfileRequest request = new GetParticipantProfileRequest(participantId);
        try {
            request.send(app.getSocket(), args -> {
                JSONObject data = (JSONObject) args[0];
                Type resultType = new TypeToken<Response<GetParticipantProfileRequest.GetParticipantProfileResult>>() {
                }.getType();
                Response<GetParticipantProfileRequest.GetParticipantProfileResult> response = gson.fromJson(data.toString(), resultType);
                complete.invoke(response.result);
            });
        } catch (JSONException e) {
            e.printStackTrace();
            complete.invoke(null);
        }
    }

    /**
     * Requests the user's picture edge from the Graph API with the current access token.
     * redirect=false makes the API return JSON holding data.url instead of the image itself. Any
     * Graph error or missing field yields null.
     */
    public void getFacebookProfileImageURL(String userId, OnComplete<String> complete) {
        Log.d(TAG, "getting profile image for user " + userId);
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + userId + "/picture",
                response -> {
                    JSONObject json = response.getJSONObject();
                    if (response.getError() != null) {
                        complete.invoke(null);
                    } else {
                        try {
                            String url = json.getJSONObject("data").getString("url");
                            Log.d(TAG, url);
                            complete.invoke(url);
                        } catch (JSONException e) {
                            Log.d(TAG, "Json Error");
                            e.printStackTrace();
                            complete.invoke(null);
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putBoolean("redirect", false);
        parameters.putString("type", "large");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Same lookup as above, but requests the large size through the fields parameter. The callback
     * returns early on a Graph error, so it gets exactly one value: the URL or null.
     */
    public void getFacebookProfileImageURL(String userId, int width, int height, OnComplete<String> onComplete) {
        Log.d(TAG, "getting profile image for user " + userId);
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + userId + "/picture",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        JSONObject json = response.getJSONObject();
                        if (response.getError() != null) {
                            onComplete.invoke(null);
                            return;
                        }
                        try {
                            String url = json.getJSONObject("data").getString("url");
                            Log.d(TAG, url);
                            onComplete.invoke(url);
                        } catch (JSONException e) {
                            Log.d(TAG, "Json Error");
                            e.printStackTrace();
                            onComplete.invoke(null);
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString(
                "fields",
                "type(large)"
        );
        parameters.putBoolean("redirect", false);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Reports a pending chip amount to the server for the signed-in user. Both callbacks are
     * optional and null-checked. An unconnected socket fails at once with code 303, a
     * serialisation failure gives 302, and server errors pass the server's own ResponseError.
     */
    public void updateUserChips(long pendingChips, Action onSuccess, OnComplete<ResponseError> onError) {
        Log.d("TAG:" + "GameDebug", "updateUserChips");
        Log.d("TAG:" + "GameDebug", "userId " + userId);

        UpdateUserChipsDataRequest request = new UpdateUserChipsDataRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.pendingChips = pendingChips;

        Socket websocket = app.getSocket();

        Log.d("TAG:" + "GameDebug", "socket connected " + app.isSocketConnected());
        // check if socket is opened
        if (app.isSocketConnected()) {
            try {
                request.send(websocket, args -> {
                    JSONObject data = (JSONObject) args[0];
                    Type resultType = new TypeToken<Response<StandardResult>>() {
                    }.getType();
                    Response<StandardResult> response = gson.fromJson(data.toString(), resultType);
                    if (response.hasError) {
                        Log.d("TAG:" + "GameDebug", response.error.toString());
                        if (onError != null) {
                            onError.invoke(response.error);
                        }
                    } else {
                        Log.d("TAG:" + "GameDebug", "succeefully updated chips");
                        if (onSuccess != null) {
                            onSuccess.invoke();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                if (onError != null) {
                    onError.invoke(new ResponseError(302, "Unable to update chips"));
                }
            }
        } else {
            if (onError != null) {
                onError.invoke(new ResponseError(303, "Unable to update chips"));
            }
        }
    }

    /**
     * Adds pendingCoins to the stored total and writes both the plain int and its encrypted form.
     * For example, a stored 150 plus 50 stores 200 and the encryption of "200". commit() writes
     * synchronously, so the caller waits for the disk write.
     */
    void updatePendingCoinToSharePreference(int pendingCoins) {
        SharedPreferences pref = app.getSharedPreferences("enter", 0); // 0 - for private mode
        int oldPendingCoins = pref.getInt("USER_PENDING_COIN", 0);
        int newPendingCoins = oldPendingCoins + pendingCoins;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("USER_PENDING_COIN", newPendingCoins);
        editor.putString("displayOnline", getEncryptedInt(newPendingCoins));
        editor.commit();
    }

    /**
     * Returns the Base64 text of the encrypted decimal string. Any failure in key building or
     * encryption falls back to the plain decimal, so the stored "displayOnline" value may be in
     * either form.
     */
    String getEncryptedInt(int value) {
        try {
            byte[] result = encryptMsg(String.valueOf(value), generateKey());
            String str = Base64.encodeToString(result, Base64.DEFAULT);
            return str;
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /**
     * Builds an AES key from the bytes of the string NativeCaller supplies. AES accepts only 16,
     * 24 or 32 key bytes; any other length makes cipher initialisation throw, which
     * getEncryptedInt catches.
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeySpec key = new SecretKeySpec(NativeCaller.dynamickey().getBytes(),
                "AES");
        return key;
    }

    /**
     * Encrypts the UTF-8 bytes of the message with PKCS5 padding, so the output is always a whole
     * number of 16-byte blocks. A short value such as "200" pads to one 16-byte block.
     */
    public static byte[] encryptMsg(String message, SecretKey secret)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidParameterSpecException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        Cipher cipher = null;
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        byte[] ciphertext = cipher.doFinal(message.getBytes("UTF-8"));
        return ciphertext;
    }

}
