/*
 * Drives OnlineGameActivity through the paths a user takes to reach it: a HomeActivity button,
 * sometimes followed by a CreateJoinActivity create or join click. The Intent those screens start
 * is then used to build the game screen. A GameServer is opened once for the class and closed
 * after it, and each test disconnects the application's socket afterwards. All waiting is done by
 * polling: settle advances the main looper by 50 ms and sleeps 50 ms so replies from the socket's
 * threads can land, and startedFrom and await repeat that up to 300 times.
 */
package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevio.hazari.socketio.MultiplayerProfile;
import com.quadevio.hazari.socketio.auth.AuthClient;
import com.quadevio.hazari.socketio.requests.ResponseError;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OnlineGameActivity in each playing mode, started as HomeActivity and CreateJoinActivity start it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameActivityStartTest {
    /**
     * Shared by every test in the class and created before any of them, so HomeActivity's socket
     * has a server to connect to.
     */
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /**
     * Runs after each test so a connection opened during the test does not stay open past it.
     */
    @After
    public void disconnect() {
        ((MainApplication) RuntimeEnvironment.getApplication()).disconnectSocket();
    }

    @Test
    public void practiceSeatsThreeBots() throws Exception {
        OnlineGameActivity game = start(fromHome(R.id.onlinePracticeBtn));
        // In this mode upperContainer is hidden; pressing centerOkBtn then fills the other seats,
        // and the right seat's name is checked once the looper has settled.
        assertEquals(View.GONE, game.findViewById(R.id.upperContainer).getVisibility());
        game.findViewById(R.id.centerOkBtn).performClick();
        settle();
        assertEquals("Bot 1", text(game, R.id.rightPlayerName));
    }

    @Test
    public void publicMatchJoinsARoom() throws Exception {
        OnlineGameActivity game = start(fromHome(R.id.onlineBtn));
        assertEquals(View.VISIBLE, game.findViewById(R.id.onlineContainer).getVisibility());
        // The join count arrives from the server at its own pace, so the text is polled first;
        // await never fails by itself, so the assertEquals below is what reports a timeout.
        await(() -> text(game, R.id.noOfPlayerJoinText).equals("Players joined : 1"));
        assertEquals("Players joined : 1", text(game, R.id.noOfPlayerJoinText));
    }

    @Test
    public void privateTableIsCreatedAndJoinedByItsNumber() throws Exception {
        Intent createJoin = fromHome(R.id.privateRoomBtn);
        CreateJoinActivity create = Robolectric.buildActivity(CreateJoinActivity.class, createJoin).setup().get();
        // The click handlers are called with a null view; the creator's table number is read only
        // after privateTableCreatorView is visible.
        OnlineGameActivity creator = start(startedFrom(create, () -> create.createBtnClicked(null)));
        await(() -> creator.findViewById(R.id.privateTableCreatorView).getVisibility() == View.VISIBLE);
        // Changes this process's device ID and re-authenticates, so the join below is made as a
        // second user. The creator's tableNoText is then copied into the join screen's room number
        // field.
        signInAs("joiner");
        CreateJoinActivity join = Robolectric.buildActivity(CreateJoinActivity.class, createJoin).setup().get();
        ((EditText) join.findViewById(R.id.roomNumberText)).setText(text(creator, R.id.tableNoText));
        OnlineGameActivity joiner = start(startedFrom(join, () -> join.joinBtnClicked(null)));
        // Two of four seats: the creator and the joiner.
        await(() -> text(joiner, R.id.privateTableNoOfPlayerJoinText).equals("Players joined : 2 / 4"));
        assertEquals("Players joined : 2 / 4", text(joiner, R.id.privateTableNoOfPlayerJoinText));
    }

    @Test
    public void bluetoothTableIsCreatedAndJoined() throws Exception {
        Intent createJoin = fromHome(R.id.bluetoothBtn);
        CreateJoinActivity create = Robolectric.buildActivity(CreateJoinActivity.class, createJoin).setup().get();
        // Same create and join path as the private table, but the joiner does not sign in again
        // first, so both screens act as the same user.
        OnlineGameActivity creator = start(startedFrom(create, () -> create.createBtnClicked(null)));
        await(() -> text(creator, R.id.bluetoothText1).equals("Successfully table created"));
        assertEquals("Successfully table created", text(creator, R.id.bluetoothText1));
        CreateJoinActivity join = Robolectric.buildActivity(CreateJoinActivity.class, createJoin).setup().get();
        OnlineGameActivity joiner = start(startedFrom(join, () -> join.joinBtnClicked(null)));
        await(() -> text(joiner, R.id.bluetoothText1).equals("You joined successfully"));
        assertEquals("You joined successfully", text(joiner, R.id.bluetoothText1));
    }

    /** Home on a signed-out device; the user signs in through Home's own popups. */
    private static Intent fromHome(int buttonId) throws Exception {
        // Each button gets its own ANDROID_ID, "device-" followed by the button id, so each test
        // signs in as a different device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + buttonId);
        AuthClient.getClient().init((MainApplication) RuntimeEnvironment.getApplication());
        // Logging out before HomeActivity is built makes Home start signed out, so the button
        // click goes through Home's sign-in popups.
        AuthClient.getClient().logOutOfFacebook();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The button is clicked only after the application reports the socket connected.
        await(((MainApplication) home.getApplication())::isSocketConnected);
        return startedFrom(home, () -> home.findViewById(buttonId).performClick());
    }

    /** A second player at this table: this process signs in as another device. */
    private static void signInAs(String device) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // The auth callbacks complete this future, and get waits up to 10 seconds. It throws
        // TimeoutException if neither callback runs, or an ExecutionException wrapping the
        // AssertionError built in OnError.
        CompletableFuture<MultiplayerProfile> signedIn = new CompletableFuture<>();
        AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
            @Override
            public void OnSuccess(MultiplayerProfile profile) {
                signedIn.complete(profile);
            }

            @Override
            public void OnError(ResponseError error) {
                signedIn.completeExceptionally(new AssertionError(error.toString()));
            }
        });
        signedIn.get(10, TimeUnit.SECONDS);
    }

    /** Clicks and answers Home's popups (sign in as a guest, the first table) until a screen starts. */
    private static Intent startedFrom(Activity activity, Runnable click) throws Exception {
        click.run();
        // Each pass settles once, then takes the next started Intent, which removes it from the
        // shadow's list. A FreeCoinActivity start is answered with RESULT_OK plus buttonPassed 1
        // and tableSelected 0, and polling goes on. Any other start is returned. After 300 empty
        // passes it fails.
        for (int i = 0; i < 300; i++) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().endsWith("FreeCoinActivity")) {
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("buttonPassed", 1).putExtra("tableSelected", 0));
            } else if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started");
    }

    private static OnlineGameActivity start(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume; one settle afterwards lets
        // the work it posted run.
        OnlineGameActivity game = Robolectric.buildActivity(OnlineGameActivity.class, intent).setup().get();
        settle();
        return game;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Returns as soon as done holds, and returns quietly after 300 passes when it never does.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) settle();
    }

    private static void settle() throws InterruptedException {
        // idleFor moves the main looper's clock forward and runs what falls due; the real sleep
        // gives the socket's own threads time to deliver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
