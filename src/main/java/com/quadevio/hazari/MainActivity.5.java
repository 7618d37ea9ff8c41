package com.quadevio.hazari;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity {

    int CARD_HEIGHT;
    int CARD_WIDTH;
    int GAME_SCREEN_HEIGHT;
    int GAME_SCREEN_WIDTH;
    int LEFT_CARD_X;
    int LEFT_CARD_Y;
    int RIGHT_CARD_X;
    int RIGHT_CARD_Y;
    int TOP_CARD_X;
    int TOP_CARD_Y;
    ArrayAdapter<String> adapter;
    TextView arrangeCardTextView;
    CardGroup downPlayedSet;
    Player downPlayer;
    float fdensity;
    ImageView gainerArrow;
    Handler globalHandler1;
    GridView gridView;
    CardGroup leftPlayedSet;
    Player leftPlayer;
    Point mainViewSize;
    ImageButton newBtn;
    ImageButton newBtnBegin;
    ImageButton newGameBtn;
    ImageButton okBtn;
    ImageButton playBtn;
    ImageButton resumeBtn;
    CardGroup rightPlayedSet;
    Player rightPlayer;
    RelativeLayout scoreBoard;
    ImageButton scoreBtn;
    ImageButton sortBtn;
    CardGroup topPlayedSet;
    Player topPlayer;
    ImageButton undoBtn;
    boolean isGameClosed;
    int roundNo;
    int gameLevel;
    int noOfAllGamePlayed;
    int noOfAllWin;
    int noOfAllLose;
    int noOfGamePlayed;
    int noOfWin;
    int noOfLose;

    int noOfEasyWin;
    int noOfMediumWin;
    int noOfHardWin;
    int noOfAdvancedWin;
    int noOfEasyLose;
    int noOfMediumLose;
    int noOfHardLose;
    int noOfAdvancedLose;

    int current_sort_type;
    boolean isCardAutoShorted;
    int CARD_DISTRIBUTION_TIME;
    int CARD_PLAYING_TIME_GAP;
    int CARD_GAINER_TAKING_TIME;
    int SCORE_SHOW_ANIMATION_TIME;
    boolean isNewGameStarted;
    int TABLE_UP_VALUE;
    private ArrayList<Card> AllCards;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> undoCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> middleCards;
    CardShuffler cardShuffler;
    int firstPlayingPlayer;
    int noOfPlayerPlayed;
    int nextPlayer;
    int noOfSetComplete;
    int GAME_STATE;
    int currentLeadGainer;
    private ArrayList<String> result;

    // place: 3 = first, 2 = second, 1 = third, otherwise fourth
    public void showGameOverAlert(int place){
        if(isGameClosed) return;
        FlurryAgent.logEvent("Offline");

        if (place == 3)
        {
            FlurryAgent.logEvent("Offline: First Place");
        }
        else if (place == 2)
        {
            FlurryAgent.logEvent("Offline: Second Place");
        }
        else if (place == 1)
        {
            FlurryAgent.logEvent("Offline: Third Place");
        }
        else
        {
            FlurryAgent.logEvent("Offline: Forth Place");
        }

        noOfGamePlayed++;
        noOfAllGamePlayed++;

        if(place == 3) {
            noOfWin++;
            noOfAllWin++;

            if(gameLevel == 0){
                noOfEasyWin++;
                FlurryAgent.logEvent("Offline: Easy Win");
            }
            else if(gameLevel == 1) {
                noOfMediumWin++;
                FlurryAgent.logEvent("Offline: Medium Win");
            }
            else if(gameLevel == 2) {
                noOfHardWin++;
                FlurryAgent.logEvent("Offline: Hard Win");
            }
            else if(gameLevel == 3) {
                noOfAdvancedWin++;
                FlurryAgent.logEvent("Offline: Advanced Win");
            }
        }
        else {
            noOfLose++;
            noOfAllLose++;
            if(gameLevel == 0){
                noOfEasyLose++;
                FlurryAgent.logEvent("Offline: Easy Lose");
            }
            else if(gameLevel == 1) {
                noOfMediumLose++;
                FlurryAgent.logEvent("Offline: Medium Lose");
            }
            else if(gameLevel == 2) {
                noOfHardLose++;
                FlurryAgent.logEvent("Offline: Hard Lose");
            }
            else if(gameLevel == 3) {
                noOfAdvancedLose++;
                FlurryAgent.logEvent("Offline: Advanced Lose");
            }
        }

        setStatisticsValue();
        // The delay is one score-board animation plus 20 ms, so the game-over view and vibration
        // follow the board rather than overlap it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
                gameOverView.animate().translationY(3).setDuration(SCORE_SHOW_ANIMATION_TIME);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // VibrationEffect exists from API 26; older devices need the duration-only call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //deprecated in API 26
                    v.vibrate(500);
                }
            }
        }, SCORE_SHOW_ANIMATION_TIME + 20);
    }

    /**
     * Moves the board 300 dp past the bottom of the main view, so it is fully off screen whatever
     * the density. The game-over view is brought back only when some player has reached 1000.
     */
    void hideScoreBoard(){
        scoreBoard.animate().translationY((300 * fdensity) + mainViewSize.y).setDuration(SCORE_SHOW_ANIMATION_TIME);
        if(leftPlayer.finalScore >= 1000 || downPlayer.finalScore >= 1000 || rightPlayer.finalScore >= 1000 || topPlayer.finalScore >= 1000){
            RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
            gameOverView.animate().translationY(50 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        }
    }

    public void rateUsBtnClicked(View view){
        Log.d("Gamedebug", "rateUsBtnClicked");
        Intent intent = new Intent(this, RateActivityNew.class);
        startActivityForResult(intent, 6);
    }

    void moveGainedCardToPlayer(){
        if(isGameClosed) return;

        playSound(3);
        gainerArrow.setVisibility(View.INVISIBLE);
        // The auto deposit button is hidden once the fourth set is being gathered.
        if(noOfSetComplete == 3){
            ImageButton btn = (ImageButton) findViewById(R.id.autoDepositBtn);
            if(btn.getVisibility() == View.VISIBLE)
                btn.setVisibility(View.INVISIBLE);
        }
        float translationX;
        float translationY;

        float alphaVal = 0;

        GAME_STATE = 10;
        // 0 left, 1 down, 2 right, anything else top. Only the down seat keeps alpha 1, and its
        // target sits half a card below the bottom of the game screen; the other seats fade to 0
        // on their own card spot.
        if(currentLeadGainer == 0){
            translationX = LEFT_CARD_X;
            translationY = LEFT_CARD_Y;

        }
        else if(currentLeadGainer == 1){
            translationX = GAME_SCREEN_WIDTH /2 - CARD_WIDTH / 2;
            translationY = GAME_SCREEN_HEIGHT + (CARD_HEIGHT / 2);
            alphaVal = 1;

        }
        else if(currentLeadGainer == 2){
            translationX = RIGHT_CARD_X;
            translationY = RIGHT_CARD_Y;
        }
        else{
            translationX = TOP_CARD_X;
            translationY = TOP_CARD_Y;

        }

        leftPlayedSet.card1.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        leftPlayedSet.card2.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        leftPlayedSet.card3.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);

        downPlayedSet.card1.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        downPlayedSet.card2.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        downPlayedSet.card3.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);

        rightPlayedSet.card1.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        rightPlayedSet.card2.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        rightPlayedSet.card3.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);

        topPlayedSet.card1.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        topPlayedSet.card2.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        topPlayedSet.card3.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);

        // After the fourth set each played group also has a card4, which must move with the rest.
        if(noOfSetComplete == 3) {
            leftPlayedSet.card4.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card4.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card4.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card4.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        }

        // Drops any pending step so startNewSet is the only queued action on this handler.
        globalHandler1.removeCallbacksAndMessages(null);

        // Fires before the gathering animation ends whenever CARD_PLAYING_TIME_GAP is above 20.
        // For example, a taking time of 500 and a gap of 300 start the next set after 220 ms.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNewSet();
            }
        }, CARD_GAINER_TAKING_TIME + 20 - CARD_PLAYING_TIME_GAP);

    }

    /**
     * Seat of the winner of the finished set: 0 left, 1 down, 2 right, 3 top. Top is returned
     * whenever none of the first three wins, without calling compareTop.
     */
    int getOwner(){
        if(compareLeft() == 1)
            return 0;

        if(compareDown() == 1)
            return 1;

        if(compareRight() == 1)
            return 2;
        return 3;

    }

    /**
     * Returns 1 only if the left set is not beaten by any other set; otherwise -1. When
     * compare2Set reports a tie, the player with the higher playedSerial wins, so the later of two
     * equal sets takes it.
     */
    int compareLeft(){
        int selectedSetCompareStatus = compare2Set(leftPlayedSet, downPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(leftPlayer.playedSerial < downPlayer.playedSerial){
                return -1;
            }
        }

        selectedSetCompareStatus = compare2Set(leftPlayedSet, rightPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(leftPlayer.playedSerial < rightPlayer.playedSerial){
                return -1;
            }
        }

        selectedSetCompareStatus = compare2Set(leftPlayedSet, topPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(leftPlayer.playedSerial < topPlayer.playedSerial){
                return -1;
            }
        }

        return 1;
    }

    /**
     * Same rule as compareLeft, seen from the down seat.
     */
    int compareDown(){
        int selectedSetCompareStatus = compare2Set(downPlayedSet, leftPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(downPlayer.playedSerial < leftPlayer.playedSerial){
                return -1;
            }
        }

        selectedSetCompareStatus = compare2Set(downPlayedSet, rightPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(downPlayer.playedSerial < rightPlayer.playedSerial){
                return -1;
            }
        }

        selectedSetCompareStatus = compare2Set(downPlayedSet, topPlayedSet);

        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(downPlayer.playedSerial < topPlayer.playedSerial){
                return -1;
            }
        }

        return 1;
    }

    /**
     * Same rule as compareLeft, seen from the right seat.
     */
    int compareRight(){
        int selectedSetCompareStatus = compare2Set(rightPlayedSet, leftPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(rightPlayer.playedSerial < leftPlayer.playedSerial){
                return -1;
            }
        }

        selectedSetCompareStatus = compare2Set(rightPlayedSet, downPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(rightPlayer.playedSerial < downPlayer.playedSerial){
                return -1;
            }
        }

        selectedSetCompareStatus = compare2Set(rightPlayedSet, topPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(rightPlayer.playedSerial < topPlayer.playedSerial){
                return -1;
            }
        }

        return 1;
    }

    /**
     * Same rule as compareLeft, seen from the top seat.
     */
    int compareTop(){
        int selectedSetCompareStatus = compare2Set(topPlayedSet, leftPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(topPlayer.playedSerial < leftPlayer.playedSerial){
                return -1;
            }
        }

        selectedSetCompareStatus = compare2Set(topPlayedSet, downPlayedSet);

        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(topPlayer.playedSerial < downPlayer.playedSerial){
                return -1;
            }
        }

        selectedSetCompareStatus = compare2Set(topPlayedSet, rightPlayedSet);
        if(selectedSetCompareStatus < 0 )
            return -1;
        else if(selectedSetCompareStatus == 0){
            if(topPlayer.playedSerial < rightPlayer.playedSerial){
                return -1;
            }
        }

        return 1;
    }


    void startPlay(){
        initializeRound();
    }



    /**
     * commit writes synchronously, so the resume flag is already false before the new game is set
     * up.
     */
    void startNewGame(){
       SharedPreferences sp = getPreferences(0);
       SharedPreferences.Editor editor = sp.edit();
       editor.putBoolean("isResumeAvailable", false);
       editor.commit();

        updateGameLevel();

        // gather every card back into the full deck
        if(AllCards.size() < 52){
            for(int i = leftCards.size(); i > 0; --i)
                AllCards.add(leftCards.remove(0));

            for(int i = downCards.size(); i > 0; --i)
                AllCards.add(downCards.remove(0));

            for(int i = rightCards.size(); i > 0; --i)
                AllCards.add(rightCards.remove(0));

            for(int i = topCards.size(); i > 0; --i)
                AllCards.add(topCards.remove(0));
            for(int i = middleCards.size(); i > 0; --i)
                AllCards.add(middleCards.remove(0));
        }

        variableRestBeforeNewGame();

        // isNewGameStarted is cleared only after the first round has been set up.
        startNewRound();
        isNewGameStarted = false;
    }

    void variableRestBeforeNewGame(){
        leftPlayer.resetValueBeforeNewGame();
        downPlayer.resetValueBeforeNewGame();
        rightPlayer.resetValueBeforeNewGame();
        topPlayer.resetValueBeforeNewGame();

        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();
        undoCards.clear();
        undoBtn.setAlpha(0);


        result.clear();
        roundNo = 0;
        gainerArrow.setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.INVISIBLE);
        okBtn.setVisibility(View.INVISIBLE);
        sortBtn.setVisibility(View.INVISIBLE);
        newGameBtn.setVisibility(View.INVISIBLE);
        newBtnBegin.setVisibility(View.INVISIBLE);
        resumeBtn.setVisibility(View.INVISIBLE);

        arrangeCardTextView.setVisibility(View.INVISIBLE);
        ImageButton autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);
        autoDepositBtn.setVisibility(View.INVISIBLE);


        // A translation below the main view height means the board is still on screen.
        if(scoreBoard.getTranslationY() < mainViewSize.y){
            hideScoreBoard();
        }
        resetScoreBoardBeforeNewGameStart();
        // Cards hidden during the last game are made visible again before the new deal.
        for(int i = 0; i < AllCards.size(); ++i){
            AllCards.get(i).setVisibility(View.VISIBLE);
        }

    }

    void uiResetAfterPlayBtnClicked() {

        newBtn.setVisibility(View.VISIBLE);
        scoreBtn.setVisibility(View.VISIBLE);

        playBtn.setVisibility(View.GONE);

        newBtnBegin.setVisibility(View.GONE);
        resumeBtn.setVisibility(View.GONE);


    }

    void uiResetAfterResumeBtnClicked(){
        newBtn.setVisibility(View.VISIBLE);

        // Totals and the score grid are rebuilt only when at least one round result exists. This
        // also keeps the scroll target at 0 or above.
        if(result.size() > 0) {

            int leftTotal = leftPlayer.finalScore;
            int userTotal = downPlayer.finalScore;
            int rightTotal = rightPlayer.finalScore;
            int topTotal = topPlayer.finalScore;

            // Counts the opponents the user ties or beats. Ties favour the user: user 500, left
            // 500, right 300, top 700 gives 2, "Second Place".
            int noOfTableBelowMe = 0;
            if(userTotal >= leftTotal){
                noOfTableBelowMe++;
            }
            if(userTotal >= rightTotal){
                noOfTableBelowMe++;
            }
            if(userTotal >= topTotal){
                noOfTableBelowMe++;
            }

            TextView scorePlace = (TextView) findViewById(R.id.scorePlace);
            if(noOfTableBelowMe == 3){
                scorePlace.setText("Score - First Place");
            }
            else if(noOfTableBelowMe == 2){
                scorePlace.setText("Score - Second Place");
            }
            else if(noOfTableBelowMe == 1){
                scorePlace.setText("Score - Third Place");
            }
            else{
                scorePlace.setText("Score - Forth Place");
            }


            scoreBtn.setVisibility(View.VISIBLE);


            TextView leftTotalTv = (TextView) findViewById(R.id.leftTotal);
            leftTotalTv.setText(String.valueOf(leftTotal));

            TextView userTotalTv = (TextView) findViewById(R.id.userTotal);
            userTotalTv.setText(String.valueOf(userTotal));


            TextView rightTotalTv = (TextView) findViewById(R.id.rightTotal);
            rightTotalTv.setText(String.valueOf(rightTotal));


            TextView topTotalTv = (TextView) findViewById(R.id.topTotal);
            topTotalTv.setText(String.valueOf(topTotal));


            adapter = new ArrayAdapter<String>(this, R.layout.gridview_item, R.id.gridViewItem, result);
            gridView.setAdapter(adapter);
            gridView.smoothScrollToPosition(result.size()-1);
        }

        playBtn.setVisibility(View.GONE);
        newBtnBegin.setVisibility(View.GONE);
        resumeBtn.setVisibility(View.GONE);
        // Every card is parked at the right edge of the game screen after a resume.
        for(int i = 0; i < AllCards.size(); ++i){
            AllCards.get(i).setTranslationX(GAME_SCREEN_WIDTH);
        }

    }

    void startNewRound(){
        current_sort_type = 0;
        isCardAutoShorted = false;
        // stack every card face down in the middle of the table
        for(int i = 0; i < AllCards.size(); ++i){
            Card card = AllCards.get(i);
            card.isUsed = false;
            card.changeVisibleState();
            card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
            card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2);
            card.setScaleX(1);
            card.setScaleY(1);
            card.setRotation(0);
            card.setAlpha(1);
        }
        initializeRound();
    }

    void initializeRound(){
        // the player who starts this round; the next round starts with the following one
        nextPlayer = firstPlayingPlayer;
        firstPlayingPlayer = nextPlayer + 1;
        if(firstPlayingPlayer > 3){
            firstPlayingPlayer = 0;
        }
        noOfSetComplete = 0;
        noOfPlayerPlayed = 0;
        leftPlayer.resetValueBeforeNewRound();
        downPlayer.resetValueBeforeNewRound();
        rightPlayer.resetValueBeforeNewRound();
        topPlayer.resetValueBeforeNewRound();

        // The shuffler gets the current round number before it shuffles.
        cardShuffler.roundNo = roundNo;
        cardShuffler.shuffleCardsArray(AllCards);
        // GAME_STATE is 1 while cards are dealt, 2 once the user may arrange, and 10 while a won
        // set is gathered.
        GAME_STATE = 1;
        distributeCards();


        cardShuffler.sortArrayList(downCards);

        downPlayer.generateSequence(downCards, 2);

        cardShuffler.sortArrayList(topCards);

        topPlayer.generateSequence(topCards, 2);

        cardShuffler.sortArrayList(leftCards);


        leftPlayer.generateSequence(leftCards, 2);

        cardShuffler.sortArrayList(rightCards);

        rightPlayer.generateSequence(rightCards, 2);


        // The three computer hands are sorted and sequenced again after this call, so their
        // sequences match the hands as they stand afterwards.
        controlGameLevel();
        // The user's hand is left unsorted after the deal so the player arranges it, with the sort
        // button as an option.
        Collections.shuffle(downCards);
        cardShuffler.sortArrayList(topCards);
        topPlayer.generateSequence(topCards, 2);
        cardShuffler.sortArrayList(leftCards);
        leftPlayer.generateSequence(leftCards, 2);
        cardShuffler.sortArrayList(rightCards);
        rightPlayer.generateSequence(rightCards, 2);

        rearrangeCardPosition(1, CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(3, CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(0, CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(2, CARD_DISTRIBUTION_TIME);


        // Clears earlier pending steps so a stale gather or set timer cannot run during the new
        // deal.
        globalHandler1.removeCallbacksAndMessages(null);
        // Ok and sort appear 50 ms after the distribution time, once the dealt cards are in place.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                GAME_STATE = 2;
                okBtn.setVisibility(View.VISIBLE);
                sortBtn.setVisibility(View.VISIBLE);

                // The arrange hint appears only before the first finished game across all play.
                if(noOfAllGamePlayed < 1) {
                    arrangeCardTextView.setVisibility(View.VISIBLE);
                }

            }
        }, CARD_DISTRIBUTION_TIME+50);
    }

    // levels: 0 = easy, 1 = medium, 2 = hard, 3 = advanced
    void updateGameLevel(){
        if(noOfGamePlayed < 6) {
            if(noOfGamePlayed >= 3){
                if(noOfLose == noOfGamePlayed){
                    gameLevel = 0;
                }
                else if(noOfWin == noOfGamePlayed){
                    gameLevel = 2;
                }
            }
            else{
                gameLevel = 1;
            }
        }
        else if(noOfGamePlayed >=6 && noOfGamePlayed <=12){
            if(noOfWin > noOfLose){
                gameLevel = 2;
            }
            else if(noOfWin < noOfLose){
                gameLevel = 0;
            }
            else{
                gameLevel = 1;
            }
        }
        else{
            // Integer percentage; the count is above 12 here, so there is no division by zero. 7
            // wins of 20 gives 35, which is medium. Both the 55 and 40 bands give advanced.
            int winPercentage = (noOfWin * 100) /noOfGamePlayed;
            if(winPercentage>= 55){
                gameLevel = 3;
            }
            else if(winPercentage >= 40){
                gameLevel = 3;
            }
            else if(winPercentage >= 30){
                gameLevel = 1;
            }
            else{
                gameLevel = 0;
            }

        }


    }

}
