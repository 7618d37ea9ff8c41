package com.quadevio.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.MultiplayerRoom;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.quadevio.hazari.socketio.auth.AuthClient;
import com.google.android.gms.nearby.Nearby;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    int onlineTableId, GAME_STATE, GLOBAL_GAME_STATE, countdownTimerTimeGap,playingMode;
    boolean isGameClosed, isWaitingForRTMData, isTableCreator,isAppInBackground;
    Handler card_distribution_waiting_handler,downChatCloseHandler,leftChatCloseHandler,topChatCloseHandler,rightChatCloseHandler, globalHandler1,notificationHandler,
            globalHandler2,globalHandler3,round_complete_waiting_handler;
    Player leftPlayer, rightPlayer, downPlayer, topPlayer;
    MultiplayerClient multiplayerClient;
    private com.facebook.ads.InterstitialAd fanInterstitialAd;
    BroadcastReceiver connectionBroadcastReceiver;
    final AppCompatActivity thisActivity = this;
    private MultiplayerClient.MultiplayerClientListener multiplayerClientListener;
    ProgressBar leftProgressBar,rightProgressBar,topProgressBar;
    TextView timerTextView;
    int extraTimeAfterReadyClicked,noOfPlayer,tablePrize,playerMode,private_room_number;
    TurnDataLAN updateTurnDataLan;
    CardShuffler cardShuffler;
    private ArrayList<Card> leftCards, rightCards, topCards;
    int noArrangedComplete;
    AnimatorSet scaleAnimatorSet;
    ObjectAnimator searchProgressAnimator;
    ImageView onlineMagnifier;
    CountDownTimer mCountDownTimer,mCountDownTimer_2;
    int MAX_PROGRESS;
    int COUNT_DOWN_LIFE_CIRCLE,COUNT_DOWN_INTERVAL,COUNT_DOWN_LIFE_CIRCLE_2;
    Handler addDisplayHandler;
    boolean isCardDistributionAnimationRunning = false;

    void initializeCountDownTimer() {
        if (isGameClosed) return;
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_LIFE_CIRCLE * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // With a 30 s life and a gap of 5, the first tick shows 00:25, and the display
                // reaches 00:00 while 5 s are still left on the underlying timer. The gap-adjusted
                // value is also stored as the extra time after ready.
                int totalSeconds = (int) (millisUntilFinished / 1000) - countdownTimerTimeGap;
                extraTimeAfterReadyClicked = totalSeconds;
                int mMinutes = totalSeconds / 60; // divide by 60
                int mSeconds = totalSeconds % 60; // take the remainder of the seconds
                Log.d("GameDebug", "millisUntilFinished" + millisUntilFinished);
                String mMinuteText = String.valueOf(mMinutes);
                String mSecondsAsText = String.valueOf(mSeconds);

                if (mMinutes < 10) {
                    mMinuteText = "0" + String.valueOf(mMinutes);
                }
                if (mSeconds < 10) {
                    mSecondsAsText = "0" + String.valueOf(mSeconds);
                }

                timerTextView.setText(mMinuteText + ":" + mSecondsAsText);
                // When there is a gap, the timer ends itself early at 00:00 and calls ready, so
                // onFinish is never reached. With no gap, onFinish does the same job instead.
                if (countdownTimerTimeGap > 0) {
                    if (totalSeconds <= 0) {
                        readyBtnClicked();
                        this.cancel();
                    }
                }
            }

            public void onFinish() {
                timerTextView.setText("00 : 00");
                // If the local player already arranged their cards, ready is not sent a second
                // time.
                if (!downPlayer.isCardArrangeComplete) {
                    readyBtnClicked();
                }
            }
        };
    }

    void initializeCountDown2Timer() {
        if (isGameClosed) return;
        mCountDownTimer_2 = new CountDownTimer(COUNT_DOWN_LIFE_CIRCLE_2 * 1000, COUNT_DOWN_INTERVAL) {
            public void onTick(long millisUntilFinished) {
                long mSeconds;
                long progressBarValue;
                mSeconds = (long) (millisUntilFinished / 1000);
                if(playingMode==2) {
                    // The long millisUntilFinished keeps the product in long. For a 20 s life with
                    // MAX_PROGRESS 1000, 10000 ms left gives 500, so the bar drains from full to
                    // empty.
                    progressBarValue = (long) ((millisUntilFinished) * MAX_PROGRESS / (COUNT_DOWN_LIFE_CIRCLE_2 * 1000));
                    if (progressBarValue > MAX_PROGRESS) progressBarValue = MAX_PROGRESS;
                    if (progressBarValue < 0) progressBarValue = 0;
                } else {
                    mSeconds=mSeconds-countdownTimerTimeGap;
                    // The gap is taken off first, so the bar empties while the gap remains. For a
                    // gap of 3 and a 20 s life, 13000 ms left gives 10000 * 1000 / 20000 = 500.
                    // Anything inside the gap clamps to 0.
                    progressBarValue = (long) (( millisUntilFinished - (countdownTimerTimeGap * 1000)) * MAX_PROGRESS / (COUNT_DOWN_LIFE_CIRCLE_2 * 1000));
                    if (progressBarValue > MAX_PROGRESS) progressBarValue = MAX_PROGRESS;
                    if (progressBarValue < 0) progressBarValue = 0;
                }

                // Bars only move, and the timer only ends early, while the global state is 3.
                if (GLOBAL_GAME_STATE == 3) {
                    if (rightProgressBar.getVisibility() == View.VISIBLE) {
                        rightProgressBar.setProgress((int) progressBarValue);
                    }

                    if (topProgressBar.getVisibility() == View.VISIBLE) {
                        topProgressBar.setProgress((int) progressBarValue);
                    }

                    if (leftProgressBar.getVisibility() == View.VISIBLE) {
                        leftProgressBar.setProgress((int) progressBarValue);
                    }


                    // Once no opponent bar is visible, everyone has answered. The timer is
                    // cancelled so that onFinish does not fill in moves for them.
                    if (!(rightProgressBar.getVisibility() == View.VISIBLE
                            || topProgressBar.getVisibility() == View.VISIBLE
                            || leftProgressBar.getVisibility() == View.VISIBLE)) {
                        isWaitingForRTMData = false;
                        this.cancel();
                    }

                    // In mode 2, mSeconds is not gap-adjusted, so this only fires on the last
                    // whole second. In the other modes it fires once the gap-adjusted time reaches
                    // 0.
                    if (countdownTimerTimeGap > 0) {
                        if (mSeconds <= 0) {
                            isWaitingForRTMData = false;

                            leftProgressBar.setProgress(MAX_PROGRESS);
                            topProgressBar.setProgress(MAX_PROGRESS);
                            rightProgressBar.setProgress(MAX_PROGRESS);
                            leftProgressBar.setVisibility(View.INVISIBLE);
                            topProgressBar.setVisibility(View.INVISIBLE);
                            rightProgressBar.setVisibility(View.INVISIBLE);
                            this.cancel();
                        }
                    }
                }
            }

            public void onFinish() {
                // Moves are filled in for missing players only in mode 2, and only when their data
                // never arrived.
                if(isWaitingForRTMData) {
                    isWaitingForRTMData = false;
                    if(playingMode==2)playForUnresponsivePlayer();
                }
                leftProgressBar.setProgress(MAX_PROGRESS);
                topProgressBar.setProgress(MAX_PROGRESS);
                rightProgressBar.setProgress(MAX_PROGRESS);
                leftProgressBar.setVisibility(View.INVISIBLE);
                topProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * Every opponent who has not finished arranging gets a sorted, generated hand and counts
     * toward noArrangedComplete. A human filled in this way is marked as previously disconnected,
     * and later shows the bot image.
     */
    void playForUnresponsivePlayer() {
        if (isGameClosed) return;
        Log.d("GameDebug", "playForUnresponsivePlayer GAME_STATE:" + GAME_STATE);
        if (GAME_STATE == 2) {
            rearrangeUserCardAfterReorder();
            if (!leftPlayer.isCardArrangeComplete) {
                cardShuffler.sortArrayList(leftCards);
                leftPlayer.generateSequence(leftCards, 1);
                noArrangedComplete++;
                leftPlayer.isCardArrangeComplete = true;
                leftProgressBar.setVisibility(View.INVISIBLE);
                leftProgressBar.setProgress(MAX_PROGRESS);
                if(!leftPlayer.rtmIsBot)leftPlayer.isPreviouslyDisconnected=true;
            }
            if (!rightPlayer.isCardArrangeComplete) {
                cardShuffler.sortArrayList(rightCards);
                rightPlayer.generateSequence(rightCards, 1);
                noArrangedComplete++;
                rightPlayer.isCardArrangeComplete = true;
                rightProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setProgress(MAX_PROGRESS);
                if(!rightPlayer.rtmIsBot)rightPlayer.isPreviouslyDisconnected=true;
            }
            if (!topPlayer.isCardArrangeComplete) {
                cardShuffler.sortArrayList(topCards);
                topPlayer.generateSequence(topCards, 1);
                noArrangedComplete++;
                topPlayer.isCardArrangeComplete = true;
                topProgressBar.setVisibility(View.INVISIBLE);
                topProgressBar.setProgress(MAX_PROGRESS);
                if(!topPlayer.rtmIsBot)topPlayer.isPreviouslyDisconnected=true;
            }
            Log.d("GameDebug", "playForUnresponsivePlayer noArrangedComplete:" + noArrangedComplete);
            // Play starts only once all four seats, the local one included, have arranged.
            if (noArrangedComplete == 4) {
                startPlayAfterArrange();
            }
        }
        // Mode 1 leaves avatars unchanged here.
        if(playingMode!=1) {
            updatePlayerImageAfterDisconnected();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isAppInBackground = false;
        initNetworkStatusUpdate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAppInBackground=true;
        // The receiver is dropped on every stop, so onStart has to set up network updates again
        // each time.
        if(connectionBroadcastReceiver!=null) unregisterReceiver(connectionBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        if (fanInterstitialAd != null) {
            fanInterstitialAd.destroy();
            fanInterstitialAd = null;
        }
        super.onDestroy();
        Log.d("GameDebug", "onDestroy");
        if(addDisplayHandler!=null)addDisplayHandler.removeCallbacksAndMessages(null);
        // isGameClosed is set in here, so delayed callbacks that check it return early after
        // destroy.
        resetValueBeforeExit();
        // The socket client is used only in modes 1 and 3.
        if(playingMode==1||playingMode==3) {
            unsubscrbeToSocketSystemEvents(((MainApplication) getApplication()).getSocket());
            multiplayerClient.close();
        }
    }

    void resetValueBeforeExit() {
        // This is set first so that anything the calls below trigger sees the game as closed.
        isGameClosed = true;
        // A room is left only if one was joined.
        if(multiplayerClient!=null&&multiplayerClient.room!=null){
            Log.d("GameDebug", "multiplayerClient.leaveRoom");
            multiplayerClient.leaveRoom(multiplayerClient.room.roomId,multiplayerClient.room.accessType,multiplayerClient.room.tableId);
        }
        // Every handler and both countdown timers must already exist by the time this runs.
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler2.removeCallbacksAndMessages(null);
        globalHandler3.removeCallbacksAndMessages(null);
        notificationHandler.removeCallbacksAndMessages(null);
        leftChatCloseHandler.removeCallbacksAndMessages(null);
        downChatCloseHandler.removeCallbacksAndMessages(null);
        rightChatCloseHandler.removeCallbacksAndMessages(null);
        topChatCloseHandler.removeCallbacksAndMessages(null);
        if(playingMode==2) {
            // In mode 2, the table creator advertises and the others discover, so each side stops
            // its own role before all endpoints are dropped.
            if (isTableCreator) Nearby.getConnectionsClient(thisActivity).stopAdvertising();
            else Nearby.getConnectionsClient(this).stopDiscovery();
            Nearby.getConnectionsClient(this).stopAllEndpoints();
        }
        if(playingMode==1) {
            if (scaleAnimatorSet != null) scaleAnimatorSet.cancel();
        }
        card_distribution_waiting_handler.removeCallbacksAndMessages(null);
        round_complete_waiting_handler.removeCallbacksAndMessages(null);
        mCountDownTimer.cancel();
        mCountDownTimer_2.cancel();
        if(searchProgressAnimator!=null)searchProgressAnimator.cancel();
    }

    private void onConnected() {
        if(playingMode==1) {
            onlineMagnifier.setVisibility(View.VISIBLE);
            setAnimationToOnlineContainer();
        }

        startQuickMatch(noOfPlayer);
    }

    void setPlayersLeaderBoardImage() {
        if (isGameClosed) return;
        if (leftPlayer.fbImageUrl != null) {
            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).loadImageFromUrl(leftPlayer.fbImageUrl, leftPlayer);
        }
        if (topPlayer.fbImageUrl != null) {
            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).loadImageFromUrl(topPlayer.fbImageUrl, topPlayer);
        }
        if (rightPlayer.fbImageUrl != null) {
            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).loadImageFromUrl(rightPlayer.fbImageUrl, rightPlayer);
        }
        // A bot seat always shows the bot image, whatever was loaded from its URL. In mode 2,
        // human seats show the generic user image.
        if(leftPlayer.rtmIsBot) ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
        else if(playingMode==2) ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.user);

        if(topPlayer.rtmIsBot) ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
        else if(playingMode==2) ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.user);

        if(rightPlayer.rtmIsBot) ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        else if(playingMode==2) ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.user);
    }

    void updatePlayerImageAfterDisconnected() {
        if (isGameClosed) return;
        if (leftPlayer.isPreviouslyDisconnected) {
            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
        }

        if (topPlayer.isPreviouslyDisconnected) {
            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
        }

        if (rightPlayer.isPreviouslyDisconnected) {
            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        }
    }

    void updatePlayerImageAndStatusAfterDisconnected_SocketIO(int indicedIsLeft) {
        if (isGameClosed) return;
        // The seat is matched by its rtmPlayerIndex and turned into a bot. The rtmIsBot check
        // means a repeated event for the same player changes nothing.
        if (!leftPlayer.rtmIsBot&&leftPlayer.rtmPlayerIndex == indicedIsLeft) {
            leftProgressBar.setVisibility(View.INVISIBLE);
            leftProgressBar.setProgress(0);
            leftPlayer.rtmIsBot=true;
            findViewById(R.id.leftCoinText).setVisibility(View.INVISIBLE);
            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
        }

        if (!topPlayer.rtmIsBot&&topPlayer.rtmPlayerIndex == indicedIsLeft) {
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(0);
            topPlayer.rtmIsBot=true;
            findViewById(R.id.topCoinText).setVisibility(View.INVISIBLE);
            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
        }

        if (!rightPlayer.rtmIsBot&&rightPlayer.rtmPlayerIndex == indicedIsLeft) {
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(0);
            rightPlayer.rtmIsBot=true;
            findViewById(R.id.rightCoinText).setVisibility(View.INVISIBLE);
            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        }
    }

    void updatePlayerProgressBarsAfterDisconnected_SocketIO(int indicedIsLeft) {
        if (isGameClosed) return;
        // Only hides a visible bar for the matching seat. The player's bot status is left as it
        // is.
        if (leftProgressBar.getVisibility() == View.VISIBLE && leftPlayer.rtmPlayerIndex == indicedIsLeft) {
            leftProgressBar.setVisibility(View.INVISIBLE);
            leftProgressBar.setProgress(0);
        }

        if (topProgressBar.getVisibility() == View.VISIBLE && topPlayer.rtmPlayerIndex == indicedIsLeft) {
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(0);
        }

        if (rightProgressBar.getVisibility() == View.VISIBLE && rightPlayer.rtmPlayerIndex == indicedIsLeft) {
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(0);
        }
    }

    // The room size always comes from the noOfPlayer field; the argument is not used
    public void startQuickMatch(int requestedPlayers) {
        if (isGameClosed) return;
        // Each call builds a fresh client and attaches the stored listener.
        multiplayerClient = new MultiplayerClient( (MainApplication) getApplication());
        multiplayerClient.setUserId(AuthClient.getClient().getUserId());
        multiplayerClient.addListener(multiplayerClientListener);
        // Mode 1 joins a public room for the table. Mode 3 joins a private room.
        if(playingMode==1)multiplayerClient.searchAndJoinPublicRoom(onlineTableId);
        else if(playingMode==3) {
            if(playerMode==1) {
                Log.d("GameDebug", "Searching private room as creator");
                // The creator passes "-1" in place of a room number. Joiners pass
                // private_room_number as text.
                multiplayerClient.searchAndJoinPrivateRoom("-1",tablePrize,noOfPlayer);
            } else {
                Log.d("GameDebug", "Searching private");
                multiplayerClient.searchAndJoinPrivateRoom(String.valueOf(private_room_number),tablePrize,noOfPlayer);
            }
        }
    }

    void convertRoomDataToTurnData(MultiplayerRoom room) {
        if (isGameClosed) return;
        int i;
        // Only a room in state 8 starts a round here. Any other state is ignored.
        if (room.game.gameData.state == 8) {
            // Repeated state-8 updates are ignored while the distribution flag is set, so the
            // cards are not dealt twice.
            if(isCardDistributionAnimationRunning) return;
            // All 52 cards are copied before the new round starts, because the round uses them.
            for (i = 0; i < 52; i++) {
                updateTurnDataLan.playersCard[i] = room.game.gameData.cards[i];
            }
            isCardDistributionAnimationRunning = true;
            startNewRound_SocketIO(room);
            // Any queued callback is removed first, so only one delayed distribution is pending, 1
            // s after the round starts.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    distributeAsNonDealer(0);
                }
            }, 1000);
        }
    }
}
