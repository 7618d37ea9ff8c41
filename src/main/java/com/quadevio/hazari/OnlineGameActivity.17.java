package com.quadevio.hazari;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements
        SocketSystemEventHandler
{

    int GAME_STATE;
    RelativeLayout gameView;

    boolean showUserCardRound;
    int CARD_HEIGHT;
    int CARD_WIDTH;

    int GAME_SCREEN_HEIGHT;
    int GAME_SCREEN_WIDTH;

    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> undoCards;

    private ArrayList<Card> AllCards;
    private ArrayList<Card> AllCardsFef;

    boolean isCardAutoShorted;

    Player downPlayer;


    float fdensity;

    int UPPER_CARD_GAP, DOWN_CARD_GAP,LEFT_AND_RIGHT_CARD_GAP,
            LEFT_AND_RIGHT_CARD_UP_GAP, DOWN_CARD_LEFT_RIGHT_GAP,
            UPPER_CARD_LEFT_RIGHT_GAP,TABLE_UP_VALUE;

    int LEFT_CARD_X,LEFT_CARD_Y;
    int RIGHT_CARD_X,RIGHT_CARD_Y;
    int TOP_CARD_X,TOP_CARD_Y;
    int USER_CARD_HIDDEN_PART;


    float SMALL_SCALE;
    boolean isInterstitialActive;
    boolean isAppInBackground;
    boolean isOnlineBannerOn;
    boolean isGameClosed;

    boolean isLastRoundScoreDataSendComplete = false;
    boolean isWaitingForPlayAgainClicked = false;

    boolean isSoundOn;
    boolean isVibrateOn;
    boolean isUserTapPlayOn;

    int current_sort_type;

    int[] extraTouchedXValues;
    int[] extraYValues;

    float previousTouchX, previousTouchY;

    float touchedCardTdx, touchedCardTdy;

    Card touchedUserCard;

    ImageButton undoBtn;

    void initializeVariable()
    {

        // Every entry point returns early once the game is closed, so nothing here touches views
        // or lists after shutdown.
        if (this.isGameClosed) {
            return;
        }

        // calculate card height and width


        if (this.isTablet(this))
        {
            this.CARD_WIDTH = (int) (93 * fdensity);
            this.CARD_HEIGHT = (int) (125 * fdensity);

        } else {
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.c1);
            this.CARD_WIDTH = bm.getWidth();
            this.CARD_HEIGHT = bm.getHeight();
        }

        getNewUIReference();
        initGameValue();

        // card initial position
        this.LEFT_CARD_X = (int) ((75 * fdensity) - (this.CARD_WIDTH / 2));
        this.LEFT_CARD_Y = (int) ((this.GAME_SCREEN_HEIGHT / 2)
                - (this.CARD_HEIGHT / 2) - (45 * fdensity));

        this.RIGHT_CARD_X = (int) ((this.GAME_SCREEN_WIDTH)
                - (40 * fdensity) - (this.CARD_WIDTH));
        this.RIGHT_CARD_Y = (int) ((this.GAME_SCREEN_HEIGHT / 2)
                - (this.CARD_HEIGHT / 2) - (45 * fdensity));

        this.TOP_CARD_X = (this.GAME_SCREEN_WIDTH / 2) - (this.CARD_WIDTH / 2);
        this.TOP_CARD_Y = (int) ((25 * fdensity) - (this.CARD_HEIGHT / 2));

        // user cards in user hand initial gap
        DOWN_CARD_LEFT_RIGHT_GAP = (int) (GAME_SCREEN_WIDTH / 9);

        Log.d("GameDebug", "GAME_SCREEN_WIDTH:" + GAME_SCREEN_WIDTH);
        // Wide screens center a 600 dp band for the hand. For example, at density 2 and 1600 px
        // width, each side margin is (1600 - 1200) / 2 = 200 px. Narrower screens use a 20 dp
        // margin.
        if (GAME_SCREEN_WIDTH > 640 * fdensity) {
            DOWN_CARD_LEFT_RIGHT_GAP = (GAME_SCREEN_WIDTH - (int) (600 * fdensity)) / 2;
        } else {
            DOWN_CARD_LEFT_RIGHT_GAP = (int) (20 * fdensity);
        }

        Log.d("GameDebug",
                "GAME_SCREEN_WIDTH:" +
                        ((GAME_SCREEN_WIDTH - (DOWN_CARD_LEFT_RIGHT_GAP * 2)) / fdensity));

        // Dividing by 12 makes 13 cards span the band: the first card starts at the margin and the
        // last card's right edge meets the opposite margin. Example: (1600 - 186 - 2*200) / 12 =
        // 84 px per card.
        int available_width_for_distribution = this.GAME_SCREEN_WIDTH
                - this.CARD_WIDTH - (DOWN_CARD_LEFT_RIGHT_GAP * 2);
        this.DOWN_CARD_GAP = (int) (available_width_for_distribution / 12);

        // open card initial gap of upper player
        UPPER_CARD_LEFT_RIGHT_GAP = (int) (GAME_SCREEN_WIDTH / 9);
        available_width_for_distribution = this.GAME_SCREEN_WIDTH
                - this.CARD_WIDTH - (UPPER_CARD_LEFT_RIGHT_GAP * 2);
        this.UPPER_CARD_GAP = (int) (available_width_for_distribution / 12);

        // open card initial gap of left right player
        LEFT_AND_RIGHT_CARD_UP_GAP = (int) (this.CARD_HEIGHT / 3);
        // The vertical span for the side players also subtracts half a card width and two
        // third-height margins before splitting it into 12 steps.
        available_width_for_distribution = this.GAME_SCREEN_HEIGHT
                - this.CARD_HEIGHT - (this.CARD_WIDTH / 2) - (LEFT_AND_RIGHT_CARD_UP_GAP * 2);
        this.LEFT_AND_RIGHT_CARD_GAP = (int) (available_width_for_distribution / 12);

        int midWidth = this.GAME_SCREEN_WIDTH / 2;

        // With the banner on and half the screen under 400 dp, the top player's views shift right
        // by the shortfall. For example, a 700 dp screen gives 400 - 350 = 50 dp, and the top card
        // target moves 5 dp further.
        if (midWidth < (400 * fdensity)
                && isOnlineBannerOn) {

            float transX = ((400 * fdensity) - this.GAME_SCREEN_WIDTH / 2);

            ((ProflieImageButton)findViewById(R.id.topPlayerImage))
                            .setTranslationX(transX);

            ((ProgressBar)findViewById(R.id.topProgressBar))
                    .setTranslationX(transX);

            ((TextView)findViewById(R.id.topCoinText))
                            .setTranslationX(transX);

            ((ImageView)findViewById(R.id.topFlag))
                    .setTranslationX(transX - (32 * fdensity));

            ((RelativeLayout)findViewById(R.id.topChatView))
                            .setTranslationX(transX + (60 * fdensity));

            ((TextView)findViewById(R.id.topPlayerName))
                            .setTranslationX(transX + (75 * fdensity));

            transX = transX + (5 * fdensity);
            this.TOP_CARD_X = this.TOP_CARD_X + (int) (transX);

        }

    }

    /**
     * index selects the seat: 0 is left, 1 is the user at the bottom, 2 is right and 3 is top.
     * delay is the animation duration in ms, and 0 snaps the cards at once.
     */
    void rearrangeCardPosition(int index, int delay) {
        if (this.isGameClosed) {
            return;
        }

        float transX;
        float transY;
        float rotation = 0;

        int startX = 0;
        Card removeCard;

        // 1: user (bottom) player
        if (index == 1) {

            if (this.showUserCardRound) {
                // Centers a hand shorter than 13 cards. For example, 10 cards with an 84 px gap
                // start (3 * 84) / 2 = 126 px further right.
                startX = ((13 - downCards.size()) * DOWN_CARD_GAP) / 2;

                int upIncreaseIndex = (13 - downCards.size()) / 2;

                // Only a nonzero delay is lengthened by 240 ms, so an instant layout stays
                // instant.
                if (delay > 0) {
                    delay += 240;
                }

                for (int i = 0; i < downCards.size(); i++) {
                    removeCard = downCards.get(i);

                    removeCard.setScaleX(1f);
                    removeCard.setScaleY(1f);

                    int cardIndex = i + upIncreaseIndex;

                    if (downCards.size() == 10) {
                        if (i > 4) {
                            cardIndex += 1;
                        }
                    } else if (downCards.size() == 4) {
                        if (i > 1) {
                            cardIndex += 1;
                        }
                    }

                    float extraYValue = getExtraYOfIndex(cardIndex);
                    rotation = getAngleOfIndex(cardIndex);

                    if (removeCard.VISIBLE_STATE == 1) {
                        removeCard.changeVisibleState();
                    }

                    // Bringing each card to front in list order keeps every card drawn over its
                    // left neighbour.
                    removeCard.bringToFront();
                    transX = startX + (DOWN_CARD_LEFT_RIGHT_GAP + (DOWN_CARD_GAP * i));
                    transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraYValue;

                    removeCard.animate().translationX(transX).translationY(transY).
                            rotation(rotation).setDuration(delay);

                }

            } else {
                startX = ((13 - downCards.size()) * DOWN_CARD_GAP) / 2;

                if (delay > 0) {
                    delay += 240;
                }

                for (int i = 0; i < downCards.size(); i++) {

                    removeCard = downCards.get(i);
                    removeCard.setScaleX(1f);
                    removeCard.setScaleY(1f);

                    if (removeCard.VISIBLE_STATE == 1) {
                        removeCard.changeVisibleState();
                    }

                    removeCard.bringToFront();

                    transX = startX + (DOWN_CARD_LEFT_RIGHT_GAP + (DOWN_CARD_GAP * i));
                    transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + (USER_CARD_HIDDEN_PART * fdensity);

                    removeCard.animate().translationX(transX).translationY(transY).
                            setDuration(delay);
                }

            }

        // 3: top player
        } else if (index == 3) {
            int totalDelay = delay;
            for (int i = 0; i < topCards.size(); i++) {
                removeCard = topCards.get(i);
                if (removeCard.VISIBLE_STATE == 0) {
                    removeCard.changeVisibleState();
                }
                // Each later card takes 20 ms longer, so the cards arrive one after another. For
                // example, delay 300 with 3 cards gives 320, 340 and 360 ms. Opponent cards
                // shrink, fade out and gather at the seat position.
                if (delay > 0) {
                    totalDelay += 20;
                }
                removeCard.animate()
                        .scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(TOP_CARD_X)
                        .translationY(TOP_CARD_Y)
                        .alpha(0f)
                        .setDuration(totalDelay);
            }
        // 0: left player
        } else if (index == 0) {

            int totalDelay = delay;

            for (int i = 0; i < leftCards.size(); i++) {

                removeCard = leftCards.get(i);

                if (removeCard.VISIBLE_STATE == 0) {
                    removeCard.changeVisibleState();
                }

                if (delay > 0) {
                    totalDelay += 20;
                }
                removeCard.animate()
                        .scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(LEFT_CARD_X)
                        .translationY(LEFT_CARD_Y)
                        .alpha(0f)
                        .setDuration(totalDelay);
            }
        // 2: right player
        } else if (index == 2) {
            int totalDelay = delay;
            for (int i = 0; i < rightCards.size(); i++) {
                removeCard = rightCards.get(i);

                if (removeCard.VISIBLE_STATE == 0) {
                    removeCard.changeVisibleState();
                }
                if (delay > 0) {
                    totalDelay += 20;
                }
                removeCard.animate()
                        .scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(RIGHT_CARD_X)
                        .translationY(RIGHT_CARD_Y)
                        .alpha(0f)
                        .setDuration(totalDelay);
            }
        }
    }

    void initAllCards() {
        if (this.isGameClosed) {
            return;
        }

        // Card values run 1 to 52 in four blocks of 13. Positions 9-13 of each block get
        // imageValue 10 and the rest get 5. sortableValue is the 0-12 rank within the block; for
        // example, i = 22 gives 8.
        for (int i = 1; i <= 52; i++) {
            int imageValue = 5;
            if (i <= 13 && i >= 9) {
                imageValue = 10;
            }
            else if (i <= 26 && i >= 22) {
                imageValue = 10;
            }
            else if (i <= 39 && i >= 35) {
                imageValue = 10;
            }
            else if (i <= 52 && i >= 48) {
                imageValue = 10;
            }

            int sortableValue = ((i - 1) % 13);

            Card newCard = new Card(this);
            // The pivot at bottom center makes the fan rotation swing each card around its base.
            newCard.setPivotX((this.CARD_WIDTH / 2));
            newCard.setPivotY(CARD_HEIGHT);

            newCard.setValues(i,imageValue, sortableValue,
                    1, 53);
            gameView.addView(newCard);

            newCard.setX((this.GAME_SCREEN_WIDTH / 2) -
                    (this.CARD_WIDTH / 2));

            newCard.setY((this.GAME_SCREEN_HEIGHT / 2) -
                    (this.CARD_HEIGHT / 2) -
                    ((TABLE_UP_VALUE * fdensity) / 2f));

            AllCards.add(newCard);

            // Cards start stacked at table center and stay invisible until dealt.
            newCard.setVisibility(View.INVISIBLE);
        }


        // AllCardsFef holds the cards in value order, so index value-1 is the card created with
        // that value; getCardByValue relies on this.
        for (int i = 0; i < AllCards.size(); i++) {
            Card removeCard = AllCards.get(i);
            AllCardsFef.add(removeCard);
        }

    }

    /**
     * Values are 1-based. Anything outside 1..51 is replaced by 52 and returns the last card
     * instead of throwing. The list must already be filled by initAllCards.
     */
    Card getCardByValue(int value) {
        if (value <= 0 || value >= this.AllCardsFef.size()) {
            Log.d("GameDebug", "getCardByValue Index MisMatch");
            value = 52;
        }

        return this.AllCardsFef.get(value-1);
     }

    @Override
    protected void onPause() {
        super.onPause();

        // The socket is dropped on pause only after the last round's scores are sent and the
        // screen is waiting for play again.
        if (isLastRoundScoreDataSendComplete) {
            if (isWaitingForPlayAgainClicked) {
                ((MainApplication) getApplication()).disconnectSocket();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void playSound(int sound) {

        if (this.isGameClosed) {
            return;
        }

        // Sound, like vibration, is suppressed in the background and while an interstitial is
        // showing.
        if (isSoundOn && !isAppInBackground && !isInterstitialActive) {
            SoundPlayer.playSound(this, sound);
        }
    }

    void vibrateForUserResponse() {
        if (this.isGameClosed) {
            return;
        }

        if (isVibrateOn && !isAppInBackground && !isInterstitialActive) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(500);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // State 6 reacts to every event action, while state 9 waits for ACTION_UP.
        if (this.GAME_STATE == 6 &&
                this.isUserTapPlayOn) {
            userPlayBtnClicked();
        }

        if (this.GAME_STATE == 9 &&
                event.getAction() == MotionEvent.ACTION_UP) {
            if (this.isUserTapPlayOn) {
                userTakingCardClicked();
            }
        }

        if (this.showUserCardRound) {
            if (GAME_STATE == 2) {
                if (downPlayer.isCardArrangeComplete) {

                } else {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        for (int j = 0; j < downCards.size(); j++) {
                            // Every card except the last is overlapped by its right neighbour, so
                            // it claims only its exposed strip of DOWN_CARD_GAP width. For
                            // example, a 186 px card with an 84 px gap loses 102 px. The last card
                            // claims its full width.
                            int cardLeftGap = CARD_WIDTH - DOWN_CARD_GAP;
                            if (j == downCards.size() - 1) {
                                cardLeftGap = 0;
                            }

                            int extraXValue = (int) getExtraTouchX(j);
                            if (y >= GAME_SCREEN_HEIGHT - CARD_HEIGHT) {
                                Card touchCard = downCards.get(j);
                                // The loop does not break, so where hits overlap the rightmost
                                // matching card wins. The per-index extra X follows the fan offset
                                // in round mode.
                                if (x > touchCard.getX() +
                                        extraXValue && x < touchCard.getX() +
                                        extraXValue + CARD_WIDTH - cardLeftGap) {
                                    touchedUserCard = touchCard;
                                    // The finger-to-card offset is stored so the card keeps its
                                    // grip point instead of jumping under the finger.
                                    touchedCardTdx = touchedUserCard.getTranslationX();
                                    touchedCardTdx = touchedCardTdx - x;
                                    touchedCardTdy = touchedUserCard.getTranslationY();
                                    touchedCardTdy = touchedCardTdy - y;
                                }
                            }
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float newX = event.getX();
                        float newY = event.getY();

                        if (touchedUserCard != null) {
                            touchedUserCard.bringToFront();
                            touchedUserCard.setTranslationX(newX + touchedCardTdx);
                            touchedUserCard.setTranslationY(newY + touchedCardTdy);

                            updateUserTouchedCardIndex(touchedUserCard);
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (touchedUserCard != null) {
                            touchedUserCard = null;
                            rearrangeUserCardAfterReorder();
                        }
                    }
                }
            }
        } else {
            if (GAME_STATE == 2) {
                if (downPlayer.isCardArrangeComplete) {

                } else {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        for (int j = 0; j < downCards.size(); j++) {
                            int cardLeftGap = CARD_WIDTH - DOWN_CARD_GAP;
                            if (j == downCards.size() - 1) {
                                cardLeftGap = 0;
                            }

                            if (y >= GAME_SCREEN_HEIGHT - CARD_HEIGHT) {
                                Card touchCard = downCards.get(j);
                                if (x > touchCard.getX() &&
                                        x < touchCard.getX() + CARD_WIDTH - cardLeftGap) {
                                    touchedUserCard = touchCard;
                                    touchedUserCard.bringToFront();
                                    // This lifts the card by USER_CARD_HIDDEN_PART dp, the part
                                    // that otherwise sits below the screen edge, so the whole card
                                    // shows while dragged.
                                    float cardY = touchedUserCard.getY() - (USER_CARD_HIDDEN_PART * fdensity);
                                    touchedUserCard.setTranslationY(cardY);

                                    touchedCardTdx = touchedUserCard.getTranslationX();
                                    touchedCardTdx = touchedCardTdx - x;
                                    touchedCardTdy = touchedUserCard.getTranslationY();
                                    touchedCardTdy = touchedCardTdy - y;

                                    previousTouchX = x;
                                    previousTouchY = y;
                                }
                            }
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float newX = event.getX();
                        float newY = event.getY();

                        if (touchedUserCard != null) {
                            // Moves under 2 dp (6 px at density 3) are dropped. The last position
                            // updates only past the threshold, so a slow drag builds up until it
                            // crosses it.
                            float distance = Math.max(Math.abs(previousTouchX - newX),
                                    Math.abs(previousTouchY - newY));

                            // ignore tiny movements below 2dp
                            float currentThreshold = fdensity * 2.0f;
                            if (distance >= currentThreshold) {
                                previousTouchX = newX;
                                previousTouchY = newY;
                            } else {
                                return true;
                            }

                            touchedUserCard.setTranslationX(newX + touchedCardTdx);
                            touchedUserCard.setTranslationY(newY + touchedCardTdy);
                            updateUserTouchedCardIndex(touchedUserCard);

                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (touchedUserCard != null) {
                            touchedUserCard = null;
                            rearrangeUserCardAfterReorder();
                        }
                    }

                }

            }
        }


        // Always consuming the event keeps the ACTION_MOVE and ACTION_UP events coming for the
        // drag.
        return true;
    }

    // when user card is draged then update the index of that card
    void updateUserTouchedCardIndex(Card removeCard) {

        if (this.isGameClosed) {
            return;
        }

        // Slot i's left edge is the margin plus i gaps plus the fan's touch offset. The card takes
        // slot i when its X falls in the first half-gap of that slot, slot 0 when it is left of
        // that zone, and slot 12 when it is beyond slot 12's left edge.
        int currentIndex = downCards.indexOf(removeCard);
        int newIndex = currentIndex;

        for (int i = 0; i < downCards.size(); i++) {
            float cardLeftX = getExtraTouchX(i);
            cardLeftX = DOWN_CARD_LEFT_RIGHT_GAP +
                    (DOWN_CARD_GAP * i) + cardLeftX;

            if (i == 0 && removeCard.getX() <
                    cardLeftX + (DOWN_CARD_GAP / 2)) {
                newIndex = 0;
                break;
            }
            if (i == 12) {
                if (removeCard.getX() > cardLeftX) {
                    newIndex = 12;
                    break;
                }
            } else if (removeCard.getX() > cardLeftX &&
                    removeCard.getX() < cardLeftX + (DOWN_CARD_GAP / 2)) {
                newIndex = i;
                break;
            }
        }

        // Slots are limited to 0..12, the 13-card hand.
        if (newIndex < 0 || newIndex > 12 || newIndex == currentIndex) {
            // if index is not change then return
            return;
        }

        // remove card and insert new index
        downCards.remove(removeCard);
        downCards.add(newIndex, removeCard);

        // A manual reorder cancels any automatic sort and empties the undo history, fading out the
        // undo button.
        this.current_sort_type = 0;
        this.isCardAutoShorted = false;
        if (this.undoCards.size() != 0) {
            this.undoCards.clear();

            this.undoBtn.animate().
                    alpha(0f).setDuration(500);
        }

        // rearrange user card as new index position
        rearrangeUserCardDuringReorder(removeCard);
    }

    // when user rearrange his card then rearrange the card position
    void rearrangeUserCardDuringReorder(Card touched_card) {
        if (this.isGameClosed) {
            return;
        }

        // Other cards slide to their slots in 200 ms while the dragged card stays under the
        // finger.
        if (touched_card == null) {
            return;
        }

        Card cardR;
        if (this.showUserCardRound) {
            for (int i = 0; i < downCards.size(); i++) {
                float extraYToMove = getExtraYOfIndex(i);

                float rotation = getAngleOfIndex(i);

                cardR = downCards.get(i);

                if (cardR.imageValue == touched_card.imageValue) {
                    cardR.setRotation(rotation);
                } else {
                    float transX = DOWN_CARD_LEFT_RIGHT_GAP + (DOWN_CARD_GAP * i);
                    float transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraYToMove;

                    cardR.animate().translationX(transX).translationY(transY).setDuration(200);
                }
            }

        } else {
            for (int i = 0; i < downCards.size(); i++) {
                cardR = downCards.get(i);

                if (cardR.imageValue != touched_card.imageValue) {
                    float transX = DOWN_CARD_LEFT_RIGHT_GAP + (DOWN_CARD_GAP * i);
                    float transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + (USER_CARD_HIDDEN_PART * fdensity);
                    cardR.animate().translationX(transX).translationY(transY).setDuration(200);
                }
            }

        }
    }

    // when user reorder completed then again rearrange the card
    // this runs when the user releases a dragged card
    void rearrangeUserCardAfterReorder() {
        if (this.isGameClosed) {
            return;
        }

        Card cardR;
        int startX = 0;

        if (this.showUserCardRound) {

            startX = ((13 - downCards.size()) * DOWN_CARD_GAP) / 2;

            // Re-stacking in index order restores the overlap that the dragged card's bringToFront
            // broke.
            for (int i = 0; i < downCards.size(); i++) {

                cardR = downCards.get(i);
                cardR.bringToFront();

                float extraYToMove = getExtraYOfIndex(i);

                float rotation = getAngleOfIndex(i);

                float transX = DOWN_CARD_LEFT_RIGHT_GAP + startX + (DOWN_CARD_GAP * i);
                float transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraYToMove;
                cardR.animate().translationX(transX).translationY(transY).rotation(rotation).setDuration(200);
            }
        } else {

            startX = ((13 - downCards.size()) * DOWN_CARD_GAP) / 2;

            for (int i = 0; i < downCards.size(); i++) {
                cardR = downCards.get(i);
                cardR.bringToFront();

                float transX = DOWN_CARD_LEFT_RIGHT_GAP + startX + (DOWN_CARD_GAP * i);
                float transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + (USER_CARD_HIDDEN_PART * fdensity);
                cardR.animate().translationX(transX).translationY(transY).setDuration(300);
            }

        }
    }

    // get y position of all card according to index
    float getExtraYOfIndex(int cardPouseIndex) {

        // Slot 6 is the center of the fan. Each slot away from it drops 2.25 dp, plus the slot's
        // own extra Y and a 10 dp base. For example, slot 0 gets 13.5 dp + extraYValues[0] dp + 10
        // dp. The index must be within extraYValues.
        float extraCardIndex = 0f;
        float cardTiltUp = 10;
        int divideIndex = 6;

        if (cardPouseIndex < divideIndex) {
            extraCardIndex = (float) (divideIndex - cardPouseIndex);
        } else if (cardPouseIndex > divideIndex) {
            extraCardIndex = (float) (cardPouseIndex - divideIndex);
        }

        extraCardIndex = extraCardIndex * 2.25f;
        float extraY = extraCardIndex * fdensity;

        extraY = extraY + (extraYValues[cardPouseIndex] * fdensity);
        extraY = extraY + (cardTiltUp * fdensity);

        return extraY;
    }

    // get x position of all card according to index
    // this value is used for down card
    float getExtraTouchX(int index) {
        // The index must be within extraTouchedXValues. The value is in dp and converted to px
        // here.
        return extraTouchedXValues[index] * fdensity;
    }


}
