package com.quadevio.hazari;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    Handler globalHandler1;
    //GridView
    GridView gridView;
    //Result
    private ArrayList<String> result;
    ArrayAdapter<String> adapter;
    //score
    RelativeLayout scoreBoard;

        boolean isPopupActive=false;

    //Play Again
    ImageButton centerOkBtn;
    boolean isWaitingForPlayAgainClicked = false;

    int noOfCoinOnBoard;
    boolean shouldShowAdmobAfterScoreCross;
    int playingMode;
    MultiplayerClient multiplayerClient;
    int gameLevel;
    boolean isVibrateOn;
    int noOfAllGamePlayed, noOfAllWin, noOfAllLose;
    int noOfGamePlayed, noOfWin, noOfLose, noOfEasyWin, noOfMediumWin, noOfHardWin, noOfAdvancedWin;
    int noOfEasyLose, noOfMediumLose, noOfHardLose, noOfAdvancedLose;
    int SCORE_SHOW_ANIMATION_TIME;
    int GAME_LENGTH;
    int GAME_STATE, GAME_STATE_SIO;

    //Player Objects
    Player downPlayer, topPlayer, leftPlayer, rightPlayer;

    boolean isInterstitialActive, isGameClosed;


    //Runnable and Handler
    Handler downChatCloseHandler;

    int RESULT_SHOWING_TIME_DELAY;

    void updateScoreBoardAndShow() {
        if (isGameClosed)return;
        vibrateForUserResponse();

        // Each round appends four entries in the fixed order down, left, top, right. The totals
        // below are added once per call, so this must run exactly once per round.
        result.add(String.valueOf(downPlayer.roundScore));
        result.add(String.valueOf(leftPlayer.roundScore));
        result.add(String.valueOf(topPlayer.roundScore));
        result.add(String.valueOf(rightPlayer.roundScore));

        leftPlayer.finalScore = leftPlayer.finalScore + leftPlayer.roundScore;
        downPlayer.finalScore = downPlayer.finalScore + downPlayer.roundScore;
        rightPlayer.finalScore = rightPlayer.finalScore + rightPlayer.roundScore;
        topPlayer.finalScore = topPlayer.finalScore + topPlayer.roundScore;

        // Number of opponents the down player is level with or ahead of (3 means first place)
        int place = 0;
        // In modes 1 and 3 a seat held by a bot counts as beaten whatever its score. So when all
        // three opponents are bots, place is 3. For example, down 40 and a bot on the left with 90
        // still adds one.
        if (playingMode == 1 || playingMode == 3) {
            if (downPlayer.finalScore >= leftPlayer.finalScore || leftPlayer.rtmIsBot) place++;
            if (downPlayer.finalScore >= rightPlayer.finalScore || rightPlayer.rtmIsBot) place++;
            if (downPlayer.finalScore >= topPlayer.finalScore || topPlayer.rtmIsBot) place++;
        }
        else {
            if (downPlayer.finalScore >= leftPlayer.finalScore) place++;
            if (downPlayer.finalScore >= rightPlayer.finalScore) place++;
            if (downPlayer.finalScore >= topPlayer.finalScore) place++;
        }

        // This must be set before showScoreBoard(), which reads GAME_STATE to fill isAutoCloseOn
        // and isGameOver. The delayed task below also acts only while it is still 11.
        GAME_STATE = 11;
        showScoreBoard();

        // Statistics and analytics run only once the game has ended. Place 3 counts as a win,
        // which includes ties with the leader. A gameLevel outside 0..3 moves only the totals.
        if (checkGameOver() || isAllPlayerDisconnected()) {
            noOfGamePlayed = noOfGamePlayed + 1;
            noOfAllGamePlayed = noOfAllGamePlayed + 1;
            if (place == 3) {
                noOfWin = noOfWin + 1;
                noOfAllWin = noOfAllWin + 1;
                if (gameLevel == 0) noOfEasyWin++;
                else if (gameLevel == 1) noOfMediumWin++;
                else if (gameLevel == 2) noOfHardWin++;
                else if (gameLevel == 3) noOfAdvancedWin++;
            } else {
                noOfLose = noOfLose + 1;
                noOfAllLose = noOfAllLose + 1;
                if (gameLevel == 0) noOfEasyLose++;
                else if (gameLevel == 1) noOfMediumLose++;
                else if (gameLevel == 2) noOfHardLose++;
                else if (gameLevel == 3) noOfAdvancedLose++;
            }


            setStatisticsValue();

            sendFlurryEventAfterGameOver(place);
        }

        // removeCallbacksAndMessages(null) drops every pending task on globalHandler1, not just an
        // earlier auto-advance. The task re-checks GAME_STATE when it fires, so a state change
        // during the delay cancels it. In mode 1 a finished game is never auto-advanced.
        if (playingMode != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (GAME_STATE == 11) {
                        if (checkGameOver() || isAllPlayerDisconnected()) {
                            if (playingMode != 1) scoreTrickClicked();
                        } else scoreTrickClicked();
                    }
                }
            }, RESULT_SHOWING_TIME_DELAY);
        }


        if (checkGameOver() || isAllPlayerDisconnected()) {
            centerOkBtn.setImageResource(R.drawable.play_again);
            isWaitingForPlayAgainClicked = true;
            if (playingMode == 0) {
                if (noOfCoinOnBoard == 0) centerOkBtn.setVisibility(View.VISIBLE);
            } else if (playingMode == 1) {
                resetOnlineDataAfterGameOver();
            }
        }

        if ((checkGameOver() || isAllPlayerDisconnected()) && playingMode == 0) {
            showInterstitial(false);
        }
    }
    /**
     * The game ends as soon as any seat reaches GAME_LENGTH, boundary included. For example, with
     * a length of 1000, a total of exactly 1000 ends it.
     */
    boolean checkGameOver() {
        return leftPlayer.finalScore >= GAME_LENGTH ||
                downPlayer.finalScore >= GAME_LENGTH ||
                rightPlayer.finalScore >= GAME_LENGTH ||
                topPlayer.finalScore >= GAME_LENGTH;
    }
    /**
     * Only modes 1 and 3 can end this way. In other modes this returns false even when every
     * rtmIsBot flag is set.
     */
    boolean isAllPlayerDisconnected() {
        if ((playingMode == 1 || playingMode == 3) &&
         leftPlayer.rtmIsBot && topPlayer.rtmIsBot && rightPlayer.rtmIsBot) {
            return true;
        }
        return false;
    }
    /**
     * "GameOver_New_Offline" is logged in every mode, and mode 0 adds one extra event. Place maps
     * 3 to first, 2 to second, 1 to third and 0 to fourth.
     */
    public void sendFlurryEventAfterGameOver(int place) {
        if (isGameClosed) return;
        if (playingMode == 0)
            FlurryAgent.logEvent("GameOver_New_Offline_Only");

        FlurryAgent.logEvent("GameOver_New_Offline");
        if (place == 3) FlurryAgent.logEvent("GameOver_New_Offline: First Place");
        else if (place == 2) FlurryAgent.logEvent("GameOver_New_Offline: Second Place");
        else if (place == 1) FlurryAgent.logEvent("GameOver_New_Offline: Third Place");
        else FlurryAgent.logEvent("GameOver_New_Offline: Forth Place");

        if (place == 3) {
            if (gameLevel == 0) FlurryAgent.logEvent("GameOver_New_Offline: Easy Win");
            else if (gameLevel == 1) FlurryAgent.logEvent("GameOver_New_Offline: Medium Win");
            else if (gameLevel == 2) FlurryAgent.logEvent("GameOver_New_Offline: Hard Win");
            else if (gameLevel == 3) FlurryAgent.logEvent("GameOver_New_Offline: Advanced Win");
        }
        else {
            if (gameLevel == 0) FlurryAgent.logEvent("GameOver_New_Offline: Easy Lose");
            else if (gameLevel == 1) FlurryAgent.logEvent("GameOver_New_Offline: Medium Lose");
            else if (gameLevel == 2) FlurryAgent.logEvent("GameOver_New_Offline: Hard Lose");
            else if (gameLevel == 3) FlurryAgent.logEvent("GameOver_Old_Offline: Advanced Lose");
        }
    }
    void resetOnlineDataAfterGameOver() {
        Log.d("GameDebug","resetOnlineDataAfterGameOver");
    }


    /**
     * Mode 0 only slides the board into view. Other modes open ResultActivityNew with request code
     * 4. Nothing is shown while an interstitial is active.
     */
    void showScoreBoard() {
        if (isGameClosed) return;
        if (isInterstitialActive) return;

        if (playingMode == 0) {
            // The offset is multiplied by fdensity so the distance scales with screen density.
            scoreBoard.animate().translationY(55 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        } else {
            String leftScore = String.valueOf(leftPlayer.finalScore);
            String downScore = String.valueOf(downPlayer.finalScore);
            String rightScore = String.valueOf(rightPlayer.finalScore);
            String topScore = String.valueOf(topPlayer.finalScore);

            if (checkGameOver() || isAllPlayerDisconnected()) {
                GAME_STATE_SIO = 256;
            }


            // Unlike updateScoreBoardAndShow(), this place ignores bots and compares raw totals
            // only.
            int place = 0;
                if (downPlayer.finalScore >= leftPlayer.finalScore) place++;
                if (downPlayer.finalScore >= rightPlayer.finalScore) place++;
                if (downPlayer.finalScore >= topPlayer.finalScore) place++;
            // Label priority at game over is tie, then winner, then runner-up, then lower places.
            // During play the label only states the place.
            String scoreText = "Score - Third Place";
            if (checkGameOver() || isAllPlayerDisconnected()) {
                if (isGameTieWithDownPlayer()) {
                    scoreText = "MATCH TIED";
                }
                else {
                    if (place == 3 || isWinnerWithoutBot()) {
                        scoreText = "WINNER";
                    }
                    else if (place == 2 || isRunnerupWithoutBot()) {
                        // "RUNNER UP" is used only when more than two real players take part.
                        if (noOfRealPlayer() > 2)scoreText = "RUNNER UP";
                        else scoreText = "Score - Second Place";
                    }
                    else {
                        if (place == 1) scoreText = "Score - Third Place";
                        else scoreText = "Score - Forth Place";
                    }

                    // A down total of 0 with place 3 means no one has a positive total, as at the
                    // very start. In that case the bare "Score" label replaces a first-place
                    // label.
                    if (downPlayer.finalScore == 0 && place == 3) scoreText = "Score";
                }

            } else {
                if (place == 3) scoreText = "Score - First Place";
                else if (place == 2) scoreText = "Score - Second Place";
                else if (place == 1) scoreText = "Score - Third Place";
                else scoreText = "Score - Forth Place";

                if (downPlayer.finalScore == 0 && place == 3) scoreText = "Score";
            }


            Log.d("GameDebug", "scoreText:" + scoreText);


            // Totals are passed as strings keyed by seat. Names are sent for the three other seats
            // only.
            Intent intent = new Intent(this, ResultActivityNew.class);
            intent.putExtra("place", place);
            intent.putExtra("leftFinalScore", leftScore);
            intent.putExtra("downFinalScore", downScore);
            intent.putExtra("rightFinalScore", rightScore);
            intent.putExtra("topFinalScore", topScore);
            intent.putExtra("gameLength", GAME_LENGTH);
            intent.putExtra("isVibrateOn", isVibrateOn);
            intent.putExtra("playingMode", playingMode);
            intent.putExtra("leftScoreName", leftPlayer.rtmPlayerName);
            intent.putExtra("topScoreName", topPlayer.rtmPlayerName);
            intent.putExtra("rightScoreName", rightPlayer.rtmPlayerName);
            intent.putExtra("scoreText", scoreText);


           // Auto-close is on for non-zero modes while GAME_STATE is 11, except mode 1 at game
           // over. This mirrors the delayed task in updateScoreBoardAndShow(), which skips
           // scoreTrickClicked() in that same case.
           if (playingMode != 0 && GAME_STATE == 11) {
                if (checkGameOver() || isAllPlayerDisconnected()) {
                    if (playingMode == 1) {
                        intent.putExtra("isAutoCloseOn", false);
                    } else intent.putExtra("isAutoCloseOn", true);
                } else  intent.putExtra("isAutoCloseOn", true);

            } else {
                intent.putExtra("isAutoCloseOn", false);
            }


            if (GAME_STATE == 11) {
                if (checkGameOver() || isAllPlayerDisconnected()) {
                    intent.putExtra("isGameOver", true);
                } else {
                    intent.putExtra("isGameOver", false);
                }
            } else {
                intent.putExtra("isGameOver", false);
            }

            // The result list is ordered down, left, top, right per round, which differs from the
            // seat-keyed totals above.
            intent.putStringArrayListExtra("result", result);

                isPopupActive = true;
            startActivityForResult(intent, 4);
        }


    }
    /**
     * This variant updates the on-screen totals and grid directly instead of opening a result
     * screen.
     */
    void updateScoreBoardAndShow_Offline() {
        result.add(String.valueOf(downPlayer.roundScore));
        result.add(String.valueOf(leftPlayer.roundScore));
        result.add(String.valueOf(topPlayer.roundScore));
        result.add(String.valueOf(rightPlayer.roundScore));

        leftPlayer.finalScore = leftPlayer.finalScore + leftPlayer.roundScore;
        downPlayer.finalScore = downPlayer.finalScore + downPlayer.roundScore;
        rightPlayer.finalScore = rightPlayer.finalScore + rightPlayer.roundScore;
        topPlayer.finalScore = topPlayer.finalScore + topPlayer.roundScore;

        TextView leftTotal, userTotal, rightTotal, topTotal;

        leftTotal = (TextView) findViewById(R.id.leftTotal);
        userTotal = (TextView) findViewById(R.id.userTotal);
        rightTotal = (TextView) findViewById(R.id.rightTotal);
        topTotal = (TextView) findViewById(R.id.topTotal);

        leftTotal.setText(String.valueOf(leftPlayer.finalScore));
        userTotal.setText(String.valueOf(downPlayer.finalScore));
        rightTotal.setText(String.valueOf(rightPlayer.finalScore));
        topTotal.setText(String.valueOf(topPlayer.finalScore));

        int place = 0;
            if (downPlayer.finalScore >= leftPlayer.finalScore) place++;
            if (downPlayer.finalScore >= rightPlayer.finalScore) place++;
            if (downPlayer.finalScore >= topPlayer.finalScore) place++;


        TextView scorePlace = (TextView) findViewById(R.id.scorePlace);
        if (place == 3)
            scorePlace.setText("Score - First Place");
        else if (place == 2)
            scorePlace.setText("Score - Second Place");
        else if (place == 1)
            scorePlace.setText("Score - Third Place");
        else
            scorePlace.setText("Score - Forth Place");

        adapter = new ArrayAdapter<String>(this,
                R.layout.gridview_item, R.id.gridViewItem, result);
        gridView.setAdapter(adapter);
        // The list is never empty here because four entries were just added, so size() - 1 is a
        // valid position.
        gridView.smoothScrollToPosition(result.size() - 1);

        GAME_STATE = 11;
        showScoreBoard();

        // While no seat has reached GAME_LENGTH only the flag is set. Otherwise the game-over
        // alert follows once the score animation finishes, 20 ms after SCORE_SHOW_ANIMATION_TIME.
        if (leftPlayer.finalScore < GAME_LENGTH &&
                downPlayer.finalScore < GAME_LENGTH &&
                rightPlayer.finalScore < GAME_LENGTH &&
                topPlayer.finalScore < GAME_LENGTH) {

            shouldShowAdmobAfterScoreCross = true;

        } else {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Place is recomputed from the totals at the moment the task runs.
                    int place = 0;
                        if (downPlayer.finalScore >= leftPlayer.finalScore) place++;
                        if (downPlayer.finalScore >= rightPlayer.finalScore) place++;
                        if (downPlayer.finalScore >= topPlayer.finalScore) place++;
                    showGameOverAlert(place);
                }
            }, SCORE_SHOW_ANIMATION_TIME + 20);

        }

    }
    /**
     * This counts the finished game, logs it, then slides in the game-over view and vibrates for
     * 500 ms after the score animation. The play-again button becomes visible only when no coins
     * are left on the board.
     */
    public void showGameOverAlert(int place) {
        if (isGameClosed)return;
        centerOkBtn.setImageResource(R.drawable.play_again);
        isWaitingForPlayAgainClicked = true;
        if (playingMode == 0) if (noOfCoinOnBoard == 0) centerOkBtn.setVisibility(View.VISIBLE);

        FlurryAgent.logEvent("Offline");
        if (place == 3)
            FlurryAgent.logEvent("Offline: First Place");
        else if (place == 2)
            FlurryAgent.logEvent("Offline: Second Place");
        else if (place == 1)
            FlurryAgent.logEvent("Offline: Third Place");
        else
            FlurryAgent.logEvent("Offline: Forth Place");

        noOfGamePlayed = noOfGamePlayed + 1;
        noOfAllGamePlayed = noOfAllGamePlayed + 1;
        if (place == 3) {
            noOfWin = noOfWin + 1;
            noOfAllWin = noOfAllWin + 1;
            if (gameLevel == 0) {
                noOfEasyWin++;
                FlurryAgent.logEvent("Offline: Easy Win");
            } else if (gameLevel == 1) {
                noOfMediumWin++;
                FlurryAgent.logEvent("Offline: Medium Win");
            } else if (gameLevel == 2) {
                noOfHardWin++;
                FlurryAgent.logEvent("Offline: Hard Win");
            } else if (gameLevel == 3) {
                noOfAdvancedWin++;
                FlurryAgent.logEvent("Offline: Advanced Win");
            }
        } else {
            noOfLose = noOfLose + 1;
            noOfAllLose = noOfAllLose + 1;
            if (gameLevel == 0) {
                noOfEasyLose++;
                FlurryAgent.logEvent("Offline: Easy Lose");
            } else if (gameLevel == 1) {
                noOfMediumLose++;
                FlurryAgent.logEvent("Offline: Medium Lose");
            } else if (gameLevel == 2) {
                noOfHardLose++;
                FlurryAgent.logEvent("Offline: Hard Lose");
            } else if (gameLevel == 3) {
                noOfAdvancedLose++;
                FlurryAgent.logEvent("Offline: Advanced Lose");
            }
        }

        setStatisticsValue();

        // This uses a fresh Handler, so globalHandler1.removeCallbacksAndMessages() does not
        // cancel it. isGameClosed is not checked again when it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
                gameOverView.animate().translationY(3).setDuration(SCORE_SHOW_ANIMATION_TIME);

                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // VibrationEffect is used from API 26 on. Older devices use the plain duration
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//deprecated in API 26
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(500);
                }
            }
        }, SCORE_SHOW_ANIMATION_TIME + 20);
    }
    void hideScoreBoard() {
        if (isGameClosed)return;
        // Moving the board down by the full view height plus 300 scaled by density places it fully
        // off screen.
        scoreBoard.animate().translationY(mainViewSize.y + 300 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        // The game-over view is pushed down only when some total has reached GAME_LENGTH.
        if (leftPlayer.finalScore >= GAME_LENGTH ||
                downPlayer.finalScore >= GAME_LENGTH ||
                rightPlayer.finalScore >= GAME_LENGTH ||
                topPlayer.finalScore >= GAME_LENGTH) {
            final RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
            gameOverView.animate().translationY(50 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        }
    }

    // Set bounce animation to view
    void setBounceToView(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);

// Use bounce interpolator with amplitude 0.2 and frequency 10
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 10);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }
    
    float fdensity;
    Point mainViewSize;
    /**
     * An index outside chatStringList shows nothing and sends nothing.
     */
    void showChatTextOfUserAndSendData(int index) {
        if (isGameClosed) return;
        if (index >= 0 && index < Constants.chatStringList.size()) {
            TextView txt = (TextView) findViewById(R.id.downChatText);
            txt.setText(Constants.chatStringList.get(index));
            txt.setVisibility(View.VISIBLE);

            ImageView img = (ImageView) findViewById(R.id.downEmojiImg);
            img.setVisibility(View.INVISIBLE);

            final RelativeLayout downChatView = (RelativeLayout) findViewById(R.id.downChatView);
            downChatView.setVisibility(View.VISIBLE);

            setBounceToView(txt);

            // Clearing pending callbacks restarts the 5 s hide timer on every new message, so a
            // newer bubble is not hidden early by an older timer.
            downChatCloseHandler.removeCallbacksAndMessages(null);
            downChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downChatView.setVisibility(View.INVISIBLE);
                }
            }, 5000L);

            multiplayerClient.sendChatMessage(index);

        }
    }
    /**
     * An index outside emojiImages shows nothing and sends nothing. The text view is hidden so
     * only the emoji appears in the shared bubble.
     */
    void showEmojiOfUserAndSendData(int index) {
        if (isGameClosed) return;
        if (index >= 0 && index < Constants.emojiImages.length) {
            TextView txt = (TextView) findViewById(R.id.downChatText);
            txt.setVisibility(View.INVISIBLE);

            ImageView img = (ImageView) findViewById(R.id.downEmojiImg);
            img.setImageResource(Constants.emojiImages[index]);
            img.setVisibility(View.VISIBLE);

            final RelativeLayout downChatView = (RelativeLayout) findViewById(R.id.downChatView);
            downChatView.setVisibility(View.VISIBLE);

            setBounceToView(img);

            downChatCloseHandler.removeCallbacksAndMessages(null);
            downChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downChatView.setVisibility(View.INVISIBLE);
                }
            }, 5000L);

            // Emoji indices are sent offset by 100 to tell them apart from chat texts
            multiplayerClient.sendChatMessage(index + 100);

        }
    }


}
