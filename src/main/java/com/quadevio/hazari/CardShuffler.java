package com.quadevio.hazari;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Shuffles and sorts hands in place. */
public class CardShuffler {

    // Rank first, then the id, so that the same cards sort alike on every device.
    static final Comparator<Card> BY_RANK = Comparator.<Card>comparingInt(card -> card.sortValue)
            .thenComparingInt(card -> card.imageValue);

    public int roundNo;

    public void shuffleCardsArray(ArrayList<Card> cards) {
        Collections.shuffle(cards);
    }

    public void sortArrayList(ArrayList<Card> cards) {
        cards.sort(BY_RANK);
    }

    // Ids run suit by suit, rank by rank, so id order is suit then rank.
    public void colorsortArrayList(ArrayList<Card> cards) {
        cards.sort(Comparator.comparingInt(card -> card.imageValue));
    }
}
