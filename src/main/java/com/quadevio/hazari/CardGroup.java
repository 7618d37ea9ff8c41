package com.quadevio.hazari;

import java.util.Arrays;
import java.util.List;

/**
 * One group a player plays in a trick: three cards, or four in the hand's last group, where the
 * best three are ranked and card4 counts for points only. value is the category times 13 plus
 * the rank of the deciding card1; card2 and card3 break ties, so the cards stand highest first.
 */
public class CardGroup {

    // Categories, weakest first.
    static final int HIGH_CARD = 0, PAIR = 1, FLUSH = 2, STRAIGHT = 3, STRAIGHT_FLUSH = 4, THREE_OF_A_KIND = 5;

    public Card card1, card2, card3, card4;
    public int value;
    int type;

    CardGroup(List<Card> cards) {
        if (cards.size() == 3) {
            rank(cards.get(0), cards.get(1), cards.get(2));
            return;
        }
        // Leaving out the last card first keeps the given three when another three only ties.
        for (int out = 3; out >= 0; out--) {
            Card[] three = new Card[3];
            for (int i = 0, n = 0; i < 4; i++) {
                if (i != out) three[n++] = cards.get(i);
            }
            CardGroup group = new CardGroup(Arrays.asList(three));
            if (card1 == null || group.compareTo(this) > 0) {
                card1 = group.card1;
                card2 = group.card2;
                card3 = group.card3;
                card4 = cards.get(out);
                value = group.value;
                type = group.type;
            }
        }
    }

    private void rank(Card a, Card b, Card c) {
        Card[] cards = {a, b, c};
        Arrays.sort(cards, (x, y) -> y.sortValue - x.sortValue);
        int high = cards[0].sortValue, middle = cards[1].sortValue, low = cards[2].sortValue;
        boolean flush = suit(a) == suit(b) && suit(b) == suit(c);
        // A-2-3 is the lowest straight, led by its 3.
        boolean lowAce = high == 12 && middle == 1 && low == 0;
        if (high == low) {
            type = THREE_OF_A_KIND;
        } else if (lowAce || (high - middle == 1 && middle - low == 1)) {
            type = flush ? STRAIGHT_FLUSH : STRAIGHT;
        } else if (flush) {
            type = FLUSH;
        } else if (high == middle || middle == low) {
            type = PAIR;
        } else {
            type = HIGH_CARD;
        }
        if (lowAce || (type == PAIR && middle == low)) {
            // The pair (or the 3-2 of A-2-3) leads; the odd card goes last.
            cards = new Card[]{cards[1], cards[2], cards[0]};
        }
        card1 = cards[0];
        card2 = cards[1];
        card3 = cards[2];
        value = type * 13 + card1.sortValue;
    }

    private static int suit(Card card) {
        return (card.imageValue - 1) / 13;
    }

    // The order the game's compare2Set uses: value, then card2, then card3.
    int compareTo(CardGroup other) {
        if (value != other.value) return value - other.value;
        if (card2.sortValue != other.card2.sortValue) return card2.sortValue - other.card2.sortValue;
        return card3.sortValue - other.card3.sortValue;
    }
}
