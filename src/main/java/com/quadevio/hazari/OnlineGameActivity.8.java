package com.quadevio.hazari;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Online round flow: turn data updates, player names and coins, card arrangement and round completion.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    boolean isGameClosed, isCardDistributionAnimationRunning=false;

    int RESULT_SHOWING_TIME_DELAY;


    int GAME_LENGTH;
    int noOfPlayerRoundComplete;
    int noOfPlayerInfoSendComplete;

    int noArrangedComplete;



    boolean isAllPlayerRoundComplete,isAppInBackground;
    CountDownTimer mCountDownTimer,mCountDownTimer_2;
    int ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY;

    TextView nextRoundWaitingText;



    Handler globalHandler1,globalHandler2,globalHandler3,round_complete_waiting_handler;

    int GLOBAL_GAME_STATE;

    Player leftPlayer,downPlayer,topPlayer,rightPlayer;
    ProgressBar leftProgressBar,rightProgressBar,topProgressBar;

    int playingMode;
    boolean isLanMultiPlayer;

    int MAX_PROGRESS;

    TurnDataLAN updateTurnDataLan;

    private ArrayList<Card> leftCards, downCards, rightCards, topCards;

    void startPlayAfterArrange_SocketIO(){
        if(isGameClosed)
            return;

        Log.d("GameDebug","startPlayAfterArrange");

         if(playingMode!=0){
             vibrateForUserResponse();
             if(isAppInBackground)
                 showCommonAlert("Attention","All player card arrangement complete.",0);
         }

        mCountDownTimer.cancel();
        mCountDownTimer_2.cancel();


        // Clearing this re-arms the round-completion timeout check for the coming round.
        isAllPlayerRoundComplete=false;

        GLOBAL_GAME_STATE=5;
        // Group sets must exist before the first card is played. The handler is cleared so only
        // one playNextPlayerCard is pending.
        generateOnlineCardGroupSet();

        globalHandler2.removeCallbacksAndMessages(null);
        globalHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                playNextPlayerCard();
            }
        },220);
    }



    void checkAllPlayersRoundCompletenessAfterDelay(){
        if(isGameClosed)
            return;

        if(playingMode==0)
            return;

        // Timeout for round completion. ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY is in seconds, hence
        // * 1000. If the round is still unfinished by then, every human who has not finished is
        // marked disconnected and the next round or game is forced.
        round_complete_waiting_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAllPlayerRoundComplete)
                    return;

                Log.d("GameDebug","checkAllPlayersRoundCompletenessAfterDelay");
                if(!leftPlayer.isRoundComplete && !leftPlayer.rtmIsBot)
                    leftPlayer.isPreviouslyDisconnected=true;


                if(!rightPlayer.isRoundComplete && !rightPlayer.rtmIsBot)
                    rightPlayer.isPreviouslyDisconnected=true;


                if(!topPlayer.isRoundComplete && !topPlayer.rtmIsBot)
                    topPlayer.isPreviouslyDisconnected=true;


                startNewRoundOrNewGame();

                if(playingMode!=1)
                    updatePlayerImageAfterDisconnected();
            }
        },ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY*1000);

    }

    void resetUpdateTurnData(){
        if(isGameClosed)
            return;

        updateTurnDataLan.isFirstPlayerValueUpdated=false;
        updateTurnDataLan.isSecondPlayerValueUpdated=false;
        updateTurnDataLan.isThirdPlayerValueUpdated=false;
        updateTurnDataLan.isForthPlayerValueUpdated=false;
    }

    void setUpdateTurnDataForPlayer( int playerNo){
        if(isGameClosed)
            return;

        Log.d("GameDebug","setUpdateTurnDataForPlayer Player:"+playerNo);

        // Only indices 0 to 3 set a flag. Any other value is ignored.
        if(playerNo==0)
            updateTurnDataLan.isFirstPlayerValueUpdated=true;

        if(playerNo==1)
            updateTurnDataLan.isSecondPlayerValueUpdated=true;

        if(playerNo==2)
            updateTurnDataLan.isThirdPlayerValueUpdated=true;

        if(playerNo==3)
            updateTurnDataLan.isForthPlayerValueUpdated=true;
    }

    // get updated game info from user
    void updateLocalDataAfterReceivedTurnData() {
        if (isGameClosed)
            return;

      int RECEIVED_GAME_STATE=updateTurnDataLan.gameState;
      Log.d("GameDebug","RECEIVED_GAME_STATE:"+RECEIVED_GAME_STATE);

        if (RECEIVED_GAME_STATE == 2) {
            // A repeated state 2 must not start a second card distribution. The flag is not
            // cleared here.
            if(isCardDistributionAnimationRunning)
                return;

            isCardDistributionAnimationRunning=true;
           distributeAsNonDealer(0);
        } else if (RECEIVED_GAME_STATE == 9) {

            if(playingMode==2)
                updatePlayerNameText();
            else
                updatePlayerInfo();

            noOfPlayerInfoSendComplete++;
            Log.d("GameDebug", "noOfPlayerInfoSendComplete" + noOfPlayerInfoSendComplete);

            // Play starts once every real player has sent its info. Clearing the handler first
            // leaves at most one pending startPlay.
            if (noOfPlayerInfoSendComplete == noOfRealPlayer()) {
                globalHandler3.removeCallbacksAndMessages(null);
                globalHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlay();
                        return;
                    }
                }, 50);
            }
        } else if (RECEIVED_GAME_STATE == 3) {
            updatePlayersArrangedCardValues();
            Log.d("GameDebug", "noArrangedComplete_Received:" + noArrangedComplete);

            // Each flagged player in a state-3 message adds one. Play starts after all four
            // arrangements have arrived.
            if (noArrangedComplete == 4) {
                startPlayAfterArrange();
            }
        }  else if (RECEIVED_GAME_STATE == 8) {

            // Counts accumulate across state-8 messages, one per flagged player. Only an exact
            // total of 4 starts the next round or game.
            if(updateTurnDataLan.isFirstPlayerValueUpdated)
                noOfPlayerRoundComplete++;

            if(updateTurnDataLan.isSecondPlayerValueUpdated)
                noOfPlayerRoundComplete++;

            if(updateTurnDataLan.isThirdPlayerValueUpdated)
                noOfPlayerRoundComplete++;

            if(updateTurnDataLan.isForthPlayerValueUpdated)
                noOfPlayerRoundComplete++;

            Log.d("GameDebug", "noOfPlayerRoundComplete:" + noOfPlayerRoundComplete);

            if (noOfPlayerRoundComplete==4) {

                if (leftPlayer.finalScore >= GAME_LENGTH  ||
                        downPlayer.finalScore >= GAME_LENGTH  ||
                        rightPlayer.finalScore >= GAME_LENGTH  ||
                        topPlayer.finalScore >= GAME_LENGTH ){
                    nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                    nextRoundWaitingText.setVisibility(View.VISIBLE);
                }

               startNewRoundOrNewGame();
            }
        }
    }

    void updatePlayerInfo(){
       if(isGameClosed)
           return;

        Log.d("GameDebug","updatePlayerInfo PlayerName:"+updateTurnDataLan.playerName);
     // Only the first flagged player is updated, even if several flags are set.
     if(updateTurnDataLan.isFirstPlayerValueUpdated) {
          Log.d("GameDebug","isFirstPlayerValueUpdated");
         updatePlayerCoinTextOfPlayer(0);
     }else if(updateTurnDataLan.isSecondPlayerValueUpdated) {
         Log.d("GameDebug","isSecondPlayerValueUpdated");

         updatePlayerCoinTextOfPlayer(1);
     } else if(updateTurnDataLan.isThirdPlayerValueUpdated) {
          Log.d("GameDebug","isThirdPlayerValueUpdated");
         updatePlayerCoinTextOfPlayer(2);
     } else if(updateTurnDataLan.isForthPlayerValueUpdated) {
          Log.d("GameDebug","isForthPlayerValueUpdated");
         updatePlayerCoinTextOfPlayer(3);
     }

     // In mode 1, the name is applied only when it is longer than 3 characters. In mode 3 it is
     // always applied.
     if(playingMode==1 && updateTurnDataLan.playerName.length()>3){
         updatePlayerNameText();
     }else if(playingMode==3){
         updatePlayerNameText();
     }

    }

    void updatePlayerNameText(){
        if(isGameClosed)
            return;
        Log.d("GameDebug","updatePlayerNameText PlayerName:"+updateTurnDataLan.playerName);
        if(updateTurnDataLan.isFirstPlayerValueUpdated) {
            Log.d("GameDebug","isFirstPlayerValueUpdated");
            updatePlayerNameTextOfPlayer(0);
        }else if(updateTurnDataLan.isSecondPlayerValueUpdated) {
            Log.d("GameDebug","isSecondPlayerValueUpdated");

            updatePlayerNameTextOfPlayer(1);
        } else if(updateTurnDataLan.isThirdPlayerValueUpdated) {
            Log.d("GameDebug","isThirdPlayerValueUpdated");
            updatePlayerNameTextOfPlayer(2);
        } else if(updateTurnDataLan.isForthPlayerValueUpdated) {
            Log.d("GameDebug","isForthPlayerValueUpdated");
            updatePlayerNameTextOfPlayer(3);
        }
    }

    void updatePlayerCoinTextOfPlayer(int playerNo){
        if(isGameClosed)
            return;

        Log.d("GameDebug","updatePlayerCoinText playerNo:"+playerNo+" topPlayer.rtmPlayerIndex:"+topPlayer.rtmPlayerIndex);

        // Coin text is not shown in modes 0 and 2.
        if(playingMode==2 || playingMode==0)
            return;

        // The player is matched by rtmPlayerIndex against the three other seats. An index that
        // matches none of them, such as the down player's own, changes nothing.
        if(playerNo ==rightPlayer.rtmPlayerIndex) {
            rightPlayer.coinValue=updateTurnDataLan.coinAmount;
            TextView coinTextView=findViewById(R.id.rightCoinText);
            coinTextView.setVisibility(View.VISIBLE);
            coinTextView.setText(getCoinTextOfAmount(rightPlayer.coinValue));
        }
        else if(playerNo ==topPlayer.rtmPlayerIndex) {
            topPlayer.coinValue=updateTurnDataLan.coinAmount;
            TextView coinTextView=findViewById(R.id.topCoinText);
            coinTextView.setVisibility(View.VISIBLE);
            coinTextView.setText(getCoinTextOfAmount(topPlayer.coinValue));
        }
        else if(playerNo ==leftPlayer.rtmPlayerIndex) {
            leftPlayer.coinValue=updateTurnDataLan.coinAmount;
            TextView coinTextView=findViewById(R.id.leftCoinText);
            coinTextView.setVisibility(View.VISIBLE);
            coinTextView.setText(getCoinTextOfAmount(leftPlayer.coinValue));
        }



    }
    /**
     * Abbreviates with one decimal. power is the whole number of thousands groups: 1500 gives
     * power 1 and "1.5K", 2,500,000 gives power 2 and "2.5M". Values under 1000 return early, so
     * the leading space in suffix is never used, and an int stays below about 2.1 billion, so
     * power never passes 3 ("B").
     */
    String getCoinTextOfAmount(int coinAmount){
        if(coinAmount<1000)
            return coinAmount+"";
        double value = coinAmount;
        int power;
        String suffix = " KMBTPE";
        power = (int) ((Math.log(value) / Math.log(1000)));
        return String.format("%.1f%c",
                value / Math.pow(1000, power), suffix.charAt(power));
    }

    /**
     * Same scaling as getCoinTextOfAmount, but rounded to a whole number: 1400 gives "1K",
     * 2,500,000 gives "3M".
     */
    String getIntCoinTextOfAmount(int coinAmount){
        if(coinAmount<1000)
            return coinAmount+"";
        double value = coinAmount;
        int power;
        String suffix = " KMBTPE";
        power = (int) ((Math.log(value) / Math.log(1000)));
        return String.format("%.0f%c",
                value / Math.pow(1000, power), suffix.charAt(power));
    }

    void updatePlayerNameTextOfPlayer(int playerNo){
        if(isGameClosed)
            return;

        Log.d("GameDebug","updatePlayerNameText playerNo:"+playerNo+" topPlayer.rtmPlayerIndex:"+topPlayer.rtmPlayerIndex);
        if(playerNo ==rightPlayer.rtmPlayerIndex) {
            rightPlayer.rtmPlayerName=updateTurnDataLan.playerName;
            TextView rightPlayerName=findViewById(R.id.rightPlayerName);
            rightPlayerName.setText(rightPlayer.rtmPlayerName);
        }
        else if(playerNo ==topPlayer.rtmPlayerIndex) {
            topPlayer.rtmPlayerName=updateTurnDataLan.playerName;
            TextView rightPlayerName=findViewById(R.id.topPlayerName);
            rightPlayerName.setText(topPlayer.rtmPlayerName);
        }
        else if(playerNo ==leftPlayer.rtmPlayerIndex) {
            leftPlayer.rtmPlayerName=updateTurnDataLan.playerName;
            TextView rightPlayerName=findViewById(R.id.leftPlayerName);
            rightPlayerName.setText(leftPlayer.rtmPlayerName);
        }
    }

    void updatePlayersArrangedCardValues(){
        if(isGameClosed)
            return;

     if(updateTurnDataLan.isFirstPlayerValueUpdated) {
         Log.d("GameDebug","FirstPlayerValueUpdated");
          noArrangedComplete++;
          updateCardOfPlayer(0);
     }

        if(updateTurnDataLan.isSecondPlayerValueUpdated) {
            Log.d("GameDebug","SecondPlayerValueUpdated");
            noArrangedComplete++;
            updateCardOfPlayer(1);
        }

      if(updateTurnDataLan.isThirdPlayerValueUpdated) {
          Log.d("GameDebug","ThirdPlayerValueUpdated");
          noArrangedComplete++;
          updateCardOfPlayer(2);
      }

        if(updateTurnDataLan.isForthPlayerValueUpdated) {
            Log.d("GameDebug","ForthPlayerValueUpdated");
            noArrangedComplete++;
            updateCardOfPlayer(3);
        }

    }

    void startNewRoundOrNewGame(){
        if(isGameClosed)
            return;

        // Setting the flag and clearing the handler here cancels the pending timeout from
        // checkAllPlayersRoundCompletenessAfterDelay, so a round cannot be started twice.
        isAllPlayerRoundComplete=true;
        round_complete_waiting_handler.removeCallbacksAndMessages(null);

        // The game ends once any seat's finalScore reaches GAME_LENGTH. Otherwise only a new round
        // starts.
        if (leftPlayer.finalScore >= GAME_LENGTH ||
                downPlayer.finalScore >= GAME_LENGTH ||
                rightPlayer.finalScore >= GAME_LENGTH ||
                topPlayer.finalScore >= GAME_LENGTH) {//start New Game

            if(playingMode==2){
                // In mode 2, if no human opponent is still connected, this shows an alert and
                // starts no new game.
                if(noOfPlayerConnected()==0){
                    nextRoundWaitingText.setVisibility(View.INVISIBLE);
                    showCommonAlert("Disconnected","All Players are disconnected.",0);
                    return;
                }
            }

            // Mode 0 starts nothing on game over. Other modes wait RESULT_SHOWING_TIME_DELAY
            // milliseconds so the result stays visible.
            if(playingMode!=0) {
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    public void run() {
                        nextRoundWaitingText.setVisibility(View.INVISIBLE);
                        startNewGame();
                        return;
                    }
                }, RESULT_SHOWING_TIME_DELAY);
            }
        } else { //start New Round
            nextRoundWaitingText.setVisibility(View.INVISIBLE);
            startNewRound();
        }

    }

      /**
       * Counts only the left, top and right seats, leaving out bots and players marked
       * disconnected. The local down player is never counted, so 0 means no human opponent
       * remains.
       */
      int noOfPlayerConnected(){
        int connectedPlayerNo=0;

        if(!leftPlayer.rtmIsBot && !leftPlayer.isPreviouslyDisconnected) {
            connectedPlayerNo++;
        }if(!topPlayer.rtmIsBot && !topPlayer.isPreviouslyDisconnected) {
            connectedPlayerNo++;
        }if(!rightPlayer.rtmIsBot && !rightPlayer.isPreviouslyDisconnected) {
            connectedPlayerNo++;
        }

        return connectedPlayerNo;
    }

      void updateCardOfPlayer(int playerNo){
      if(isGameClosed)
          return;

      Log.d("GameDebug","downPlayer.rtmPlayerIndex:"+downPlayer.rtmPlayerIndex
      +" leftPlayer.rtmPlayerIndex:"+leftPlayer.rtmPlayerIndex+
              " topPlayer.rtmPlayerIndex:"+topPlayer.rtmPlayerIndex+
              " rightPlayer.rtmPlayerIndex:"+rightPlayer.rtmPlayerIndex+ "playerNo:"+playerNo);
      // Only the left, right and top hands are filled from received data.
      if(playerNo ==leftPlayer.rtmPlayerIndex) {
          leftPlayer.isCardArrangeComplete = true;
          leftProgressBar.setVisibility(View.INVISIBLE);
          leftProgressBar.setProgress(MAX_PROGRESS);

          Log.d("GameDebug", "leftPlayer CardArrangeComplete");
          int receivedCardValue;

          leftCards.clear();
          for (int i = 0; i < 13; i++) {
              // playersCard is flat, with 13 slots per player starting at rtmPlayerIndex * 13.
              // Index 2 reads elements 26 to 38. The list is cleared first, so a repeated update
              // replaces the hand instead of appending to it.
              receivedCardValue = updateTurnDataLan.playersCard[leftPlayer.rtmPlayerIndex * 13 + i];
              leftCards.add(getCardByValue(receivedCardValue));
          }


      }
      else if(playerNo ==rightPlayer.rtmPlayerIndex) {
          rightPlayer.isCardArrangeComplete = true;
          rightProgressBar.setVisibility(View.INVISIBLE);
          rightProgressBar.setProgress(MAX_PROGRESS);


          Log.d("GameDebug", "rightPlayer CardArrangeComplete");
          int receivedCardValue;
          rightCards.clear();
          for (int i = 0; i < 13; i++) {
              receivedCardValue = updateTurnDataLan.playersCard[rightPlayer.rtmPlayerIndex * 13 + i];
              rightCards.add(getCardByValue(receivedCardValue));
          }
      }
        else if(playerNo ==topPlayer.rtmPlayerIndex) {

          topPlayer.isCardArrangeComplete = true;
          topProgressBar.setVisibility(View.INVISIBLE);
          topProgressBar.setProgress(MAX_PROGRESS);


          Log.d("GameDebug", "topPlayer CardArrangeComplete");
          int receivedCardValue;
          topCards.clear();
          for (int i = 0; i < 13; i++) {
              receivedCardValue = updateTurnDataLan.playersCard[topPlayer.rtmPlayerIndex * 13 + i];
              topCards.add(getCardByValue(receivedCardValue));
          }
      }

    }

    void generateOnlineCardGroupSet() {
        if(isGameClosed)
            return;
        leftPlayer.generateGroupSetForUser(leftCards);
        downPlayer.generateGroupSetForUser(downCards);
        rightPlayer.generateGroupSetForUser(rightCards);
        topPlayer.generateGroupSetForUser(topCards);

    }

    void sendRoundCompleteData() {
        if(isGameClosed)
            return;

        // Modes 1 and 3 never report round completion from here.
        if (playingMode == 1)
            return;

        if(playingMode== 3)
            return;

        Log.d("GameDebug", "sendRoundCompleteData");

        // Clears the arrange counter so the next round's state-3 messages count from zero.
        noArrangedComplete = 0;
        noOfPlayerRoundComplete+=1;


        // Clears last round's flags so the outgoing data marks only the players this device
        // reports for.
        resetUpdateTurnData();

        // Only the seat-0 device, or a device whose earlier seats are all gone, reports bots and
        // disconnected players. Each one it covers is flagged and counted here so that every seat
        // reaches the count of 4.
        if(downPlayer.rtmPlayerIndex==0 || isAllPreviousPlayerDisconnected()){
                if(leftPlayer.rtmIsBot || !isThisPlayerConnected(leftPlayer.rtmPlayerIndex)){ // bot or disconnected leftPlayer
                    setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                    noOfPlayerRoundComplete+=1;
                }
                if(rightPlayer.rtmIsBot || !isThisPlayerConnected(rightPlayer.rtmPlayerIndex)){ // bot or disconnected rightPlayer
                    setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                    noOfPlayerRoundComplete+=1;
                }

                if(topPlayer.rtmIsBot || !isThisPlayerConnected(topPlayer.rtmPlayerIndex)){ // bot or disconnected topPlayer
                    setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                    noOfPlayerRoundComplete+=1;
                }
        }

            setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);
            GLOBAL_GAME_STATE = 8;

            // The state must be set before sendLanData so receivers take their state-8 branch.
            updateTurnDataLan.gameState=8;

        if (isLanMultiPlayer) {
            sendLanData();
        }

            // This device's own count may already reach 4, with itself plus bots and dropped
            // players, so the round can end without waiting for any message.
            if (noOfPlayerRoundComplete == 4) {

                if (playingMode != 0) {
                    if (checkGameOver()) {

                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                        nextRoundWaitingText.setVisibility(View.VISIBLE);
                    }
                }

                startNewRoundOrNewGame();
            } else {
                if (playingMode != 0) {
                    if (checkGameOver()) {

                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                    } else {
                        nextRoundWaitingText.setBackgroundResource(R.drawable.next_round_preparing_text);
                    }
                    nextRoundWaitingText.setVisibility(View.VISIBLE);
                }
            }

    }
}
