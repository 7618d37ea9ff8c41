/*
 * Starts FreeCoinActivity directly with the extras HomeActivity would pass, and reads the result
 * it sets, without HomeActivity running. The requestCode extra picks the popup: 12 shows a table
 * list, and 11 and 1101 show a two-button choice.
 */
package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The answers HomeActivity's popups give back. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    private static <T extends Activity> T start(Class<T> popup, Intent intent) {
        // Intent.setClass needs a Context, so a plain Activity is set up only to supply one before
        // the popup is built from the intent.
        return Robolectric.buildActivity(popup, intent.setClass(Robolectric.setupActivity(Activity.class), popup))
                .setup().get();
    }

    private static Intent tableChoice() {
        // 60000 coins against table prizes of 50000 and 100000: the first prize is within the
        // coins and the second is not.
        return new Intent().putExtra("requestCode", 12).putExtra("USER_CURRENT_COIN", 60000)
                .putExtra("USER_CURRENT_TABLE_SELECTION", 0)
                .putExtra("TABLE_PRIZES", new ArrayList<>(Arrays.asList(50000, 100000)));
    }

    @Test
    public void tableChoiceGivesTheTableItsChipsCoverAndMinusOneOnBack() {
        FreeCoinActivity popup = start(FreeCoinActivity.class, tableChoice());
        LinearLayout tableList = popup.findViewById(R.id.tableList);
        // The second row is disabled because 60000 is below 100000. Clicking the first row returns
        // RESULT_OK with tableSelected 0.
        assertFalse(tableList.getChildAt(1).isEnabled());
        tableList.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals(0, shadowOf(popup).getResultIntent().getExtras().getInt("tableSelected"));

        popup = start(FreeCoinActivity.class, tableChoice());
        popup.onBackPressed();
        assertEquals(-1, shadowOf(popup).getResultIntent().getExtras().getInt("tableSelected"));
    }

    @Test
    public void loginChoiceGivesGuestOrFacebook() {
        FreeCoinActivity popup = start(FreeCoinActivity.class, new Intent().putExtra("requestCode", 11).putExtra("message", "100000"));
        // The No button on popup 11 returns buttonPassed 1 and the Yes button on popup 1101
        // returns 2. HomeJobsTest answers these as guest and Facebook.
        popup.findViewById(R.id.freeCoinNoBtn).performClick();
        assertEquals(1, shadowOf(popup).getResultIntent().getExtras().getInt("buttonPassed"));

        popup = start(FreeCoinActivity.class, new Intent().putExtra("requestCode", 1101).putExtra("message", "100000"));
        popup.findViewById(R.id.freeCoinYesBtn).performClick();
        assertEquals(2, shadowOf(popup).getResultIntent().getExtras().getInt("buttonPassed"));
    }
}
