package com.quadevio.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.MultiplayerGame;
import com.quadevio.hazari.socketio.MultiplayerRoom;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Online table screen driven by socket room events. The local player always sits at the bottom,
 * and the other three seats are rotated around the local seat.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler{
    int playingMode;
    int playerMode;// 1 for create
    RelativeLayout upperContainer; //"Create private/join private/search player/ views"
    CardShuffler cardShuffler;
    boolean isOnlineRoundGamePlayAnimationRunning = false;
    boolean isCardDistributionAnimationRunning = false;
    boolean isGameClosed;


    int roundNo;
    int noOfPlayer;
    int playerNumber;

    private ArrayList<Card> AllCards;
    private ArrayList<Card> leftCards, downCards, rightCards, topCards;

    Player leftPlayer, downPlayer, rightPlayer, topPlayer;

    ProgressBar searchProgressBar, leftProgressBar, rightProgressBar, topProgressBar;
    ImageButton centerOkBtn;
    MultiplayerClient multiplayerClient;

    Handler globalHandler1;
    AnimatorSet scaleAnimatorSet;

    ObjectAnimator searchProgressAnimator;

    int MAX_PROGRESS;
    MultiplayerGame.GameParticipant[] allParticipant_SocketIO;


    TurnDataLAN updateTurnDataLan;


    /**
     * Playing mode 1 also cancels the search progress and scale animators before the container is
     * removed.
     */
    void hideUpperContainner(){
        if(upperContainer.getVisibility() == View.VISIBLE) {
            if (playingMode == 1) {
                if (searchProgressAnimator != null) {
                    searchProgressAnimator.cancel();
                }
                searchProgressBar.setVisibility(View.INVISIBLE);
                searchProgressBar.setProgress(0);
            }
            if(playingMode == 1){
                if(scaleAnimatorSet != null){
                    scaleAnimatorSet.cancel();
                }
            }
            upperContainer.setVisibility(View.GONE);
        }
    }

    void showPrivateNoAfterCreate(int no){
        if(isGameClosed)
            return;
        TextView tableNoText;
        tableNoText = findViewById(R.id.tableNoText);
        tableNoText.setText(String.valueOf(no));
        // The creator view with the table number is only shown when playerMode is 1.
        if (playerMode == 1) {
            TextView text1 = findViewById(R.id.privateTableText1);
            text1.setVisibility(View.INVISIBLE);
            RelativeLayout creatorView = findViewById(R.id.privateTableCreatorView);
            creatorView.setVisibility(View.VISIBLE);
        }
    }


    void startRoundGamePlay(MultiplayerRoom room){
        if(isGameClosed)
            return;
        // Both animation flags block re-entry, so a repeated room event cannot rebuild the hands
        // while cards are still being dealt or a round is already starting.
        if(isOnlineRoundGamePlayAnimationRunning)
            return;
        if(isCardDistributionAnimationRunning)
            return;
        centerOkBtn.setVisibility(View.INVISIBLE);
        // Set before any work so that a nested or repeated call returns at the guard above.
        isOnlineRoundGamePlayAnimationRunning = true;

        // If the round starts before the local player finished arranging, their arrangement is
        // treated as done.
        if(!downPlayer.isCardArrangeComplete){
            downPlayer.isCardArrangeComplete = true;
        }

        downCards.clear();
        leftCards.clear();
        topCards.clear();
        rightCards.clear();


        //Bottom card setting start
        for(int j = 0; j < 13; j++){
            // The room's card array holds 13 cards per participant index, in index order. For
            // example, index 2 reads cards[26] to cards[38].
            int c = room.game.gameData.cards[(downPlayer.rtmPlayerIndex*13 + j)];
            Card card = getCardByValue(c);
            downCards.add(card);
        }
        // Only the bottom hand is repositioned here. The other hands are only filled.
        rearrangeCardPosition(1,0);
        //Bottom card setting end

        //Left card setting start
        if(!leftPlayer.isCardArrangeComplete){
            leftPlayer.isCardArrangeComplete = true;
            leftProgressBar.setVisibility(View.INVISIBLE);
            leftProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int j = 0; j< 13; j++){
            int c = room.game.gameData.cards[(leftPlayer.rtmPlayerIndex*13 + j)];
            Card card = getCardByValue(c);
            leftCards.add(card);
        }
        // Only bot seats are sorted and sequenced locally. Human seats keep the server's order.
        if(leftPlayer.rtmIsBot){
            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards,1);
        }
        //Left card setting end

        //top card setting start
        if(!topPlayer.isCardArrangeComplete){
            topPlayer.isCardArrangeComplete = true;
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int j = 0; j< 13; j++){
            int c = room.game.gameData.cards[(topPlayer.rtmPlayerIndex*13 + j)];
            Card card = getCardByValue(c);
            topCards.add(card);
        }
        if(topPlayer.rtmIsBot){
            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards,1);
        }
        //top card setting end

        //Right card setting start
        if(!rightPlayer.isCardArrangeComplete){
            rightPlayer.isCardArrangeComplete = true;
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int j = 0; j< 13; j++){
            int c = room.game.gameData.cards[(rightPlayer.rtmPlayerIndex*13 + j)];
            Card card = getCardByValue(c);
            rightCards.add(card);
        }
        if(rightPlayer.rtmIsBot){
            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards,1);
        }
        //Right card setting end

        startPlayAfterArrange_SocketIO();
    }

    /**
     * Matched against the three other seats only. The local index or an unknown index changes
     * nothing.
     */
    void updatePlayerUIAfterArrangeComplete(int index){
        if(isGameClosed)
            return;
        Log.d("GameDebug","downPlayer.rtmPlayerIndex:" + downPlayer.rtmPlayerIndex + " leftPlayer.rtmPlayerIndex:" +
                leftPlayer.rtmPlayerIndex + " topPlayer.rtmPlayerIndex:" + topPlayer.rtmPlayerIndex + " rightPlayer.rtmPlayerIndex:" + rightPlayer.rtmPlayerIndex + "playerNo:" + index);
        if(index == leftPlayer.rtmPlayerIndex){
            leftPlayer.isCardArrangeComplete = true;
            leftProgressBar.setVisibility(View.INVISIBLE);
            leftProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug","leftPlayer CardArrangeComplete");
        }else if(index == rightPlayer.rtmPlayerIndex){
            rightPlayer.isCardArrangeComplete = true;
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug","rightPlayer CardArrangeComplete");
        }else if(index == topPlayer.rtmPlayerIndex){
            topPlayer.isCardArrangeComplete = true;
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug","topPlayer CardArrangeComplete");
        }
    }


    void updateUIBeforeOnlineGameStart(MultiplayerRoom room){
        if(isGameClosed)
            return;
        if (playingMode == 1) {
            if (searchProgressAnimator != null) {
                searchProgressAnimator.cancel();
            }
            searchProgressBar.setVisibility(View.INVISIBLE);
            searchProgressBar.setProgress(0);
        }
        if(playingMode == 1){
            if(scaleAnimatorSet != null){
                scaleAnimatorSet.cancel();
            }
        }
        upperContainer.setVisibility(View.GONE);
        // A new online game always starts counting rounds from 0.
        roundNo = 0;
        // Reset first because findPlayerName_SocketIO only ever sets these flags to true.
        leftPlayer.rtmIsBot = false;
        downPlayer.rtmIsBot = false;
        rightPlayer.rtmIsBot = false;
        topPlayer.rtmIsBot = false;
        findPlayerName_SocketIO(room);
        // Every card view is made visible again before dealing.
        for(int j = 0; j< AllCards.size(); j++) {
            AllCards.get(j).setVisibility(View.VISIBLE);
        }
    }

    void findPlayerName_SocketIO(MultiplayerRoom room){
        if(isGameClosed)
            return;
        String name1 = "";
        String name2 = "";
        String name3 = "";
        String name4 = "";
        Log.d("GameDebug","findPlayerName_SocketIO");
        allParticipant_SocketIO = room.game.participants;
        noOfPlayer = room.game.participantCount;
        Log.d("GameDebug","findPlayerName_SocketIO" + " noOfPlayer:" + noOfPlayer);


        // The local seat number picks the rotation below.
        playerNumber = multiplayerClient.userSeat;
        Log.d("GameDebug", "seat number: "+ multiplayerClient.userSeat);
        Log.d("GameDebug", "First Playing Player"+ room.game.gameData.firstPlayingParticipant);
        int chip1,chip2,chip3,chip4;
        // Indices at or above the participant count become bots with 0 chips. Any count other than
        // 2, 3 or 4 leaves every name empty and every chip count at 0.
        if(noOfPlayer==4){
            name1 = allParticipant_SocketIO[0].displayName;
            name2 = allParticipant_SocketIO[1].displayName;
            name3 = allParticipant_SocketIO[2].displayName;
            name4 = allParticipant_SocketIO[3].displayName;
            chip1 = allParticipant_SocketIO[0].currentChips;
            chip2 = allParticipant_SocketIO[1].currentChips;
            chip3 = allParticipant_SocketIO[2].currentChips;
            chip4 = allParticipant_SocketIO[3].currentChips;

        }else if(noOfPlayer==3){
            name1 = allParticipant_SocketIO[0].displayName;
            name2 = allParticipant_SocketIO[1].displayName;
            name3 = allParticipant_SocketIO[2].displayName;
            name4 = "Bot";
            chip1 = allParticipant_SocketIO[0].currentChips;
            chip2 = allParticipant_SocketIO[1].currentChips;
            chip3 = allParticipant_SocketIO[2].currentChips;
            chip4 = 0;
        }else if(noOfPlayer==2){
            name1 = allParticipant_SocketIO[0].displayName;
            name2 = allParticipant_SocketIO[1].displayName;
            name3 = "Bot 1";
            name4 = "Bot 2";
            chip1 = allParticipant_SocketIO[0].currentChips;
            chip2 = allParticipant_SocketIO[1].currentChips;
            chip3 = 0;
            chip4 = 0;
        }
        else{
            chip1=0;
            chip2=0;
            chip3=0;
            chip4=0;
        }

         // The rotation is right = seat+1, top = seat+2, left = seat+3 (mod 4). For example, seat
         // 2 gives right 3, top 0, left 1. The bot flags follow the participant index, not the
         // screen position. With 2 players, indices 2 and 3 are bots. With 3 players, index 3 is a
         // bot. So for seat 1 with 2 players, right (2) and top (3) are bots.
         if(playerNumber == 0){
            downPlayer.rtmPlayerName = name1;
            downPlayer.coinValue = chip1;
            downPlayer.rtmPlayerIndex = 0;

            rightPlayer.rtmPlayerName = name2;
            rightPlayer.coinValue = chip2;
            rightPlayer.rtmPlayerIndex = 1;

            topPlayer.rtmPlayerName = name3;
            topPlayer.coinValue = chip3;
            topPlayer.rtmPlayerIndex = 2;

            leftPlayer.rtmPlayerName = name4;
            leftPlayer.coinValue = chip4;
            leftPlayer.rtmPlayerIndex = 3;
            if(noOfPlayer == 2){
                topPlayer.rtmIsBot = true;
                leftPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3){
                leftPlayer.rtmIsBot = true;
            }
        }else if(playerNumber == 1){
            downPlayer.rtmPlayerName = name2;
            downPlayer.coinValue = chip2;
            downPlayer.rtmPlayerIndex = 1;

            rightPlayer.rtmPlayerName = name3;
            rightPlayer.coinValue = chip3;
            rightPlayer.rtmPlayerIndex = 2;

            topPlayer.rtmPlayerName = name4;
            topPlayer.coinValue = chip4;
            topPlayer.rtmPlayerIndex = 3;

            leftPlayer.rtmPlayerName = name1;
             leftPlayer.coinValue = chip1;
             leftPlayer.rtmPlayerIndex = 0;
             if(noOfPlayer == 2){
                 rightPlayer.rtmIsBot= true;
                 topPlayer.rtmIsBot = true;
             }else if(noOfPlayer == 3){
                 topPlayer.rtmIsBot = true;
             }
        }else if(playerNumber == 2){
             downPlayer.rtmPlayerName = name3;
             downPlayer.coinValue = chip3;
             downPlayer.rtmPlayerIndex = 2;

             rightPlayer.rtmPlayerName = name4;
             rightPlayer.coinValue = chip4;
             rightPlayer.rtmPlayerIndex = 3;

             topPlayer.rtmPlayerName = name1;
             topPlayer.coinValue = chip1;
             topPlayer.rtmPlayerIndex = 0;

             leftPlayer.rtmPlayerName = name2;
             leftPlayer.coinValue = chip2;
             leftPlayer.rtmPlayerIndex = 1;
             if(noOfPlayer == 2){
                 downPlayer.rtmIsBot = true;
                 rightPlayer.rtmIsBot = true;
             }else if(noOfPlayer == 3){
                 rightPlayer.rtmIsBot = true;
             }
        }else if(playerNumber == 3){
             downPlayer.rtmPlayerName = name4;
             downPlayer.coinValue = chip4;
             downPlayer.rtmPlayerIndex = 3;

             rightPlayer.rtmPlayerName = name1;
             rightPlayer.coinValue = chip1;
             rightPlayer.rtmPlayerIndex = 0;

             topPlayer.rtmPlayerName = name2;
             topPlayer.coinValue = chip2;
             topPlayer.rtmPlayerIndex = 1;

             leftPlayer.rtmPlayerName = name3;
             leftPlayer.coinValue = chip3;
             leftPlayer.rtmPlayerIndex = 2;
             if(noOfPlayer == 2){
                 leftPlayer.rtmIsBot = true;
                 downPlayer.rtmIsBot= true;
             }else if(noOfPlayer == 3){
                 downPlayer.rtmIsBot = true;
             }
        }

         // Only the three opponent names are shortened, since only they are shown on screen here.
         leftPlayer.rtmPlayerName = getSmallPlayerName(leftPlayer.rtmPlayerName);
         rightPlayer.rtmPlayerName = getSmallPlayerName(rightPlayer.rtmPlayerName);
         topPlayer.rtmPlayerName = getSmallPlayerName(topPlayer.rtmPlayerName);

        TextView text = findViewById(R.id.leftPlayerName);
        text.setVisibility(View.VISIBLE);
        text.setText(leftPlayer.rtmPlayerName);

        text = findViewById(R.id.rightPlayerName);
        text.setVisibility(View.VISIBLE);
        text.setText(rightPlayer.rtmPlayerName);

        text = findViewById(R.id.topPlayerName);
        text.setVisibility(View.VISIBLE);
        text.setText(topPlayer.rtmPlayerName);


        Log.d("GameDebug", leftPlayer.rtmPlayerName + " " + rightPlayer.rtmPlayerName + " " +  topPlayer.rtmPlayerName);
        Log.d("GameDebug", name1 + " " + name2 + " " + name3 + " " + name4);



        setPlayersProfileImage();
        setPlayersCountryFlag();
        setPlayerCoinText();
    }

    void setPlayersCountryFlag(){
        if(isGameClosed)
            return;

        // Bots are skipped before indexing participants, because their indices have no participant
        // entry from the name step.
        if(!leftPlayer.rtmIsBot){
            String player_iso = multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].country;
            if(player_iso == null)//no country reported for this player
                return;
            ImageView flaImageVoew = findViewById(R.id.leftFlag);
            flaImageVoew.setVisibility(View.VISIBLE);
            // The lower-cased country code is used as the drawable name of the flag.
            String code = player_iso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(code);
            // A null bitmap leaves the previous image in place, though the view is still made
            // visible.
            if(bitmap!=null) {
                flaImageVoew.setImageBitmap(bitmap);
            }
        }else{
            ImageView flaImageVoew = findViewById(R.id.leftFlag);
            flaImageVoew.setVisibility(View.INVISIBLE);
        }

        if(!rightPlayer.rtmIsBot){
            String player_iso = multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].country;
            if(player_iso == null)//no country reported for this player
                return;
            ImageView flaImageVoew = findViewById(R.id.rightFlag);
            flaImageVoew.setVisibility(View.VISIBLE);
            String code = player_iso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(code);
            if(bitmap!=null) {
                flaImageVoew.setImageBitmap(bitmap);
            }
        }else{
            ImageView flaImageVoew = findViewById(R.id.rightFlag);
            flaImageVoew.setVisibility(View.INVISIBLE);
        }

        if(!topPlayer.rtmIsBot){
            String player_iso = multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].country;
            if(player_iso == null)//no country reported for this player
                return;
            ImageView flaImageVoew = findViewById(R.id.topFlag);
            flaImageVoew.setVisibility(View.VISIBLE);
            String code = player_iso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(code);
            if(bitmap!=null) {
                flaImageVoew.setImageBitmap(bitmap);
            }
        }else{
            ImageView flaImageVoew = findViewById(R.id.topFlag);
            flaImageVoew.setVisibility(View.INVISIBLE);
        }
    }

    void setPlayerCoinText(){
        if(isGameClosed)
            return;
        // Bots show no chip count. Their coinValue is 0 from the name step.
        if(!leftPlayer.rtmIsBot) {
            TextView coin_txt = findViewById(R.id.leftCoinText);
            coin_txt.setVisibility(View.VISIBLE);
            coin_txt.setText(getCoinTextOfAmount(leftPlayer.coinValue));
        }else{
            ((TextView)findViewById(R.id.leftCoinText)).setVisibility(View.INVISIBLE);
        }
        if(!topPlayer.rtmIsBot) {
            TextView coin_txt = findViewById(R.id.topCoinText);
            coin_txt.setVisibility(View.VISIBLE);
            coin_txt.setText(getCoinTextOfAmount(topPlayer.coinValue));
        }else{
            ((TextView)findViewById(R.id.topCoinText)).setVisibility(View.INVISIBLE);
        }
        if(!rightPlayer.rtmIsBot) {
            TextView coin_txt = findViewById(R.id.rightCoinText);
            coin_txt.setVisibility(View.VISIBLE);
            coin_txt.setText(getCoinTextOfAmount(rightPlayer.coinValue));
        }else{
            ((TextView)findViewById(R.id.rightCoinText)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps a name to a drawable in the given package and decodes it. Callers treat a null result
     * as no image.
     */
    Bitmap cardBitmapFromName(String suffix_name){
        // "do" is not a valid resource name
        if(suffix_name.equals("do"))
            suffix_name = "doo";
        int id = getResourceId(suffix_name, "drawable", "com.dynamitegamesltd.hazarionline");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),id);
        return bitmap;
    }

    /**
     * Returns -1 only if the lookup throws. getIdentifier itself returns 0 when no resource
     * matches.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName)
    {
        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Rebuilds the deal after a reconnect, but only when the room state is 8 or 32. Any other
     * state leaves the table as it is.
     */
    void convertRoomDataToTurnDataAfterReconnect(MultiplayerRoom roomData, int timeGap){
        Log.d("GameDebug", "convertRoomDataToTurnDataAfterReconnect");
        if(isGameClosed)
            return;
        if(roomData.game.gameData.state == 8 ||  roomData.game.gameData.state == 32){
            // A distribution already in progress is not restarted.
            if(isCardDistributionAnimationRunning)
                return;
            // Server-side arrangement status is copied for the three opponents only. The local
            // player's own status is not taken from here.
            if(roomData.game.gameData.arrangeComplete[leftPlayer.rtmPlayerIndex]){
                leftPlayer.isCardArrangeCompleteFromServer = true;
            }
            if(roomData.game.gameData.arrangeComplete[topPlayer.rtmPlayerIndex]){
                topPlayer.isCardArrangeCompleteFromServer = true;
            }
            if(roomData.game.gameData.arrangeComplete[rightPlayer.rtmPlayerIndex]){
                rightPlayer.isCardArrangeCompleteFromServer = true;
            }

            // All 52 cards are copied (4 participants × 13) so the non-dealer distribution works
            // from the server's deal.
            for(int j = 0; j < 52; j++) {
                int c = roomData.game.gameData.cards[j];
                updateTurnDataLan.playersCard[j] = c;
            }

            // Set before the round starts so that a second reconnect event returns at the guard
            // above.
            isCardDistributionAnimationRunning = true;
            startNewRound_SocketIO(roomData);
            // Clears any pending posts so only one delayed distribution runs. timeGap is passed
            // through unchanged after the 1000 ms delay.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    distributeAsNonDealer(timeGap);
                }
            },1000);
        }
    }


}
