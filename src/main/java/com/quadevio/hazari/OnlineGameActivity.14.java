package com.quadevio.hazari;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.MultiplayerRoom;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Online table for four seats: the local downPlayer plus leftPlayer, topPlayer and rightPlayer.
 * Each seat's rtmPlayerIndex is compared against currentDealer. Most entry points return at once
 * when isGameClosed is set.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    int GLOBAL_GAME_STATE;


    private ArrayList<Card> AllCards;
    private ArrayList<Card> AllCardsFef;
    int TABLE_UP_VALUE;
    int CARD_HEIGHT, CARD_WIDTH;
    int GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT;
    float fdensity;
    int noArrangedComplete, noOfPlayerRoundComplete;
    Player leftPlayer, rightPlayer, topPlayer;

    int currentDealer;
    int tablePrize;
    int noOfCoinOnBoard;
    TextView nextRoundWaitingText;
    int NON_DEALER_DISTRIBUTION_WAITING_TIME;
    CardShuffler cardShuffler;

    boolean isLastRoundScoreDataSendComplete = false;
    TextView roundCoinText;
    int playingMode;
    int GAME_STATE;

    Player downPlayer;
    ImageView imageViewDealer;

    ImageView imageViewUserCoin, imageViewRightCoin, imageViewLeftCoin, imageViewTopCoin;

    int firstPlayingPlayer;
    int noOfSetComplete;
    int nextPlayer;
    int noOfPlayerPlayed;
    int current_sort_type, SCORE_SHOW_ANIMATION_TIME;
    int roundNo;
    Handler card_distribution_waiting_handler;
    Handler globalHandler2;
    boolean isGameClosed;
    boolean isCardAutoShorted;
    RelativeLayout tableInfoView;


    /**
     * Resets the cards and the per-round flags, picks the dealer from the room data and sets up
     * the round without dealing.
     */
    void startNewRound_SocketIO(MultiplayerRoom multiplayerRoom) {
        if(isGameClosed) return;
        Log.d("GameDebug", "startNewRound_SocketIO");
        nextRoundWaitingText.setVisibility(View.INVISIBLE);


        isLastRoundScoreDataSendComplete = false;
        current_sort_type = 0;//The sort type of card in Holding
        isCardAutoShorted = false;


        // AllCards is refilled from AllCardsFef in its stored order and holds the same Card
        // objects, so the resets below also apply to the cards in AllCardsFef.
        AllCards.clear();
        for (int i = 0; i < AllCardsFef.size(); i++) {
            Card temp_dug = AllCardsFef.get(i);
            AllCards.add(temp_dug);
        }

        for (int i = 0; i < AllCards.size(); i++) {
            Card card = AllCards.get(i);
            card.isUsed = false;
            if (card.VISIBLE_STATE == 0) card.changeVisibleState();
            card.setScaleX(1);
            card.setScaleY(1);
            card.setRotation(0);
            card.setAlpha(1.0f);
            // Every card is stacked at the table centre, raised by half of TABLE_UP_VALUE scaled
            // by fdensity.
            card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
            card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2);
        }

        // The dealer sits one seat before the first playing participant, wrapping from 0 round to
        // seat 3.
        currentDealer = multiplayerRoom.game.gameData.firstPlayingParticipant - 1;
        if (currentDealer < 0) currentDealer = 3;
        updateDealerPosition();
        initializeRound_SocketIO();
    }

    /**
     * Decides whether this client deals in place of the current dealer now or after a timed wait.
     */
    void distributeForUnresponsiveDealer() {
        if(isGameClosed) return;
        Log.d("GameDebug", "distributeForUnresponsiveDealer:GLOBAL_GAME_STATE:" + GLOBAL_GAME_STATE);
        boolean waitForNonDealer = false;
        // When a remote seat is dealer, a human dealer is first marked disconnected. This client
        // then shuffles and deals only if isAllPreviousPlayerDisconnected() holds; otherwise it
        // falls through to the timed wait below.
        if (rightPlayer.rtmPlayerIndex == currentDealer) {
            //Unresponsive Player is right Player
            if (rightPlayer.rtmIsBot) {//He is bot
                //Try To Distribute By Self
                if (!isAllPreviousPlayerDisconnected()) waitForNonDealer = true;
                else {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }
            } else {//He is Human
                rightPlayer.isPreviouslyDisconnected = true;

                //Try To Distribute By Self
                if (!isAllPreviousPlayerDisconnected()) waitForNonDealer = true;
                else {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }


            }

        } else if (leftPlayer.rtmPlayerIndex == currentDealer) {
            if (leftPlayer.rtmIsBot) {
                if (!isAllPreviousPlayerDisconnected()) waitForNonDealer = true;
                else {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }

            } else {
                leftPlayer.isPreviouslyDisconnected = true;
                if (!isAllPreviousPlayerDisconnected()) waitForNonDealer = true;
                else {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }
            }
        } else if (topPlayer.rtmPlayerIndex == currentDealer) {
            if (topPlayer.rtmIsBot) {
                if (isAllPreviousPlayerDisconnected()) {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();

                } else waitForNonDealer = true;
            } else {
                topPlayer.isPreviouslyDisconnected = true;
                if (isAllPreviousPlayerDisconnected()) {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();

                } else waitForNonDealer = true;

            }
        } else waitForNonDealer = true;


        // Player images are not updated after a disconnection in playingMode 1.
        if (playingMode != 1)
            updatePlayerImageAfterDisconnected();

        // Counts human opponents not yet marked disconnected. With none left the wait drops to 50
        // ms instead of NON_DEALER_DISTRIBUTION_WAITING_TIME seconds (5 gives 5000 ms).
        if (waitForNonDealer) {
            int activeOther = 0;
            if (!rightPlayer.rtmIsBot && !rightPlayer.isPreviouslyDisconnected) {
                activeOther++;
            }
            if (!leftPlayer.rtmIsBot && !leftPlayer.isPreviouslyDisconnected) {
                activeOther++;
            }
            if (!topPlayer.rtmIsBot && !topPlayer.isPreviouslyDisconnected) {
                activeOther++;
            }
            int waitTime = NON_DEALER_DISTRIBUTION_WAITING_TIME * 1000;
            if (activeOther == 0) waitTime = 50;
            // Clears any earlier pending deal on this handler, so repeated calls leave only one
            // timer.
            card_distribution_waiting_handler.removeCallbacksAndMessages(null);
            card_distribution_waiting_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Online Only Bot Distribution Will Take Place Here
                    if (GAME_STATE == 1) {
                        // Runs only while GAME_STATE is still 1, the value set when the round was
                        // initialised. Once the wait ends, every human opponent is marked
                        // disconnected and this client deals for the table.
                        if (!rightPlayer.rtmIsBot) rightPlayer.isPreviouslyDisconnected = true;
                        if (!leftPlayer.rtmIsBot) leftPlayer.isPreviouslyDisconnected = true;
                        if (!topPlayer.rtmIsBot) topPlayer.isPreviouslyDisconnected = true;
                        if (playingMode != 1) updatePlayerImageAfterDisconnected();


                        Log.d("GameDebug", "Disconnect All Players And Distribute Cards");
                        cardShuffler.shuffleCardsArray(AllCards);
                        distributeAsDealer();
                    }

                }
            }, waitTime);
        }

    }

    void updateDealerPosition() {
        if(isGameClosed) return;
        imageViewDealer.setVisibility(View.VISIBLE);
        // If currentDealer matches no seat, the marker moves to (1, 1).
        float X = 1, Y = 1;
        if (currentDealer == downPlayer.rtmPlayerIndex) {
            X = GAME_SCREEN_WIDTH / 2 - imageViewDealer.getWidth() / 2;
            Y = GAME_SCREEN_HEIGHT - fdensity * 112;
        } else if (currentDealer == rightPlayer.rtmPlayerIndex) {
            X = GAME_SCREEN_WIDTH - fdensity * 100 - imageViewDealer.getWidth();
            Y = GAME_SCREEN_HEIGHT / 2 - fdensity * 22;
        } else if (currentDealer == topPlayer.rtmPlayerIndex) {
            X = GAME_SCREEN_WIDTH / 2 - imageViewDealer.getWidth() / 2;
            Y = fdensity * 80;
        } else if (currentDealer == leftPlayer.rtmPlayerIndex) {
            X = fdensity * 100;
            Y = GAME_SCREEN_HEIGHT / 2 - fdensity * 22;
        }

        imageViewDealer.animate().translationX(X).translationY(Y).setDuration(500);
    }

    void resetPlayersCoinPosition() {
        if(isGameClosed) return;
        // The bitmap is decoded only to read its width, which offsets the coin positions.
        Bitmap coinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin_for_move);
        float XCordinate = fdensity * 166;
        float YCordinate = (GAME_SCREEN_HEIGHT - fdensity * 101) - coinBitmap.getWidth();

        imageViewUserCoin.setTranslationX(XCordinate);
        imageViewUserCoin.setTranslationY(YCordinate);


        XCordinate = GAME_SCREEN_WIDTH - fdensity * 55 - coinBitmap.getWidth();
        YCordinate = GAME_SCREEN_HEIGHT / 2 - fdensity * 22;
        imageViewRightCoin.setTranslationX(XCordinate);
        imageViewRightCoin.setTranslationY(YCordinate);

        XCordinate = GAME_SCREEN_WIDTH / 2 - coinBitmap.getWidth() / 2;
        YCordinate = fdensity * 55;
        imageViewTopCoin.setTranslationX(XCordinate);
        imageViewTopCoin.setTranslationY(YCordinate);

        XCordinate = fdensity * 55;
        YCordinate = GAME_SCREEN_HEIGHT / 2 - fdensity * 22;
        imageViewLeftCoin.setTranslationX(XCordinate);
        imageViewLeftCoin.setTranslationY(YCordinate);
    }

    void updatePlayerStatusBeforeBetting(MultiplayerRoom multiplayerRoom) {
        for (int i = 0; i < multiplayerRoom.game.participants.length; i++) {
            // The status is compared with the text "null", not a null reference, and such a
            // participant is shown as a bot.
            if (multiplayerRoom.game.participants[i].status.equals("null")) {
                //He is not connected, he is replaced by bot
                updatePlayerImageAndStatusDisconnectedBeforeBetting_SocketIO(i);
            }
        }
    }


    void updatePlayerImageAndStatusDisconnectedBeforeBetting_SocketIO(int playerIndex) {

        if(isGameClosed) return;
        // The rtmIsBot check makes the change one-time per seat, so a seat already turned into a
        // bot is left as it is.
        if (!leftPlayer.rtmIsBot && leftPlayer.rtmPlayerIndex == playerIndex) {
            //Left one is replaced by bot
            leftPlayer.rtmIsBot = true;


            findViewById(R.id.leftCoinText).setVisibility(View.INVISIBLE);


            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ImageView) findViewById(R.id.leftFlag)).setVisibility(View.INVISIBLE);


            // The bot name takes a letter from the seat index: 65 is 'A', so index 2 becomes "Bot
            // C".
            leftPlayer.rtmPlayerName = "Bot " + Character.toString((char) (playerIndex + 65));
            ((TextView) (findViewById(R.id.leftPlayerName))).setText(leftPlayer.rtmPlayerName);

        }
        if (!topPlayer.rtmIsBot && topPlayer.rtmPlayerIndex == playerIndex) {
            //Top one is replaced by bot
            topPlayer.rtmIsBot = true;


            findViewById(R.id.topCoinText).setVisibility(View.INVISIBLE);


            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ImageView) findViewById(R.id.topFlag)).setVisibility(View.INVISIBLE);

            topPlayer.rtmPlayerName = "Bot " + Character.toString((char) (playerIndex + 65));
            ((TextView) (findViewById(R.id.topPlayerName))).setText(topPlayer.rtmPlayerName);
        }
        if (!rightPlayer.rtmIsBot && rightPlayer.rtmPlayerIndex == playerIndex) {
            //Right one is replaced by bot
            rightPlayer.rtmIsBot = true;


            findViewById(R.id.rightCoinText).setVisibility(View.INVISIBLE);


            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ImageView) findViewById(R.id.rightFlag)).setVisibility(View.INVISIBLE);

            rightPlayer.rtmPlayerName = "Bot " + Character.toString((char) (playerIndex + 65));
            ((TextView) (findViewById(R.id.rightPlayerName))).setText(rightPlayer.rtmPlayerName);
        }
    }

    void initializeRound() {
        Log.d("GameDebug", "initializeRound");
        if(isGameClosed) return;
        // Seat of the first player relative to the local player: one seat after the dealer,
        // shifted by downPlayer.rtmPlayerIndex. The +4 keeps the value non-negative before % 4.
        // Example: dealer 3 and local index 1 give (3 + 1 - 1 + 4) % 4 = 3.
        firstPlayingPlayer = currentDealer + 1;
        firstPlayingPlayer = firstPlayingPlayer - downPlayer.rtmPlayerIndex + 4;
        firstPlayingPlayer = firstPlayingPlayer % 4;
        //Here index of first player of this hand found.


        noOfSetComplete = 0;
        nextPlayer = firstPlayingPlayer;
        noOfPlayerPlayed = 0;

        leftPlayer.resetValueBeforeNewRound();
        downPlayer.resetValueBeforeNewRound();
        rightPlayer.resetValueBeforeNewRound();
        topPlayer.resetValueBeforeNewRound();


        noArrangedComplete = 0;
        noOfPlayerRoundComplete = 0;


        // roundNo is passed to the shuffler before any shuffle of this round.
        cardShuffler.roundNo = roundNo;

        // GAME_STATE 1 is set before any dealing, and the delayed deal in
        // distributeForUnresponsiveDealer runs only while it stays 1.
        GAME_STATE = 1;
        noArrangedComplete = 0;
        noOfPlayerRoundComplete = 0;

        //Now dealer Distribute Cards
        if (downPlayer.rtmPlayerIndex == currentDealer) {
            // The local player is dealer, so this client shuffles and deals.
            cardShuffler.shuffleCardsArray(AllCards);
            distributeAsDealer();
        }

        else if (downPlayer.rtmPlayerIndex == 0 || isAllPreviousPlayerDisconnected()) {
            if (rightPlayer.rtmPlayerIndex == currentDealer) {

                if (rightPlayer.rtmIsBot || !isThisPlayerConnected(rightPlayer.rtmPlayerIndex)) {
                    //Dealer was bot or Disconnected
                    //Distribute Card As its Dealer
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }
            } else if (topPlayer.rtmPlayerIndex == currentDealer) {

                if (topPlayer.rtmIsBot || !isThisPlayerConnected(topPlayer.rtmPlayerIndex)) {
                    //Dealer was bot or Disconnected
                    //Distribute Card As its Dealer
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }

            } else if (leftPlayer.rtmPlayerIndex == currentDealer) {

                if (leftPlayer.rtmIsBot || !isThisPlayerConnected(leftPlayer.rtmPlayerIndex)) {
                    //Dealer was bot or Disconnected
                    //Distribute Card As its Dealer
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }

            }
        }


    }

    /**
     * Resets the same round state as initializeRound but deals no cards.
     */
    void initializeRound_SocketIO() {
        Log.d("GameDebug", "initializeRound_SocketIO");
        if(isGameClosed) return;
        // Same relative-seat formula as initializeRound, giving a value in 0..3.
        firstPlayingPlayer = currentDealer + 1;
        firstPlayingPlayer = firstPlayingPlayer - downPlayer.rtmPlayerIndex + 4;
        firstPlayingPlayer = firstPlayingPlayer % 4;
        //Here index of first player of this hand found.


        noOfSetComplete = 0;
        nextPlayer = firstPlayingPlayer;
        noOfPlayerPlayed = 0;

        leftPlayer.resetValueBeforeNewRound();
        downPlayer.resetValueBeforeNewRound();
        rightPlayer.resetValueBeforeNewRound();
        topPlayer.resetValueBeforeNewRound();


        noArrangedComplete = 0;
        noOfPlayerRoundComplete = 0;


        cardShuffler.roundNo = roundNo;

        GAME_STATE = 1;
        noArrangedComplete = 0;
        noOfPlayerRoundComplete = 0;

    }

    void moveAllCoinToTable(MultiplayerRoom multiplayerRoom) {
        if(isGameClosed) return;
        // With no room the previous tablePrize is kept and participant statuses are not checked.
        if (multiplayerRoom != null) {
            // The bet is truncated to an int.
            tablePrize = (int) multiplayerRoom.bet;
            updatePlayerStatusBeforeBetting(multiplayerRoom);
        }

        playSound(7);


        // Only real players pay in and bots add nothing. Example: 3 real players at a bet of 100
        // put 300 on the board.
        noOfCoinOnBoard = noOfRealPlayer() * tablePrize;

        // This local shadows the tablePrize field, which is why the amount is read as
        // this.tablePrize below.
        final TextView tablePrize = findViewById(R.id.tablePrizeText);
        tablePrize.setText("Bet: " + getIntCoinTextOfAmount(this.tablePrize));
        tablePrize.setVisibility(View.VISIBLE);
        // Coins are put back on their seats first, so each animation starts from its owner's
        // position.
        resetPlayersCoinPosition();

        float XCordinate = fdensity * 125;
        float YCordinate = fdensity * 94;

        imageViewUserCoin.setVisibility(View.VISIBLE);
        imageViewUserCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500);

        imageViewRightCoin.setVisibility(View.INVISIBLE);
        imageViewTopCoin.setVisibility(View.INVISIBLE);
        imageViewLeftCoin.setVisibility(View.INVISIBLE);

        int waitTime = 0;
        // With four real players the coins arrive in turn at 500, 650, 800 and 950 ms. Otherwise
        // only human opponents' coins move, each 150 ms after the previous one.
        if (noOfRealPlayer() == 4) {
            imageViewRightCoin.setVisibility(View.VISIBLE);
            imageViewTopCoin.setVisibility(View.VISIBLE);
            imageViewLeftCoin.setVisibility(View.VISIBLE);

            imageViewRightCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + 150);
            imageViewTopCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + 150 * 2);
            imageViewLeftCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + 150 * 3);
        } else {
            if (!leftPlayer.rtmIsBot) {
                imageViewLeftCoin.setVisibility(View.VISIBLE);
                imageViewLeftCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500);
                waitTime = 150;
            }
            if (!topPlayer.rtmIsBot) {
                imageViewTopCoin.setVisibility(View.VISIBLE);
                imageViewTopCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + waitTime);
                waitTime += 150;
            }
            if (!rightPlayer.rtmIsBot) {
                imageViewRightCoin.setVisibility(View.VISIBLE);
                imageViewRightCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + waitTime);
            }
        }

        // Only human opponents' coin counts drop locally by the bet and bots keep theirs. The
        // local user's bet is taken through removeUserCoinFromServer.
        if (!leftPlayer.rtmIsBot) {
            leftPlayer.coinValue = leftPlayer.coinValue - this.tablePrize;
            final TextView lefCoinText = findViewById(R.id.leftCoinText);
            lefCoinText.setVisibility(View.VISIBLE);
            lefCoinText.setText(getCoinTextOfAmount(leftPlayer.coinValue));
        }
        if (!topPlayer.rtmIsBot) {
            topPlayer.coinValue = topPlayer.coinValue - this.tablePrize;
            final TextView topCoinText = findViewById(R.id.topCoinText);
            topCoinText.setVisibility(View.VISIBLE);
            topCoinText.setText(getCoinTextOfAmount(topPlayer.coinValue));
        }
        if (!rightPlayer.rtmIsBot) {
            rightPlayer.coinValue = rightPlayer.coinValue - this.tablePrize;
            final TextView rightCoinText = findViewById(R.id.rightCoinText);
            rightCoinText.setVisibility(View.VISIBLE);
            rightCoinText.setText(getCoinTextOfAmount(rightPlayer.coinValue));
        }

        roundCoinText.setText(getCoinTextOfAmount(noOfRealPlayer() * this.tablePrize));
        roundCoinText.animate().alpha(1).setDuration(500);


        // Removing Round Bet Amount From Server
        removeUserCoinFromServer(this.tablePrize);

        ((TextView)findViewById(R.id.betInfoPrize)).setText(getCoinTextOfAmount(this.tablePrize));
        final TextView winnerCoinText = findViewById(R.id.firstPrizeText);
        final TextView runnerUpCoinText = findViewById(R.id.secondPrizeText);
        final LinearLayout secondPrizeView = findViewById(R.id.secondPrizeView);
        secondPrizeView.setVisibility(View.VISIBLE);
        final TextView betDescText = findViewById(R.id.betDescription);

        String betDesc = "";
        // With fewer than four real players the text counts the bots. With four, playingMode 0
        // still reads as one player plus three bots.
        if (noOfRealPlayer() < 4) {
            betDesc = String.valueOf(noOfRealPlayer()) + " Players + ";
            betDesc = betDesc + String.valueOf(4 - noOfRealPlayer());
            if (noOfRealPlayer() == 3)
                betDesc = betDesc + " bot playing, Bot's ranking is not countable";
            else
                betDesc = betDesc + " bots playing, Bot's ranking is not countable";
        } else {
            if (playingMode == 0) {
                betDesc = "1 Player + 3 bot playing";
            } else {
                betDesc = "4 Players playing";
            }

        }
        betDescText.setText(betDesc);


        // The prizes add up to the pot. With n real players the winner gets (n - 1) x bet and the
        // runner-up one bet, so bet 100 with 4 players gives 300 + 100 = 400. With two players the
        // winner takes 2 x bet and no second prize is shown.
        if (noOfRealPlayer() == 2) {
            winnerCoinText.setText(getIntCoinTextOfAmount(this.tablePrize * 2));
            secondPrizeView.setVisibility(View.GONE);
        } else {
            winnerCoinText.setText(getIntCoinTextOfAmount(this.tablePrize * (noOfRealPlayer() - 1)));
            runnerUpCoinText.setText(getIntCoinTextOfAmount(this.tablePrize));
        }


        if (playingMode == 1 || playingMode == 3) {
            // Clears every pending callback on globalHandler2, not only an earlier hide, before
            // scheduling the hide 3 s later.
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isGameClosed is checked again because the flag may have changed during the 3
                    // s delay.
                    if (!isGameClosed) {
                        tableInfoView.animate().translationY(fdensity * 55).setDuration(SCORE_SHOW_ANIMATION_TIME);
                        hideTableInfoView();
                    }
                }
            }, 3000);

        }
    }
}
