/*
 * Plays the offline game in MainActivity under Robolectric with no intent extras, advancing the
 * main looper's clock instead of waiting. Tests drive it through its buttons and fields and watch
 * GAME_STATE: 2 follows a deal, 9 marks a trick waiting for a tap, and 11 follows the last trick.
 * Private hand lists are read by reflection. No dialog is shown: the ExitOnlineActivity that
 * MainActivity starts for a result is built as a real activity, its button is clicked, and its
 * result is handed back. A saved setting is written to the "enter" preferences before open().
 */
package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The offline game, started as HomeActivity.offlineOldBtnClicked starts it: no extras. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        activity = controller.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void waitForState(int state) {
        // Up to 600 steps of 100 ms, a minute of looper time, before the assert, so a stuck game
        // fails showing the last state it reached.
        for (int i = 0; i < 600 && activity.GAME_STATE != state; i++) idle(100);
        assertEquals(state, activity.GAME_STATE);
    }

    private void tap() {
        // An ACTION_UP at (10,10), sent straight to onTouchEvent, is the tap that takes a finished
        // trick.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @SuppressWarnings("unchecked")
    private List<Card> cards(String name) throws Exception {
        // The hand lists are private fields read by name. The list object itself is returned, so
        // assertSame can compare identity.
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (ArrayList<Card>) field.get(activity);
    }

    private List<Integer> hand(String name) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Reducing cards to their imageValue ids gives plain lists to compare after sorting,
        // undoing or reopening.
        for (Card card : cards(name)) ids.add(card.imageValue);
        return ids;
    }

    private Player[] players() {
        // The seat order left, down, right, top matches the hand field names used in the tests.
        return new Player[]{activity.leftPlayer, activity.downPlayer, activity.rightPlayer, activity.topPlayer};
    }

    private void dealAndReady() {
        activity.playBtn.performClick();
        // Play deals and state 2 is awaited; OK then starts the tricks.
        waitForState(2);
        activity.okBtn.performClick();
    }

    // Plays the (last) tricks of a deal, taking each by a tap, up to the score board.
    private void playTricks(int tricks) {
        // Each trick waits for state 9 and is taken by a tap. After the last one, state 11 must
        // come.
        for (int trick = 0; trick < tricks; trick++) {
            waitForState(9);
            tap();
        }
        waitForState(11);
    }

    // The answer of ExitOnlineActivity to the dialog MainActivity started last.
    private void answer(int requestCode, boolean yes) {
        // The dialog must be ExitOnlineActivity started for a result with the given code. In these
        // tests 5 follows Back and the home button, and 1 follows the new game button.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExitOnlineActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        ExitOnlineActivity exit = Robolectric.buildActivity(ExitOnlineActivity.class, started.intent).setup().get();
        exit.findViewById(yes ? R.id.exitYesBtn : R.id.exitNoBtn).performClick();
        // The exit screen's own result code and Intent go back to MainActivity, as
        // onActivityResult would receive them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
    }

    @Test
    public void aDealGivesEachSeat13CardsAndItsFourTricksScore360() throws Exception {
        open();
        activity.playBtn.performClick();
        waitForState(2);
        for (String seat : new String[]{"leftCards", "downCards", "rightCards", "topCards"}) {
            // 13 cards for each of the four seats: all 52 cards are dealt.
            assertEquals(13, hand(seat).size());
        }
        activity.okBtn.performClick();
        // Four tricks reach the board and noOfSetComplete reads 4. Their points must sum to 360
        // across the seats.
        playTricks(4);

        int total = 0;
        for (Player player : players()) total += player.roundScore;
        assertEquals(360, total);
        assertEquals(4, activity.noOfSetComplete);

        // OK on the board: the interstitial shows and closes, then the next deal comes.
        activity.findViewById(R.id.resultOkBtn).performClick();
        waitForState(2);
        // After one finished deal roundNo reads 1, and every card of the new hand must be drawn
        // fully opaque, at alpha 1 and image alpha 255.
        assertEquals(1, activity.roundNo);
        assertEquals(13, hand("downCards").size());
        for (Card card : cards("downCards")) {
            assertEquals(1f, card.getAlpha(), 0);
            assertEquals(255, card.getImageAlpha());
        }
    }

    @Test
    public void aTrickGoesToTheStrongerGroup() {
        open();
        dealAndReady();
        waitForState(9);

        CardGroup[] sets = {activity.leftPlayedSet, activity.downPlayedSet, activity.rightPlayedSet, activity.topPlayedSet};
        // Replays the trick rule over the four played groups. The higher value wins; a tie goes to
        // card2's and then card3's sortValue; a full tie goes to the higher playedSerial. The
        // points of all twelve cards go to the winner. Example: values 5 and 5 with card2
        // sortValues 7 and 9 give order 7 - 9 = -2, so the current best stays.
        int best = 0, points = 0;
        for (int seat = 0; seat < 4; seat++) {
            CardGroup a = sets[seat], b = sets[best];
            int order = a.value != b.value ? a.value - b.value
                    : a.card2.sortValue != b.card2.sortValue ? a.card2.sortValue - b.card2.sortValue
                    : a.card3.sortValue != b.card3.sortValue ? a.card3.sortValue - b.card3.sortValue
                    : players()[seat].playedSerial - players()[best].playedSerial;
            if (order > 0) best = seat;
            points += a.card1.pointValue + a.card2.pointValue + a.card3.pointValue;
        }
        // The activity's currentLeadGainer and each seat's roundScore must agree with this replay.
        assertEquals(best, activity.currentLeadGainer);
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(seat == best ? points : 0, players()[seat].roundScore);
        }
    }

    @Test
    public void gameOverComesOnceATotalReaches1000AndNoFurtherDealFollows() {
        context.getSharedPreferences("enter", 0).edit().putBoolean("isRated", true).commit();
        open();
        dealAndReady();
        // 999 each: whoever takes a trick passes 1000.
        for (Player player : players()) player.finalScore = 999;
        // Four tricks push a total past 1000. The game-over view then sits at a translationY of
        // about 3, and one game counts as played.
        playTricks(4);
        idle(1000);
        assertEquals(3, activity.findViewById(R.id.gameOverView).getTranslationY(), 1);
        assertEquals(1, activity.noOfGamePlayed);

        // OK: the interstitial shows and closes, the New Game button stays and no deal starts.
        activity.findViewById(R.id.resultOkBtn).performClick();
        // Five seconds of looper time let the interstitial load and close. GAME_STATE and roundNo
        // are both back to 0.
        idle(5000);
        assertTrue(activity.isFirstAdLoaded);
        assertEquals(0, activity.GAME_STATE);
        assertEquals(0, activity.roundNo);
        assertEquals(View.VISIBLE, activity.newGameBtn.getVisibility());

        View banner = activity.findViewById(R.id.gameOverView);
        // The banner's bottom edge with its translation must lie at or below mainLayOut's height,
        // off the visible area.
        assertTrue(banner.getTop() + banner.getTranslationY() >= activity.findViewById(R.id.mainLayOut).getHeight());

        activity.newGameBtn.performClick();
        // New Game deals again, with every finalScore reset to 0.
        waitForState(2);
        for (Player player : players()) assertEquals(0, player.finalScore);
    }

    @Test
    public void undoShowsAfterEachSortAndRestoresTheHand() throws Exception {
        open();
        activity.playBtn.performClick();
        waitForState(2);
        List<Integer> dealt = hand("downCards");
        // Run twice: after each sort the undo button shows at full alpha, and the undo hides it at
        // alpha 0 and restores the dealt order.
        for (int i = 0; i < 2; i++) {
            activity.sortClicked(null);
            idle(1000);
            assertEquals(1f, activity.undoBtn.getAlpha(), 0);
            assertEquals(255, activity.undoBtn.getImageAlpha());
            activity.undoBtn.performClick();
            assertEquals(0f, activity.undoBtn.getAlpha(), 0);
            assertEquals(dealt, hand("downCards"));
        }
    }

    // A wide screen moves the top buttons 55dp down; a press on the home button still asks to exit.
    @Test
    @Config(qualifiers = "w800dp-h400dp")
    public void theMovedHomeButtonTakesItsOwnPress() {
        open();
        View home = activity.findViewById(R.id.homeBtn);
        // Translation in pixels divided by density gives dp, which must be within half a dp of 55.
        assertEquals(55, home.getTranslationY() / home.getResources().getDisplayMetrics().density, 0.5);
        int[] at = new int[2];
        home.getLocationInWindow(at);
        // The down and up events go through the decor view at the button's centre in window
        // coordinates, so they must land on the button where the move left it.
        float x = at[0] + home.getWidth() / 2f, y = at[1] + home.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        // The home button asks with request code 5, as Back does, and is answered No.
        answer(5, false);
    }

    @Test
    public void aClosedAndReopenedScreenResumesTheSameHandsAndScores() throws Exception {
        open();
        dealAndReady();
        waitForState(9);
        tap();
        // Closed as the second trick begins, before anyone has played in it.
        for (int i = 0; i < 100 && activity.noOfSetComplete == 0; i++) idle(20);
        String[] seats = {"leftCards", "downCards", "rightCards", "topCards"};
        List<List<Integer>> hands = new ArrayList<>();
        for (String seat : seats) hands.add(hand(seat));
        int[] scores = new int[4];
        for (int i = 0; i < 4; i++) scores[i] = players()[i].roundScore;
        // The screen is destroyed mid-deal. The next open() must offer the resume button and
        // restore every hand, every score and the one finished trick.
        controller.pause().stop().destroy();

        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resume).getVisibility());
        activity.findViewById(R.id.resume).performClick();
        assertEquals(1, activity.noOfSetComplete);
        for (int i = 0; i < 4; i++) {
            assertEquals(hands.get(i), hand(seats[i]));
            assertEquals(scores[i], players()[i].roundScore);
        }

        // The resumed deal plays its three other tricks.
        playTricks(3);
        // One trick before closing and three after must still sum to 360.
        int total = 0;
        for (Player player : players()) total += player.roundScore;
        assertEquals(360, total);
    }

    @Test
    public void backAsksAndYesClosesTheScreen() {
        open();
        // No leaves the screen open; Yes finishes it.
        activity.onBackPressed();
        answer(5, false);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        answer(5, true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newGameAsksAndYesDealsAnew() throws Exception {
        open();
        dealAndReady();
        waitForState(9);
        List<Integer> oldHand = hand("downCards");
        // A nonzero finalScore shows whether a reset happens. No keeps state 9. Yes deals again
        // with it back at 0, no trick complete, and a different 13-card hand.
        activity.leftPlayer.finalScore = 500;

        activity.newBtn.performClick();
        answer(1, false);
        idle(1000);
        assertEquals(9, activity.GAME_STATE);

        activity.newBtn.performClick();
        answer(1, true);
        waitForState(2);
        assertEquals(0, activity.leftPlayer.finalScore);
        assertEquals(0, activity.noOfSetComplete);
        assertEquals(13, hand("downCards").size());
        assertNotEquals(oldHand, hand("downCards"));
    }

    @Test
    public void theSoundButtonShowsSoundSavedOff() {
        // With isSoundOn saved false, the button's drawable must come from sound_off.
        context.getSharedPreferences("enter", 0).edit().putBoolean("isSoundOn", false).commit();
        open();
        View soundBtn = activity.findViewById(R.id.soundBtn);
        assertEquals(R.drawable.sound_off, shadowOf(((android.widget.ImageButton) soundBtn).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aWinRateFrom40To54PercentAfterTwelveGamesIsHard() {
        open();
        // 9 wins in 20 games is 45%, within 40 to 54% and past twelve games, so level 2 is
        // expected.
        activity.noOfGamePlayed = 20;
        activity.noOfWin = 9;
        activity.noOfLose = 11;
        activity.updateGameLevel();
        assertEquals(2, activity.gameLevel);
    }

    // Medium level, the user above two opponents, a spread over the threshold: the low scorer
    // takes the best hand, and no second exchange follows on the moved hands.
    @Test
    public void theSpreadSwapAtMediumLevelIsTheOnlyExchange() throws Exception {
        open();
        activity.playBtn.performClick();
        waitForState(2);
        activity.gameLevel = 1;
        // Scores 100, 300, 200, 400 for left, down, right and top put down above left and right,
        // with left lowest. Values 1, 2, 9, 3 make right's hand the best.
        int[] scores = {100, 300, 200, 400}, values = {1, 2, 9, 3};
        for (int i = 0; i < 4; i++) {
            players()[i].finalScore = scores[i];
            players()[i].cardGroupSetValue = players()[i].first3GroupSetValue = values[i];
        }
        activity.downPlayer.firstSetType = 1;
        List<Card> down = cards("downCards"), right = cards("rightCards");
        activity.controlGameLevel();
        // assertSame checks identity: the old right list now sits in leftCards, and down keeps its
        // own list, so no second exchange moved the user's cards.
        assertSame(right, cards("leftCards"));
        assertSame(down, cards("downCards"));
    }
}
