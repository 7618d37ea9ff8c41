package com.quadevio.hazari;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Online table screen with four seats: left, down, right and top. Each seat has its own hand list,
 * played set and, except down, its own chat handler. Every UI entry point returns early once
 * isGameClosed is set, so delayed callbacks that fire after closing do nothing.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    /**
     * Multiplier from dp to pixels. It is applied to the notification slide offsets (-55, -45) and
     * to TABLE_UP_VALUE.
     */
    float fdensity;

    Handler leftChatCloseHandler;
    Handler rightChatCloseHandler;
    Handler topChatCloseHandler;

    int tablePrize;
    int playingMode;
    boolean isGameClosed;

    int noArrangedComplete;
    int noOfPlayerRoundComplete;
    int noOfPlayerWantToPlayNewGame;

    Handler globalHandler1;
    int roundNo;

    /**
     * Measured in dp. Half of it, scaled by fdensity, lifts the deck above the exact screen
     * centre.
     */
    int TABLE_UP_VALUE;

    private ArrayList<Card> AllCards;
    private ArrayList<Card> AllCardsFef;

    Player leftPlayer;
    private ArrayList<Card> leftCards;
    CardGroup leftPlayedSet;


    Player downPlayer;
    private ArrayList<Card> downCards;
    CardGroup downPlayedSet;

    Player rightPlayer;
    private ArrayList<Card> rightCards;
    CardGroup rightPlayedSet;

    Player topPlayer;
    private ArrayList<Card> topCards;
    CardGroup topPlayedSet;

    private ArrayList<Card> middleCards;

    TextView nextRoundWaitingText;
    ImageView gainerArrow;
    ImageButton undoBtn;
    ImageButton sortBtn;
    ImageButton autoDepositBtn;

    Handler notificationHandler;

    ImageButton centerOkBtn;

    int currentDealer;

    int GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT;
    int CARD_WIDTH, CARD_HEIGHT;

    int RIGHT_CARD_X, RIGHT_CARD_Y;
    int LEFT_CARD_X, LEFT_CARD_Y;
    int TOP_CARD_X, TOP_CARD_Y;

    int noOfSetComplete;
    int GAME_STATE;
    int currentLeadGainer;

    int CARD_PLAYING_TIME_GAP;

    int CARD_GAINER_TAKING_TIME;

    private ArrayList<String> result;

    int current_sort_type;

    private ArrayList<Card> undoCards;
    boolean isCardAutoShorted;

    void showChatTextOfLeftPlayer(int chatNo) {
        if(isGameClosed){
            return;
        }
        // Indexes arrive from other players. Out-of-range values are ignored rather than allowed
        // to throw.
        if(!(chatNo >=0 && chatNo < Constants.chatStringList.size() )) {
            return;
        }

        TextView chatText = findViewById(R.id.leftChatText);
        chatText.setText( Constants.chatStringList.get(chatNo) );
        chatText.setVisibility(View.VISIBLE);

        ImageView emojiImg = (ImageView) findViewById(R.id.leftEmojiImg);
        emojiImg.setVisibility(View.INVISIBLE);

        final RelativeLayout chatContainer = (RelativeLayout)findViewById(R.id.leftChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(chatText);
        // Drop the previous hide first, so each new message restarts the full 5 s. Otherwise an
        // earlier timer would close this bubble early.
        leftChatCloseHandler.removeCallbacksAndMessages(null);
        leftChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },5000);
    }
    void showEmojiOfLeftPlayer(int id) {
        if(isGameClosed){
            return;
        }
        if(!(id >=0 && id < Constants.emojiImages.length )) {
            return;
        }

        TextView chatText = findViewById(R.id.leftChatText);
        chatText.setVisibility(View.INVISIBLE);

        ImageView emojiImg = findViewById(R.id.leftEmojiImg);
        emojiImg.setImageResource( Constants.emojiImages[id] );
        emojiImg.setVisibility(View.VISIBLE);

        final RelativeLayout chatContainer = findViewById(R.id.leftChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(emojiImg);
        leftChatCloseHandler.removeCallbacksAndMessages(null);
        leftChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },5000);
    }

    void showChatTextOfTopPlayer(int chatNo) {
        if(isGameClosed){
            return;
        }
        if(!(chatNo >=0 && chatNo < Constants.chatStringList.size() )) {
            return;
        }

        TextView chatText = (TextView)findViewById(R.id.topChatText);
        chatText.setText( Constants.chatStringList.get(chatNo) );
        chatText.setVisibility(View.VISIBLE);

        ImageView emojiImg = (ImageView)findViewById(R.id.topEmojiImg);
        emojiImg.setVisibility(View.INVISIBLE);

        final RelativeLayout chatContainer = (RelativeLayout)findViewById(R.id.topChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(chatText);
        topChatCloseHandler.removeCallbacksAndMessages(null);
        topChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },5000);
    }
    void showEmojiOfTopPlayer(int id) {
        if(isGameClosed){
            return;
        }
        if(!(id >=0 && id < Constants.emojiImages.length )) {
            return;
        }

        TextView chatText = (TextView)findViewById(R.id.topChatText);
        chatText.setVisibility(View.INVISIBLE);

        ImageView emojiImg = (ImageView)findViewById(R.id.topEmojiImg);
        emojiImg.setImageResource( Constants.emojiImages[id] );
        emojiImg.setVisibility(View.VISIBLE);

        final RelativeLayout chatContainer = (RelativeLayout)findViewById(R.id.topChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(emojiImg);
        topChatCloseHandler.removeCallbacksAndMessages(null);
        topChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },5000);
    }

    void showChatTextOfRightPlayer(int chatNo) {
        if(isGameClosed){
            return;
        }
        if(!(chatNo >=0 && chatNo < Constants.chatStringList.size() )) {
            return;
        }

        TextView chatText = (TextView)findViewById(R.id.rightChatText);
        chatText.setText( Constants.chatStringList.get(chatNo) );
        chatText.setVisibility(View.VISIBLE);

        ImageView emojiImg = (ImageView)findViewById(R.id.rightEmojiImg);
        emojiImg.setVisibility(View.INVISIBLE);

        final RelativeLayout chatContainer = (RelativeLayout)findViewById(R.id.rightChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(chatText);
        rightChatCloseHandler.removeCallbacksAndMessages(null);
        rightChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },5000);
    }
    void showEmojiOfRightPlayer(int id) {
        if(isGameClosed){
            return;
        }
        if(!(id >=0 && id < Constants.emojiImages.length )) {
            return;
        }

        TextView chatText = (TextView)findViewById(R.id.rightChatText);
        chatText.setVisibility(View.INVISIBLE);

        ImageView emojiImg = (ImageView)findViewById(R.id.rightEmojiImg);
        emojiImg.setImageResource( Constants.emojiImages[id] );
        emojiImg.setVisibility(View.VISIBLE);

        final RelativeLayout chatContainer = (RelativeLayout)findViewById(R.id.rightChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(emojiImg);
        rightChatCloseHandler.removeCallbacksAndMessages(null);
        rightChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },5000);
    }

    /**
     * Slides the notification bar into view and pushes the ad strip up 55 dp to make room.
     * hideNotification reverses both.
     */
    void showNotification(String txt, boolean willHideAutomatically, boolean willVibrate) {
        if(isGameClosed){
            return;
        }
        if(willVibrate){
            vibrateForUserResponse();
        }

        final RelativeLayout noInternetView = findViewById(R.id.noInternetView);

        TextView tv = findViewById(R.id.notificationText);
        tv.setText(txt);

        noInternetView.animate().translationY(0.f).setDuration(200);
        LinearLayout adContainer = findViewById(R.id.adContainer);
        adContainer.animate().translationY(-55.f*fdensity).setDuration(200);
        if(willHideAutomatically){
            // Restart the 3 s auto-hide from this call. When willHideAutomatically is false, a
            // hide scheduled by an earlier call is left pending.
            notificationHandler.removeCallbacksAndMessages(null);
            notificationHandler.postDelayed(() -> {
                // The activity may have closed during the 3 s wait.
                if(!isGameClosed){
                    hideNotification();
                }
            },3*1000);
        }
    }
    void hideNotification() {
        if(isGameClosed){
            return;
        }
        RelativeLayout noInternetView = findViewById(R.id.noInternetView);
        noInternetView.animate().translationY(-45.f*fdensity).setDuration(200);
        LinearLayout adContainer = findViewById(R.id.adContainer);
        adContainer.animate().translationY(0.f).setDuration(200);
    }

    /**
     * Sends all played cards to the winner's seat, then schedules the next set. currentLeadGainer:
     * 0 left, 1 down, 2 right, anything else top.
     */
    void moveGainedCardToPlayer() {
        if(isGameClosed){
            return;
        }
        playSound(3);
        gainerArrow.setVisibility(View.INVISIBLE);
        // On the fourth set (noOfSetComplete 3) in playingMode 0, the auto-deposit button is
        // hidden.
        if(noOfSetComplete==3 && playingMode==0) {
            if(autoDepositBtn.getVisibility()==View.VISIBLE){
                autoDepositBtn.setVisibility(View.INVISIBLE);
            }
        }

        GAME_STATE = 10;


        int TO_X;
        int TO_Y;
        float finalScaleValue;

        // finalScaleValue is applied as alpha, not scale. Opponent seats fade the cards out at
        // their card position.
        if(currentLeadGainer == 0) {
            TO_X = LEFT_CARD_X;
            TO_Y = LEFT_CARD_Y;
            finalScaleValue = 0.f;
        }else if(currentLeadGainer == 1) {
            TO_X = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2;
            // Down's cards stay opaque and slide off below the bottom edge by half a card height.
            TO_Y = GAME_SCREEN_HEIGHT + CARD_HEIGHT/2;
            finalScaleValue = 1.f;
        }else if(currentLeadGainer == 2) {
            TO_X = RIGHT_CARD_X;
            TO_Y = RIGHT_CARD_Y;
            finalScaleValue = 0.f;
        }else {
            TO_X = TOP_CARD_X;
            TO_Y = TOP_CARD_Y;
            finalScaleValue = 0.f;
        }


        leftPlayedSet.card1.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        leftPlayedSet.card2.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        leftPlayedSet.card3.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);

        downPlayedSet.card1.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        downPlayedSet.card2.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        downPlayedSet.card3.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);

        rightPlayedSet.card1.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        rightPlayedSet.card2.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        rightPlayedSet.card3.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);

        topPlayedSet.card1.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        topPlayedSet.card2.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        topPlayedSet.card3.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);

        // Only the fourth set has a card4 in every played set.
        if(noOfSetComplete == 3){
            leftPlayedSet.card4.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card4.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card4.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card4.animate().translationX(TO_X).translationY(TO_Y).alpha(finalScaleValue).setDuration(CARD_GAINER_TAKING_TIME);
        }

        // globalHandler1 carries one pending game step at a time. Clearing it here cancels
        // anything still queued, such as initializeRound from startNewRound, so two steps never
        // race.
        globalHandler1.removeCallbacksAndMessages(null);
        // startNewSet fires before the collect animation ends, by CARD_PLAYING_TIME_GAP minus 20
        // ms. With 600 ms taking time and a 200 ms gap it runs at 420 ms. If the gap exceeds
        // taking time plus 20, the delay is negative and it runs at once.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNewSet();
            }
        }, CARD_GAINER_TAKING_TIME+20-CARD_PLAYING_TIME_GAP);
    }

    // returns 0:left, 1:down, 2:right, 3:top
    int getOwner() {

        // Left, down and right are tested in that order, and top wins by elimination. compareTop
        // is not consulted, so top is returned even when no set beats all the others.
        if(compareLeft() == 1) return 0;
        if(compareDown() == 1) return 1;
        if(compareRight() == 1) return 2;
        return 3;
    }

    /**
     * Returns 1 only when left's set beats or ties every other set. On a tie the seat with the
     * larger playedSerial wins; on equal serials left keeps the win.
     */
    int compareLeft() {


        // Negative means the first set loses to the second.
        int x = compare2Set(leftPlayedSet, downPlayedSet);
        if(x<0) return -1;
        else if( x == 0){
            if(leftPlayer.playedSerial < downPlayer.playedSerial) return -1;
        }

        x = compare2Set(leftPlayedSet, rightPlayedSet);
        if(x<0) return -1;
        else if(x == 0){
            if(leftPlayer.playedSerial < rightPlayer.playedSerial) return -1;
        }

        x = compare2Set(leftPlayedSet, topPlayedSet);
        if(x<0) return -1;
        else if(x == 0){
            if(leftPlayer.playedSerial < topPlayer.playedSerial) return -1;
        }

        return 1;
    }
    int compareDown() {
        int x = compare2Set(downPlayedSet, leftPlayedSet);
        if(x<0) return -1;
        else if(x == 0){
            if(downPlayer.playedSerial < leftPlayer.playedSerial) return -1;
        }
        x = compare2Set(downPlayedSet, rightPlayedSet);
        if(x<0) return -1;
        else if(x == 0){
            if(downPlayer.playedSerial < rightPlayer.playedSerial) return -1;
        }
        x = compare2Set(downPlayedSet, topPlayedSet);
        if(x<0) return -1;
        else if(x == 0){
            if(downPlayer.playedSerial < topPlayer.playedSerial) return -1;
        }

        return 1;
    }
    int compareRight() {
        int x = compare2Set(rightPlayedSet, leftPlayedSet);
        if(x<0) return -1;
        else if( x == 0){
            if(rightPlayer.playedSerial < leftPlayer.playedSerial) return -1;
        }
        x = compare2Set(rightPlayedSet, downPlayedSet);
        if(x<0) return -1;
        else if( x == 0){
            if(rightPlayer.playedSerial < downPlayer.playedSerial) return -1;
        }
        x = compare2Set(rightPlayedSet, topPlayedSet);
        if(x<0) return -1;
        else if( x == 0){
            if(rightPlayer.playedSerial < topPlayer.playedSerial) return -1;
        }
        return 1;
    }
    int compareTop() {
        int x = compare2Set(topPlayedSet, leftPlayedSet);
        if(x<0) return -1;
        else if(x == 0) {
            if (topPlayer.playedSerial < leftPlayer.playedSerial) return -1;
        }
        x = compare2Set(topPlayedSet, downPlayedSet);
        if(x<0) return -1;
        else if( x == 0){
            if(topPlayer.playedSerial < downPlayer.playedSerial) return -1;
        }
        x = compare2Set(topPlayedSet, rightPlayedSet);
        if(x<0) return -1;
        else if( x == 0){
            if(topPlayer.playedSerial < rightPlayer.playedSerial) return -1;
        }
        return 1;
    }

    /**
     * Starts the first round of a game. Coins go to the table only when there is a prize and
     * playingMode is not 2.
     */
    void startPlay() {
        if(isGameClosed){
            return;
        }
        noArrangedComplete = 0;

        if(playingMode != 2) {
            if(tablePrize>0) moveAllCoinToTable(null);
        }

        startNewRound();
    }


    void startNewGame() {
        if(isGameClosed){
            return;
        }
        Log.d("GameDebug", "startNewGame");

        updateGameLevel();

        // A full deck is 52 cards. When some are still in hands or the middle, they are returned
        // to AllCards first. This must happen before variableRestBeforeNewGame clears those lists,
        // or the cards would be lost from the deck.
        if(AllCards.size()<52) {
            while (leftCards.size()>0) {
                Card card = leftCards.remove(0);
                AllCards.add(card);
            }
            while (downCards.size()>0) {
                Card card = downCards.remove(0);
                AllCards.add(card);
            }
            while (rightCards.size()>0) {
                Card card = rightCards.remove(0);
                AllCards.add(card);
            }
            while (topCards.size()>0) {
                Card card = topCards.remove(0);
                AllCards.add(card);
            }

            while (middleCards.size()>0) {
                Card card = middleCards.remove(0);
                AllCards.add(card);
            }
        }

        // Resets counters, player state and all hand lists. roundNo returns to 0, so the first
        // dealer of the new game is seat 0.
        variableRestBeforeNewGame();

        // Same coin rule as startPlay.
        if(tablePrize>0 && playingMode!=2) moveAllCoinToTable(null);

        startNewRound();
    }

     //For SocketIO
        void startNewGame_SocketIO() {
            if(isGameClosed){
                return;
            }
            Log.d("GameDebug", "startNewGame_SocketIO");


            if(AllCards.size()<52) {
                while (leftCards.size()>0) {
                    Card card = leftCards.remove(0);
                    AllCards.add(card);
                }
                while (downCards.size()>0) {
                    Card card = downCards.remove(0);
                    AllCards.add(card);
                }
                while (rightCards.size()>0) {
                    Card card = rightCards.remove(0);
                    AllCards.add(card);
                }
                while (topCards.size()>0) {
                    Card card = topCards.remove(0);
                    AllCards.add(card);
                }
                while (middleCards.size()>0) {
                    Card card = middleCards.remove(0);
                    AllCards.add(card);
                }
            }

            variableRestBeforeNewGame_SocketIO();
        }


    /**
     * Clears per-game state. The card views themselves are reset later, in startNewRound.
     */
    void variableRestBeforeNewGame() {
        if(isGameClosed){
            return;
        }
        noOfPlayerWantToPlayNewGame = 0;

        noArrangedComplete = 0;
        noOfPlayerRoundComplete = 0;

        leftPlayer.resetValueBeforeNewGame();
        downPlayer.resetValueBeforeNewGame();
        rightPlayer.resetValueBeforeNewGame();
        topPlayer.resetValueBeforeNewGame();

        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();
        // Undo history does not carry across games, and the undo button is hidden by alpha rather
        // than visibility.
        undoCards.clear();
        undoBtn.setAlpha(0.f);

        result.clear();

        roundNo = 0;
        gainerArrow.setVisibility(View.INVISIBLE);

        centerOkBtn.setVisibility(View.INVISIBLE);
        sortBtn.setVisibility(View.INVISIBLE);
    }

    //For SocketIO
        void variableRestBeforeNewGame_SocketIO() {
            if(isGameClosed){
                return;
            }
            noOfPlayerWantToPlayNewGame = 0;

            noArrangedComplete = 0;
            noOfPlayerRoundComplete = 0;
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
                undoBtn.setAlpha(0.f);
            result.clear();
            roundNo = 0;

            nextRoundWaitingText.setVisibility(View.INVISIBLE);
            gainerArrow.setVisibility(View.INVISIBLE);
            centerOkBtn.setVisibility(View.INVISIBLE);
            sortBtn.setVisibility(View.INVISIBLE);

            // AllCards is rebuilt in AllCardsFef order, so the order gathered by the caller does
            // not survive. Later code sees the same card order every game.
            AllCards.clear();
            for(int i=0; i<AllCardsFef.size(); i++){
                Card card = AllCardsFef.get(i);
                AllCards.add(card);
            }

            // Every card returns to an unused, face-state-reset, unscaled, upright, opaque pile at
            // the centre.
            for(int i=0; i<AllCards.size(); i++) {
                Card card = AllCards.get(i);
                card.isUsed = false;
                if (card.VISIBLE_STATE == 0) {
                    card.changeVisibleState();
                }
                card.setScaleX(1.f);
                card.setScaleY(1.f);
                card.setRotation(0.f);
                card.setAlpha(1.f);
                card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
                // Y is lifted by half of TABLE_UP_VALUE in pixels. With 40 dp and density 3, that
                // is 60 px above centre. X uses integer division; Y is computed in float.
                card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE*fdensity/2.0f );
            }

        }


    /**
     * Gathers every card into the centre pile, picks the dealer, and after 1 s hands off to
     * initializeRound.
     */
    void startNewRound() {
        if(isGameClosed){
            return;
        }
        Log.d("GameDebug","startNewRound");

        // Sorting and auto-sort state are per round and start unsorted.
        current_sort_type = 0;
        isCardAutoShorted = false;

        for(int i=0; i<AllCards.size(); i++) {
            Card card = AllCards.get(i);
            card.isUsed = false;
            // Cards left in VISIBLE_STATE 0 are flipped back before the next deal.
            if (card.VISIBLE_STATE == 0) {
                card.changeVisibleState();
            }
            card.setScaleX(1.f);
            card.setScaleY(1.f);
            card.setRotation(0.f);
            card.setAlpha(1.f);
            card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
            card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE*fdensity/2.0f );
        }
        // The dealer rotates one seat per round, e.g. roundNo 5 gives seat 1, then wraps after
        // seat 3.
        currentDealer = roundNo % 4;
        updateDealerPosition();

        // Cancels a pending startNewSet or other step, so only initializeRound follows.
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                initializeRound();
            }
        }, 1000);
    }

}
