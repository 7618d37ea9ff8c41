/*
 * Checks how CardGroup ranks groups and breaks ties, using Card objects built as the activities
 * build them. Card ids run 1..52 at thirteen a suit, so card(suit, rank) maps to suit*13+rank+1,
 * and (id-1)%13 gives the rank back. The tests require value to order the categories first, card2
 * and then card3 to break ties between equal values, and a fourth card to be kept aside in card4.
 */
package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CardGroupTest {

    /**
     * The id ranges by suit: spades 1-13, hearts 14-26, diamonds 27-39, clubs 40-52.
     */
    static final int SPADES = 0, HEARTS = 1, DIAMONDS = 2, CLUBS = 3;
    /**
     * J, Q, K and A on the 0..12 rank scale.
     */
    static final int J = 9, Q = 10, K = 11, A = 12;

    /** A card as the activities build it; rank 0..12 stands for 2..A. */
    static Card card(int id) {
        Card card = new Card(RuntimeEnvironment.getApplication());
        // Id 25 gives rank 11, a King. Ranks 8 and up (10 to A) get 10 as the second value, and
        // lower ranks get 5.
        int rank = (id - 1) % 13;
        card.setValues(id, rank >= 8 ? 10 : 5, rank, 1, 53);
        return card;
    }

    static Card card(int suit, int rank) {
        return card(suit * 13 + rank + 1);
    }

    private static CardGroup group(Card... cards) {
        return new CardGroup(Arrays.asList(cards));
    }

    @Test
    public void theWeakestOfEachCategoryOutranksTheBestOfTheNext() {
        // Listed strongest first, with each category's weakest group next to the best group of the
        // category below it. Every adjacent pair must therefore fall strictly in value.
        CardGroup[] strongestFirst = {
                group(card(SPADES, 0), card(HEARTS, 0), card(CLUBS, 0)),            // three 2s
                group(card(HEARTS, A), card(HEARTS, 0), card(HEARTS, 1)),           // A-2-3 of one suit
                group(card(SPADES, A), card(HEARTS, K), card(CLUBS, Q)),            // A-K-Q
                group(card(CLUBS, 3), card(CLUBS, 1), card(CLUBS, 0)),              // 5-3-2 of one suit
                group(card(SPADES, A), card(HEARTS, A), card(CLUBS, K)),            // pair of aces
                group(card(SPADES, 0), card(HEARTS, 0), card(CLUBS, 1)),            // pair of 2s
                group(card(SPADES, A), card(HEARTS, K), card(CLUBS, J))};           // high card
        int[] types = {CardGroup.THREE_OF_A_KIND, CardGroup.STRAIGHT_FLUSH, CardGroup.STRAIGHT, CardGroup.FLUSH,
                CardGroup.PAIR, CardGroup.PAIR, CardGroup.HIGH_CARD};
        for (int i = 0; i < strongestFirst.length; i++) {
            assertEquals(types[i], strongestFirst[i].type);
            // The message names the index that failed.
            if (i > 0) assertTrue("group " + i, strongestFirst[i - 1].value > strongestFirst[i].value);
        }
    }

    @Test
    public void equalValuesAreDecidedByCard2ThenCard3() {
        // Two pairs of 7s give equal value and equal card2. The King kicker lands in card3; the
        // other group's kicker is a 9.
        CardGroup sevensWithKing = group(card(SPADES, 5), card(HEARTS, K), card(CLUBS, 5));
        CardGroup sevensWithNine = group(card(DIAMONDS, 7), card(HEARTS, 5), card(DIAMONDS, 5));
        assertEquals(sevensWithKing.value, sevensWithNine.value);
        assertEquals(sevensWithKing.card2.sortValue, sevensWithNine.card2.sortValue);
        assertEquals(K, sevensWithKing.card3.sortValue);

        // Two flushes led by an ace get equal value, and card2 decides: 9 against 8.
        CardGroup aceNineFive = group(card(HEARTS, 3), card(HEARTS, A), card(HEARTS, 7));
        CardGroup aceEightSeven = group(card(SPADES, 6), card(SPADES, 5), card(SPADES, A));
        assertEquals(aceNineFive.value, aceEightSeven.value);
        assertTrue(aceNineFive.card2.sortValue > aceEightSeven.card2.sortValue);
    }

    @Test
    public void aFourCardGroupRanksItsBestThreeAndKeepsTheFourth() {
        Card two = card(SPADES, 0);
        // Three Kings with a 2: the best three form the group, and the same 2 object is kept in
        // card4.
        CardGroup group = group(card(HEARTS, K), two, card(DIAMONDS, K), card(CLUBS, K));
        assertEquals(CardGroup.THREE_OF_A_KIND, group.type);
        assertEquals(K, group.card1.sortValue);
        assertEquals(two, group.card4);
    }
}
