package com.quadevio.hazari;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

/**
 * Activity for the online table. Seats are coded 0 left, 1 user (down), 2 right and 3 top
 * throughout. The user's coins are updated through the server, and the other seats' coins only
 * locally.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    RelativeLayout tableInfoView;

    ImageButton centerOkBtn;

    Handler globalHandler1;
    Handler globalHandler2;

    Player downPlayer, rightPlayer, topPlayer, leftPlayer;


    boolean isPopupActive = false;

    // scales and dimension
    int GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT;
    float fdensity;

    int SCORE_SHOW_ANIMATION_TIME;

    int GAME_STATE;

    int USER_CURRENT_COIN;
    int tablePrize;
    int noOfCoinOnBoard;

    int gameLevel;
    int noOfGamePlayed, noOfWin, noOfLose;
    int playingMode;
    int noOfPlayer;
    boolean isGameClosed;

    MultiplayerClient multiplayerClient;
    private MultiplayerClient.MultiplayerClientListener multiplayerClientListener;

    ImageView imageViewUserCoin, imageViewLeftCoin, imageViewRightCoin, imageViewTopCoin;
    TextView roundCoinText;

    void hideTableInfoView() {

        if(isGameClosed){
            return;
        }

        // globalHandler2 is shared with the interstitial posted after a round. Clearing it here
        // drops a pending interstitial, and posting that interstitial drops a pending hide.
        globalHandler2.removeCallbacksAndMessages(null);
        globalHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Rechecked because the activity can be closed during the 20 second wait. It only
                // slides up when the view is at or below its rest position, so repeat calls do not
                // push it further up. The 200 dp is scaled to pixels by fdensity.
                if(!isGameClosed){
                    if(tableInfoView.getTranslationY() >= 0){
                        tableInfoView.animate().translationY(-200 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
                    }
                }
            }
        }, 20000);
    }



    /**
     * The user counts as winner when no human opponent scores higher. Bots are ignored, and equal
     * scores still count as a win. For example, user 50, human left 50 and bot right 70 give true.
     * Always false in playingMode 0.
     */
    boolean isWinnerWithoutBot() {

        if( playingMode == 0){
            return false;
        }

        boolean isWinner = true;

        if( (downPlayer.finalScore >= leftPlayer.finalScore) || leftPlayer.rtmIsBot ){

        }else{
            isWinner = false;
        }

        if( (downPlayer.finalScore >= rightPlayer.finalScore) || rightPlayer.rtmIsBot ){

        }else{
            isWinner = false;
        }

        if( (downPlayer.finalScore >= topPlayer.finalScore) || topPlayer.rtmIsBot){

        }else {
            isWinner = false;
        }

        return isWinner;
    }

    /**
     * Runner-up means exactly two seats where the user ties or leads, or that hold a bot. It also
     * requires more than two real players to be seated.
     */
    boolean isRunnerupWithoutBot(){

        if( playingMode == 0){
            return false;
        }

        // number of seats the user is not behind
        int noOfBeatenPlayer = 0;

        if( (downPlayer.finalScore >= leftPlayer.finalScore) || leftPlayer.rtmIsBot ){
            noOfBeatenPlayer++;
        }

        if( (downPlayer.finalScore >= rightPlayer.finalScore) || rightPlayer.rtmIsBot ){
            noOfBeatenPlayer++;
        }

        if( (downPlayer.finalScore >= topPlayer.finalScore) || topPlayer.rtmIsBot){
            noOfBeatenPlayer++;
        }


        if(noOfRealPlayer() > 2 && noOfBeatenPlayer == 2){
            return true;
        }

        return false;
    }

    int noOfRealPlayer(){

        if( playingMode == 0){
            return 4;
        }

        int noOfRealPlayer = 0;

        // The local user is always counted. When the left seat is human, the two increments cover
        // the user and that seat; otherwise the single increment covers the user alone. The result
        // is 1 to 4. For example, a human left seat, a bot right seat and a human top seat give 3.
        if( !leftPlayer.rtmIsBot ){
            noOfRealPlayer++;
            noOfRealPlayer++;
        }else{
            noOfRealPlayer++;
        }

        if( !rightPlayer.rtmIsBot ){
            noOfRealPlayer++;
        }

        if( !topPlayer.rtmIsBot ){
            noOfRealPlayer++;
        }

        return noOfRealPlayer;
    }

    /**
     * A tie is only reported when the user already qualifies as winner, so any equal score with a
     * human opponent means a shared top score. The checks below compare only against human seats.
     */
    boolean isGameTieWithDownPlayer(){

        if( playingMode == 0){
            return false;
        }

        if(!isWinnerWithoutBot()){
            return false;
        }

        if(noOfRealPlayer() == 1){
            return false;
        }

        // The one human opponent is the first of left, top and right that is not a bot.
        if(noOfRealPlayer() == 2){

            if( !leftPlayer.rtmIsBot ){

                if( downPlayer.finalScore == leftPlayer.finalScore){
                    return true;
                }

            }else{

                if( !topPlayer.rtmIsBot ){

                    if( downPlayer.finalScore == topPlayer.finalScore){
                        return true;
                    }

                }else{

                    if( !rightPlayer.rtmIsBot ){

                        if( downPlayer.finalScore == rightPlayer.finalScore){
                            return true;
                        }
                    }
                }

            }


        }else if(noOfRealPlayer() == 3){

            // Exactly one opponent seat holds a bot here; each branch compares the user with the
            // other two seats.
            boolean isTie = false;
            if( leftPlayer.rtmIsBot ){

                if( downPlayer.finalScore == rightPlayer.finalScore){
                    isTie = true;
                }else  if( downPlayer.finalScore == topPlayer.finalScore){
                    isTie = true;
                }

            }else{

                if( topPlayer.rtmIsBot ){

                    if( downPlayer.finalScore == rightPlayer.finalScore){
                        isTie = true;
                    }else if( downPlayer.finalScore == leftPlayer.finalScore){
                        isTie = true;
                    }

                }
            }

            if( rightPlayer.rtmIsBot ){

                if( downPlayer.finalScore == leftPlayer.finalScore){
                    isTie = true;
                }else if( downPlayer.finalScore == topPlayer.finalScore){
                    isTie = true;
                }

            }

            return isTie;

        }else if(noOfRealPlayer() == 4){

            if( downPlayer.finalScore == rightPlayer.finalScore){
                return true;
            }

            if( downPlayer.finalScore == topPlayer.finalScore){
                return true;
            }

            if( downPlayer.finalScore == leftPlayer.finalScore){
                return true;
            }
        }

        return false;
    }

    /**
     * Seat codes are 0 left, 1 user, 2 right and 3 top. A code outside these leaves that score at
     * 0, so two unknown codes compare equal and report a tie.
     */
    boolean isGameTieBetweenALlPlayer(int firstPlayerPosition, int secondPlayerPosition){

        if( playingMode == 0){
            return false;
        }

        if(noOfRealPlayer() == 1){
            return false;
        }

        int p1Score = 0, p2Score = 0;

        if( firstPlayerPosition == 1 ){

            p1Score = downPlayer.finalScore;

        }else if( firstPlayerPosition == 0 ){

            p1Score = leftPlayer.finalScore;

        }

        if( firstPlayerPosition == 3 ){

            p1Score = topPlayer.finalScore;

        }

        if( firstPlayerPosition == 2 ){

            p1Score = rightPlayer.finalScore;

        }


        if( secondPlayerPosition == 1 ){

            p2Score = downPlayer.finalScore;

        }else if( secondPlayerPosition == 0 ){

            p2Score = leftPlayer.finalScore;

        }

        if( secondPlayerPosition == 3 ){

            p2Score = topPlayer.finalScore;

        }

        if( secondPlayerPosition == 2 ){

            p2Score = rightPlayer.finalScore;

        }

        if(p1Score == p2Score){
            return true;
        }


        return false;

    }


    void moveAllCoinToWinner(int winnerPlayerPos, int runnerupPlayerPos){

        if( isGameClosed ){
            return;
        }

        playSound(7);

        TextView tablePrizeText = findViewById(R.id.tablePrizeText);
        tablePrizeText.setVisibility(View.INVISIBLE);

        boolean isTie = isGameTieBetweenALlPlayer(winnerPlayerPos, runnerupPlayerPos);


        if(isTie){

            // Integer split of the pot between both tied seats. For example, 7 coins on board give
            // 3 to each, and the odd coin goes to neither.
            int tDisAmount = noOfCoinOnBoard/2;

            if(winnerPlayerPos == 1){
                // Only the user's share goes through the server; other seats change just their
                // local coinValue.
                addUserCoinToServer(tDisAmount);
            }else  if(winnerPlayerPos == 0){
                leftPlayer.coinValue = leftPlayer.coinValue + tDisAmount;
            }else  if(winnerPlayerPos == 3){
                topPlayer.coinValue = topPlayer.coinValue + tDisAmount;
            }else  if(winnerPlayerPos == 2){
                rightPlayer.coinValue = rightPlayer.coinValue + tDisAmount;
            }

            if(runnerupPlayerPos == 1){
                addUserCoinToServer(tDisAmount);
            }else  if(runnerupPlayerPos == 0){
                leftPlayer.coinValue = leftPlayer.coinValue + tDisAmount;
            }else  if(runnerupPlayerPos == 3){
                topPlayer.coinValue = topPlayer.coinValue + tDisAmount;
            }else  if(runnerupPlayerPos == 2){
                rightPlayer.coinValue = rightPlayer.coinValue + tDisAmount;
            }

        }else{

            int currentTDisAmount = 0;

            // With one real player, or a two-seat table with two real players, the winner takes
            // the whole pot. Otherwise the winner gets the pot less tablePrize and the runner-up
            // gets tablePrize. For example, 400 on board with tablePrize 100 pays 300 and 100.
            if( noOfRealPlayer() == 1 ){

                currentTDisAmount = noOfCoinOnBoard;

            }else if(noOfRealPlayer() == 2 && noOfPlayer == 2){

                currentTDisAmount = noOfCoinOnBoard;

            }else{

                currentTDisAmount = noOfCoinOnBoard - tablePrize;
            }

            if(winnerPlayerPos == 1){
                addUserCoinToServer(currentTDisAmount);
            }else  if(winnerPlayerPos == 0){
                leftPlayer.coinValue = leftPlayer.coinValue + currentTDisAmount;
            }else  if(winnerPlayerPos == 3){
                topPlayer.coinValue = topPlayer.coinValue + currentTDisAmount;
            }else  if(winnerPlayerPos == 2){
                rightPlayer.coinValue = rightPlayer.coinValue + currentTDisAmount;
            }

            if(noOfPlayer > 2 && noOfRealPlayer() > 1){

                if(runnerupPlayerPos == 1){
                    addUserCoinToServer(tablePrize);
                }else  if(runnerupPlayerPos == 0){
                    leftPlayer.coinValue = leftPlayer.coinValue + tablePrize;
                }else  if(runnerupPlayerPos == 3){
                    topPlayer.coinValue = topPlayer.coinValue + tablePrize;
                }else  if(runnerupPlayerPos == 2){
                    rightPlayer.coinValue = rightPlayer.coinValue + tablePrize;
                }

            }
        }


        // The pot is emptied once paid, so the next round starts from zero.
        noOfCoinOnBoard = 0;

        // Coin labels are refreshed only for human seats; bot seats keep theirs as they were.
        if(!leftPlayer.rtmIsBot){

            TextView leftcoinText = findViewById(R.id.leftCoinText);
            leftcoinText.setVisibility(View.VISIBLE);
            leftcoinText.setText(getCoinTextOfAmount(leftPlayer.coinValue));
        }


        if(!topPlayer.rtmIsBot){
            TextView topCoinText = findViewById(R.id.topCoinText);
            topCoinText.setVisibility(View.VISIBLE);
            topCoinText.setText(getCoinTextOfAmount(topPlayer.coinValue));
        }


        if(!rightPlayer.rtmIsBot){

            TextView rightcoinText = findViewById(R.id.rightCoinText);
            rightcoinText.setVisibility(View.VISIBLE);
            rightcoinText.setText(getCoinTextOfAmount(rightPlayer.coinValue));

        }



        if(isTie){

            // Decoded for its width, which sets the landing offsets below.
            Bitmap tDrawingImage = BitmapFactory.decodeResource(getResources(), R.drawable.coin_for_move);

            // 1/2 animation for winner and runnerup
            float xP1 = 0, yP1 = 0;
            float xP2 = 0, yP2 = 0;

            // Target spots per seat, in pixels. The dp offsets are scaled by fdensity, and the
            // bitmap width keeps the coin inside the screen edge. The user seat sits 166 dp from
            // the left and 101 dp plus one coin width above the bottom.
            if(winnerPlayerPos == 2){//right

                xP1 = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - tDrawingImage.getWidth();
                yP1 = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else if(winnerPlayerPos == 3){//top

                xP1 = (GAME_SCREEN_WIDTH/2) - (tDrawingImage.getWidth() / 2);
                yP1 = 55 * (fdensity);

            }else if(winnerPlayerPos == 0){//left

                xP1 = 55 * (fdensity);
                yP1 = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else{

                xP1 = (170 - (4) ) * (fdensity);
                yP1 = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - tDrawingImage.getWidth();

            }


            if(runnerupPlayerPos == 2){//right

                xP2 = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - tDrawingImage.getWidth();
                yP2 = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else if(runnerupPlayerPos == 3){//top

                xP2 = (GAME_SCREEN_WIDTH/2) - (tDrawingImage.getWidth() / 2);
                yP2 = 55 * (fdensity);

            }else if(runnerupPlayerPos == 0){//left

                xP2 = 55 * (fdensity);
                yP2 = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else{

                xP2 = (170 - (4) ) * (fdensity);
                yP2 = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - tDrawingImage.getWidth();

            }


            // in case of two player
            if( noOfPlayer == 2){

                // Two seats: the user's coin goes to the winner spot, and whichever opponent coin
                // is showing goes to the runner-up spot.
                imageViewUserCoin.animate().translationX(xP1).translationY(yP1).setDuration(500);
                if( imageViewLeftCoin.getVisibility() == View.VISIBLE){
                    imageViewLeftCoin.animate().translationX(xP2).translationY(yP2).setDuration(650);
                }

                if( imageViewTopCoin.getVisibility() == View.VISIBLE){
                    imageViewTopCoin.animate().translationX(xP2).translationY(yP2).setDuration(650);
                }

                if( imageViewRightCoin.getVisibility() == View.VISIBLE){
                    imageViewRightCoin.animate().translationX(xP2).translationY(yP2).setDuration(650);
                }

            }


            // in case of four player
            if( noOfPlayer == 4){

                // Four seats: the user and left coins go to the winner's spot, and the top and
                // right coins go to the runner-up's spot.
                imageViewUserCoin.animate().translationX(xP1).translationY(yP1).setDuration(500);
                imageViewLeftCoin.animate().translationX(xP1).translationY(yP1).setDuration(650);
                imageViewTopCoin.animate().translationX(xP2).translationY(yP2).setDuration(650);
                imageViewRightCoin.animate().translationX(xP2).translationY(yP2).setDuration(650);

            }else{

                // for 3 player
                int delay = 0;

                // Every coin except the runner-up's flies to the winner. Each later visible coin
                // takes 150 ms longer (500, 650, 800, 950), so they arrive one after another.
                if(runnerupPlayerPos != 1){// for user
                    delay = 0;
                    imageViewUserCoin.animate().translationX(xP1).translationY(yP1).setDuration(delay+500);
                    delay = delay + 150;
                }

                if(runnerupPlayerPos != 2){// for right
                    if( imageViewRightCoin.getVisibility() == View.VISIBLE){
                        imageViewRightCoin.animate().translationX(xP1).translationY(yP1).setDuration(delay+500);
                        delay = delay + 150;
                    }

                }

                if(runnerupPlayerPos != 3){// for top
                    if( imageViewTopCoin.getVisibility() == View.VISIBLE){
                        imageViewTopCoin.animate().translationX(xP1).translationY(yP1).setDuration(delay+500);
                        delay = delay + 150;
                    }

                }

                if(runnerupPlayerPos != 0){// for left
                    if( imageViewLeftCoin.getVisibility() == View.VISIBLE){
                        imageViewLeftCoin.animate().translationX(xP1).translationY(yP1).setDuration(delay+500);
                        delay = delay + 500;
                    }
                }


                // The runner-up's own coin is skipped above and is sent back to its own seat
                // instead.
                if(runnerupPlayerPos == 1){

                    float xPos = (170 - (4) ) * (fdensity);
                    float yPos = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - tDrawingImage.getWidth();
                    imageViewUserCoin.animate().translationX(xPos).translationY(yPos).setDuration(500);

                }else if(runnerupPlayerPos == 2){

                    float xPos = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - tDrawingImage.getWidth();
                    float yPos = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );
                    imageViewRightCoin.animate().translationX(xPos).translationY(yPos).setDuration(500);

                }else if(runnerupPlayerPos == 3){

                    float xPos = (GAME_SCREEN_WIDTH / 2) - (tDrawingImage.getWidth() / 2);
                    float yPos = 55 * (fdensity);
                    imageViewTopCoin.animate().translationX(xPos).translationY(yPos).setDuration(500);

                }else if(runnerupPlayerPos == 0){

                    float xPos = 55 * (fdensity);
                    float yPos = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );
                    imageViewLeftCoin.animate().translationX(xPos).translationY(yPos).setDuration(500);
                }

            }

        }else{

            // Decoded for its width, which sets the landing offsets below.
            Bitmap tDrawingImage = BitmapFactory.decodeResource(getResources(), R.drawable.coin_for_move);

            // all coins go to the winner seat

            float xPos = 0, yPos = 0;

            if(winnerPlayerPos == 2){//right

                xPos = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - tDrawingImage.getWidth();
                yPos = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else if(winnerPlayerPos == 3){//top

                xPos = (GAME_SCREEN_WIDTH/2) - (tDrawingImage.getWidth() / 2);
                yPos = 55 * (fdensity);

            }else if(winnerPlayerPos == 0){//left

                xPos = 55 * (fdensity);
                yPos = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );


            }else{

                xPos = (170 - (4) ) * (fdensity);
                yPos = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - tDrawingImage.getWidth();

            }

            // in case of two player
            if( noOfPlayer == 2){

                imageViewUserCoin.animate().translationX(xPos).translationY(yPos).setDuration(500);
                if( imageViewLeftCoin.getVisibility() == View.VISIBLE){
                    imageViewLeftCoin.animate().translationX(xPos).translationY(yPos).setDuration(650);
                }

                if( imageViewTopCoin.getVisibility() == View.VISIBLE){
                    imageViewTopCoin.animate().translationX(xPos).translationY(yPos).setDuration(650);
                }

                if( imageViewRightCoin.getVisibility() == View.VISIBLE){
                    imageViewRightCoin.animate().translationX(xPos).translationY(yPos).setDuration(650);
                }

            }else{

                // for more than two players
                int delay = 0;

                if(runnerupPlayerPos != 1){// for user
                    delay = 0;
                    imageViewUserCoin.animate().translationX(xPos).translationY(yPos).setDuration(delay+500);
                    delay = delay + 150;
                }

                if(runnerupPlayerPos != 2){// for right
                    if( imageViewRightCoin.getVisibility() == View.VISIBLE){
                        imageViewRightCoin.animate().translationX(xPos).translationY(yPos).setDuration(delay+500);
                        delay = delay + 150;
                    }
                }

                if(runnerupPlayerPos != 3){// for top
                    if( imageViewTopCoin.getVisibility() == View.VISIBLE){
                        imageViewTopCoin.animate().translationX(xPos).translationY(yPos).setDuration(delay+500);
                        delay = delay + 150;
                    }
                }

                if(runnerupPlayerPos != 0){// for left
                    if( imageViewLeftCoin.getVisibility() == View.VISIBLE){
                        imageViewLeftCoin.animate().translationX(xPos).translationY(yPos).setDuration(delay+500);
                        delay = delay + 500;
                    }

                }


                if(runnerupPlayerPos == 1){

                    float xPosl = (170 - (4) ) * (fdensity);
                    float yPosl = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - tDrawingImage.getWidth();
                    imageViewUserCoin.animate().translationX(xPosl).translationY(yPosl).setDuration(500);

                }else if(runnerupPlayerPos == 2){

                    float xPosl = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - tDrawingImage.getWidth();
                    float yPosl = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );
                    imageViewRightCoin.animate().translationX(xPosl).translationY(yPosl).setDuration(500);

                }else if(runnerupPlayerPos == 3){

                    float xPosl = (GAME_SCREEN_WIDTH / 2) - (tDrawingImage.getWidth() / 2);
                    float yPosl = 55 * (fdensity);
                    imageViewTopCoin.animate().translationX(xPosl).translationY(yPosl).setDuration(500);

                }else if(runnerupPlayerPos == 0){

                    float xPosl = 55 * (fdensity);
                    float yPosl = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );
                    imageViewLeftCoin.animate().translationX(xPosl).translationY(yPosl).setDuration(500);

                }

            }

        }

        roundCoinText.animate().alpha(0);
        roundCoinText.animate().setDuration(500);

        globalHandler1.removeCallbacksAndMessages(null);
        // Runs 550 ms after the coins start moving. Earlier posts on this handler are dropped, so
        // only one end-of-round step runs.
        globalHandler1.postDelayed(()->{


            if( playingMode == 0 || playingMode == 1){

                GAME_STATE = 0;
                centerOkBtn.setVisibility(View.VISIBLE);

            }

            imageViewUserCoin.setVisibility(View.INVISIBLE);
            imageViewRightCoin.setVisibility(View.INVISIBLE);
            imageViewTopCoin.setVisibility(View.INVISIBLE);
            imageViewLeftCoin.setVisibility(View.INVISIBLE);

            // In modes 1 and 3, a short balance is handed to the listener, but only if one is set.
            // In mode 0, the stake drops to whatever the user has left.
            if(USER_CURRENT_COIN < tablePrize){

                if( playingMode == 1 || playingMode == 3){

                    if(multiplayerClientListener != null){
                        isPopupActive = false;
                        multiplayerClientListener.onInsufficientChipsToPlay();
                    }

                }else if( playingMode == 0){

                    tablePrize = USER_CURRENT_COIN;
                }

            }else{


                if( playingMode == 1 || playingMode == 0){

                    // The interstitial waits another 500 ms. Clearing globalHandler2 also cancels
                    // a pending table info hide.
                    globalHandler2.removeCallbacksAndMessages(null);
                    globalHandler2.postDelayed(() -> showInterstitial(true), 500);

                }else if( playingMode == 3){

                    // With only one participant left in the room, the user gets an alert in place
                    // of the next round.
                    if( multiplayerClient.room.game.participantCount == 1){
                        isPopupActive = false;
                        showCommonAlert("No Opponent", "No Opponent Left", 17350);
                    }

                }

            }


        }, 550);

    }




    /**
     * Sets gameLevel from 0 to 3 based on the user's record. Under 3 games it is 1. From 3 to 5
     * games it becomes 0 after all losses, 2 after all wins, and is otherwise left as it was.
     */
    void updateGameLevel(){

        if(noOfGamePlayed < 6){

            if(noOfGamePlayed >= 3){

                if(noOfLose == noOfGamePlayed){
                    gameLevel = 0;

                }else if(noOfWin == noOfGamePlayed){
                    gameLevel = 2;
                }

            }else{
                gameLevel = 1;
            }

        }else if(noOfGamePlayed >= 6 && noOfGamePlayed <= 12){


            // Wins and losses need not add up to games played; only their comparison matters here.
            if( noOfWin > noOfLose){
                gameLevel = 2;
            }else if( noOfWin < noOfLose){
                gameLevel = 0;
            }else if( noOfWin == noOfLose){
                gameLevel = 1;
            }


        }else if(noOfGamePlayed > 12){

            // Integer percent; there is no division by zero, since more than 12 games were played.
            // For example, 7 wins in 20 give 35, which is level 1; 40 and above gives level 3.
            int winRate = (noOfWin*100) / (noOfGamePlayed);

            if(winRate >= 55){

                gameLevel = 3;

            }else if(winRate >= 40){

                gameLevel = 3;

            }else if(winRate >= 30){

                gameLevel = 1;

            }else{

                gameLevel = 0;

            }
        }


        Log.d("GameDebug", "gameLevel"+gameLevel);

    }

}
