package com.quadevio.hazari;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.provider.Settings;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.MultiplayerProfile;
import com.quadevio.hazari.socketio.auth.AuthClient;
import com.quadevio.hazari.socketio.requests.ResponseError;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs the stand-in game server (node, stubs/server) on the port of the serverURL
 * setting, and stops it. While another run holds that port, it waits for it, ten minutes at most.
 * A public table's wait for players may be given in milliseconds (the server's WAIT_MS).
 */
public final class GameServer implements AutoCloseable {
    private static final long PORT_WAIT_MS = 10 * 60 * 1000;

    private final Process process;

    public GameServer() throws IOException, InterruptedException {
        this(0);
    }

    public GameServer(int waitMillis) throws IOException, InterruptedException {
        process = start(System.currentTimeMillis() + PORT_WAIT_MS, waitMillis);
    }

    private static Process start(long deadline, int waitMillis) throws IOException, InterruptedException {
        while (true) {
            ProcessBuilder builder = new ProcessBuilder("node", "server.js").directory(new File("stubs/server"));
            builder.environment().put("WAIT_MS", String.valueOf(waitMillis));
            Process node = builder.redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(node.getInputStream(), UTF_8));
            String line = out.readLine();
            while (line != null && !line.startsWith("listening") && !line.equals("EADDRINUSE")) {
                line = out.readLine();
            }
            if (line != null && line.startsWith("listening")) {
                return node;
            }
            node.destroy();
            if (line == null || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the game server did not start: " + line);
            }
            Thread.sleep(2000);
        }
    }

    /** Signs the app in as a guest of the given device, over the app's socket to this server. */
    public static MultiplayerProfile signIn(MainApplication app, String device) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        if (app.getSocket() == null) {
            new MultiplayerClient(app); // creates the app's socket from the serverURL setting
        }
        app.connectSocket();
        AuthClient.getClient().init(app);
        CompletableFuture<MultiplayerProfile> profile = new CompletableFuture<>();
        AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
            @Override
            public void OnSuccess(MultiplayerProfile signedIn) {
                profile.complete(signedIn);
            }

            @Override
            public void OnError(ResponseError error) {
                profile.completeExceptionally(new AssertionError(error.toString()));
            }
        });
        return profile.get(10, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
