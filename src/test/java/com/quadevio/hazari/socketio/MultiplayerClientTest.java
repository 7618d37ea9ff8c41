/*
 * Exercises MultiplayerClient and AuthClient directly against GameServer, with no screen involved.
 * Each seat is an inner Player that signs in, registers itself as its client's listener and
 * connects its application's socket. Listener callbacks become short text events in a blocking
 * queue, and await takes events off it until one starts with the given prefix, dropping the rest.
 * Two application objects, app and secondDevice, give two sockets for a two-seat table.
 */
package com.quadevio.hazari.socketio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.quadevio.hazari.GameServer;
import com.quadevio.hazari.MainApplication;
import com.quadevio.hazari.socketio.auth.AuthClient;
import com.quadevio.hazari.socketio.requests.ResponseError;
import com.quadevio.hazari.socketio.requests.SubmitArrangedCardRequest;
import com.quadevio.hazari.socketio.requests.TakeTurnRequest;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * MultiplayerClient and AuthClient against the stand-in game server. The clients find the server
 * through the serverURL setting. One process has one signed-in user, so a test that seats two
 * players signs in as a player's device before that player acts.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerClientTest {
    private static GameServer server;

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * Built directly, so the second seat has its own socket; both sockets are closed after each
     * test.
     */
    private final MainApplication secondDevice = new MainApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @After
    public void disconnect() {
        app.disconnectSocket();
        secondDevice.disconnectSocket();
    }

    @Test
    public void guestSignsInAndGetsAProfile() throws Exception {
        MultiplayerProfile profile = GameServer.signIn(app, "guest-device");

        assertTrue(profile.chips > 0);
        assertTrue(AuthClient.getClient().isAuthenticated());
        assertEquals(1, AuthClient.getClient().getAuthMethod());
    }

    @Test
    public void publicSearchSeatsTheUserInARoom() throws Exception {
        Player player = new Player(app, "public-device");
        player.client.searchAndJoinPublicRoom(0);

        // Seat 0 with a positive wait time gives "join 0 waiting".
        assertTrue(player.await("join 0 ").endsWith(" waiting"));
        assertEquals("public", player.client.room.accessType);
    }

    @Test
    public void privateTableIsJoinedWithItsNumber() throws Exception {
        Player[] table = privateTable();

        // Both clients report the same room id; the host then hears that seat 1 was taken.
        assertEquals(table[0].client.room.roomId, table[1].client.room.roomId);
        table[0].await("participant joined 1");
    }

    @Test
    public void arrangedCardsAndTheRoundScoresAreTaken() throws Exception {
        Player[] table = privateTable();
        table[0].await("state 8");
        table[1].await("state 8");
        // Seat 0 holds entries 0 to 12. They are submitted sorted, then read back after the round
        // to show the sorted order was kept.
        int[] arranged = Arrays.copyOfRange(table[0].client.room.game.gameData.cards, 0, 13);
        Arrays.sort(arranged);

        // The last sign-in was the guest's, so seat 0's device signs in again before submitting.
        GameServer.signIn(app, table[0].deviceId);
        table[0].client.submitArrangedCard(arranged, 150);
        table[0].await("success " + SubmitArrangedCardRequest.class.getName());
        GameServer.signIn(app, table[1].deviceId);
        table[1].client.submitArrangedCard(Arrays.copyOfRange(table[1].client.room.game.gameData.cards, 13, 26), 150);
        // Once both seats have submitted, the host sees state 64, and its slice of the cards is
        // the order it sent.
        table[0].await("state 64");
        assertArrayEquals(arranged, Arrays.copyOfRange(table[0].client.room.game.gameData.cards, 0, 13));

        GameServer.signIn(app, table[0].deviceId);
        // Four round scores that add up to 360.
        table[0].client.submitTakeTurn(new int[]{100, 80, 90, 90});
        table[0].await("success " + TakeTurnRequest.class.getName());
    }

    @Test
    public void anErrorAnswerReachesOnError() throws Exception {
        Player player = new Player(app, "lost-device");
        // Asks for a room number the host never made; the server's error code reaches onError.
        player.client.searchAndJoinPrivateRoom("999999", 5000, 2);

        player.await("error 1704");
    }

    @Test
    public void aFailedSizedPictureRequestAnswersNull() {
        CompletableFuture<String> url = new CompletableFuture<>();
        // getNow returns "no answer" if the callback never ran, so the assertion tells a null
        // answer apart from no answer at all; idle first runs the main looper's posted tasks.
        new MultiplayerClient(app, false).getFacebookProfileImageURL("no/such/user", 200, 200, url::complete);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(url.getNow("no answer"));
    }

    private Player[] privateTable() throws Exception {
        Player host = new Player(app, "host-device");
        host.client.searchAndJoinPrivateRoom("-1", 5000, 2);
        host.await("join 0 ");
        Player guest = new Player(secondDevice, "guest-device-2");
        // The guest joins with the room id the host's client received when it was seated.
        guest.client.searchAndJoinPrivateRoom(host.client.room.roomId, 0, 2);
        guest.await("join 1 ");
        return new Player[]{host, guest};
    }

    /** A device's MultiplayerClient, signed in, with what it reported. */
    private class Player implements MultiplayerClient.MultiplayerClientListener {
        final String deviceId;
        final MultiplayerClient client;
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        Player(MainApplication device, String deviceId) throws Exception {
            this.deviceId = deviceId;
            // Sign-in goes through app whichever device is given, because one user is signed in
            // per process.
            GameServer.signIn(app, deviceId);
            client = new MultiplayerClient(device);
            // The listener is added before the socket connects, so events from the connection are
            // recorded.
            client.addListener(this);
            device.connectSocket();
        }

        String await(String prefix) throws InterruptedException {
            // Waits up to 20 seconds for each event. Events that do not match are dropped, and an
            // AssertionError is thrown when nothing arrives in time.
            for (String event; (event = events.poll(20, TimeUnit.SECONDS)) != null; ) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
            throw new AssertionError("no " + prefix);
        }

        @Override
        public void OnJoinRoom(MultiplayerRoom room, int seat, int waitTime, int waitTimeElapsed) {
            // The trailing space lets the prefix "join 0 " match a join whether or not there is a
            // wait.
            events.add("join " + seat + " " + (waitTime > 0 ? "waiting" : ""));
        }

        @Override
        public void OnParticipantJoined(MultiplayerRoom room, String participantId, int seat) {
            events.add("participant joined " + seat);
        }

        @Override
        public void onGameDataStateChanged(MultiplayerRoom room) {
            events.add("state " + room.game.gameData.state);
        }

        @Override
        public void onSuccess(int resultCode, String message) {
            events.add("success " + message);
        }

        @Override
        public void onError(ResponseError responseError) {
            events.add("error " + responseError.code);
        }

        /**
         * Callbacks these tests do not need record nothing.
         */
        @Override
        public void onParticipantLeftRoom(MultiplayerRoom room, String participantId, int seat) {
        }

        @Override
        public void onAllParticipantsLeftRoom(MultiplayerRoom room) {
        }

        @Override
        public void onLeaveRoom() {
        }

        @Override
        public void onReconnectRoom(MultiplayerRoom room, long time) {
        }

        @Override
        public void onInsufficientChipsToPlay() {
        }

        @Override
        public void OnReceiveUpdatedRoom(MultiplayerRoom room, long time) {
        }

        @Override
        public void onParticipantSubmittedCard(MultiplayerRoom room, String participantId, int seat, int[] cards) {
        }

        @Override
        public void onArrangedTimerUpdated(MultiplayerRoom room, int elapsedTime) {
        }

        @Override
        public void onRestartingParticipantWaitTime(int second) {
        }

        @Override
        public void onRecieveChatMessage(String sender, int seat, int messageId) {
        }
    }
}
