/*
 * Drives HomeActivity's buttons end to end under Robolectric, against one node game server that
 * GameServer starts for the whole class. Each test gets a new device id and a logged-out,
 * re-initialised AuthClient, and the socket is dropped after it. No popup is shown: a test reads
 * the Intent the home screen starts, checks its screen and requestCode, and hands back a result
 * with receiveResult. Control therefore runs from the button, to the popup Intent, to the answer,
 * then to the coin text or the next screen. Waits run the main looper in small steps until a value
 * appears.
 */
package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.auth.AuthClient;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** HomeActivity's buttons and flows, each from its button to what the user sees, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Started once before all tests and closed after them, so tests differ by device id rather
     * than by server.
     */
    private static GameServer server;

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("enter", Context.MODE_PRIVATE);
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void newDevice() {
        // A unique ANDROID_ID from nanoTime keeps the sign-ins of different tests from sharing a
        // device id on the shared server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "home-" + System.nanoTime());
        // Clears any Facebook login an earlier test left, before AuthClient is set up again for
        // this app.
        AuthClient.getClient().logOutOfFacebook();
        AuthClient.getClient().init(app);
    }

    @After
    public void disconnect() {
        app.disconnectSocket();
    }

    private void start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // One second of looper time lets the work posted during setup run before the test acts.
        idle(1000);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs the tasks that fall due within it; no real
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until value gives something, ten seconds at most. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Checks once without waiting. Then each of up to 200 rounds sleeps 50 ms of real time for
        // socket threads and runs 50 ms of looper time, about ten seconds in all. A value still
        // null is returned as null and fails at the caller.
        T result = value.get();
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(50);
            idle(50);
            result = value.get();
        }
        return result;
    }

    /** The screen the home screen starts next, asserted to be the given one. */
    private Intent opens(Class<? extends Activity> screen) throws InterruptedException {
        // getNextStartedActivity removes the Intent it returns, so each call uses up one started
        // screen. A null after the wait fails on getComponent.
        Intent started = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private Intent opensPopup(int requestCode) throws InterruptedException {
        // Every home popup is FreeCoinActivity and the requestCode extra tells which one it is.
        // HomePopupsTest shows 11 as the login choice and 12 as the table choice.
        Intent popup = opens(FreeCoinActivity.class);
        assertEquals(requestCode, popup.getIntExtra("requestCode", 0));
        return popup;
    }

    private void answer(Intent popup, int buttonPassed) {
        // Both extras carry the same number: the login choice answers through buttonPassed and the
        // table choice through tableSelected, so one helper can answer either.
        shadowOf(home).receiveResult(popup, Activity.RESULT_OK, new Intent().putExtra("buttonPassed", buttonPassed)
                .putExtra("tableSelected", buttonPassed));
    }

    private void awaitCoins(String text) throws InterruptedException {
        TextView coins = home.findViewById(R.id.userChipsText);
        // The supplier yields the text only once the label matches, so await keeps polling until
        // the coins read exactly that value.
        assertEquals(text, await(() -> coins.getText().toString().equals(text) ? text : null));
    }

    private void click(int button) {
        home.findViewById(button).performClick();
    }

    private void returnToHome() {
        // Pause and resume bring the home screen back to the front. Clearing the queue drops
        // intents already started, so the next opens call sees only new ones.
        controller.pause().resume();
        shadowOf(home).clearNextStartedActivities();
    }

    @Test
    public void guestLoginFromTheOnlineButtonReachesTheTableChoiceAndTheTable() throws Exception {
        start();
        click(R.id.onlineBtn);
        // Online leads to the login choice (11), where answer 1 picks guest.
        answer(opensPopup(11), 1);

        // The table choice (12) follows, and table 0 is taken. The guest is signed in with auth
        // method 1, 105.00K chips show, and the table opens in playingMode 1.
        answer(opensPopup(12), 0);
        assertEquals(1, AuthClient.getClient().getAuthMethod());
        awaitCoins("105.00K");
        Intent table = opens(OnlineGameActivity.class);
        assertEquals(1, table.getIntExtra("playingMode", 0));
    }

    @Test
    public void facebookLoginFromTheLoginChoiceAndTheFacebookButton() throws Exception {
        start();
        ProflieImageButton profileBtn = home.findViewById(R.id.userProfileBtn);
        controller.pause().resume(); // back from the background: the socket is disconnected
        click(R.id.onlineBtn);
        // Answer 2 picks Facebook. The table choice that follows is left unanswered, so no table
        // opens.
        answer(opensPopup(11), 2);

        opensPopup(12);
        awaitCoins("205.00K");
        assertEquals(2, AuthClient.getClient().getAuthMethod());
        assertNotNull("the Graph picture", await(() -> profileBtn.getBitmap().getWidth() == 100 ? profileBtn : null));

        // The same button logs out first: coins drop to 0 and authMethod 0 is saved. The second
        // press logs back in with Facebook, restoring 205.00K and authMethod 2.
        click(R.id.fbLoginOutBtn);
        awaitCoins("0");
        assertEquals(0, prefs.getInt("authMethod", -1));

        click(R.id.fbLoginOutBtn);
        awaitCoins("205.00K");
        assertEquals(2, prefs.getInt("authMethod", -1));
    }

    @Test
    public void afterAnOnlineSessionTheLaunchSignsInShowsTheDailyBonusAndAVideoAddsChips() throws Exception {
        // Saved as after an online guest session, so start() signs in by itself and shows the
        // daily bonus popup (10) carrying 5000.
        prefs.edit().putInt("lastPlayingMode", 1).putInt("authMethod", 1).commit();
        start();
        Intent bonus = opensPopup(10);
        assertEquals("5000", bonus.getStringExtra("message"));
        awaitCoins("105.00K");
        answer(bonus, 2);

        click(R.id.freeChipsBtn);
        Intent offer = opensPopup(5);
        assertEquals("Watch a video and get 2000 free chips.", offer.getStringExtra("message"));
        // The video adds 2000, taking 105.00K to 107.00K. A separate client then reads 107000 back
        // from the server, which shows the grant was sent and not only displayed.
        answer(offer, 2);
        awaitCoins("107.00K");
        CompletableFuture<Long> chips = new CompletableFuture<>();
        new MultiplayerClient(app, false).getParticipantProfile(AuthClient.getClient().getUserId(),
                result -> chips.complete(result.profile.chips));
        assertEquals(107000L, (long) chips.get(10, TimeUnit.SECONDS));
        // The rating popup follows the reward and is answered with 1.
        answer(opens(RateActivityNew.class), 1);

        // With the socket down the reward still shows, 107.00K becoming 109.00K. Its 2000 is kept
        // as USER_PENDING_COIN instead.
        app.disconnectSocket();
        click(R.id.freeChipsBtn);
        answer(opensPopup(5), 2);
        awaitCoins("109.00K");
        assertEquals(2000, prefs.getInt("USER_PENDING_COIN", 0));
    }

    @Test
    public void chipsWonBeforeSignInReachTheServerAtSignIn() throws Exception {
        start();
        click(R.id.freeChipsBtn);
        answer(opensPopup(5), 2);
        // Before any sign-in the reward shows 5.00K, and the whole 5000 sits in USER_PENDING_COIN.
        awaitCoins("5.00K");
        assertEquals(5000, prefs.getInt("USER_PENDING_COIN", 0));
        answer(opens(RateActivityNew.class), 1);

        click(R.id.onlineBtn);
        answer(opensPopup(11), 1);
        opensPopup(12);
        // The guest sign-in shows 105.00K in the other tests. Here the pending 5000 is added,
        // 105000 + 5000 = 110000, shown as 110.00K. Then the pending count returns to 0 and the
        // server reports 110000.
        awaitCoins("110.00K");
        assertEquals(0, (int) await(() -> prefs.getInt("USER_PENDING_COIN", 0) == 0 ? 0 : null));
        CompletableFuture<Long> chips = new CompletableFuture<>();
        new MultiplayerClient(app, false).getParticipantProfile(AuthClient.getClient().getUserId(),
                result -> chips.complete(result.profile.chips));
        assertEquals(110000L, (long) chips.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void eachButtonOpensTheScreenTheCodeNames() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The real network info is kept to be put back. With none active, the first launch shows
        // the No Internet Connection alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        Intent firstLaunchAlert = opens(CommonAlertActivity.class);
        assertEquals("No Internet Connection", firstLaunchAlert.getStringExtra("title"));
        // The alert gets answer 2, then the network is restored for the buttons below.
        answer(firstLaunchAlert, 2);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Offline opens MainActivity, practice opens OnlineGameActivity in playingMode 0, and
        // Bluetooth opens CreateJoinActivity in playingMode 2. returnToHome clears each started
        // intent between them.
        click(R.id.offlineBtn);
        opens(MainActivity.class);
        returnToHome();
        click(R.id.onlinePracticeBtn);
        assertEquals(0, opens(OnlineGameActivity.class).getIntExtra("playingMode", -1));
        returnToHome();
        click(R.id.bluetoothBtn);
        assertEquals(2, opens(CreateJoinActivity.class).getIntExtra("playingMode", -1));
        returnToHome();

        // Handlers that take a View are called directly with a null View.
        home.tutorialBtnClicked(null);
        answer(opens(HelpActivity_online.class), 0);
        click(R.id.rateUsBtn);
        // Answer 2 on the rating popup starts a store link for this package, read as the next
        // started intent.
        answer(opens(RateActivityNew.class), 2);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        home.shareBtnClicked(null);
        // The share handler starts a chooser. The share Intent sits in its EXTRA_INTENT, and its
        // text ends with this package's store path.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        click(R.id.customRemoteAdBtn);
        answer(opens(CustomAdActivityRemote.class), 2);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        click(R.id.promoAdBtn);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        home.openPrivacyPolicyLink(null);
        assertEquals(home.getString(R.string.privacy_policy_url), shadowOf(home).getNextStartedActivity().getDataString());
        home.openPrivacyOption(null);

        home.leaderBoardBtnClicked(null);
        // The leaderboard first asks for a login with 1101, answered 1. It then opens
        // HelpActivity_online with requestCode 401.
        answer(opensPopup(1101), 1);
        Intent leaderboard = opens(HelpActivity_online.class);
        assertEquals(401, leaderboard.getIntExtra("requestCode", 0));
        answer(leaderboard, 0);
        click(R.id.userProfileBtn);
        Intent profile = opens(UserProfileActivity.class);
        assertEquals(AuthClient.getClient().getUserId(), profile.getStringExtra("participantId"));
        shadowOf(home).receiveResult(profile, 1, new Intent());
        click(R.id.privateRoomBtn);
        // Private room also passes through the login choice, then opens CreateJoinActivity in
        // playingMode 3.
        answer(opensPopup(11), 1);
        assertEquals(3, opens(CreateJoinActivity.class).getIntExtra("playingMode", -1));
        returnToHome();

        home.isForceUpdateOn = true;
        home.updatedVersionCode = 27;
        // With isForceUpdateOn set, Online opens ForceUpdateActivity instead of the login choice,
        // and answer 2 leads to this package's store link.
        click(R.id.onlineBtn);
        answer(opens(ForceUpdateActivity.class), 2);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Without a network, the Online press slides in the notice: after 500 ms its translationY
        // is 0 and it carries the no-internet text.
        click(R.id.onlineBtn);
        idle(500);
        assertEquals("No Internet Connection !", ((TextView) home.findViewById(R.id.notificationText)).getText().toString());
        assertEquals(0f, home.findViewById(R.id.noInternetView).getTranslationY(), 0f);
        // Back finishes the home screen and saves lastPlayingMode 0.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(0, prefs.getInt("lastPlayingMode", -1));
    }
}
