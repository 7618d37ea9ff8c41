/*
 * A Robolectric test that runs two or three game screens in one process as Nearby peers. Each
 * screen is opened the way the create/join popup opens it, by clicking its buttons and then
 * replaying the intent the popup started. The test then advances the main looper in steps and
 * compares what the devices hold: seat indexes, hands read by reflection, state numbers and final
 * scores. Helpers map each device's own down, right, top and left players back to seat order, so
 * two devices' views of the same table can be compared directly.
 */
package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** A bluetooth table: a creator and a joiner, started as CreateJoinActivity starts them, play a round over Nearby. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothGameTest {

    private static void idle(long millis) {
        // Advances the paused main looper by this much virtual time, running the posted tasks that
        // fall due. Without it nothing moves in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The game screen that CreateJoinActivity (opened as HomeActivity.bluetoothBtnClicked opens it) starts.
    private static ActivityController<OnlineGameActivity> open(boolean create) {
        // Defaults to the players2 choice, which only matters when creating.
        return open(create, R.id.players2);
    }

    private static ActivityController<OnlineGameActivity> open(boolean create, int players) {
        ActivityController<CreateJoinActivity> popup = Robolectric.buildActivity(CreateJoinActivity.class,
                new Intent().putExtra("playingMode", 2)).setup();
        CreateJoinActivity createJoin = popup.get();
        if (create) {
            // The player-count choice is clicked before creating, so the new table uses it.
            createJoin.findViewById(players).performClick();
            createJoin.createBtnClicked(null);
        } else {
            createJoin.joinBtnClicked(null);
        }
        // Robolectric does not launch the game screen. Its intent is taken from the popup's
        // started activities and built separately, so the test controls its lifecycle.
        Intent game = shadowOf(createJoin).getNextStartedActivity();
        return Robolectric.buildActivity(OnlineGameActivity.class, game).setup();
    }

    private static void waitForState(OnlineGameActivity a, OnlineGameActivity b, int state) {
        // Polls up to 300 times at 300 ms each, about 90 s of looper time, then asserts. A timeout
        // shows as a failed assertion on whichever device's state differs.
        for (int i = 0; i < 300 && (a.GAME_STATE != state || b.GAME_STATE != state); i++) idle(300);
        assertEquals(state, a.GAME_STATE);
        assertEquals(state, b.GAME_STATE);
    }

    // Seat index -> player, as this device sees the table.
    private static Player[] seats(OnlineGameActivity a) {
        Player[] seats = new Player[4];
        // Each player's rtmPlayerIndex is its seat. A seat no player claims stays null.
        for (Player p : new Player[]{a.downPlayer, a.rightPlayer, a.topPlayer, a.leftPlayer}) seats[p.rtmPlayerIndex] = p;
        return seats;
    }

    // Seat index -> the card ids in that seat's hand, as this device sees the table.
    @SuppressWarnings("unchecked")
    private static List<Set<Integer>> hands(OnlineGameActivity a) throws Exception {
        // Preset with four nulls so set() can place hands by seat index in any order.
        List<Set<Integer>> hands = new ArrayList<>(Arrays.asList(null, null, null, null));
        Player[] players = {a.downPlayer, a.rightPlayer, a.topPlayer, a.leftPlayer};
        String[] names = {"downCards", "rightCards", "topCards", "leftCards"};
        for (int i = 0; i < 4; i++) {
            // The hand lists are private fields, so they are reached by reflection on their names.
            // A renamed field fails here with NoSuchFieldException.
            Field field = OnlineGameActivity.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            Set<Integer> ids = new TreeSet<>();
            // A TreeSet drops order and duplicates, so hands compare by which cards they hold. The
            // size check catches lost or duplicated cards.
            for (Card card : (List<Card>) field.get(a)) ids.add(card.imageValue);
            assertEquals(13, ids.size());
            hands.set(players[i].rtmPlayerIndex, ids);
        }
        return hands;
    }

    @Test
    public void creatorAndJoinerPlayARound() throws Exception {
        OnlineGameActivity creator = open(true).get();
        ActivityController<OnlineGameActivity> joinerScreen = open(false);
        OnlineGameActivity joiner = joinerScreen.get();

        // The creator holds seat 0 and this joiner seat 2, opposite it. The joiner's own name
        // shows as "You".
        waitForState(creator, joiner, 2);
        assertEquals(0, creator.downPlayer.rtmPlayerIndex);
        assertEquals(2, joiner.downPlayer.rtmPlayerIndex);
        assertEquals("You", ((TextView) joiner.findViewById(R.id.downPlayerName)).getText().toString());
        assertEquals(hands(creator), hands(joiner));

        // After both press the centre button, play runs on the looper alone until both reach state
        // 11. There the seats' final scores must match across devices.
        creator.centerOkBtnClicked(null);
        joiner.centerOkBtnClicked(null);
        waitForState(creator, joiner, 11);
        Player[] c = seats(creator), j = seats(joiner);
        int total = 0;
        for (int s = 0; s < 4; s++) {
            assertEquals(c[s].finalScore, j[s].finalScore);
            total += c[s].finalScore;
        }
        // Points total 360 a round, so after the second round the creator's seats sum to 720.
        assertEquals(360, total);

        // each reports the round done, and the next round is dealt alike
        waitForState(creator, joiner, 2);
        // roundNo is 1 on both after the first round, and both devices were dealt the same cards.
        assertEquals(1, creator.roundNo);
        assertEquals(1, joiner.roundNo);
        assertEquals(hands(creator), hands(joiner));

        // the joiner leaves: the creator plays its seat and finishes the round alone
        joinerScreen.pause().stop().destroy();
        idle(1000);
        assertTrue(creator.topPlayer.isPreviouslyDisconnected);
        creator.centerOkBtnClicked(null);
        // The creator alone plays this round to state 11.
        for (int i = 0; i < 300 && creator.GAME_STATE != 11; i++) idle(300);
        assertEquals(11, creator.GAME_STATE);
        assertEquals(720, creator.downPlayer.finalScore + creator.rightPlayer.finalScore
                + creator.topPlayer.finalScore + creator.leftPlayer.finalScore);
    }

    @Test
    public void aDeviceLateToFinishARoundIsTheOnlyOneDropped() throws Exception {
        // players3 makes a three-device table, so two joiners follow the creator.
        OnlineGameActivity creator = open(true, R.id.players3).get();
        OnlineGameActivity joiner = open(false).get();
        OnlineGameActivity late = open(false).get();
        waitForState(creator, joiner, 2);
        waitForState(creator, late, 2);
        // The late device's result time is raised to 600 000 ms, ten minutes, so it stays on its
        // result while the others move on.
        late.RESULT_SHOWING_TIME_DELAY = 600_000;

        creator.centerOkBtnClicked(null);
        joiner.centerOkBtnClicked(null);
        late.centerOkBtnClicked(null);
        waitForState(creator, joiner, 11);
        // the round-done timeout runs out on the two that finished: they drop the late one alone
        waitForState(creator, joiner, 2);
        assertEquals(1, creator.roundNo);
        // The creator marks only the late device's seat as disconnected. The creator and the
        // joiner still see each other connected and hold the same hands.
        assertTrue(seats(creator)[late.downPlayer.rtmPlayerIndex].isPreviouslyDisconnected);
        assertFalse(seats(creator)[joiner.downPlayer.rtmPlayerIndex].isPreviouslyDisconnected);
        assertFalse(seats(joiner)[creator.downPlayer.rtmPlayerIndex].isPreviouslyDisconnected);
        assertEquals(hands(creator), hands(joiner));
    }
}
