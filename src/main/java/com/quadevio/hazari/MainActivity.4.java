package com.quadevio.hazari;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;

/**
 * Moves played cards to the middle of the table, scores each trick,
 * and updates and shows the score board.
 */
public class MainActivity extends AppCompatActivity {
    ArrayAdapter <String> adapter;
    CardGroup leftPlayedSet;
    CardGroup downPlayedSet;
    CardGroup rightPlayedSet;
    CardGroup topPlayedSet;
    Player leftPlayer;
    Player downPlayer;
    Player rightPlayer;
    Player topPlayer;
    ImageButton newGameBtn;
    RelativeLayout scoreBoard;
    GridView gridView;
    ImageView gainerArrow;
    float fdensity;
    int roundNo;
    int SCORE_SHOW_ANIMATION_TIME;
    int TABLE_UP_VALUE;
    int CARD_HEIGHT;
    int CARD_WIDTH;
    int GAME_SCREEN_WIDTH;
    int GAME_SCREEN_HEIGHT;
    int TOP_MIDDLE_Y;
    int MIDDLE_CARD_DOWN_VALUE;
    int CARD_PLAYING_TIME;
    float CARD_PLAYING_INITIAL_ALPHA;
    int CARD_DISTRIBUTION_TIME;
    boolean isScoreButtonClicked;
    boolean isAutoCardTakingOn;
    int currentLeadGainer;
    int nextPlayer;
    int noOfPlayerPlayed;
    boolean shouldShowAdmobAfterScoreCross;
    int noOfSetComplete;
    boolean isGameClosed;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> middleCards;
    private ArrayList<Card> AllCards;
    private ArrayList <String> result;
    Handler globalHandler1;
    boolean isInterstitialActive=false;
    int GAME_STATE;
    boolean isNewGameStarted;

