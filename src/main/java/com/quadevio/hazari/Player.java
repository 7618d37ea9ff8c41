package com.quadevio.hazari;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One seat: its scores, its online/bluetooth identity and its hand's four groups (3, 3, 3 and 4
 * cards, in play order).
 */
public class Player {

    public int playerNo;
    public int playerType;
    public int playedSerial;
    public int roundScore;
    public int finalScore;
    public int coinValue;
    public ArrayList<CardGroup> cardGroupSet = new ArrayList<>();
    // Hand strength: the sum of the first three groups' values, of all four, and the first group's category.
    public int first3GroupSetValue;
    public int cardGroupSetValue;
    public int firstSetType;

    public int rtmPlayerIndex;
    public boolean rtmIsBot;
    public String rtmPlayerName;
    public String rtmParticipantId;
    public String fbImageUrl;
    public boolean isCardArrangeComplete;
    public boolean isCardArrangeCompleteFromServer;
    public boolean isPreviouslyDisconnected;
    public boolean isRoundComplete;

    public Player(Context context) {
    }

    /**
     * Arranges a hand into groups, reordering it in place so that positions 0-2, 3-5, 6-8 and
     * 9-12 are the groups in play order. The best three-card groups are taken one by one; from
     * level 1 on the strongest goes last, where the trick holds sixteen cards. The same cards
     * give the same groups on every device.
     */
    public void generateSequence(ArrayList<Card> cards, int level) {
        ArrayList<Card> rest = new ArrayList<>(cards);
        rest.sort(CardShuffler.BY_RANK);
        ArrayList<CardGroup> groups = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            groups.add(takeBestGroup(rest));
        }
        if (level > 0) {
            CardGroup strongest = groups.remove(0);
            groups.add(takeBestGroup(rest));
            rest.add(0, strongest.card3);
            rest.add(0, strongest.card2);
            rest.add(0, strongest.card1);
        }
        cards.clear();
        for (CardGroup group : groups) {
            cards.add(group.card1);
            cards.add(group.card2);
            cards.add(group.card3);
        }
        cards.addAll(rest);
        generateGroupSetForUser(cards);
    }

    private static CardGroup takeBestGroup(ArrayList<Card> cards) {
        CardGroup best = null;
        for (int i = 0; i < cards.size(); i++) {
            for (int j = i + 1; j < cards.size(); j++) {
                for (int k = j + 1; k < cards.size(); k++) {
                    CardGroup group = new CardGroup(Arrays.asList(cards.get(i), cards.get(j), cards.get(k)));
                    if (best == null || group.compareTo(best) > 0) {
                        best = group;
                    }
                }
            }
        }
        cards.remove(best.card1);
        cards.remove(best.card2);
        cards.remove(best.card3);
        return best;
    }

    /** Groups a hand as it stands: positions 0-2, 3-5, 6-8 and 9-12. */
    public void generateGroupSetForUser(ArrayList<Card> cards) {
        cardGroupSet.clear();
        for (int start = 0; start < 12; start += 3) {
            cardGroupSet.add(new CardGroup(cards.subList(start, start == 9 ? 13 : start + 3)));
        }
        updateSetValues();
    }

    private void updateSetValues() {
        first3GroupSetValue = cardGroupSet.get(0).value + cardGroupSet.get(1).value + cardGroupSet.get(2).value;
        cardGroupSetValue = first3GroupSetValue + cardGroupSet.get(3).value;
        firstSetType = cardGroupSet.get(0).type;
    }

    public void resetValueBeforeNewRound() {
        roundScore = 0;
        playedSerial = 0;
        isRoundComplete = false;
        cardGroupSet.clear();
    }

    public void resetValueBeforeNewGame() {
        resetValueBeforeNewRound();
        finalScore = 0;
    }

    public void saveValuesToSharedPreferences(String key, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key + "roundScore", roundScore);
        editor.putInt(key + "finalScore", finalScore);
        editor.putInt(key + "playedSerial", playedSerial);
        editor.putInt(key + "cardGroupSetSize", cardGroupSet.size());
        for (int i = 0; i < cardGroupSet.size(); i++) {
            CardGroup group = cardGroupSet.get(i);
            Card[] cards = {group.card1, group.card2, group.card3, group.card4};
            for (int j = 0; j < 4; j++) {
                editor.putInt(key + "cardGroup" + i + "card" + j, cards[j] == null ? 0 : cards[j].imageValue);
            }
        }
        editor.commit();
    }

    /** Restores what saveValuesToSharedPreferences kept, taking card n from allCards.get(n - 1). */
    public void getValuesFromSharedPreferences(String key, ArrayList<Card> allCards, SharedPreferences sharedPreferences) {
        roundScore = sharedPreferences.getInt(key + "roundScore", 0);
        finalScore = sharedPreferences.getInt(key + "finalScore", 0);
        playedSerial = sharedPreferences.getInt(key + "playedSerial", 0);
        cardGroupSet.clear();
        int size = sharedPreferences.getInt(key + "cardGroupSetSize", 0);
        for (int i = 0; i < size; i++) {
            ArrayList<Card> cards = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                int imageValue = sharedPreferences.getInt(key + "cardGroup" + i + "card" + j, 0);
                if (imageValue > 0) {
                    cards.add(allCards.get(imageValue - 1));
                }
            }
            cardGroupSet.add(new CardGroup(cards));
        }
    }
}
