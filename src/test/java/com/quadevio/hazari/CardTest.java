/*
 * Checks three small pieces of card handling under Robolectric: a card's image switches between
 * two bitmaps as its visible state flips, CardShuffler's two sort methods reorder a hand in place,
 * and SoundPlayer plays the raw resource tied to a sound id. Cards come from CardGroupTest.card,
 * which builds a card from a number.
 */
package com.quadevio.hazari;

import static com.quadevio.hazari.CardGroupTest.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * Samples the pixel at (2,2) of the card's bitmap. The tests tell the back from the face by
     * this one colour, so the card's drawable must be a BitmapDrawable.
     */
    private static int colour(Card card) {
        return ((BitmapDrawable) card.getDrawable()).getBitmap().getPixel(2, 2);
    }

    @Test
    public void aCardStartsFaceDownAndFlipsBetweenBackAndFace() {
        Card twoOfHearts = card(14);
        // A new card shows its back colour. After changeVisibleState, VISIBLE_STATE reads 0 and
        // the face colour shows, and a second call returns to the back.
        assertEquals(0xFF1565C0, colour(twoOfHearts));
        twoOfHearts.changeVisibleState();
        assertEquals(0, twoOfHearts.VISIBLE_STATE);
        assertEquals(0xFFC62828, colour(twoOfHearts));
        twoOfHearts.changeVisibleState();
        assertEquals(0xFF1565C0, colour(twoOfHearts));
    }

    @Test
    public void sortButtonOrdersByRankThenBySuit() {
        Card kingOfSpades = card(12), twoOfHearts = card(14), twoOfSpades = card(1), aceOfClubs = card(52);
        ArrayList<Card> hand = new ArrayList<>(Arrays.asList(aceOfClubs, kingOfSpades, twoOfHearts, twoOfSpades));
        CardShuffler shuffler = new CardShuffler();
        // sortArrayList sorts in place by rank and then by suit. colorsortArrayList then leaves
        // the card numbers in the order 1, 12, 14, 52.
        shuffler.sortArrayList(hand);
        assertEquals(Arrays.asList(twoOfSpades, twoOfHearts, kingOfSpades, aceOfClubs), hand);
        shuffler.colorsortArrayList(hand);
        assertEquals(Arrays.asList(twoOfSpades, kingOfSpades, twoOfHearts, aceOfClubs), hand);
    }

    @Test
    public void soundIdsPlayTheirSounds() {
        SoundPlayer.playSound(RuntimeEnvironment.getApplication(), 3);
        // SoundPlayer keeps a static soundPool, which Robolectric's shadow can inspect; id 3 must
        // play R.raw.cards_taking.
        assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.cards_taking));
    }
}