    void moveRightPlayerCardToMiddle(int delay){

        if(isGameClosed)
        {
            return;
        }
        if(delay>0){
            playSound(2);
        }
        // the fourth set has four cards per player, the others three
        if (noOfSetComplete == 3)
        {
            middleCards.add(rightPlayedSet.card1);
            middleCards.add(rightPlayedSet.card2);
            middleCards.add(rightPlayedSet.card3);
            middleCards.add(rightPlayedSet.card4);

        }
        else
        {
            middleCards.add(rightPlayedSet.card1);
            middleCards.add(rightPlayedSet.card2);
            middleCards.add(rightPlayedSet.card3);
        }



        float translationX;
        float TARGET_SCALE = 0.6f;
        // Screen and card sizes are in pixels, while TABLE_UP_VALUE and MIDDLE_CARD_DOWN_VALUE are
        // scaled by fdensity. Example: height 1080, card 200, up 20, down 10, density 2 gives 540
        // - 100 - 40 + 20 = 420.
        float translationY= GAME_SCREEN_HEIGHT/2 - CARD_HEIGHT/2 - TABLE_UP_VALUE*fdensity+MIDDLE_CARD_DOWN_VALUE*fdensity;
        // Cards in the middle overlap, each shifted by 35% of a card width. Example: width 150
        // puts them at offsets 0, 52.5, 105 and 157.5.
        float CARD_SPACE = CARD_WIDTH*0.35f;

        if (noOfSetComplete == 3){

            // The four-card set starts 62 dp right of centre, against 48 dp for three cards.
            translationX = GAME_SCREEN_WIDTH/2 + 62*fdensity;

            Card currentCard = rightPlayedSet.card1;
            setDefaultPivot(currentCard);

            // Each card leaves the hand list before it is flipped and raised. bringToFront in play
            // order makes later cards overlap earlier ones.
            rightCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            // Starts at CARD_PLAYING_INITIAL_ALPHA and fades to fully opaque while it moves.
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);

            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = rightPlayedSet.card2;
            setDefaultPivot(currentCard);
            rightCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = rightPlayedSet.card3;
            setDefaultPivot(currentCard);
            rightCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = rightPlayedSet.card4;
            setDefaultPivot(currentCard);
            rightCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);
        }
        else{

            translationX = GAME_SCREEN_WIDTH/2 + 48*fdensity;

            Card currentCard = rightPlayedSet.card1;
            setDefaultPivot(currentCard);

            rightCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = rightPlayedSet.card2;
            setDefaultPivot(currentCard);

            rightCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;

            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = rightPlayedSet.card3;
            setDefaultPivot(currentCard);
            rightCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            translationX += CARD_SPACE;

            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);



            // The hand is only rearranged after three-card sets. After the fourth set the right
            // player has no cards left to rearrange.
            if(delay!=0) {
                rearrangeCardPosition(2, CARD_DISTRIBUTION_TIME);
            }

        }

        // A delay of 0 places the cards instantly. It plays no sound, does not rearrange the hand
        // and does not schedule the next player, so the caller must continue the turn order
        // itself.
        if(delay!=0) {
            // Clears every pending callback on globalHandler1 so only this next-player step runs.
            // The extra 20 ms lets the card animation finish first.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();

                }
            }, CARD_PLAYING_TIME +20);

        }
    }
    void playTopPlayer(){
        // Does nothing once a new game has begun, so a callback left over from the previous game
        // cannot play a card.
        if(isNewGameStarted){
            return;
        }
        GAME_STATE=4;
        // The set index equals noOfSetComplete. Outside 0 to 3, topPlayedSet keeps its previous
        // value.
        if (noOfSetComplete == 0){
            topPlayedSet = topPlayer.cardGroupSet.get(0);

        }else if (noOfSetComplete == 1){
            topPlayedSet = topPlayer.cardGroupSet.get(1);

        }else if (noOfSetComplete == 2){
            topPlayedSet = topPlayer.cardGroupSet.get(2);

        }else if (noOfSetComplete == 3){
            topPlayedSet = topPlayer.cardGroupSet.get(3);
        }

        moveTopPlayerCardToMiddle(CARD_PLAYING_TIME);
    }
    void moveTopPlayerCardToMiddle(int delay){

        if(isGameClosed)
        {
            return;
        }
        if(delay>0){
            playSound(2);
        }

        if (noOfSetComplete == 3)
        {
            middleCards.add(topPlayedSet.card1);
            middleCards.add(topPlayedSet.card2);
            middleCards.add(topPlayedSet.card3);
            middleCards.add(topPlayedSet.card4);

        }
        else
        {
            middleCards.add(topPlayedSet.card1);
            middleCards.add(topPlayedSet.card2);
            middleCards.add(topPlayedSet.card3);
        }


        float CARD_SPACE = CARD_WIDTH*0.35f;
        float translationX;
        float translationY=  TOP_MIDDLE_Y*fdensity+MIDDLE_CARD_DOWN_VALUE*fdensity;

        float TARGET_SCALE = 0.6f;



        if (noOfSetComplete == 3){

            // The four-card set starts 1.10 card widths left of centre instead of 1.0, leaving
            // room for the extra card. Example: screen 1080, card 150, density 2 gives 540 - 165 +
            // 20 = 395, against 410 for three cards.
            translationX = (GAME_SCREEN_WIDTH/2)-CARD_WIDTH*1.10f+10*fdensity;

            Card currentCard = topPlayedSet.card1;
            setDefaultPivot(currentCard);

            topCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = topPlayedSet.card2;
            setDefaultPivot(currentCard);

            topCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = topPlayedSet.card3;
            setDefaultPivot(currentCard);

            topCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = topPlayedSet.card4;
            setDefaultPivot(currentCard);

            topCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);
        }
        else{

            translationX = (GAME_SCREEN_WIDTH/2)-CARD_WIDTH*1.0f+10*fdensity;

            Card currentCard = topPlayedSet.card1;
            setDefaultPivot(currentCard);

            topCards.remove(currentCard);
            currentCard.changeVisibleState();

            currentCard.bringToFront();
            currentCard.bringToFront();
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = topPlayedSet.card2;
            setDefaultPivot(currentCard);

            topCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            currentCard = topPlayedSet.card3;
            setDefaultPivot(currentCard);

            topCards.remove(currentCard);
            currentCard.changeVisibleState();
            currentCard.bringToFront();
            translationX += CARD_SPACE;
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE)
                    .translationX(translationX).translationY(translationY).alpha(1f).setDuration(delay);

            // Index 3 is the top player, matching the owner numbering in compare.
            if(delay!=0) {
                rearrangeCardPosition(3, CARD_DISTRIBUTION_TIME);


            }

        }

        if(delay!=0) {
            globalHandler1.removeCallbacksAndMessages(null);

            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();

                }
            }, CARD_PLAYING_TIME+20);
        }

    }
    void compare(){
        int owner=getOwner();

        showGainerArrow(owner);
        nextPlayer = owner;


        int total = 0;


        // Sums the three cards from each of the four played sets. On the fourth set
        // (noOfSetComplete == 3) each player played four cards, so the card4 values are added
        // below. The whole total goes to the single trick owner.
        total = total + leftPlayedSet.card1.pointValue +leftPlayedSet.card2.pointValue + leftPlayedSet.card3.pointValue+
                downPlayedSet.card1.pointValue + downPlayedSet.card2.pointValue + downPlayedSet.card3.pointValue+
                rightPlayedSet.card1.pointValue +rightPlayedSet.card2.pointValue + rightPlayedSet.card3.pointValue+
                topPlayedSet.card1.pointValue +topPlayedSet.card2.pointValue + topPlayedSet.card3.pointValue;

        if (noOfSetComplete == 3)
        {
            total = total + leftPlayedSet.card4.pointValue + downPlayedSet.card4.pointValue + rightPlayedSet.card4.pointValue + topPlayedSet.card4.pointValue;

        }

        // Owner index 0 is left, 1 is down, 2 is right, and any other value is top.
        // showGainerArrow and rearrangeCardPosition use the same numbering.
        if (owner == 0)
        {
            leftPlayer.roundScore =leftPlayer.roundScore+ total;
        }
        else if (owner == 1)
        {
            downPlayer.roundScore = downPlayer.roundScore + total;
        }
        else if (owner == 2)
        {
            rightPlayer.roundScore = rightPlayer.roundScore + total;
        }
        else
        {
            topPlayer.roundScore = topPlayer.roundScore + total;
        }



        // A full deal is 52 cards: sets 0 to 2 add 12 cards each (36) and set 3 adds 16, giving
        // 52. The size check stops a repeated call from adding the last trick's cards twice.
        if (AllCards.size() < 52)
        {
            AllCards.add(leftPlayedSet.card1);
            AllCards.add(leftPlayedSet.card2);
            AllCards.add(leftPlayedSet.card3);

            AllCards.add(downPlayedSet.card1);
            AllCards.add(downPlayedSet.card2);
            AllCards.add(downPlayedSet.card3);

            AllCards.add(rightPlayedSet.card1);
            AllCards.add(rightPlayedSet.card2);
            AllCards.add(rightPlayedSet.card3);

            AllCards.add(topPlayedSet.card1);
            AllCards.add(topPlayedSet.card2);
            AllCards.add(topPlayedSet.card3);



            if (noOfSetComplete == 3)
            {
                AllCards.add(leftPlayedSet.card4);
                AllCards.add(downPlayedSet.card4);
                AllCards.add(rightPlayedSet.card4);
                AllCards.add(topPlayedSet.card4);


            }
        }


        // Clears the middle only after the played sets have been scored and recorded, so the next
        // trick starts from an empty table.
        middleCards.clear();
        // With auto taking on, the gained cards move by themselves after 1.5 s (state 10).
        // Otherwise the game waits in state 9 for the player to act.
        if (isAutoCardTakingOn){
            GAME_STATE=10;

            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveGainedCardToPlayer();
                }
            }, 1500);
        }
        else{
            GAME_STATE=9;
        }
        currentLeadGainer=owner;

    }



    /**
     * Rotations point the arrow toward the owner: 0 for left, -90 for down, 180 for right and 90
     * for top. The owner's remaining hand is raised above the middle cards.
     */
    void showGainerArrow(int owner){

        if (owner == 0)
        {
            gainerArrow.setRotation(0);

            for(int i=0;i<leftCards.size();i++){
                leftCards.get(i).bringToFront();
            }

        }
        else if (owner == 1)
        {
            gainerArrow.setRotation(-90);
            for(int i=0;i<downCards.size();i++){
                downCards.get(i).bringToFront();
            }
        }
        else if (owner == 2)
        {
            gainerArrow.setRotation(180);
            for(int i=0;i<rightCards.size();i++){
                rightCards.get(i).bringToFront();
            }
        }
        else
        {
            gainerArrow.setRotation(90);
            for(int i=0;i<topCards.size();i++){
                topCards.get(i).bringToFront();
            }
        }


        gainerArrow.setVisibility(View.VISIBLE);
    }


    /**
     * The counter is increased before it is checked, so after the fourth set (value 4) the round
     * ends with the score board. No further set is started.
     */
    void startNewSet(){

        noOfSetComplete+=1;
        if (noOfSetComplete == 4){
            updateScoreBoardAndShow();

            return;

        }

        noOfPlayerPlayed = 0;
        playNextPlayerCard();
    }



    void resetScoreBoardBeforeNewGameStart(){

        TextView tv =(TextView)findViewById(R.id.leftTotal);
        tv.setText("00");
        tv = (TextView)findViewById(R.id.userTotal);
        tv.setText("00");
        tv = (TextView)findViewById(R.id.rightTotal);
        tv.setText("00");
        tv = (TextView)findViewById(R.id.topTotal);
        tv.setText("00");

        adapter = new ArrayAdapter<String>(this,R.layout.gridview_item,R.id.gridViewItem,
                result);

        gridView.setAdapter(adapter);
        // Scrolls to the newest score row. With an empty result this passes -1.
        gridView.smoothScrollToPosition(result.size() - 1);

    }

    void updateScoreBoardAndShow(){


        // Each round adds four entries in the order down, left, top, right, one grid row per
        // round. This order differs from the owner index order.
        result.add(String.valueOf(downPlayer.roundScore));
        result.add(String.valueOf(leftPlayer.roundScore));
        result.add(String.valueOf(topPlayer.roundScore));
        result.add(String.valueOf(rightPlayer.roundScore));


        // finalScore accumulates every round. roundScore is not reset here.
        leftPlayer.finalScore += leftPlayer.roundScore;
        downPlayer.finalScore += downPlayer.roundScore;
        rightPlayer.finalScore += rightPlayer.roundScore;
        topPlayer.finalScore += topPlayer.roundScore;

        TextView tv =(TextView)findViewById(R.id.leftTotal);
        tv.setText(String.valueOf(leftPlayer.finalScore));
        tv = (TextView)findViewById(R.id.userTotal);
        tv.setText(String.valueOf(downPlayer.finalScore));
        tv = (TextView)findViewById(R.id.rightTotal);
        tv.setText(String.valueOf(rightPlayer.finalScore));
        tv = (TextView)findViewById(R.id.topTotal);
        tv.setText(String.valueOf(topPlayer.finalScore));

        // place counts how many opponents the user (down) ties or beats, so ties favour the user.
        // Example: down 300, left 300, right 200, top 400 gives place 2, "Second Place".
        int place=0;
        if(downPlayer.finalScore>=leftPlayer.finalScore){
            place++;
        }

        if(downPlayer.finalScore>=rightPlayer.finalScore){
            place++;
        }
        if(downPlayer.finalScore>=topPlayer.finalScore){
            place++;
        }

        tv = (TextView)findViewById(R.id.scorePlace);

        if(place==3)
            tv.setText("Score - First Place");
        else if(place==2)
            tv.setText("Score - Second Place");
        else if(place==1)
            tv.setText("Score - Third Place");
        else
            tv.setText("Score - Forth Place");

        adapter = new ArrayAdapter<String>(this,R.layout.gridview_item,R.id.gridViewItem,
                result);

        gridView.setAdapter(adapter);
        gridView.smoothScrollToPosition(result.size() - 1);

        GAME_STATE=11;
        showScoreBoard(SCORE_SHOW_ANIMATION_TIME);


        // The game continues while every final score is below 1000. Once anyone reaches 1000, game
        // over is shown after the score board animation.
        if(leftPlayer.finalScore <1000  && downPlayer.finalScore<1000 && rightPlayer.finalScore<1000 && topPlayer.finalScore<1000){

            shouldShowAdmobAfterScoreCross=true;

        }else{

            // someone reached 1000: the game is over
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Place is computed again inside the callback, from the scores as they are
                    // when it runs.
                    int place=0;
                    if(downPlayer.finalScore>=leftPlayer.finalScore){
                        place++;
                    }

                    if(downPlayer.finalScore>=rightPlayer.finalScore){
                        place++;
                    }
                    if(downPlayer.finalScore>=topPlayer.finalScore){
                        place++;
                    }
                    showGameOverAlert(place);
                }
            }, SCORE_SHOW_ANIMATION_TIME+20);

        }

    }





    void scoreTrickClicked(){
        Log.d("Gamedebug","scoreTrickClicked ");
        if(leftPlayer.finalScore <1000  && downPlayer.finalScore<1000 && rightPlayer.finalScore<1000 && topPlayer.finalScore<1000){

            Log.d("Gamedebug","shouldShowAdmobAfterScoreCross "+shouldShowAdmobAfterScoreCross);

            // The flag is set once per score board in updateScoreBoardAndShow and cleared here, so
            // at most one interstitial is offered per round.
            if(shouldShowAdmobAfterScoreCross){
                shouldShowAdmobAfterScoreCross=false;
                isInterstitialActive = showInterstitial();

                // If no interstitial was shown, the next round starts after the delay. If one was
                // shown, this method starts no round.
                if(!isInterstitialActive){
                    GAME_STATE=12;
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roundNo+=1;
                            // roundNo is increased either way. The new round is skipped if
                            // GAME_STATE became 1 during the wait.
                            if(GAME_STATE!=1){

                                startNewRound();
                            }
                        }
                    }, SCORE_SHOW_ANIMATION_TIME+20);
                }

            }else{

                // Only acts while the score board is showing (state 11), so repeated clicks
                // schedule at most one new round.
                if(GAME_STATE==11){
                    GAME_STATE=12;
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roundNo+=1;
                            if(GAME_STATE!=1){

                                startNewRound();
                            }
                        }
                    }, SCORE_SHOW_ANIMATION_TIME+20);
                }
            }

        }
        else {

            shouldShowAdmobAfterScoreCross=false;

            // Game over: resume is turned off. commit writes synchronously before the method
            // continues.
            SharedPreferences mainPref = this.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= mainPref.edit();
            editor.putBoolean("isResumeAvailable",false);
            editor.commit();



            SharedPreferences preferences2 = getSharedPreferences("enter", Context.MODE_PRIVATE);
            final boolean isRated = preferences2.getBoolean("isRated", false);
            Log.d("Gamedebug","isRated:"+isRated);

            if(isScoreButtonClicked==false)
                newGameBtn.setVisibility(View.VISIBLE);


            if(isRated==true || isScoreButtonClicked || isInterstitialActive)
            {

                showInterstitial();
            }
            else {

                // This uses a new Handler, not globalHandler1, so clearing globalHandler1 does not
                // cancel the rate prompt.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        rateUsBtnClicked(null);

                    }
                },400);

            }

            // State 0 marks that no game is in progress.
            GAME_STATE=0;
        }

        // Reset on every path, so the next score board click starts unflagged.
        isScoreButtonClicked=false;

    }

    void showScoreBoard(int time){
        if(isGameClosed){
            return;
        }
        // The score board is not moved while closed or while an interstitial covers the screen.
        if(isInterstitialActive){
            return;
        }

        // Slides the board to 55 dp from its origin, scaled to pixels.
        scoreBoard.animate().translationY(55*fdensity).setDuration(time);


    }

}
