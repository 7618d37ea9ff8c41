/*
 * Plays whole rounds on OnlineGameActivity by building its Intent with the extras directly. The
 * private table is the exception: it uses the Intent CreateJoinActivity starts. Tests read and set
 * the activity's fields, such as GAME_STATE, the four Player seats and gameLevel, and read its
 * private card lists by reflection. Two clocks are driven: idle only moves the main looper's
 * clock, while waitFor also sleeps in real time between steps, so socket messages arrive during
 * the poll. The server is opened once with 1000 as its argument and closed after the class.
 */
package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevio.hazari.socketio.MultiplayerProfile;
import com.quadevio.hazari.socketio.MultiplayerRoom;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * OnlineGameActivity's play in practice (bots on the device), at a public table and at a private table
 * against the stand-in game server, started with the extras HomeActivity and CreateJoinActivity give it.
 * The screen's timers run on the main looper; the server's steps come in real time. One process has one
 * signed-in user and one socket, so the two players at the private table share it and sign in again before acting.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {
    private static GameServer server;

    /**
     * The Robolectric application; its socket is the one disconnected after each test.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer(1000);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @After
    public void disconnect() {
        app.disconnectSocket();
    }

    @Test
    public void practicePlaysARoundAgainstTheBotsAndShowsTheScoreBoard() throws Exception {
        // Written before the screen is built because the chip text is checked against it. With
        // 1000 seeded, the text reads "You: 750" once GAME_STATE reaches 2.
        app.getSharedPreferences("enter", 0).edit().putInt("USER_CURRENT_COIN", 1000).commit();
        OnlineGameActivity game = open(new Intent(app, OnlineGameActivity.class).putExtra("playingMode", 0)
                .putExtra("playerMode", 1).putExtra("noOfPlayer", 3).putExtra("roomNumber", 696969));

        game.centerOkBtn.performClick();
        waitFor(() -> game.GAME_STATE == 2);
        assertEquals("You: 750", text(game, R.id.userChipsText));
        game.sortBtn.performClick();
        game.centerOkBtn.performClick();
        // One pass per set, four in all. Each pass waits for state 9, then sends an ACTION_UP at
        // (10, 10) before waiting for the next.
        for (int set = 0; set < 4; set++) {
            waitFor(() -> game.GAME_STATE == 9);
            game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        waitFor(() -> game.GAME_STATE == 11);
        // One more second of looper time, so the score board's translation has finished when it is
        // read.
        idle(1000);

        // The expected translation is 55 times fdensity pixels, within 1 pixel; the four final
        // scores must add up to 360.
        assertEquals(55 * game.fdensity, game.scoreBoard.getTranslationY(), 1);
        assertEquals(4, game.gridView.getAdapter().getCount());
        assertEquals(String.valueOf(game.downPlayer.finalScore), text(game, R.id.userTotal));
        assertEquals(360, game.downPlayer.finalScore + game.leftPlayer.finalScore + game.topPlayer.finalScore
                + game.rightPlayer.finalScore);
    }

    // The bots' level in practice: 40 to 54 percent of wins after twelve games is hard. At medium,
    // the user above two opponents and the spread over the threshold, the low scorer takes the best
    // hand and no second exchange follows.
    @Test
    public void practiceLevelIsHardAt40PercentAndTheSpreadSwapIsTheOnlyExchange() throws Exception {
        OnlineGameActivity game = open(new Intent(app, OnlineGameActivity.class).putExtra("playingMode", 0)
                .putExtra("playerMode", 1).putExtra("noOfPlayer", 3).putExtra("roomNumber", 696969));
        // 9 wins in 20 games is 45 percent, inside the 40 to 54 band, so updateGameLevel must give
        // 2.
        game.noOfGamePlayed = 20;
        game.noOfWin = 9;
        game.updateGameLevel();
        assertEquals(2, game.gameLevel);

        game.centerOkBtn.performClick();
        waitFor(() -> game.GAME_STATE == 2);
        // After the deal, the level is forced to 1 and the seats are given fixed numbers, in the
        // order left, down, right, top. Scores are 100, 300, 200, 400 and set values 1, 2, 9, 3.
        // So the user (300) is above left (100) and right (200), the spread is 400 - 100 = 300,
        // and right holds the best value, 9.
        game.gameLevel = 1;
        Player[] seats = {game.leftPlayer, game.downPlayer, game.rightPlayer, game.topPlayer};
        int[] scores = {100, 300, 200, 400}, values = {1, 2, 9, 3};
        for (int i = 0; i < 4; i++) {
            seats[i].finalScore = scores[i];
            seats[i].cardGroupSetValue = seats[i].first3GroupSetValue = values[i];
        }
        game.downPlayer.firstSetType = 1;
        // References are kept from before the call so assertSame can show that left now holds
        // right's own list object, and that down's list was not replaced.
        Object down = cards(game, "downCards"), right = cards(game, "rightCards");
        game.controlGameLevel();
        assertSame(right, cards(game, "leftCards"));
        assertSame(down, cards(game, "downCards"));
    }

    private static Object cards(OnlineGameActivity game, String name) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the activity has no field of that name.
        Field field = OnlineGameActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    @Test
    public void publicMatchReachesTheDealSubmitsTheArrangedCardsAndSendsTheRoundScores() throws Exception {
        MultiplayerProfile profile = GameServer.signIn(app, "public-player");
        // The profile's chips are written as the screen's starting coins, so its balance matches
        // the server's account.
        app.getSharedPreferences("enter", 0).edit().putInt("USER_CURRENT_COIN", (int) profile.chips).commit();
        OnlineGameActivity game = open(new Intent(app, OnlineGameActivity.class).putExtra("playingMode", 1)
                .putExtra("onlineTableId", 0));

        waitFor(() -> game.GAME_STATE == 2); // alone at the table: three bots, the bet, the deal
        // After the deal, the shown chips are the profile's chips less 5000, in
        // getCoinTextOfAmount's format.
        assertEquals("You: " + game.getCoinTextOfAmount((int) profile.chips - 5000), text(game, R.id.userChipsText));
        idle(25000); // the bet panel comes and goes
        game.sortBtn.performClick();
        game.tableInfoView.setTranslationY(0); // under the bet panel Ready is refused, and the countdown goes on
        game.centerOkBtn.performClick();
        game.betInfoOkBtnClicked(null);
        // 130 seconds of looper time run the arrangement countdown to its end, at which point the
        // hand is submitted.
        idle(130000);
        assertTrue(game.downPlayer.isCardArrangeComplete); // submitted at 00:00
        List<List<Integer>> arranged = new ArrayList<>(); // the groups of 3, 3, 3 and 4 cards the user made
        for (CardGroup group : game.downPlayer.cardGroupSet) {
            arranged.add(new ArrayList<>());
            for (Card card : new Card[]{group.card1, group.card2, group.card3, group.card4}) {
                if (card != null) arranged.get(arranged.size() - 1).add(card.imageValue);
            }
            // Each group is sorted, so the comparison with the server's cards ignores order within
            // a group.
            Collections.sort(arranged.get(arranged.size() - 1));
        }

        waitFor(() -> game.GAME_STATE == 11);
        // Kept so the result can be answered later with receiveResult.
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(ResultActivityNew.class.getName(), result.getComponent().getClassName());
        MultiplayerRoom room = game.multiplayerClient.room;
        int seat = game.multiplayerClient.userSeat;
        for (int group = 0; group < 4; group++) {
            // The server's array holds 13 cards per seat, with groups of 3, 3, 3 and 4. For seat
            // 2, group 3 starts at 26 + 9 = 35 and covers 35 to 38.
            int from = 13 * seat + 3 * group;
            assertEquals(arranged.get(group), Arrays.stream(room.game.gameData.cards, from, from + (group < 3 ? 3 : 4))
                    .sorted().boxed().collect(Collectors.toList()));
        }
        waitFor(() -> game.multiplayerClient.room.game.gameData.state == 256); // no other human: the game is over
        int[] scores = game.multiplayerClient.room.game.gameData.scores;
        assertEquals(game.downPlayer.finalScore, scores[seat]);
        assertEquals(360, Arrays.stream(scores).sum());

        shadowOf(game).receiveResult(result, 1, new Intent()); // the result closes: the pot to the winner
        idle(1000);
        assertEquals(View.VISIBLE, game.centerOkBtn.getVisibility()); // Play Again
        // A fresh sign-in fetches the account's current chips, and the screen's coin count must
        // equal them.
        assertEquals(GameServer.signIn(app, "public-player").chips, game.USER_CURRENT_COIN);
    }

    @Test
    public void twoPlayersAtAPrivateTableSeeEachOtherJoinAndChat() throws Exception {
        GameServer.signIn(app, "table-creator");
        CreateJoinActivity create = Robolectric.buildActivity(CreateJoinActivity.class,
                new Intent(app, CreateJoinActivity.class).putExtra("playingMode", 3)).setup().get();
        // players2 picks a two-seat table before the create click.
        create.findViewById(R.id.players2).performClick();
        create.createBtnClicked(null);
        OnlineGameActivity creator = open(shadowOf(create).getNextStartedActivity());
        waitFor(() -> creator.findViewById(R.id.privateTableCreatorView).getVisibility() == View.VISIBLE);

        // Switches the signed-in user, so the join is made by another account over the same
        // socket.
        GameServer.signIn(app, "table-joiner");
        CreateJoinActivity join = Robolectric.buildActivity(CreateJoinActivity.class,
                new Intent(app, CreateJoinActivity.class).putExtra("playingMode", 3)).setup().get();
        ((EditText) join.findViewById(R.id.roomNumberText)).setText(text(creator, R.id.tableNoText));
        join.joinBtnClicked(null);
        OnlineGameActivity joiner = open(shadowOf(join).getNextStartedActivity());
        // Both screens must reach GAME_STATE_SIO 1; then 100 ms more looper time lets the join
        // count text update.
        waitFor(() -> creator.GAME_STATE_SIO == 1 && joiner.GAME_STATE_SIO == 1);
        idle(100);

        assertEquals("Players joined : 2 / 2", text(creator, R.id.privateTableNoOfPlayerJoinText));
        assertEquals("Players joined : 2 / 2", text(joiner, R.id.privateTableNoOfPlayerJoinText));
        // Each player sees the other as a human in the seat beside them: the creator's right and
        // the joiner's left.
        assertFalse(creator.rightPlayer.rtmIsBot);
        assertFalse(joiner.leftPlayer.rtmIsBot);

        // Signs in as the sender before each chat so the message goes out as that player. Text 3
        // shows in the joiner's left chat view, and emoji 101 shows on the creator's right.
        GameServer.signIn(app, "table-creator");
        chat(creator, 3);
        waitFor(() -> joiner.findViewById(R.id.leftChatView).getVisibility() == View.VISIBLE);
        assertEquals(Constants.chatStringList.get(3), text(joiner, R.id.leftChatText));
        GameServer.signIn(app, "table-joiner");
        chat(joiner, 101);
        waitFor(() -> creator.findViewById(R.id.rightEmojiImg).getVisibility() == View.VISIBLE);
    }

    // What ChatActivity returns when the player picks a text (0..99) or an emoji (100 and up).
    private void chat(OnlineGameActivity game, int choice) {
        // Clicks the chat button, builds ChatActivity from the Intent started for a result, and
        // clicks child choice % 100 of the text or emoji list. The result is then handed back to
        // the game. For example, 101 clicks child 1 of emojiList.
        game.findViewById(R.id.chatBtn).performClick();
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        ((LinearLayout) chat.findViewById(choice < 100 ? R.id.chatTextList : R.id.emojiList)).getChildAt(choice % 100).performClick();
        shadowOf(game).receiveResult(started, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
    }

    private OnlineGameActivity open(Intent intent) {
        // Gives the new screen 100 ms of looper time for the work it posted while starting.
        OnlineGameActivity game = Robolectric.buildActivity(OnlineGameActivity.class, intent).setup().get();
        idle(100);
        return game;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves fake time only, so it cannot by itself wait for replies from the socket's threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Runs the screen's timers until the condition holds, while the server's messages come in.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of 100 ms looper time and a 10 ms real sleep, which is 200 s of looper
        // time and at least 20 s of real time. Unlike OnlineGameActivityStartTest's await, it
        // asserts at the end.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
