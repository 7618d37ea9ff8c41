/*
 * Launches HomeActivity under Robolectric and checks what a first launch and a later launch show.
 * The first test runs against the node game server that GameServer starts, and waits for the table
 * config to land in the "enter" preferences. The second needs no server: a coin total saved by
 * OnlineGameActivity must be read back by a fresh HomeActivity.
 */
package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {

    @Test
    public void startsWithCoinsButtonsAndTheServersConfig() throws Exception {
        try (GameServer server = new GameServer()) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            SharedPreferences prefs = home.getSharedPreferences("enter", Context.MODE_PRIVATE);
            // The config arrives over the socket on another thread. So the loop drains the main
            // looper and sleeps 50 ms, up to 300 times (about 15 seconds), until five table prizes
            // are stored.
            for (int i = 0; i < 300 && prefs.getInt("tablePrizesSize", 0) != 5; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(5, prefs.getInt("tablePrizesSize", 0)); // the stand-in server's five tables
            // The chip label must be exactly what getCoinTextOfAmount formats from the coin field,
            // so both sides use the same formatting.
            assertEquals(home.getCoinTextOfAmount(home.USER_CURRENT_COIN), ((TextView) home.findViewById(R.id.userChipsText)).getText().toString());
            for (int id : new int[]{R.id.offlineBtn, R.id.onlinePracticeBtn, R.id.onlineBtn, R.id.privateRoomBtn, R.id.bluetoothBtn}) {
                assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void coinsWonAtATableSurviveTheNextStart() {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        first.get().findViewById(R.id.onlinePracticeBtn).performClick();
        Intent practice = shadowOf(first.get()).getNextStartedActivity();
        OnlineGameActivity game = Robolectric.buildActivity(OnlineGameActivity.class, practice).setup().get();
        game.USER_CURRENT_COIN = 12500;
        // Writes 12500 to the shared preferences, which the next HomeActivity loads at setup; it
        // is shown there as 12.50K.
        game.updateUserCoinToSharePreference();
        first.pause().stop().destroy();

        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(12500, second.USER_CURRENT_COIN);
        assertEquals("12.50K", ((TextView) second.findViewById(R.id.userChipsText)).getText().toString());
    }
}
