package com.quadevio.hazari;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Table screen for a game. The methods here move a seat's played set to the middle, score a
 * finished set and then start the next set or end the round.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    int TABLE_UP_VALUE;
    int MIDDLE_CARD_DOWN_VALUE;
    int TOP_MIDDLE_Y;
    int USER_CARD_TAKING_TIME_DELAY;
    boolean isAutoCardTakingOn;

    // Animation Controls
    float CARD_PLAYING_INITIAL_ALPHA;
    int CARD_PLAYING_TIME;
    int CARD_PLAYING_TIME_GAP;
    CardGroup leftPlayedSet;
    CardGroup downPlayedSet;
    CardGroup rightPlayedSet;
    CardGroup topPlayedSet;
    ImageView gainerArrow;
    Player leftPlayer;
    Player downPlayer;
    Player rightPlayer;
    Player topPlayer;
    int GAME_SCREEN_HEIGHT;
    int GAME_SCREEN_WIDTH;
    int CARD_WIDTH;
    int CARD_HEIGHT;
    int currentLeadGainer; // tracks the current winner of completed set
    /**
     * Collects every card played this round. compare() adds to it only while it holds fewer than
     * 52: three sets of 12 cards plus a last set of 16 gives 52.
     */
    private ArrayList<Card> AllCards;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> middleCards;
    float fdensity;
    int noOfSetComplete;
    int GAME_STATE; // The game state variable to track current position in game
    int playingMode; // 0 = offline
    int noOfPlayerPlayed; // Number of player played
    int nextPlayer; // 0-left 1-bottom 2-right 3-top
    Handler globalHandler1; // A global handler for post delay system
    Handler globalHandler2; // A global handler for post delay system
    boolean isGameClosed;// determine whether game is closed or running
    TextView nextRoundWaitingText;
    void moveRightPlayerCardToMiddle(int animationTime){
        if(this.isGameClosed){
            return;
        }

        if(animationTime > 0){
            playSound(2);
        }

        // first adding played cards to middle cards list
        if(noOfSetComplete == 3){
            // The set at index 3 (the fourth) has four cards and the others have three. Every
            // noOfSetComplete == 3 branch below depends on this.
            middleCards.add(rightPlayedSet.card1);
            middleCards.add(rightPlayedSet.card2);
            middleCards.add(rightPlayedSet.card3);
            middleCards.add(rightPlayedSet.card4);
        }
        else{
            middleCards.add(rightPlayedSet.card1);
            middleCards.add(rightPlayedSet.card2);
            middleCards.add(rightPlayedSet.card3);
        }

        Card selectedCard;
        // Cards in a set overlap and each sits 35% of a card width right of the one before. For
        // example, CARD_WIDTH 100 gives a 35 px step.
        float xStep = CARD_WIDTH * 0.35f;
        float startingX;
        float startingY;

        if(noOfSetComplete == 3){
            // fdensity turns dp into pixels. The four-card set starts 62 dp right of centre and
            // the three-card set 48 dp. For example, width 1080 and density 3 gives 540 + 186 =
            // 726 for four cards.
            startingX = (GAME_SCREEN_WIDTH /2) + (62 * fdensity);
            // Height 1920, CARD_HEIGHT 300, TABLE_UP_VALUE 20, MIDDLE_CARD_DOWN_VALUE 10 and
            // density 3 give 960 - 150 - 60 + 30 = 780. The /2 terms use integer division, so odd
            // sizes lose half a pixel.
            startingY = (GAME_SCREEN_HEIGHT /2) - (CARD_HEIGHT /2) - (TABLE_UP_VALUE * fdensity) + (MIDDLE_CARD_DOWN_VALUE * fdensity);

            selectedCard = rightPlayedSet.card1;
            setDefaultPivot(selectedCard);
            rightCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            // Each card is raised in play order, so later cards draw over earlier ones.
            selectedCard.bringToFront();
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = rightPlayedSet.card2;
            setDefaultPivot(selectedCard);
            rightCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            startingX = startingX + xStep;
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = rightPlayedSet.card3;
            setDefaultPivot(selectedCard);
            rightCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            startingX = startingX + xStep;
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = rightPlayedSet.card4;
            setDefaultPivot(selectedCard);
            rightCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            startingX = startingX + xStep;
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);
        }
        else{
            startingX = (GAME_SCREEN_WIDTH /2) + (48 * fdensity);
            startingY = (GAME_SCREEN_HEIGHT /2) - (CARD_HEIGHT /2) - (TABLE_UP_VALUE * fdensity) + (MIDDLE_CARD_DOWN_VALUE * fdensity);


            selectedCard = rightPlayedSet.card1;
            setDefaultPivot(selectedCard);
            rightCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = rightPlayedSet.card2;
            setDefaultPivot(selectedCard);
            rightCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            startingX = startingX + xStep;
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = rightPlayedSet.card3;
            setDefaultPivot(selectedCard);
            rightCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            // The third card sits one step right of the second, and startingX is left unchanged.
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX + xStep).translationY(startingY).alpha(1).setDuration(animationTime);
        }

        // With a zero time the cards are placed with no sound, and no next player's card is
        // scheduled from here.
        if(animationTime != 0){
            // waiting for animation to complete and the played the next player's card
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable()
            {
                public void run(){
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20); // waiting for last card to complete to avoid fast moving
        }
    }

    void playTopPlayer(){
        if(this.isGameClosed){
            return;
        }

        // Marks that the top seat is playing.
        GAME_STATE = 4;

        // For sets 0 to 3 this picks cardGroupSet.get(noOfSetComplete). Any other count leaves
        // topPlayedSet as it was.
        if(noOfSetComplete == 0){
            topPlayedSet = topPlayer.cardGroupSet.get(0);
        }
        else if(noOfSetComplete == 1){
            topPlayedSet = topPlayer.cardGroupSet.get(1);
        }
        else if(noOfSetComplete == 2){
            topPlayedSet = topPlayer.cardGroupSet.get(2);
        }
        else if(noOfSetComplete == 3){
            topPlayedSet = topPlayer.cardGroupSet.get(3);
        }

        moveTopPlayerCardToMiddle(CARD_PLAYING_TIME);
    }

    void moveTopPlayerCardToMiddle(int animationTime){
        if(this.isGameClosed){
            return;
        }

        if(animationTime > 0){
            playSound(2);
        }


        // first adding played cards to middle cards list
        if(noOfSetComplete == 3){
            middleCards.add(topPlayedSet.card1);
            middleCards.add(topPlayedSet.card2);
            middleCards.add(topPlayedSet.card3);
            middleCards.add(topPlayedSet.card4);
        }
        else{
            middleCards.add(topPlayedSet.card1);
            middleCards.add(topPlayedSet.card2);
            middleCards.add(topPlayedSet.card3);
        }

        Card selectedCard;
        float xStep = CARD_WIDTH * 0.35f;
        float startingX;
        float startingY;

        if(noOfSetComplete == 3){
            // The four-card set starts 0.1 card width further left to make room for the extra
            // card. For example, width 1080, CARD_WIDTH 150 and density 3 gives 540 - 165 + 30 =
            // 405, compared with 420 for three cards.
            startingX = (GAME_SCREEN_WIDTH /2) - (CARD_WIDTH *1.1f) + (10* fdensity);
            startingY = (TOP_MIDDLE_Y * fdensity) + (MIDDLE_CARD_DOWN_VALUE * fdensity);

            selectedCard = topPlayedSet.card1;
            setDefaultPivot(selectedCard);
            topCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = topPlayedSet.card2;
            setDefaultPivot(selectedCard);
            topCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            startingX = startingX + xStep;
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = topPlayedSet.card3;
            setDefaultPivot(selectedCard);
            topCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            startingX = startingX + xStep;
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = topPlayedSet.card4;
            setDefaultPivot(selectedCard);
            topCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            startingX = startingX + xStep;
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);
        }
        else{
            startingX = (GAME_SCREEN_WIDTH /2) - (CARD_WIDTH *1f) + (10* fdensity);
            startingY = (TOP_MIDDLE_Y * fdensity) + (MIDDLE_CARD_DOWN_VALUE * fdensity);

            selectedCard = topPlayedSet.card1;
            setDefaultPivot(selectedCard);
            topCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            selectedCard.bringToFront();
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = topPlayedSet.card2;
            setDefaultPivot(selectedCard);
            topCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            startingX = startingX + xStep;
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX).translationY(startingY).alpha(1).setDuration(animationTime);

            selectedCard = topPlayedSet.card3;
            setDefaultPivot(selectedCard);
            topCards.remove(selectedCard);
            selectedCard.changeVisibleState();
            selectedCard.bringToFront();
            selectedCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            selectedCard.animate().scaleX(.6f).scaleY(.6f).translationX(startingX + xStep).translationY(startingY).alpha(1).setDuration(animationTime);
        }

        if(animationTime != 0){
            // waiting for animation to complete and the played the next player's card
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable()
            {
                public void run(){
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20); // waiting for last card to complete to avoid fast moving
        }
    }

    void compare(){
        if(this.isGameClosed){
            return;
        }

        int gainerPlayer = this.getOwner();
        showGainerArrow(gainerPlayer);

        // The winner of a set leads the next one.
        nextPlayer = gainerPlayer;

        // first getting current card point value
        int currentPoints = 0;

        // Adds up 12 cards, or 16 when the fourth set has card4 in every seat.
        currentPoints = currentPoints + leftPlayedSet.card1.pointValue + leftPlayedSet.card2.pointValue + leftPlayedSet.card3.pointValue;
        currentPoints = currentPoints + downPlayedSet.card1.pointValue + downPlayedSet.card2.pointValue + downPlayedSet.card3.pointValue;
        currentPoints = currentPoints + rightPlayedSet.card1.pointValue + rightPlayedSet.card2.pointValue + rightPlayedSet.card3.pointValue;
        currentPoints = currentPoints + topPlayedSet.card1.pointValue + topPlayedSet.card2.pointValue + topPlayedSet.card3.pointValue;

        if(noOfSetComplete == 3){
            currentPoints = currentPoints + leftPlayedSet.card4.pointValue + downPlayedSet.card4.pointValue + rightPlayedSet.card4.pointValue + topPlayedSet.card4.pointValue;
        }

        // setting current points to player round score
        if(gainerPlayer == 0){
            this.leftPlayer.roundScore = this.leftPlayer.roundScore + currentPoints;
        }
        else if(gainerPlayer == 1){
            this.downPlayer.roundScore = this.downPlayer.roundScore + currentPoints;
        }
        else if(gainerPlayer == 2){
            this.rightPlayer.roundScore = this.rightPlayer.roundScore + currentPoints;
        }
        else {
            this.topPlayer.roundScore = this.topPlayer.roundScore + currentPoints;
        }

        // adding to all cards list
        if(this.AllCards.size() < 52){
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

            if(noOfSetComplete == 3){
                AllCards.add(leftPlayedSet.card4);
                AllCards.add(downPlayedSet.card4);
                AllCards.add(rightPlayedSet.card4);
                AllCards.add(topPlayedSet.card4);
            }
        }

        // clearing Middle cards
        this.middleCards.clear();

        // Set is scored and waiting for its cards to be taken.
        GAME_STATE = 9;
        currentLeadGainer = gainerPlayer;
        // Offline without auto-taking, nothing is scheduled here, and the cards wait for
        // userTakingCardClicked.
        if(playingMode != 0 || this.isAutoCardTakingOn)
        {
            // taking the played cards automatically after a delay
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable()
            {
                public void run(){
                    userTakingCardClicked();
                }
            }, USER_CARD_TAKING_TIME_DELAY);
        }
    }

    void showGainerArrow(int gainerPlayer){
        if(this.isGameClosed){
            return;
        }

        // adjusting the pointer
        if(gainerPlayer == 0){
            this.gainerArrow.setRotation(0);

            // making card visible above arrow
            for(int i = 0; i < leftCards.size(); i++){
                Card c = leftCards.get(i);
                c.bringToFront();
            }
        }
        else if(gainerPlayer == 1){
            this.gainerArrow.setRotation(-90);

            // making card visible above arrow
            for(int i = 0; i < downCards.size(); i++){
                Card c = downCards.get(i);
                c.bringToFront();
            }
        }
        else if(gainerPlayer == 2){
            this.gainerArrow.setRotation(180);

            // making card visible above arrow
            for(int i = 0; i < rightCards.size(); i++){
                Card c = rightCards.get(i);
                c.bringToFront();
            }
        }
        else {
            this.gainerArrow.setRotation(90);

            for(int i = 0; i < topCards.size(); i++){
                Card c = topCards.get(i);
                c.bringToFront();
            }
        }

        this.gainerArrow.setVisibility(View.VISIBLE);
    }

    void startNewSet(){
        if(this.isGameClosed){
            return;
        }
        // Counts sets finished in this round. A round has four sets, with indices 0 to 3.
        noOfSetComplete = noOfSetComplete + 1;

        // After the fourth set the round is over and the scoreboard appears after a pause.
        if(noOfSetComplete == 4){
            // waiting for some moment and preparing the round complete screen
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable()
            {
                public void run(){

                    if(playingMode == 0){
                        updateScoreBoardAndShow_Offline();
                    }
                    else{
                        updateScoreBoardAndShow();

                        // Mode 2 sends no round complete data and shows no waiting text.
                        if(playingMode != 2){
                            // no round complete data is sent in playing mode 2
                            if(checkGameOver() || isAllPlayerDisconnected()){
                                // When the game is over or everyone is disconnected, only mode 3
                                // shows text. It shows "starting new game" only if at least one
                                // player is still connected.
                                if(playingMode == 3){
                                    if(!isAllPlayerDisconnected()){
                                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                                        nextRoundWaitingText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            else{
                                nextRoundWaitingText.setBackgroundResource(R.drawable.next_round_preparing_text);
                                nextRoundWaitingText.setVisibility(View.VISIBLE);
                            }

                            // Sent in every mode other than 0 and 2, including when the game is
                            // over.
                            sendRoundCompleteData_SocketIO();
                        }
                    }
                }
            }, CARD_PLAYING_TIME_GAP + 100);
        }
        else{
            // Resets the per-set play count, then the winner stored in nextPlayer by compare()
            // leads.
            noOfPlayerPlayed = 0;
            this.playNextPlayerCard();
        }

    }
}
