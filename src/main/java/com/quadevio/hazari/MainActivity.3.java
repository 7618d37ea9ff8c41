package com.quadevio.hazari;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  {
    int GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT;
    int CARD_HEIGHT, CARD_WIDTH;

    boolean isScoreButtonClicked;
    Handler globalHandler1;

    Player downPlayer, leftPlayer, rightPlayer, topPlayer;
    CardGroup leftPlayedSet, downPlayedSet, rightPlayedSet;
    Point mainViewSize;
    boolean isInterstitialActive = false;
    RelativeLayout scoreBoard;
    ImageButton undoBtn;
    int noOfPlayerPlayed;
    int nextPlayer;
    int noOfSetComplete;

    int SCORE_SHOW_ANIMATION_TIME;
    boolean isCardAutoShorted;

    int CARD_DISTRIBUTION_TIME, CARD_PLAYING_TIME,CARD_REARRANGE_TIME;
    float fdensity;
    float CARD_PLAYING_INITIAL_ALPHA;
    int MIDDLE_CARD_DOWN_VALUE;
    int TABLE_UP_VALUE;
    int DOWN_MIDDLE_Y;
    int current_sort_type;
    int currentThemeNo;
    boolean isSoundOn;
    boolean isGameClosed,isNewGameStarted;
    int roundNo;

    int USER_PLAYING_TIME_DELAY;
    int CARD_PLAYING_TIME_GAP;
    int GAME_STATE;
    CardShuffler cardShuffler;

    private ArrayList<Card> leftCards, downCards, undoCards,middleCards;

    void rateConfirmClicked() {
        // The rated flag is saved before the store opens, so it is set whichever page is shown.
        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isRated", true);
        editor.commit();

        Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // no store app installed, fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
        }
    }

    public void soundBtnClicked(View v) {
        // Input is ignored unless the score board sits at or below the bottom of the view
        // (translationY >= mainViewSize.y).
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }

        isSoundOn = !isSoundOn;
        ImageButton soundBtn = findViewById(R.id.soundBtn);

        if (isSoundOn) {
            soundBtn.setImageResource(R.drawable.sound_on);
        } else {
            soundBtn.setImageResource(R.drawable.sound_off);
        }

        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isSoundOn", isSoundOn);
        editor.commit();
    }

    public void vibrateBtnClicked(View v) {
        this.themeChangeBtnClicked(v);
    }

    public void themeChangeBtnClicked(View v) {
        // The cast runs before the guard, so this handler and vibrateBtnClicked must be bound to
        // an ImageButton.
        ImageButton themeChangeBtn = (ImageButton) v;

        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }

        // The theme cycles 0, 1, 0 ...; only these two values have drawables below.
        currentThemeNo++;
        if (currentThemeNo == 2) {
            currentThemeNo = 0;
        }

        RelativeLayout  bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
        ImageView imgViewTable = (ImageView) findViewById(R.id.imgViewTable);

        if (currentThemeNo == 0) {

            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
            imgViewTable.setBackgroundResource(R.drawable.table1);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);

        } else if (currentThemeNo == 1) {

            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
            imgViewTable.setBackgroundResource(R.drawable.table2);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);

        }

        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("currentThemeNo", currentThemeNo);
        editor.commit();
    }

    public void scoreBtnClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }
        // The score board does not open while an interstitial is showing.
        if (isInterstitialActive) {
            return;
        }
        isScoreButtonClicked = true;
        showScoreBoard(SCORE_SHOW_ANIMATION_TIME);
    }

    public void backBtnClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }
        Intent intent = new Intent(MainActivity.this, ExitOnlineActivity.class);
        intent.putExtra("message", "Are you sure you want to exit ?");
        // The same code 5 goes both in the extras and as the request code.
        intent.putExtra("requestCode", 5);
        startActivityForResult(intent, 5);
    }

    public void undoBtnClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }
        // The snapshot is only restored while the hand size matches it. Once a card has left
        // downCards, undo does nothing.
        if(undoCards.size()==downCards.size()) {
            // Clearing the flag lets auto play run again after an undo.
            isCardAutoShorted = false;
            downCards.clear();
            for (int i = 0; i < undoCards.size(); i++) {
                Card tempCard = undoCards.get(i);
                downCards.add(tempCard);
            }
            rearrangeCardPosition(1, CARD_REARRANGE_TIME);
            undoCards.clear();
            // The snapshot is emptied so the next sort takes a fresh one.
            undoBtn.setAlpha(0);
        }
    }

    public void autoPlayClicked(View v) {
        if (GAME_STATE != 2) {
            return;
        }
        // Repeated auto sorts are ignored until undo or a manual sort clears the flag.
        if (this.isCardAutoShorted == true) {
            return;
        }

        // The snapshot is taken only when undoCards is empty, so several sorts in a row still undo
        // to the order before the first one.
        if (undoCards.size() == 0) {
            for (int i = 0; i < downCards.size(); i++) {
                Card tempCard = downCards.get(i);
                undoCards.add(tempCard);
            }
            undoBtn.animate().alpha(1f).setDuration(500);
        }

        this.isCardAutoShorted = true;

        // The shuffler gets the current roundNo before it sorts.
        cardShuffler.roundNo = roundNo;
        cardShuffler.sortArrayList(downCards);
        downPlayer.generateSequence(downCards, 0);
        rearrangeCardPosition(1, CARD_REARRANGE_TIME);
    }

    public void sortClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }
        if (GAME_STATE != 2) {
            return;
        }

        this.isCardAutoShorted = false;

        if (undoCards.size() == 0) {
            for (int i = 0; i < downCards.size(); i++) {
                Card tempCard = downCards.get(i);
                undoCards.add(tempCard);
            }
            undoBtn.animate().alpha(1f).setDuration(500);
        }

        // Sorting alternates: states 0 and 2 sort with sortArrayList and set 1, state 1 uses
        // colorsortArrayList and sets 2. Any other value only takes the snapshot.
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

    void playNextPlayerCard() {

        System.out.println("Debug1000:playNextPlayerCard:"+nextPlayer);

        // A new game stops the pending turn chain here.
        if(isNewGameStarted)
        {
            return;
        }
        // After all four seats have played, the set is compared and no further turn is scheduled.
        if (noOfPlayerPlayed == 4) {
            this.GAME_STATE = 8;
            compare();
            return;
        }

        // Seats are 0 left, 1 down, 2 right, 3 top. The down seat is called at once because
        // playDownPlayer applies its own USER_PLAYING_TIME_DELAY; the other seats wait
        // CARD_PLAYING_TIME_GAP.
        if (nextPlayer == 0) {
            // This clears every callback and message on globalHandler1, so only one pending turn
            // step exists at a time.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The count rises when the card is actually played, not when it is scheduled,
                    // so playedSerial records the real order of play.
                    noOfPlayerPlayed++;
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

        // nextPlayer advances now, before the delayed play runs, wrapping 3 back to 0.
        nextPlayer++;
        if (nextPlayer == 4) {
            nextPlayer = 0;
        }
    }

    void playLeftPlayer() {
        if(isNewGameStarted)
        {
            return;
        }
        GAME_STATE = 5;

        // For noOfSetComplete 0 to 3 this picks cardGroupSet at that index; any other value keeps
        // the previous leftPlayedSet.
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

    void moveLeftPlayerCardToMiddle(int animTime) {
        if(isGameClosed)
        {
            return;
        }
        if (animTime > 0) {
            playSound(2);
        }

        // The fourth set (noOfSetComplete 3) holds four cards, the earlier ones three.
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

        float endPositionX = 0;
        float endPositionY = 0;
        float gap = 0;

        if (noOfSetComplete == 3) {
            // GAME_SCREEN_WIDTH / 2 is integer division. Example: width 1920, CARD_WIDTH 100,
            // fdensity 2 gives 960 - 230 - 74 = 656. With gap 35 the cards land at 656, 691, 726
            // and 761.
            endPositionX = GAME_SCREEN_WIDTH / 2 - (CARD_WIDTH * 2.3f) - (37 * fdensity);
            endPositionY = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - (TABLE_UP_VALUE * fdensity) + (MIDDLE_CARD_DOWN_VALUE * fdensity);
            gap = (CARD_WIDTH * 0.35f);
        } else {

            // With the same numbers, 960 - 200 - 54 = 706, so three cards sit at 706, 741 and 776.
            endPositionX = GAME_SCREEN_WIDTH / 2 - (CARD_WIDTH * 2) - (27 * fdensity);
            endPositionY = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - (TABLE_UP_VALUE * fdensity) + (MIDDLE_CARD_DOWN_VALUE * fdensity);
            gap = (CARD_WIDTH * 0.35f);
        }

        Card currentCard = leftPlayedSet.card1;
        setDefaultPivot(currentCard);
        // Each card leaves leftCards before any rearrange, so the remaining hand closes up without
        // it.
        leftCards.remove(currentCard);

        currentCard.changeVisibleState();
        currentCard.bringToFront();
        // Cards start at CARD_PLAYING_INITIAL_ALPHA and fade up to 1 while they travel.
        currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX)
                .translationY(endPositionY)
                .alpha(1f).setDuration(animTime);

        currentCard = leftPlayedSet.card2;
        setDefaultPivot(currentCard);
        leftCards.remove(currentCard);

        currentCard.changeVisibleState();
        currentCard.bringToFront();
        currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX + gap)
                .translationY(endPositionY)
                .alpha(1f).setDuration(animTime);

        currentCard = leftPlayedSet.card3;
        setDefaultPivot(currentCard);
        leftCards.remove(currentCard);

        currentCard.changeVisibleState();
        currentCard.bringToFront();
        currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX + (gap * 2))
                .translationY(endPositionY)
                .alpha(1f).setDuration(animTime);

        if (noOfSetComplete == 3) {
            currentCard = leftPlayedSet.card4;
            setDefaultPivot(currentCard);
            leftCards.remove(currentCard);

            currentCard.changeVisibleState();
            currentCard.bringToFront();
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate()
                    .scaleX(0.6f)
                    .scaleY(0.6f)
                    .translationX(endPositionX + (gap * 3))
                    .translationY(endPositionY)
                    .alpha(1f).setDuration(animTime);
        } else {
            // Only three-card sets rearrange the remaining hand; the four-card set skips it.
            if (animTime != 0) {
                rearrangeCardPosition(0, CARD_DISTRIBUTION_TIME);
            }
        }

        // With animTime 0 the cards are only placed: no sound, no rearrange and no next turn. The
        // extra 20 ms lets the move finish before the next seat starts.
        if (animTime != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }
    }

    void playDownPlayer() {

        if(isNewGameStarted)
        {
            return;
        }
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

        // Any pending step on globalHandler1 is cancelled first. The automatic play then fires
        // only if GAME_STATE is still 6 after USER_PLAYING_TIME_DELAY; if anything has changed the
        // state in the meantime, the timer does nothing.
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GAME_STATE == 6) {
                    // GAME_STATE moves to 7 before the move starts, so this timer and any other
                    // path checking for 6 cannot both play the same set.
                    GAME_STATE = 7;
                    moveDownPlayerCardToMiddle(CARD_PLAYING_TIME);
                }
            }
        }, USER_PLAYING_TIME_DELAY);
    }

    void moveDownPlayerCardToMiddle(int animTime) {

        if(isGameClosed)
        {
            return;
        }
        if (animTime > 0) {
            playSound(2);
        }
        if (noOfSetComplete == 3) {
            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);
            middleCards.add(downPlayedSet.card4);

            // Only cards with VISIBLE_STATE 1 are toggled; cards in any other state are left as
            // they are.
            if (downPlayedSet.card1.VISIBLE_STATE == 1)
                downPlayedSet.card1.changeVisibleState();
            if (downPlayedSet.card2.VISIBLE_STATE == 1)
                downPlayedSet.card2.changeVisibleState();
            if (downPlayedSet.card3.VISIBLE_STATE == 1)
                downPlayedSet.card3.changeVisibleState();
            if (downPlayedSet.card4.VISIBLE_STATE == 1)
                downPlayedSet.card4.changeVisibleState();

        } else {

            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);

            if (downPlayedSet.card1.VISIBLE_STATE == 1)
                downPlayedSet.card1.changeVisibleState();
            if (downPlayedSet.card2.VISIBLE_STATE == 1)
                downPlayedSet.card2.changeVisibleState();
            if (downPlayedSet.card3.VISIBLE_STATE == 1)
                downPlayedSet.card3.changeVisibleState();

        }

        float endPositionX = 0;
        float endPositionY = 0;
        float gap = 0;

        if (noOfSetComplete == 3) {
            // Example: CARD_WIDTH 100, fdensity 2, width 1920 gives 960 - 110 + 20 = 870 for four
            // cards. The three-card case gives 960 - 100 + 20 = 880.
            endPositionX = GAME_SCREEN_WIDTH / 2 - (CARD_WIDTH * 1.1f) + (10 * fdensity);
            endPositionY = GAME_SCREEN_HEIGHT - (DOWN_MIDDLE_Y * fdensity) - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity;
            gap = (CARD_WIDTH * 0.35f);
        } else {
            endPositionX = GAME_SCREEN_WIDTH / 2 - (CARD_WIDTH * 1) + (10 * fdensity);
            endPositionY = GAME_SCREEN_HEIGHT - (DOWN_MIDDLE_Y * fdensity) - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity;
            gap = (CARD_WIDTH * 0.35f);
        }

        Card currentCard = downPlayedSet.card1;
        setDefaultPivot(currentCard);
        downCards.remove(currentCard);
        currentCard.bringToFront();
        // rotation(0) straightens whatever tilt the card had in the hand.
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX)
                .translationY(endPositionY)
                .rotation(0f).setDuration(animTime);

        currentCard = downPlayedSet.card2;
        setDefaultPivot(currentCard);
        downCards.remove(currentCard);
        currentCard.bringToFront();
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX + gap)
                .translationY(endPositionY)
                .rotation(0f).setDuration(animTime);

        currentCard = downPlayedSet.card3;
        setDefaultPivot(currentCard);
        downCards.remove(currentCard);
        currentCard.bringToFront();
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX + (gap * 2))
                .translationY(endPositionY)
                .rotation(0f).setDuration(animTime);

        if (noOfSetComplete == 3) {
            currentCard = downPlayedSet.card4;
            setDefaultPivot(currentCard);
            downCards.remove(currentCard);
            currentCard.bringToFront();
            currentCard.animate()
                    .scaleX(0.6f)
                    .scaleY(0.6f)
                    .translationX(endPositionX + (gap * 3))
                    .translationY(endPositionY)
                    .rotation(0f).setDuration(animTime);
        } else {
            if (animTime != 0) {
                // The down hand closes up over CARD_PLAYING_TIME, while the left hand uses
                // CARD_DISTRIBUTION_TIME.
                rearrangeCardPosition(1, CARD_PLAYING_TIME);
            }
        }

        if (animTime != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, (CARD_PLAYING_TIME + 20));
        }
    }

    void playRightPlayer() {

        if(isNewGameStarted)
        {
            return;
        }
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
