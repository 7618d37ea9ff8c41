/*
 * Checks Player's grouping of a hand and its save and restore, using hands dealt from a 52-card
 * deck of CardGroupTest.card ids 1 to 52. The shuffle is seeded, so dealing twice with one seed
 * gives the same 13 cards, and a test can deal once more to compare. Groups are read back as image
 * values in cardGroupSet order: three cards in each of the first three groups, four in the last.
 */
package com.quadevio.hazari;

import static com.quadevio.hazari.CardGroupTest.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static ArrayList<Card> hand(ArrayList<Card> allCards, long seed) {
        // Shuffles a copy so allCards stays in id order, then takes the first 13 cards.
        ArrayList<Card> deck = new ArrayList<>(allCards);
        Collections.shuffle(deck, new Random(seed));
        return new ArrayList<>(deck.subList(0, 13));
    }

    private static ArrayList<Card> allCards() {
        ArrayList<Card> allCards = new ArrayList<>();
        for (int id = 1; id <= 52; id++) allCards.add(card(id));
        return allCards;
    }

    private static List<Integer> ids(List<Card> cards) {
        List<Integer> ids = new ArrayList<>();
        for (Card card : cards) ids.add(card.imageValue);
        return ids;
    }

    /**
     * Skips empty card slots, so three groups of three and one of four flatten to 13 values.
     */
    private static List<Integer> groupIds(Player player) {
        List<Integer> ids = new ArrayList<>();
        for (CardGroup group : player.cardGroupSet) {
            for (Card card : new Card[]{group.card1, group.card2, group.card3, group.card4}) {
                if (card != null) ids.add(card.imageValue);
            }
        }
        return ids;
    }

    @Test
    public void generateSequenceArrangesAllThirteenCardsInPlayOrderTheSameWayEveryTime() {
        ArrayList<Card> allCards = allCards();
        // Runs for levels 0 and 2 only.
        for (int level = 0; level <= 2; level += 2) {
            ArrayList<Card> hand = hand(allCards, 7);
            ArrayList<Card> sameHand = new ArrayList<>(hand);
            // The reversed copy holds the same cards in another order. Equal lists after
            // generateSequence show that the result depends only on which cards are held, and that
            // the method reorders the list it is given.
            Collections.reverse(sameHand);
            Player player = new Player(context);
            player.generateSequence(hand, level);
            new Player(context).generateSequence(sameHand, level);

            assertEquals(ids(hand), ids(sameHand));
            // A fresh deal with seed 7 has the same cards, so none were lost or added.
            assertEquals(new HashSet<>(ids(hand(allCards, 7))), new HashSet<>(ids(hand)));
            assertEquals(4, player.cardGroupSet.size());
            for (int i = 0; i < 3; i++) assertNull(player.cardGroupSet.get(i).card4);
            for (int i = 0; i < 4; i++) {
                // Position i covers hand indexes i*3 to i*3+3, except i = 3, which covers 9 to 13:
                // the four-card group.
                assertEquals(new HashSet<>(ids(hand.subList(i * 3, i == 3 ? 13 : i * 3 + 3))),
                        new HashSet<>(groupIds(player).subList(i * 3, i == 3 ? 13 : i * 3 + 3)));
            }
            List<CardGroup> groups = player.cardGroupSet;
            // At level 0, groups 0, 1 and 2 must not rise in value; at level 2 the order checked
            // is group 3, then 0, then 1.
            if (level == 0) {
                assertTrue(groups.get(0).compareTo(groups.get(1)) >= 0 && groups.get(1).compareTo(groups.get(2)) >= 0);
            } else {
                assertTrue(groups.get(3).compareTo(groups.get(0)) >= 0 && groups.get(0).compareTo(groups.get(1)) >= 0);
            }
        }
    }

    @Test
    public void generateGroupSetForUserKeepsTheUsersOrder() {
        ArrayList<Card> hand = hand(allCards(), 11);
        List<Integer> order = ids(hand);
        Player player = new Player(context);
        player.generateGroupSetForUser(hand);

        // The hand's order is unchanged, and each group holds the cards at its positions in that
        // order.
        assertEquals(order, ids(hand));
        for (int i = 0; i < 4; i++) {
            assertEquals(new HashSet<>(order.subList(i * 3, i == 3 ? 13 : i * 3 + 3)),
                    new HashSet<>(groupIds(player).subList(i * 3, i == 3 ? 13 : i * 3 + 3)));
        }
    }

    @Test
    public void savedPlayerComesBackWithItsGroupsAndScores() {
        ArrayList<Card> allCards = allCards();
        // A separate preferences file, so the saved values stay apart from the app's own files.
        SharedPreferences preferences = context.getSharedPreferences("PlayerTest", Context.MODE_PRIVATE);
        Player player = new Player(context);
        player.generateSequence(hand(allCards, 3), 2);
        player.finalScore = 455;
        player.roundScore = 60;
        player.playedSerial = 3;
        player.saveValuesToSharedPreferences("leftPlayer", preferences);

        Player restored = new Player(context);
        // Restored with the same key and the full deck. The check below covers the card groups,
        // the last group's value and the three scores.
        restored.getValuesFromSharedPreferences("leftPlayer", allCards, preferences);

        assertEquals(groupIds(player), groupIds(restored));
        assertEquals(player.cardGroupSet.get(3).value, restored.cardGroupSet.get(3).value);
        assertEquals(455, restored.finalScore);
        assertEquals(60, restored.roundScore);
        assertEquals(3, restored.playedSerial);
    }
}
