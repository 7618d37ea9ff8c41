package com.quadevio.hazari;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Runs one round on screen: four seats each play a card group in turn, and the user's hand is kept
 * in downCards with sort and undo. Every entry point and every delayed task returns early once
 * isGameClosed is set, so queued turns do nothing after the game is closed.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    /**
     * globalHandler1 holds the pending start of a turn or the user's auto-play timeout.
     * globalHandler2 holds the step that follows a finished card animation. Each post here is
     * preceded by clearing that handler, so only one task of each kind waits at a time.
     */
    Handler globalHandler1, globalHandler2;
    boolean isCardAutoShorted;
    /**
     * 0 and 2 lead to sortArrayList on the next tap, and 1 leads to colorsortArrayList.
     */
    int current_sort_type;
    RelativeLayout tableInfoView;

    ImageButton undoBtn;
    /**
     * A copy of the downCards order, taken on the first sort after the last undo. While it is
     * empty there is nothing to undo.
     */
    private ArrayList<Card> undoCards;

    boolean isGameClosed;

    /**
     * Puts downCards back in the order saved before sorting. Afterwards it clears the copy and
     * hides the button, so the next sort saves a fresh order.
     */
    public void undoBtnClicked(View v) {
        if (isGameClosed) return;

        // A translation smaller than the view height means the score board is slid into view, and
        // taps are ignored while it shows.
        if (scoreBoard.getTranslationY() < mainViewSize.y) return;

        // Playing removes cards from downCards. Equal sizes therefore mean no card has left the
        // hand since the copy was taken. Otherwise the tap is ignored and the copy is kept.
        if (undoCards.size() == downCards.size()) {

            isCardAutoShorted = false;
            downCards.clear();

            for (int i = 0; i < undoCards.size(); i++) {
                Card card = undoCards.get(i);
                downCards.add(card);
            }

            rearrangeCardPosition(1, CARD_REARRANGE_TIME);
            undoCards.clear();
            undoBtn.setAlpha(0);
        }

    }

    public void betInfoOkBtnClicked(View v) {
        if (isGameClosed) return;
        // A negative translation means the panel is already raised, so repeated taps do nothing.
        if (tableInfoView.getTranslationY() < 0) return;
        // Moves the panel up by 200 dp. For example, fdensity 2 gives -400 px.
        tableInfoView.animate().translationY(fdensity * -200).setDuration(SCORE_SHOW_ANIMATION_TIME);

    }

    /**
     * Sorting is allowed only in GAME_STATE 2 and only while the score board is hidden. Repeated
     * taps alternate between the two sort orders.
     */
    public void sortClicked(View v) {
        if (isGameClosed) return;
        if (scoreBoard.getTranslationY() < mainViewSize.y) return;
        if (GAME_STATE != 2) return;

        // Every hand card is made visible and reset to the starting alpha before the new layout is
        // animated.
        for (int i = 0; i < downCards.size(); i++) {
            Card card = downCards.get(i);
            if (card.getVisibility() == View.INVISIBLE) {
                card.setVisibility(View.VISIBLE);
            }
            card.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
        }

        isCardAutoShorted = false;

        // The order is saved only when no copy exists, so undo returns to the order before the
        // first sort of a chain.
        if (undoCards.size() == 0) {
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                undoCards.add(card);
            }

            undoBtn.animate().alpha(1).setDuration(500);
        }


        if (current_sort_type == 0 || current_sort_type == 2) {
            cardShuffler.sortArrayList(downCards);
            current_sort_type = 1;
            rearrangeCardPosition(1, CARD_REARRANGE_TIME);

        } else if (current_sort_type == 1) {
            cardShuffler.colorsortArrayList(downCards);
            current_sort_type = 2;
            rearrangeCardPosition(1, CARD_REARRANGE_TIME);
        }

    }

    int GAME_STATE;
    Point mainViewSize;
    float fdensity;

    int CARD_HEIGHT, CARD_WIDTH;
    Player leftPlayer, topPlayer, rightPlayer, downPlayer;
    private ArrayList<Card> leftCards, downCards, middleCards;
    CardGroup leftPlayedSet, rightPlayedSet, downPlayedSet;
    int noOfSetComplete;
    int noOfPlayerPlayed;
    int nextPlayer;

    CardShuffler cardShuffler;

    int USER_PLAYING_TIME_DELAY;

    int CARD_REARRANGE_TIME;
    int CARD_PLAYING_TIME_GAP;
    int CARD_PLAYING_TIME;
    int SCORE_SHOW_ANIMATION_TIME;

    int MIDDLE_CARD_DOWN_VALUE;
    float CARD_PLAYING_INITIAL_ALPHA;

    RelativeLayout scoreBoard;

    int GAME_SCREEN_WIDTH;
    int GAME_SCREEN_HEIGHT;

    int TABLE_UP_VALUE;
    int DOWN_MIDDLE_Y;

    /**
     * Advances the trick. nextPlayer moves on at once, but noOfPlayerPlayed is counted only when
     * the delayed play actually runs, except for the user's seat, which counts at once.
     */
    void playNextPlayerCard() {
        System.out.println("Debug1000:playNextPlayerCard:" + nextPlayer);

        if (isGameClosed) return;

        // Four plays complete a trick, which then goes to comparison in state 8.
        if (noOfPlayerPlayed == 4) {
            //Compare
            GAME_STATE = 8;
            compare();
            return;
        }

        // Players in turn order: 0 left, 1 down (user), 2 right, 3 top
        if (nextPlayer == 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noOfPlayerPlayed++;
                    // playedSerial records the order within the trick, from 1 to 4.
                    leftPlayer.playedSerial = noOfPlayerPlayed;
                    playLeftPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        } else if (nextPlayer == 1) {
            noOfPlayerPlayed++;

            downPlayer.playedSerial = noOfPlayerPlayed;
            playDownPlayer();
        } else if (nextPlayer == 2) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noOfPlayerPlayed++;
                    rightPlayer.playedSerial = noOfPlayerPlayed;
                    playRightPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        } else if (nextPlayer == 3) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noOfPlayerPlayed++;
                    topPlayer.playedSerial = noOfPlayerPlayed;

                    playTopPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        }
        nextPlayer++;
        // Keeps nextPlayer in the range 0 to 3.
        if (nextPlayer == 4) nextPlayer = 0;

    }


    /**
     * Plays the group at index noOfSetComplete, which is expected to be 0 to 3.
     */
    void playLeftPlayer() {
        if (isGameClosed) return;

        GAME_STATE = 5;

        if (noOfSetComplete == 0) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(0);
        } else if (noOfSetComplete == 1) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(1);
        } else if (noOfSetComplete == 2) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(2);
        } else if (noOfSetComplete == 3) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(3);
        }

        moveLeftPlayerCardToMiddle(CARD_PLAYING_TIME);
    }


    /**
     * The fourth group has four cards and the first three have three. A duration of 0 places the
     * cards with no sound and does not schedule the next turn.
     */
    void moveLeftPlayerCardToMiddle(int duration) {
        if (isGameClosed) return;

        if (duration > 0) {
            playSound(2);
        }
        //Step1:Move leftCards to middleCards
        if (noOfSetComplete == 3) {
            middleCards.add(leftPlayedSet.card1);
            middleCards.add(leftPlayedSet.card2);
            middleCards.add(leftPlayedSet.card3);
            middleCards.add(leftPlayedSet.card4);
        } else {
            middleCards.add(leftPlayedSet.card1);
            middleCards.add(leftPlayedSet.card2);
            middleCards.add(leftPlayedSet.card3);
        }


        //Step2:Set data to animation
        if (noOfSetComplete == 3) {
            // For example, with width 1080, CARD_WIDTH 100 and fdensity 2, x starts at 540 - 230 -
            // 74 = 236, and the cards land at 236, 271, 306 and 341.
            float x1 = (float) ((GAME_SCREEN_WIDTH / 2) - CARD_WIDTH * 2.3f - 37f * fdensity);
            // GAME_SCREEN_HEIGHT / 2 and CARD_HEIGHT / 2 use integer division.
            float y1 = (float) (GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity);
            float PADDING = CARD_WIDTH * 0.35f;

            Card card0 = leftPlayedSet.card1;
            setDefaultPivot(card0);
            leftCards.remove(card0);
            card0.changeVisibleState();
            card0.bringToFront();
            card0.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            // Each card shrinks to 0.6 and fades from CARD_PLAYING_INITIAL_ALPHA up to 1 while it
            // moves.
            card0.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);


            Card card1 = leftPlayedSet.card2;
            setDefaultPivot(card1);
            leftCards.remove(card1);
            card1.changeVisibleState();
            card1.bringToFront();
            x1 += PADDING;
            card1.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

            Card card2 = leftPlayedSet.card3;
            setDefaultPivot(card2);
            leftCards.remove(card2);
            card2.changeVisibleState();
            card2.bringToFront();
            x1 += PADDING;
            card2.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

            Card card3 = leftPlayedSet.card4;
            setDefaultPivot(card3);
            leftCards.remove(card3);
            card3.changeVisibleState();
            card3.bringToFront();
            x1 += PADDING;
            card3.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card3.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

        } else {
            // With the same numbers, three cards start at 540 - 200 - 54 = 286 and land at 286,
            // 321 and 356.
            float x1 = (float) ((GAME_SCREEN_WIDTH / 2) - CARD_WIDTH * 2 - 27f * fdensity);
            float y1 = (float) (GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity);
            float PADDING = CARD_WIDTH * 0.35f;

            Card card0 = leftPlayedSet.card1;
            setDefaultPivot(card0);
            leftCards.remove(card0);
            card0.changeVisibleState();
            card0.bringToFront();
            card0.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card0.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

            Card card1 = leftPlayedSet.card2;
            setDefaultPivot(card1);
            leftCards.remove(card1);
            card1.changeVisibleState();
            card1.bringToFront();
            x1 += PADDING;
            card1.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

            Card card2 = leftPlayedSet.card3;
            setDefaultPivot(card2);
            leftCards.remove(card2);
            card2.changeVisibleState();
            card2.bringToFront();
            x1 += PADDING;
            card2.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);
        }


        if (duration != 0) {
            globalHandler2.removeCallbacksAndMessages(null);
            // The next turn starts 20 ms after the play animation's length, once the cards have
            // arrived.
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }

    }



    /**
     * Moves no cards itself. It only picks the user's group and waits for the user.
     */
    void playDownPlayer() {

        if (isGameClosed) return;

        GAME_STATE = 6;

        if (noOfSetComplete == 0) {
            downPlayedSet = downPlayer.cardGroupSet.get(0);
        } else if (noOfSetComplete == 1) {
            downPlayedSet = downPlayer.cardGroupSet.get(1);
        } else if (noOfSetComplete == 2) {
            downPlayedSet = downPlayer.cardGroupSet.get(2);
        } else if (noOfSetComplete == 3) {
            downPlayedSet = downPlayer.cardGroupSet.get(3);
        }


        // Play automatically if the user does not act in time
        globalHandler1.removeCallbacksAndMessages(null);
        // After USER_PLAYING_TIME_DELAY the play is made as if the user had tapped. Clearing
        // globalHandler1 first drops any other queued turn.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                userPlayBtnClicked();
            }
        }, USER_PLAYING_TIME_DELAY);
    }

    void moveDownPlayerCardToMiddle(int duration) {
        if (isGameClosed) return;

        if (duration > 0) {
            playSound(2);
        }

        //Step1:Move downCards to middleCards
        if (noOfSetComplete == 3) {
            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);
            middleCards.add(downPlayedSet.card4);


            // Only cards with VISIBLE_STATE 1 are toggled, so every played card ends in the same
            // state whatever it started in.
            if (downPlayedSet.card1.VISIBLE_STATE == 1) {
                downPlayedSet.card1.changeVisibleState();
            }
            if (downPlayedSet.card2.VISIBLE_STATE == 1) {
                downPlayedSet.card2.changeVisibleState();
            }
            if (downPlayedSet.card3.VISIBLE_STATE == 1) {
                downPlayedSet.card3.changeVisibleState();
            }
            if (downPlayedSet.card4.VISIBLE_STATE == 1) {
                downPlayedSet.card4.changeVisibleState();
            }

        } else {
            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);

            if (downPlayedSet.card1.VISIBLE_STATE == 1) {
                downPlayedSet.card1.changeVisibleState();
            }
            if (downPlayedSet.card2.VISIBLE_STATE == 1) {
                downPlayedSet.card2.changeVisibleState();
            }
            if (downPlayedSet.card3.VISIBLE_STATE == 1) {
                downPlayedSet.card3.changeVisibleState();
            }
        }

        //Step2:Set data to animation
        if (noOfSetComplete == 3) {
            // x is the centre minus 1.1 card widths plus 10 dp. y is measured up from the bottom
            // by DOWN_MIDDLE_Y dp and one card height.
            float x1 = (float) ((GAME_SCREEN_WIDTH / 2) - CARD_WIDTH * 1.1f + 10f * fdensity);
            float y1 = (float) (GAME_SCREEN_HEIGHT - DOWN_MIDDLE_Y * fdensity - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity);
            float PADDING = CARD_WIDTH * 0.35f;

            Card card0 = downPlayedSet.card1;
            setDefaultPivot(card0);
            downCards.remove(card0);
            card0.bringToFront();
            // rotation(0) straightens a card that was fanned in the hand.
            card0.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);


            Card card1 = downPlayedSet.card2;
            setDefaultPivot(card1);
            downCards.remove(card1);
            card1.bringToFront();
            x1 += PADDING;
            card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);

            Card card2 = downPlayedSet.card3;
            setDefaultPivot(card2);
            downCards.remove(card2);
            card2.bringToFront();
            x1 += PADDING;
            card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);


            Card card3 = downPlayedSet.card4;
            setDefaultPivot(card3);
            downCards.remove(card3);
            card3.bringToFront();
            x1 += PADDING;
            card3.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);

        } else {
            float x1 = (float) ((GAME_SCREEN_WIDTH / 2) - CARD_WIDTH * 1f + 10f * fdensity);
            float y1 = (float) (GAME_SCREEN_HEIGHT - DOWN_MIDDLE_Y * fdensity - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity);
            float PADDING = CARD_WIDTH * 0.35f;

            Card card0 = downPlayedSet.card1;
            setDefaultPivot(card0);
            downCards.remove(card0);
            card0.bringToFront();
            card0.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);


            Card card1 = downPlayedSet.card2;
            setDefaultPivot(card1);
            downCards.remove(card1);
            card1.bringToFront();
            x1 += PADDING;
            card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);


            Card card2 = downPlayedSet.card3;
            setDefaultPivot(card2);
            downCards.remove(card2);
            card2.bringToFront();
            x1 += PADDING;
            card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);

            if (duration != 0) {
                // Re-lays the remaining hand over the same time as the played cards move.
                rearrangeCardPosition(1, CARD_PLAYING_TIME);
            }
        }


        if (duration != 0) {
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }

    }


    void playRightPlayer() {
        if (isGameClosed) return;

        GAME_STATE = 3;

        if (noOfSetComplete == 0) {
            rightPlayedSet = rightPlayer.cardGroupSet.get(0);
        } else if (noOfSetComplete == 1) {
            rightPlayedSet = rightPlayer.cardGroupSet.get(1);
        } else if (noOfSetComplete == 2) {
            rightPlayedSet = rightPlayer.cardGroupSet.get(2);
        } else if (noOfSetComplete == 3) {
            rightPlayedSet = rightPlayer.cardGroupSet.get(3);
        }

        moveRightPlayerCardToMiddle(CARD_PLAYING_TIME);
    }

}
