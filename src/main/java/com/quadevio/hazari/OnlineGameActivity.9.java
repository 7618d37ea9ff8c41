package com.quadevio.hazari;

import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.quadevio.hazari.utils.Action;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Random;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    Player downPlayer, rightPlayer, topPlayer, leftPlayer;
    ArrayAdapter<String> adapter;
    GridView gridView;
    ImageButton autoDepositBtn;
    ImageButton centerOkBtn;

    RelativeLayout tableInfoView;
    RelativeLayout scoreBoard;

    AnimatorSet scaleAnimatorSet;
    Handler globalHandler1;

    Point mainViewSize;

    CountDownTimer mCountDownTimer;

    boolean isOnlineRoundGamePlayAnimationRunning = false;
    boolean isDataReceivedBeforeGamePlayComplete = false;
    boolean isPopupActive = false;

    boolean isLastRoundScoreDataSendComplete = false;
    boolean isWaitingForPlayAgainClicked = false;

    // for public table coin and prize
    boolean isFirstTimePlayBtnClicked;
    int noOfCoinOnBoard;
    int tablePrize;
    int onlineTableId;

    boolean isUserTapPlayOn;
    boolean isInterstitialActive;

    boolean isGameClosed;
    int playingMode;
    int roomNumber;

    // lan data
    boolean isLanMultiPlayer;
    ArrayList<String> allLanParticipantID;
    String myLanID;
    int myLanIndex;
    boolean isTableCreator;

    // player status;
    boolean isSoundOn, isVibrateOn, isAutoCardTakingOn;
    int currentThemeNo;

    // from preferences------------------------------------
    int noOfAllGamePlayed, noOfAllWin, noOfAllLose;

    // statistics
    int noOfGamePlayed, noOfWin, noOfLose, noOfEasyWin, noOfMediumWin, noOfHardWin, noOfAdvancedWin, noOfEasyLose, noOfMediumLose, noOfHardLose, noOfAdvancedLose;

    int GAME_STATE;
    int GAME_STATE_SIO;

    MultiplayerClient multiplayerClient;
    Action onConnectAction;

    /**
     * Scores are placed by each player's rtmPlayerIndex, the server seat order, not by screen
     * position. Each index must be a distinct value from 0 to 3, or a score is overwritten or the
     * write goes out of bounds.
     */
    void sendRoundCompleteData_SocketIO() {

        if (isGameClosed) return;

        isOnlineRoundGamePlayAnimationRunning = false;
        Log.d("GameDebug", "sendRoundCompleteData_SocketIO");

        int[] playerScores = new int[4];

        playerScores[downPlayer.rtmPlayerIndex] = downPlayer.roundScore;
        playerScores[leftPlayer.rtmPlayerIndex] = leftPlayer.roundScore;
        playerScores[topPlayer.rtmPlayerIndex] = topPlayer.roundScore;
        playerScores[rightPlayer.rtmPlayerIndex] = rightPlayer.roundScore;

        // Reset before submitting so the flag reflects only this submission.
        isLastRoundScoreDataSendComplete = false;

        multiplayerClient.submitTakeTurn(playerScores);

        // Room data that arrived while the round animation was running is fetched only after this
        // round's scores are submitted, so the refresh follows the local result.
        if (isDataReceivedBeforeGamePlayComplete) {
            isDataReceivedBeforeGamePlayComplete = false;
            getUpdatedDataFromServerAndAdjustLocalGame();
        }

    }

    void getUpdatedDataFromServerAndAdjustLocalGame() {

        if (isGameClosed) return;

        multiplayerClient.getUpdatedRoomData();

    }


    /**
     * LAN: the table creator always gets true, and a joiner gets true only when all three
     * opponents are flagged as disconnected. Online: true when no human opponent is still
     * connected, or when this device holds seat 0. When noOfRealPlayer() reports 2, a disconnected
     * top player also gives true.
     */
    boolean isAllPreviousPlayerDisconnected() {
        if(isLanMultiPlayer) {
            if(isTableCreator) return true;
            else if(!isTableCreator) {
                if(rightPlayer.isPreviouslyDisconnected && topPlayer.isPreviouslyDisconnected && leftPlayer.isPreviouslyDisconnected)
                    return true;
            }
        } else {
            if(noOfConnectedOpponent() == 0) return true;

            if(noOfRealPlayer() == 2) {
                if(downPlayer.rtmPlayerIndex == 0) return true;
                else {
                    if(topPlayer.isPreviouslyDisconnected == true) {
                        Log.d("GameDebug", "topPlayer.isPreviouslyDisconnected == true");
                        return true;
                    }
                }
            } else {
                if(downPlayer.rtmPlayerIndex == 0) return true;
            }
        }

        return false;
    }


    /**
     * Counts opponents who are neither bots nor flagged as disconnected, so the result is between
     * 0 and 3. The down player is never counted.
     */
    int noOfConnectedOpponent() {
        int conCount = 0;

        if(!rightPlayer.rtmIsBot && !rightPlayer.isPreviouslyDisconnected) conCount += 1;

        if(!topPlayer.rtmIsBot && !topPlayer.isPreviouslyDisconnected) conCount += 1;

        if(!leftPlayer.rtmIsBot && !leftPlayer.isPreviouslyDisconnected) conCount += 1;

        return conCount;
    }


    /**
     * Returns false for an index that matches no opponent, including the down player's own seat.
     */
    boolean isThisIndexPreviouslyDisconnected(int index) {

        if(rightPlayer.rtmPlayerIndex == index && rightPlayer.isPreviouslyDisconnected) return true;

        if(topPlayer.rtmPlayerIndex == index && topPlayer.isPreviouslyDisconnected) return true;

        if(leftPlayer.rtmPlayerIndex == index && leftPlayer.isPreviouslyDisconnected) return true;

        return false;
    }

    /**
     * In LAN play an index that matches no opponent, including this device's own seat, counts as
     * connected.
     */
    boolean isThisPlayerConnected(int index) {
        if(isGameClosed) return false;

        if(isLanMultiPlayer) {
            if(index == rightPlayer.rtmPlayerIndex && rightPlayer.isPreviouslyDisconnected) return false;

            if(index == topPlayer.rtmPlayerIndex && topPlayer.isPreviouslyDisconnected) return false;

            if(index == leftPlayer.rtmPlayerIndex && leftPlayer.isPreviouslyDisconnected) return false;

            return true;
        } else {
            isThisIndexPreviouslyDisconnected(index);
            return false;
        }

    }

    /**
     * One randomly chosen opponent gets type 3, then a second draw gives type 2 to another seat.
     * Draw values 0, 1 and 2 mean left, top and right. If both draws pick the same seat, that seat
     * keeps type 3 and only one opponent changes. Unpicked seats keep their current type.
     */
    void setPlayerType() {
        Random rand = new Random();
        int p1Index = rand.nextInt(3);
        if(p1Index == 0) {
            leftPlayer.playerType = 3;
        } else if(p1Index == 1) {
            topPlayer.playerType = 3;
        } else if(p1Index == 2) {
            rightPlayer.playerType = 3;
        }

        int p2index = rand.nextInt(3);
        if(p1Index != p2index) {
            if(p2index == 0) {
                leftPlayer.playerType = 2;
            } else if(p2index == 1) {
                topPlayer.playerType = 2;
            } else if(p2index == 2) {
                rightPlayer.playerType = 2;
            }
        }
    }

    /**
     * Per-game statistics come from this activity's own preferences, and lifetime totals come from
     * the shared "enter" file. Missing keys read as 0.
     */
    void getStatisticsValue() {

        if(isGameClosed) return;

        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        noOfGamePlayed = preferences.getInt("noOfGamePlayed", 0);
        noOfWin = preferences.getInt("noOfWin", 0);
        noOfLose = preferences.getInt("noOfLose", 0);

        noOfEasyWin = preferences.getInt("noOfEasyWin", 0);
        noOfMediumWin = preferences.getInt("noOfMediumWin", 0);
        noOfHardWin = preferences.getInt("noOfHardWin", 0);
        noOfAdvancedWin = preferences.getInt("noOfAdvancedWin", 0);

        noOfEasyLose = preferences.getInt("noOfEasyLose", 0);
        noOfMediumLose = preferences.getInt("noOfMediumLose", 0);
        noOfHardLose = preferences.getInt("noOfHardLose", 0);
        noOfAdvancedLose = preferences.getInt("noOfAdvancedLose", 0);


        SharedPreferences prefToCheckFirstTimeOpen = getSharedPreferences("enter", MODE_PRIVATE);
        noOfAllGamePlayed = prefToCheckFirstTimeOpen.getInt("noOfAllGamePlayed", 0);
        noOfAllWin = prefToCheckFirstTimeOpen.getInt("noOfAllWin", 0);
        noOfAllLose = prefToCheckFirstTimeOpen.getInt("noOfAllLose", 0);

        updateGameLevel();
    }

    /**
     * Both stores are written with commit(), which blocks until the write finishes, and the level
     * is recomputed afterwards.
     */
    void setStatisticsValue() {

        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("noOfGamePlayed", noOfGamePlayed);
        editor.putInt("noOfWin", noOfWin);
        editor.putInt("noOfLose", noOfLose);

        editor.putInt("noOfEasyWin", noOfEasyWin);
        editor.putInt("noOfMediumWin", noOfMediumWin);
        editor.putInt("noOfHardWin", noOfHardWin);
        editor.putInt("noOfAdvancedWin", noOfAdvancedWin);

        editor.putInt("noOfEasyLose", noOfEasyLose);
        editor.putInt("noOfMediumLose", noOfMediumLose);
        editor.putInt("noOfHardLose", noOfHardLose);
        editor.putInt("noOfAdvancedLose", noOfAdvancedLose);

        editor.commit();

        SharedPreferences preferences1 = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences1.edit();

        editor1.putInt("noOfAllGamePlayed", noOfAllGamePlayed);
        editor1.putInt("noOfAllWin", noOfAllWin);
        editor1.putInt("noOfAllLose", noOfAllLose);

        editor1.commit();

        updateGameLevel();
    }

    public void userProfileBtnClicked(View view) {

        if(isGameClosed) return;

        // Profiles open only in modes other than 0 and 2, and only when no other popup is showing.
        if(playingMode != 0 && playingMode != 2 && !isPopupActive) {
            // The tag must be a numeric String. Tags "0", "3" and "2" mean left, top and right.
            // Any other number falls back to the left image with seat index 0.
            int tagNo = Integer.parseInt((String) view.getTag());

            ProflieImageButton profileImgBtn;
            Log.d("GameDebug", "(int)view.getTag():" + (int) tagNo);

            int index = 0;

            if (tagNo == 0) {
                if(leftPlayer.rtmIsBot) return;
                profileImgBtn = (ProflieImageButton)findViewById(R.id.leftPlayerImage);
                index = leftPlayer.rtmPlayerIndex;
            }
            else if (tagNo == 3) {
                if(topPlayer.rtmIsBot) return;
                profileImgBtn = (ProflieImageButton)findViewById(R.id.topPlayerImage);
                index = topPlayer.rtmPlayerIndex;
            }
            else if (tagNo == 2) {
                if(rightPlayer.rtmIsBot) return;
                profileImgBtn = (ProflieImageButton)findViewById(R.id.rightPlayerImage);
                index = rightPlayer.rtmPlayerIndex;
            }
            else {
                index = 0;
                profileImgBtn = (ProflieImageButton)findViewById(R.id.leftPlayerImage);
            }


            FlurryAgent.logEvent("User MultiplayerProfile Table Btn Clicked From Online");

            // Set before launching so a second tap can't open another popup.
            isPopupActive = true;

            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra("isFromHomeScreen", false);

            Bitmap mIcon = profileImgBtn.getBitmap();
            // The bitmap travels as an intent extra, so it is shrunk to 100 px to keep the
            // transaction small.
            Bitmap resizemIcon = resizeBitmap(mIcon, 100);
            intent.putExtra("userProfileImage", resizemIcon);
            // The participant ID is looked up by server seat index, not by screen position.
            intent.putExtra("participantId", multiplayerClient.getParticantID(index));
            startActivityForResult(intent, 9);
        }
    }


    /**
     * Shrinks the bitmap so its longer side is at most max_size, keeping the aspect ratio, and
     * never enlarges it. With max_size 100: 400x200 gives 100x50, 150x300 gives 50x100, and
     * 300x200 gives 100x66 because the result is truncated to an int.
     */
    public Bitmap resizeBitmap(Bitmap bitmap, int max_size) {
        int desired_width, desired_height;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if(width >= height) {
            if(width > max_size) {
                desired_width = max_size;
                desired_height = (int) ((double) max_size / ((double) width / (double) height));
            } else {
                desired_width = width;
                desired_height = height;
            }
        } else {
            if(height > max_size) {
                desired_height = max_size;
                desired_width = (int) ((double) max_size / ((double) height / (double) width));
            } else {
                desired_width = width;
                desired_height = height;
            }
        }
        return Bitmap.createScaledBitmap(bitmap,desired_width,desired_height,false);
    }

    void rateConfirmClicked() {
        if(isGameClosed) return;

        SharedPreferences isRated = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = isRated.edit();
        // The rated flag is saved before either store link is tried.
        sharedEditor.putBoolean("isRated", true);
        sharedEditor.commit();

        // The market scheme opens the store app. If no app handles it, the web page is opened
        // instead.
        Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
        }
    }

    public void backBtnClicked(View view) {

        if(isGameClosed) return;

        // While the score board is raised above the main view's bottom edge, these table buttons
        // ignore taps.
        if(scoreBoard.getTranslationY() < mainViewSize.y) return;

        Intent intent = new Intent(this, ExitOnlineActivity.class);
        if(playingMode != 2) {
            // A coin warning appears only when coins are on the board and the prize is positive.
            // Mode 2 never shows one.
            if (noOfCoinOnBoard <= 0 || tablePrize <= 0) {
                intent.putExtra("message", "Are you sure you want to exit ?");
            } else {
                intent.putExtra("message", "Are you sure ? You will lose " + String.valueOf(tablePrize) + " coins.");
            }
        } else {
            intent.putExtra("message", "Are you sure you want to exit ?");
        }
        intent.putExtra("requestCode", 5);
        startActivityForResult(intent, 5);

    }

    public void tableNoShareClicked(View view) {
        if(isGameClosed) return;

        String myMsg = "Let's play Hazari in my private table. Table number: " + String.valueOf(roomNumber) + ". Download Link: http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName();

        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "\n\n");
        i.putExtra(android.content.Intent.EXTRA_TEXT, myMsg);
        startActivity(Intent.createChooser(i,"Title"));

    }

    public void soundBtnClicked(View view) {

        if(isGameClosed) return;
        if(scoreBoard.getTranslationY() < mainViewSize.y) return;

        isSoundOn = !isSoundOn;

        ImageButton soundBtn = (ImageButton) findViewById(R.id.soundBtn);

        if(!isSoundOn) {
            soundBtn.setImageResource(R.drawable.sound_off);
        } else {
            soundBtn.setImageResource(R.drawable.sound_on);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isSoundOn", isSoundOn);
        editor.commit();
    }

    public void vibrateBtnClicked(View view) {

        if(isGameClosed) return;
        if(scoreBoard.getTranslationY() < mainViewSize.y) return;

        isVibrateOn = !isVibrateOn;

        ImageButton vibrateBtn = (ImageButton) findViewById(R.id.vibrateBtn);

        if(!isVibrateOn) {
            vibrateBtn.setImageResource(R.drawable.vibration_off);
        } else {
            vibrateBtn.setImageResource(R.drawable.vibration_on);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isVibrateOn", isVibrateOn);
        editor.commit();
    }

    public void themeChangeBtnClicked(View view) {

        if(isGameClosed) return;
        if(scoreBoard.getTranslationY() < mainViewSize.y) return;

        currentThemeNo++;
        // The theme alternates between 0 and 1.
        if(currentThemeNo == 2) {
            currentThemeNo = 0;
        }

        RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
        ImageView imgViewTable = (ImageView) findViewById(R.id.imgViewTable);
        ImageButton themeChangeBtn = (ImageButton) findViewById(R.id.themeChangeBtn);

        if (currentThemeNo == 0) {
            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
            imgViewTable.setBackgroundResource(R.drawable.table1);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);
        } else if (currentThemeNo == 1) {
            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
            imgViewTable.setBackgroundResource(R.drawable.table2);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        editor1.putInt("currentThemeNo", currentThemeNo);
        editor1.commit();
    }

    public void chatBtnClicked(View view) {

        if(isGameClosed || isPopupActive || isInterstitialActive) return;

        isPopupActive = true;
        Intent intent = new Intent(this, ChatActivity.class);
        startActivityForResult(intent, 13);
    }

    public void autoDepositBtnClicked(View view) {

        if(isGameClosed) return;
        if(scoreBoard.getTranslationY() < mainViewSize.y) return;

        if(isAutoCardTakingOn) {
            isAutoCardTakingOn = false;
            autoDepositBtn.setImageResource(R.drawable.auto_off);
        } else {
            isAutoCardTakingOn = true;
            autoDepositBtn.setImageResource(R.drawable.auto_on);
            // Turning auto on while the game is in state 9 and it is the user's turn takes a card
            // at once instead of waiting for the next turn.
            if(GAME_STATE == 9 && isUserTapPlayOn) {
                userTakingCardClicked();
            }
        }
        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAutoCardTakingOn", isAutoCardTakingOn);
        editor.commit();

    }

    public void scoreBtnClicked(View view) {
        if(isGameClosed || isInterstitialActive) return;

        if(scoreBoard.getTranslationY() < mainViewSize.y) return;
        // A table info view at translation 0 or below is on screen, so the score board is not
        // opened over it.
        if(tableInfoView.getTranslationY() >= 0 ) return;

        showScoreBoard();
    }

    private ArrayList<String> result;

    public void centerOkBtnClicked(View view) {
        if(isGameClosed) return;

        // In state 2, before the player's cards are arranged, this button acts as Ready, and the
        // countdown is stopped after readiness is reported.
        if(GAME_STATE == 2 && !downPlayer.isCardArrangeComplete) {
            isInterstitialActive = false;
            readyBtnClicked();
            mCountDownTimer.cancel();
        } else {
            // On the first LAN tap this device takes slot 0 of the participant list, then returns
            // before any of the play-again reset below.
            if(playingMode == 0 && isFirstTimePlayBtnClicked) {

                centerOkBtn.setVisibility(View.INVISIBLE);

                myLanIndex = 0;
                allLanParticipantID.add(0, myLanID);
                startLanGame();

                isFirstTimePlayBtnClicked = false;

                return;
            }

            isWaitingForPlayAgainClicked = false;
            centerOkBtn.setVisibility(View.INVISIBLE);

            result.clear();

            // Final scores are cleared before a new game or a new public-table search starts.
            downPlayer.finalScore = 0;
            rightPlayer.finalScore = 0;
            topPlayer.finalScore = 0;
            leftPlayer.finalScore = 0;

            if (playingMode == 0) {

                // Mode 0 rebinds the grid to the emptied result list before restarting.
                adapter = new ArrayAdapter<String>(this, R.layout.gridview_item , R.id.gridViewItem, result);
                gridView.setAdapter(adapter);
                startNewGame();
            } else if (playingMode == 1){

                // Drops any pending delayed start so repeated taps within 500 ms schedule only one
                // join.
                globalHandler1.removeCallbacksAndMessages(null);

                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initializeUpperContainer();
                        if(playingMode == 1) {
                            if(scaleAnimatorSet != null) scaleAnimatorSet.start();
                        }

                        ((TextView)findViewById(R.id.leftCoinText)).setVisibility(View.INVISIBLE);
                        ((TextView)findViewById(R.id.topCoinText)).setVisibility(View.INVISIBLE);
                        ((TextView)findViewById(R.id.rightCoinText)).setVisibility(View.INVISIBLE);

                        ((TextView)findViewById(R.id.noOfPlayerJoinText)).setVisibility(View.INVISIBLE);

                        MainApplication app = (MainApplication) getApplication();
                        Log.d("GameDebug", "is socket connected " + app.isSocketConnected());
                        // With the socket down, the join is stored in onConnectAction and runs on
                        // reconnect. Either way GAME_STATE_SIO goes back to 0 only once a join is
                        // requested.
                        if(app.isSocketConnected()) {
                            Log.d("GameDebug", "connected socket");
                            multiplayerClient.searchAndJoinPublicRoom(onlineTableId);
                            GAME_STATE_SIO = 0;
                        } else {
                            Log.d("GameDebug", "disconnected socket");
                            app.connectSocket();

                            // join once the socket reconnects
                            onConnectAction = () -> {
                                multiplayerClient.searchAndJoinPublicRoom(onlineTableId);
                                GAME_STATE_SIO = 0;
                            };
                        }
                    }
                }, 500);
            }
        }
    }

}
