package com.quadevio.hazari;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.quadevio.hazari.utils.OnComplete;

import java.util.ArrayList;
import java.util.Collections;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    int GAME_STATE = 0;
    int GLOBAL_GAME_STATE = 0; // 0. Game not started , 1. Invitation Sent.  ,2. Cards Distributed. ,3. Card Arrangement Started. , 4.Timer Task For CardArrangement Triggered. ,5: Cards Arrangement Complete,6. All Players Meld Complete.
    CountDownTimer mCountDownTimer,mCountDownTimer_2;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> middleCards;
    private ArrayList<Card> AllCards;
    ProgressBar leftProgressBar, rightProgressBar, topProgressBar;
    int MAX_PROGRESS;
    ImageButton sortBtn, autoDepositBtn, centerOkBtn;
    TextView timerTextView, arrangeCardTextView;

    CardShuffler cardShuffler;

    Player leftPlayer, rightPlayer, downPlayer, topPlayer;

    boolean isLanMultiPlayer;
    MultiplayerClient multiplayerClient;
    int noArrangedComplete;
    TurnDataLAN updateTurnDataLan;
    int myLanIndex, countdownTimerTimeGap;
    boolean shouldSendDistributeCardValueAfterSomeDelay;
    boolean isAllPlayerRoundComplete;

    int extraTimeAfterReadyClicked;

    int playingMode, gameLevel,noOfAllGamePlayed;
    // for timing control
    int CARD_DISTRIBUTION_TIME;
    Handler globalHandler1,card_distribution_waiting_handler,globalHandler2;
    boolean isWaitingForRTMData, isCardDistributionAnimationRunning, isAppInBackground, isOnlinePracticeTimerOn, isGameClosed;


    void setPlayersProfileImage() {
        if (isGameClosed) {
            return;
        }
        if (leftPlayer.rtmIsBot == false) {
            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.guest);
            // The profile picture is fetched only when displayImage equals 101; otherwise the
            // guest image set above stays.
            if (multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(leftPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        // The URL callback is passed to the UI thread because the view may only be
                        // changed there.
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).loadImageFromUrl(url, leftPlayer);
                            }
                        });
                    }
                });
            }
        } else {
            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
        }
        if (rightPlayer.rtmIsBot == false) {
            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.guest);
            if (multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(rightPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).loadImageFromUrl(url, rightPlayer);
                            }
                        });
                    }
                });
            }
        } else {
            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        }
        if (topPlayer.rtmIsBot == false) {
            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.guest);
            if (multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(topPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ProflieImageButton) findViewById(R.id.topPlayerImage)).loadImageFromUrl(url, topPlayer);
                            }
                        });
                    }
                });
            }
        } else {
            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
        }

    }

    String getSmallPlayerName(String name) {
        // The first word is kept when it has at least 4 characters, and the result is capped at 8.
        // For example, "Maximilian Ray" gives "Maximilian" and then "Maximili", while "Ann
        // Robertson" keeps the full name (first word too short) and gives "Ann Robe".
        if (name.indexOf(" ") != -1) {
            String temp = name.substring(0, name.indexOf(' '));
            Log.d("GameDebug", "temp:" + temp);
            if (temp.length() >= 4) {
                name = temp;
            }
        }
        if (name.length() < 9) {
            return name;
        } else {
            return name.substring(0, 8);
        }
    }

    /**
     * Deals, builds sequences and lays out all four hands on the dealing device, then broadcasts
     * them and schedules the arranging session.
     */
    void distributeAsDealer() {
        Log.d("GameDebug", "distributeAsDealer:GLOBAL_GAME_STATE:" + GLOBAL_GAME_STATE);
        if (isGameClosed) {
            return;
        }
        // cards already distributed
        if (GLOBAL_GAME_STATE == 2) {
            return;
        }

        // The state is set before dealing, so a second call arriving during distribution returns
        // at the check above instead of dealing twice.
        GLOBAL_GAME_STATE = 2;

        distributeCards();

        // Practice mode (0) builds sequences at the chosen gameLevel; every other mode always uses
        // level 2.
        if (playingMode == 0) {
            cardShuffler.sortArrayList(downCards);
            downPlayer.generateSequence(downCards, gameLevel);

            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards, gameLevel);

            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards, gameLevel);

            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards, gameLevel);

        } else {
            cardShuffler.sortArrayList(downCards);
            downPlayer.generateSequence(downCards, 2);

            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards, 2);

            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards, 2);

            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards, 2);
        }

        controlGameLevel();
        // Sequences are generated on the sorted hands first, and only then are the hands shuffled,
        // so the order laid out and sent is not the sorted order.
        Collections.shuffle(downCards);
        Collections.shuffle(leftCards);
        Collections.shuffle(topCards);
        Collections.shuffle(rightCards);
        rearrangeCardPosition(1,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(3,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(0,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(2,CARD_DISTRIBUTION_TIME);

        // In non-practice modes with the flag set, sending is held back by 3000 ms. Clearing
        // globalHandler1 first drops any runnable still pending on it.
        if (shouldSendDistributeCardValueAfterSomeDelay && playingMode != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                   sendDistributeCardValues(); // sent after a delay
                    startCardArrangingSessionAfterSomeDelay();
                }
            }, 3000);
        }
        else{
            sendDistributeCardValues();
            startCardArrangingSessionAfterSomeDelay();
        }
    }
    void startCardArrangingSessionAfterSomeDelay(){
        if (isGameClosed) {
            return;
        }
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCardArrangingSession(0);
            }
        }, CARD_DISTRIBUTION_TIME+50);
    }
    /**
     * Rebuilds all four hands from the dealt values in updateTurnDataLan, then starts arranging
     * after the deal animation with the given timer gap.
     */
    void distributeAsNonDealer(final int timeGap) {
        if (isGameClosed) {
            return;
        }
        // In mode 2 the card data has arrived, so any pending wait on
        // card_distribution_waiting_handler is dropped.
        if (playingMode == 2) {
            card_distribution_waiting_handler.removeCallbacksAndMessages(null);
        }
        Log.d("GameDebug", "distributeAsNonDealer");

        // All hands are emptied first so cards from the previous round are not appended to the new
        // ones.
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();
        AllCards.clear();

        for (int i = 0; i < 13; i++) {
            // playersCard is a flat array with 13 slots per seat, indexed by rtmPlayerIndex; seat
            // 2, for example, owns slots 26 to 38. It must use the same layout that
            // sendDistributeCardValues writes.
            int cardId = updateTurnDataLan.playersCard[(leftPlayer.rtmPlayerIndex) * 13 + i];
            Card c = getCardByValue(cardId);
            leftCards.add(c);
        }
        for (int i = 0; i < 13; i++) {
            int cardId = updateTurnDataLan.playersCard[(downPlayer.rtmPlayerIndex) * 13 + i];
            Card c = getCardByValue(cardId);
            downCards.add(c);
        }
        for (int i = 0; i < 13; i++) {
            int cardId = updateTurnDataLan.playersCard[(rightPlayer.rtmPlayerIndex) * 13 + i];
            Card c = getCardByValue(cardId);
            rightCards.add(c);
        }
        for (int i = 0; i < 13; i++) {
            int cardId = updateTurnDataLan.playersCard[(topPlayer.rtmPlayerIndex) * 13 + i];
            Card c = getCardByValue(cardId);
            topCards.add(c);
        }

        rearrangeCardPosition(1,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(3,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(0,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(2,CARD_DISTRIBUTION_TIME);


        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCardArrangingSession(timeGap);
            }
        }, CARD_DISTRIBUTION_TIME+50);
    }

    /**
     * Opens the arranging phase: the Ready button and sort button appear, and timers and progress
     * bars start according to playingMode.
     */
    void startCardArrangingSession(int countdownTimerTimeGap) {
        if (isGameClosed) {
            return;
        }
        isCardDistributionAnimationRunning = false;
        GLOBAL_GAME_STATE = 3;
        GAME_STATE = 2;
        centerOkBtn.setImageResource(R.drawable.ready_online);
        centerOkBtn.setVisibility(View.VISIBLE);
        sortBtn.setVisibility(View.VISIBLE);

        // A completion that arrived from the server during the deal is carried into this round.
        // The server flags are then cleared so they cannot leak into the next round. The local
        // player always starts unarranged.
        rightPlayer.isCardArrangeComplete = rightPlayer.isCardArrangeCompleteFromServer;
        topPlayer.isCardArrangeComplete = topPlayer.isCardArrangeCompleteFromServer;
        leftPlayer.isCardArrangeComplete = leftPlayer.isCardArrangeCompleteFromServer;
        downPlayer.isCardArrangeComplete = false;

        rightPlayer.isCardArrangeCompleteFromServer = false;
        topPlayer.isCardArrangeCompleteFromServer = false;
        leftPlayer.isCardArrangeCompleteFromServer = false;

        // Modes 1 and 3 show a progress bar for each human who has not arranged yet. Mode 2 shows
        // one for each human who was not previously disconnected.
        if (playingMode == 1 || playingMode == 3 || playingMode == 2) {
            timerTextView.setVisibility(View.VISIBLE);
            if (playingMode == 1 || playingMode == 3) {
                if (rightPlayer.rtmIsBot == false && !rightPlayer.isCardArrangeComplete) {
                    rightProgressBar.setVisibility(View.VISIBLE);
                }
                if (topPlayer.rtmIsBot == false && !topPlayer.isCardArrangeComplete) {
                    topProgressBar.setVisibility(View.VISIBLE);
                }
                if (leftPlayer.rtmIsBot == false && !leftPlayer.isCardArrangeComplete) {
                    leftProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                Log.d("GameDebug","Blutooth ProgressBar show:");
                if (rightPlayer.rtmIsBot == false && rightPlayer.isPreviouslyDisconnected == false) {
                    rightProgressBar.setVisibility(View.VISIBLE);
                }
                if (topPlayer.rtmIsBot == false && topPlayer.isPreviouslyDisconnected == false) {
                    topProgressBar.setVisibility(View.VISIBLE);
                    Log.d("GameDebug","Blutooth ProgressBar show:topPlayer");
                }
                if (leftPlayer.rtmIsBot == false && leftPlayer.isPreviouslyDisconnected == false) {
                    leftProgressBar.setVisibility(View.VISIBLE);
                }
            }
            Log.d("GameDebug", "timeGap:" + countdownTimerTimeGap);
            this.countdownTimerTimeGap = countdownTimerTimeGap;
            mCountDownTimer.start();
            // The second timer and isWaitingForRTMData start together; startPlayAfterArrange
            // cancels that timer.
            isWaitingForRTMData = true;
            mCountDownTimer_2.start();
        }
        if (playingMode == 0 && isOnlinePracticeTimerOn) {
            timerTextView.setVisibility(View.VISIBLE);
            mCountDownTimer.start();
        }
        vibrateForUserResponse();
        // The arranging hint appears only before the first completed game.
        if(noOfAllGamePlayed<1) {
            arrangeCardTextView.setVisibility(View.VISIBLE);
        }
    }

    void showFinalDisconnectionAlert(String title, String message) {
        if (isGameClosed) {
            return;
        }
        HomeActivity.shouldShowNewAd = false;
        // Values are reset before the alert is shown and the activity finishes.
        resetValueBeforeExit();
        showCommonAlert(title, message, 0);
        finish();
    }

    void sendDistributeCardValues() {
        if (isGameClosed) {
            return;
        }
        for (int i = 0; i < leftCards.size(); i++) {
            Card card = leftCards.get(i);
            // This writes the shuffled hand into the seat's 13-slot block (seat index × 13 + i),
            // so non-dealers rebuild exactly the order laid out here.
            updateTurnDataLan.playersCard[(leftPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
        }
        for (int i = 0; i < downCards.size(); i++) {
            Card card = downCards.get(i);
            updateTurnDataLan.playersCard[(downPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
        }
        for (int i = 0; i < rightCards.size(); i++) {
            Card card = rightCards.get(i);
            updateTurnDataLan.playersCard[(rightPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
        }
        for (int i = 0; i < topCards.size(); i++) {
            Card card = topCards.get(i);
            updateTurnDataLan.playersCard[(topPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
        }
        updateTurnDataLan.gameState = GLOBAL_GAME_STATE;
        if (isLanMultiPlayer) {
            sendLanData();
        }

    }

    /**
     * Records arranged hands into updateTurnDataLan, including simulated ones for bots and
     * disconnected seats, and sends them over LAN when enabled.
     */
    void sendArrangedCardValues() {
        if (isGameClosed) {
            return;
        }
        // Socket modes submit only the local hand and return; none of the seat simulation below
        // runs for them.
        if (playingMode == 1 || playingMode == 3) {
            sendArrangedCardValues_SocketIO();
            return;
        }

        updateTurnDataLan.gameState = GLOBAL_GAME_STATE;
        resetUpdateTurnData();
        // my index is  0,1 ,2  or 3
        // I should analyze all card and update their sequence value
        if (downPlayer.rtmPlayerIndex == 0 || isAllPreviousPlayerDisconnected()) { // if I am dealer or if all player's before me are disconnected(bot or disconnect)
            // for left player
            if (!leftPlayer.isCardArrangeComplete && (leftPlayer.rtmIsBot || (isThisPlayerConnected(leftPlayer.rtmPlayerIndex) == false))) { // if left player is a bot , simulate him for this device
                cardShuffler.sortArrayList(leftCards);
                if (playingMode == 0) {
                    leftPlayer.generateSequence(leftCards, gameLevel);
                } else {
                    // Simulated seats outside practice mode always arrange at level 1, not at
                    // gameLevel.
                    leftPlayer.generateSequence(leftCards, 1);
                }
                noArrangedComplete++;
                leftPlayer.isCardArrangeComplete = true;
                leftProgressBar.setVisibility(View.INVISIBLE);
                leftProgressBar.setProgress(MAX_PROGRESS);
                setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                for (int i = 0; i < leftCards.size(); i++) {
                    Card card = leftCards.get(i);
                    updateTurnDataLan.playersCard[(leftPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
                }
            }
            // right player
            if (!rightPlayer.isCardArrangeComplete && (rightPlayer.rtmIsBot || (isThisPlayerConnected(rightPlayer.rtmPlayerIndex) == false))) { // if right player is a bot , simulate him for this device
                cardShuffler.sortArrayList(rightCards);
                if (playingMode == 0) {
                    rightPlayer.generateSequence(rightCards, gameLevel);
                } else {
                    rightPlayer.generateSequence(rightCards, 1);
                }
                noArrangedComplete++;
                rightPlayer.isCardArrangeComplete = true;
                rightProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setProgress(MAX_PROGRESS);
                setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                for (int i = 0; i < rightCards.size(); i++) {
                    Card card = rightCards.get(i);
                    updateTurnDataLan.playersCard[(rightPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
                }
            }
            // top player
            if (!topPlayer.isCardArrangeComplete && (topPlayer.rtmIsBot || (isThisPlayerConnected(topPlayer.rtmPlayerIndex) == false))) { // if topPlayer player is a bot , simulate him for this device
                cardShuffler.sortArrayList(topCards);
                if (playingMode == 0) {
                    topPlayer.generateSequence(topCards, gameLevel);
                } else {
                    topPlayer.generateSequence(topCards, 1);
                }
                noArrangedComplete++;
                topPlayer.isCardArrangeComplete = true;
                topProgressBar.setVisibility(View.INVISIBLE);
                topProgressBar.setProgress(MAX_PROGRESS);
                setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                for (int i = 0; i < topCards.size(); i++) {
                    Card card = topCards.get(i);
                    updateTurnDataLan.playersCard[(topPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
                }
            }
        }
        Log.d("GameDebug", "myLanIndex:" + myLanIndex);

        // for this player
        {
            // for down player
            setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                updateTurnDataLan.playersCard[(downPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
            }
        }

        if (isLanMultiPlayer) {
            sendLanData();
        }
        Log.d("GameDebug", "noArrangedComplete_send:" + noArrangedComplete);
        // Play starts only when the count is exactly 4, one per seat; a count that skips past 4
        // never triggers it.
        if (noArrangedComplete == 4) {
            startPlayAfterArrange();
        }
    }

    void sendArrangedCardValues_SocketIO() {
        if (isGameClosed) {
            return;
        }
        // The array is fixed at 13. A shorter hand leaves the trailing slots at 0, and a longer
        // one would overflow the array.
        int arr[] = new int[13];
            for (int i=0;i<downCards.size();i++) {
                arr[i] = downCards.get(i).imageValue;
            }
            multiplayerClient.submitArrangedCard(arr,extraTimeAfterReadyClicked);


    }

    /**
     * Moves to state 5, re-lays the hands and schedules the next player's card.
     */
    void startPlayAfterArrange() {
        if (isGameClosed) {
            return;
        }
        Log.d("GameDebug", "startPlayAfterArrange");
        if(playingMode != 0){
            vibrateForUserResponse();
            if (isAppInBackground) {
                showCommonAlert("Attention", "All players completed card arrangement.", 0);
            }
        }
        // The arranging wait is over, so the second timer is stopped before play continues.
        mCountDownTimer_2.cancel();
        isAllPlayerRoundComplete = false;

        // The auto-deposit button is brought back only in practice mode.
        if(playingMode == 0 && autoDepositBtn.getVisibility() == View.INVISIBLE) autoDepositBtn.setVisibility(View.VISIBLE);

        checkAllPlayersRoundCompletenessAfterDelay();
        GLOBAL_GAME_STATE = 5;
        generateOnlineCardGroupSet();
        // Seats 0, 2 and 3 re-lay in 200 ms; the next card plays at 220 ms, just after that
        // animation.
        rearrangeCardPosition(0, 200);
        rearrangeCardPosition(2, 200);
        rearrangeCardPosition(3, 200);

        globalHandler2.removeCallbacksAndMessages(null);
        globalHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                playNextPlayerCard();
            }
        }, 220);
    }
}
