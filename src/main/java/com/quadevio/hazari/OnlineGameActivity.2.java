package com.quadevio.hazari;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.MultiplayerRoom;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.quadevio.hazari.socketio.requests.ResponseError;
import com.quadevio.hazari.socketio.requests.TakeTurnRequest;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

/**
 * Game screen for socket-based online and private tables, plus Nearby Connections play over the
 * local network, where the table creator relays turn data between players.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    /**
     * Blocks score rebuilding and defers new deal data while a round animation plays.
     */
    boolean isOnlineRoundGamePlayAnimationRunning = false;
    /**
     * Set when deal data arrives during a round animation.
     */
    boolean isDataReceivedBeforeGamePlayComplete = false;
    /**
     * Set only when a TakeTurnRequest reports success.
     */
    boolean isLastRoundScoreDataSendComplete = false;

    Handler globalHandler3;
    boolean isGameClosed;
    ProgressBar searchProgressBar;
    ObjectAnimator searchProgressAnimator;
    final int SEARCH_PROGRESSBAR_MAX=5000;
    boolean isWaitingForRTMData=false;
    int MAX_PROGRESS=5000;
    final int REQUIRED_ON_OF_DATA=3;

    //variable for waiting
    int noOfPlayerInfoSendComplete=0;
    int noArrangedComplete=0;
    int noOfPlayerRoundComplete=0;
    int noOfPlayerWantToPlayNewGame=0;
    int countdownTimerTimeGap=0;
    int extraTimeAfterReadyClicked=0;
    int COUNT_DOWN_LIFE_CIRCLE=60;
    int COUNT_DOWN_INTERVAL=40;
    int USER_UNRESPONSIVE_COUNT_LIMIT=2;
    int USER_KICK_OUT_LIMIT=5;
    int USER_AUTO_PLAY_LIMIT=3;
    int COUNT_DOWN_LIFE_CIRCLE_2=600;
    int USER_PLAYING_TIME_DELAY=500;
    int USER_CARD_TAKING_TIME_DELAY=1500;
    int RESULT_SHOWING_TIME_DELAY=5000;
    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    //playing modes
    final int OFFLINE=0;final int ONLINE=1;final int BLUETOOTH=2;final int PRIVATE_TABLE=3;final int ONLINE_PRACTICE=4;
    int playingMode=ONLINE;int onlineTableId=0;
    final int TABLE_CREATOR=1;final int TABLE_JOINER=2;
    int playerMode=TABLE_CREATOR;
    int roomNumber=100003;int noOfPlayer=4;
    boolean isLanMultiPlayer=true;
    ArrayList<String> allLanParticipantID=new ArrayList<>();
    /**
     * The table creator starts a LAN game as soon as this many peers connect.
     */
    int MIN_LAN_PLAYER=1;
    TurnDataLAN updateTurnDataLan=new TurnDataLAN();
    String myLanID="You";int myLanIndex=0;
    boolean isTableCreator=false;
    boolean isPlayerIDUpdated=false;
    int currentDealer=0;
    int roundNo=0;

    final int CHAT_VIEW_HIDDEN_TIME=5000;
    boolean isScoreButtonClicked=false;
    boolean isTableInfoViewShowedForOffline=false;
    boolean isFirstTimePlayBtnClicked=true;
    boolean isOnlinePracticeTimerOn=true;
    int noOfCoinOnBoard=0;
    int noOfDynamicTablePrizeNew=1;
    int USER_CURRENT_COIN=0;
    int USER_PENDING_COIN=0;
    String CoinPreference="displayHome";
    String PendingCoinPreference="displayOnline";
    int USER_MAX_COIN=0;
    int tablePrize=500;
    int freeVideoCoin=200;
    int updatedVersionCode=26;
    final int COIN_ANIMATION_TIME=500;
    int onlineAdFrequency=3;
    boolean isAppInBackground=false;
    boolean googleSignInCalled=false;
    boolean showOnlineAd=false;
    boolean showPrivateTableAd=false;
    boolean isCoinFunctionOn=true;
    boolean isOnlineBannerOn=true;
    boolean isUserTapPlayOn=false;
    String playerName="";
    boolean isFirstTimePlaying=true;
    int NON_DEALER_DISTRIBUTION_WAITING_TIME=20;
    int PLAYER_INFO_SEND_COMPLETE_WAITING_TIME=20;
    int ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY=65;
    boolean isAllPlayerRoundComplete=true;
    int DELAY_UNIT_2=500;
    boolean isInterstitialActive=false;

    //game levels
    final int GAME_LEVEL_EASY=0;final int GAME_LEVEL_MIDIUM=1;final int GAME_LEVEL_HARD=2;final int GAME_LEVEL_VERY_HARD=3;
    int gameLevel=GAME_LEVEL_MIDIUM;
    boolean isUserAutoPlayOn=false;
    boolean showUserCardRound=false;
    boolean isSoundOn=true;

    //themes
    int currentThemeNo=0;
    final int NO_OF_THEME=2;
    final int THEME_COLOR=0;final int THEME_BLACK=1;final int THEME_HOME=3;

    int USER_CARD_HIDDEN_PART=20;
    int TABLE_UP_VALUE=55;
    int TOP_MIDDLE_Y=30;
    int DOWN_MIDDLE_Y=120;
    int MIDDLE_CARD_DOWN_VALUE=15;
    final int BEGIN=0;final int END=1;final int MIDDLE=2;

    //statistics
    int noOfAllGamePlayed=0;int noOfAllWin=0;int noOfAllLose=0;
    int noOfGamePlayed=0;int noOfWin=0;int noOfLose=0;
    int noOfEasyWin=0;int noOfMediumWin=0;int noOfHardWin=0;int noOfAdvancedWin=0;

    /**
     * The constructor only assigns values and builds the network callbacks; it touches no views,
     * since the layout does not exist until onCreate.
     */
    public OnlineGameActivity() {
        noOfEasyLose=0;
        noOfMediumLose=0;
        noOfHardLose=0;
        noOfAdvancedLose=0;
        CARD_DISTRIBUTE_SOUND=1;
        CARD_PLAYING_SOUND=2;
        CARDS_TAKING_SOUND=3;
        CARD_OUT_SOUND=4;
        CARD_IN_SOUND=5;
        USER_CARD_SHOW_SOUND=6;
        COIN_MOVEMENT_SOUND=7;
        INVISINLE=-1;
        FRONT=0;
        BACK=1;
        SORT_NONE=0;
        SORT_ORDER=1;
        SORT_COLOR=2;
        CARD_PLAYING_INITIAL_ALPHA=1.0f;
        current_sort_type=0;
        current_hint_type=0;
        isCardAutoShorted=false;
        CARD_DISTRIBUTION_TIME=1000;
        CARD_PLAYING_TIME=500;
        CARD_PLAYING_TIME_GAP=400;
        CARD_GAINER_TAKING_TIME=600;
        SCORE_SHOW_ANIMATION_TIME=400;
        CARD_REARRANGE_TIME=500;
        UN_BTN_ANIMATION_TIME=500;
        ALERT_BLUR_ANIMATION_TIME=300;
        GAME_LENGTH=300;
        GS_NONE=-1;
        GS_WAITING_FOR_START=0;
        GS_CARD_DISTRIBUTING=1;
        GS_CARD_ORDERING=2;
        GS_RIGHT_PLAYING=3;
        GS_TOP_PLAYING=4;
        GS_LEFT_PLAYING=5;
        GS_WAITING_FOR_USER_PLAYING_CLICKED=6;
        GS_DOWN_PLAYING=7;
        GS_COMPARING=8;
        GS_WAITING_FOR_TAKING_CARD=9;
        GS_GAINER_TAKING_CARD=10;
        GS_RESULT_SHOWING=11;
        GS_WAITING_FOR_NEW_ROUND=12;
        GGS_AUTO_MATCHING=0;
        GGS_WAITING_TO_START_GAME=1;
        GGS_CARD_DISTRIBUTING=2;
        GGS_CARD_ARRANGING=3;
        GGS_WAITING_TO_END_ALL4_ARRANGING=4;
        GGS_PLAY_STARTED_AFTER_ARRANGE=5;
        GGS_WAITING_TO_END_ALL4_ROUND=6;
        GGS_CHECKING_GAME_OVER=7;
        GGS_WAITING_TO_START_NEW_ROUND=8;
        GGS_SENDING_PLAYER_INFO=9;
        GGS_SENDING_LAN_DISCONNECTED_PLAYER_INFO=10;
        isNewGameStarted=false;
        shouldSendDistributeCardValueAfterSomeDelay=true;
        LEFT_PLAYER=0;
        DOWN_PLAYER=1;
        RIGHT_PLAYER=2;
        TOP_PLAYER=3;
        SMALL_SCALE=0.6f;
        LARGE_SCALE=0.6f;
        // Each offset table has 15 entries: 13 values symmetric around index 6, then two zero
        // pads. Index 0 and index 12 of extraYValues are both 17.
        extraTouchedXValues=new int[]{-12,-10,-8,-6,-4,-2,0,2,4,6,8,10,12,0,0};
        extraYValues=new int[]{17,10,5,2,0,-1,0,-1,0,2,5,10,17,0,0};
        leftExtraXValues=new int[]{-18,-13,-8,-5,-3,-2,0,-2,-3,-5,-8,-13,-18,0,0};
        rightExtraXValues=new int[]{10,7,5,3,2,1,0,1,2,3,5,7,10,0,0};
        // Angles step by 4 from 66 to 114, with 90 at the middle index 6.
        leftAngles=new int[]{66, 70, 74, 78, 82, 86, 90, 94, 98, 102, 106, 110,114,0,0};
        AllCards=new ArrayList<>();
        AllCardsFef=new ArrayList<>();
        leftCards=new ArrayList<>();
        downCards=new ArrayList<>();
        undoCards=new ArrayList<>();
        rightCards=new ArrayList<>();
        topCards=new ArrayList<>();
        middleCards=new ArrayList<>();
        cardShuffler=new CardShuffler();
        firstPlayingPlayer=2; // 0-> Left ,1->Down , 2->Right, 3-> Up
        noOfPlayerPlayed=0;
        nextPlayer=0;
        noOfSetComplete=0;
        GAME_STATE=0;
        // GAME_STATE_SIO starts at 0; the reconnect handler treats 0 as a client that has not yet
        // shown any game.
        GAME_STATE_SIO=0;
        GLOBAL_GAME_STATE=0;
        bidButtons=new ArrayList<>();
        currentLeadGainer=-1;
        touchedCardTdx=0;
        touchedCardTdy=0;
        previousTouchX=0;
        previousTouchY=0;
        result=new ArrayList<>();
        AD_PROVIDER_AUDIENCE_NETWORK="facebook";
        AD_PROVIDER_ADMOB="admob";
        AD_PROVIDER_START_IO="sa";
        primaryAdProvider=AD_PROVIDER_ADMOB;
        currentAdProviderIndex=0;
        adProviders=new ArrayList<>();
        addDisplayHandler=new Handler();
        isRateButtonClicked=false;
        adShowingCount=1;
        isFirstAdLoaded=false;
        isAdmobShowingTime=true;
        RESET=1;
        SETTING=2;
        CALL_TAKING=3;
        RESULT_SHOWING=4;
        EXIT=5;
        RATE=6;
        GAME_OVER=7;
        MORE_APP=8;
        USER_PROFILE=9;
        CHAT_ACTIVITY=13;
        NO_OPPONENT_ALERT=17350;
        isAutoMatchComplete=false;
        playerNumber=0;
        TAG="GameDebug";
        RC_SIGN_IN=9003;
        RC_WAITING_ROOM=9004;
        private_room_number=0;
        thisActivity=this;
        MIN_PLAYER_QUICK_MATCH=3;
        MAX_PLAYER_QUICK_MATCH=3;
        shouldShowAdmobAfterScoreCross=false;

       // Socket room events. Most handlers return early once the game is closed and move any view
       // work onto the UI thread.
       multiplayerClientListener= new MultiplayerClient.MultiplayerClientListener() {
           @Override
           public void OnJoinRoom(MultiplayerRoom room,int errorCode,int maxWaitTime,int elapsedWaitTime) {
               // Server callbacks can still arrive after the game is closed; returning early keeps
               // them from touching the finished activity.
               if(isGameClosed){
                   return;
               }
               Log.d("TAGMC","Joined room with id"+room.roomId);
               Log.d("TAGMC","Access Type: "+room.accessType);
               Log.d("TAGMC","max wait time: "+maxWaitTime+"; elapsedTime: "+elapsedWaitTime);
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if(playingMode==ONLINE) {
                           TextView noOfPlayerJoinText=findViewById(R.id.noOfPlayerJoinText);
                           noOfPlayerJoinText.setVisibility(View.VISIBLE);
                           noOfPlayerJoinText.setText("Players joined : " + String.valueOf(room.game.participantCount));
                       }else{
                           if(!isTableCreator) {
                               TextView privateTableText1=findViewById(R.id.privateTableText1);
                               privateTableText1.setText("You joined successfully");
                           }
                           TextView privateTableNoOfPlayerJoinText=findViewById(R.id.privateTableNoOfPlayerJoinText);
                           privateTableNoOfPlayerJoinText.setVisibility(View.VISIBLE);
                           privateTableNoOfPlayerJoinText.setText("Players joined : "+String.valueOf(room.game.participantCount)+" / " +String.valueOf(noOfPlayer));
                       } if(playingMode==ONLINE) {
                           // The search progress bar is used only in ONLINE mode; private tables
                           // show only the join count.
                           searchProgressBar.setVisibility(View.VISIBLE);
                           // start the bar at the part of the search time already elapsed
                           int progressInFloat=SEARCH_PROGRESSBAR_MAX-(maxWaitTime-elapsedWaitTime)*SEARCH_PROGRESSBAR_MAX/maxWaitTime;
                           Log.d("GameDebug","searchProgressBar initial progress:"+progressInFloat);
                           // A negative remaining time (elapsed past max) pushes the value above
                           // the maximum, so it is clamped into 0..5000 before being set.
                           if(progressInFloat>SEARCH_PROGRESSBAR_MAX){
                               progressInFloat=SEARCH_PROGRESSBAR_MAX;
                           }else if(progressInFloat<0){
                               progressInFloat=0;
                           }
                           searchProgressBar.setProgress(progressInFloat);
                           searchProgressAnimator = ObjectAnimator.ofInt(searchProgressBar, "progress", SEARCH_PROGRESSBAR_MAX);
                           // When the elapsed time has reached or passed the max, the full max
                           // wait is used as the animation length instead of zero or a negative
                           // value.
                           int remainingWaitTime=maxWaitTime;
                           if(maxWaitTime>elapsedWaitTime){
                               remainingWaitTime=maxWaitTime-elapsedWaitTime;
                           }
                           // The animation runs 3% longer than the remaining wait, e.g. 24000 ms
                           // becomes 24720 ms, so the bar reaches full just after the server's
                           // wait ends.
                           searchProgressAnimator.setDuration((int) (remainingWaitTime*1.03));
                           searchProgressAnimator.setInterpolator(new DecelerateInterpolator());
                           searchProgressAnimator.start();
                       }

                       if(room.accessType.equals("private")){
                           // The private table number is the room id with the seat count appended
                           // as its last digit: room "1234" with 4 players gives 12344. The room
                           // id must be a plain decimal integer, or Integer.parseInt throws
                           // NumberFormatException.
                           final int updatedTableNo=Integer.parseInt(room.roomId)*10+noOfPlayer;
                           // This callback is already on the UI thread, so Activity.runOnUiThread
                           // runs this block at once rather than queueing it.
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   roomNumber=updatedTableNo;
                                   showPrivateNoAfterCreate(updatedTableNo);
                               }
                           });
                       }
                   }
               });
           }
           @Override
           public void onLeaveRoom() {
               if(isGameClosed){
                   return;
               }
               Log.d("TAGR","successfully left room");
           }

           @Override
           public void onReconnectRoom(MultiplayerRoom room,long currentTime) {
               if(isGameClosed){
                   return;
               }
               Log.d("TAGR","on reconnect to room: lastEventTime: "+room.lastEventTime+"; currentTime: "+currentTime);
               // Integer division truncates to whole seconds, e.g. a gap of 4500 ms becomes 4.
               int timeGap=(int) ((currentTime-room.lastEventTime)/1000);
               AdjustLocalGameAfterReconnect(room,timeGap);
           }

           @Override
           public void OnReceiveUpdatedRoom(MultiplayerRoom room,long currentTime) {
               if(isGameClosed){
                   return;
               }
               Log.d("TAGR","on receivedd room update: event time: "+room.lastEventTime+" ; currentTime: "+currentTime);
           }

           @Override
           public void OnParticipantJoined(MultiplayerRoom room,String participantId,int seat) {
               if(isGameClosed){
                   return;
               }
               Log.d("GameDebug","a participant with id: "+participantId+" joned in seat "+seat);
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if(playingMode==ONLINE) {
                           TextView noOfPlayerJoinText=findViewById(R.id.noOfPlayerJoinText);
                           noOfPlayerJoinText.setVisibility(View.VISIBLE);
                           noOfPlayerJoinText.setText("Players joined : " + String.valueOf(room.game.participantCount));
                       }else{
                           TextView privateTableNoOfPlayerJoinText=findViewById(R.id.privateTableNoOfPlayerJoinText);
                           privateTableNoOfPlayerJoinText.setVisibility(View.VISIBLE);
                           privateTableNoOfPlayerJoinText.setText("Players joined : "+String.valueOf(room.game.participantCount)+" / " +String.valueOf(noOfPlayer));
                       }
                   }
               });
           }

           @Override
           public void onParticipantLeftRoom(MultiplayerRoom room,String participantId,int seat) {
               if(isGameClosed){
                   return;
               }
               Log.d("GameDebug","On Participant Left roomSEAT:"+seat+" room.game.state:"+room.game.state);
               runOnUiThread(()->{
                   if(room.game.state==2){
                       // In state 2, with no chips on the table and only this player left, the
                       // activity resets, alerts and closes instead of waiting.
                       if(noOfCoinOnBoard==0 && room.game.participantCount==1 ){

                           resetValueBeforeExit();
                           showCommonAlert("Empty Table","Other Players Left The Table, Please Search Again.",0);
                           HomeActivity.shouldShowNewAd=false;
                           finish();
                       }
                   }else if(room.game.state==4){
                       updatePlayerImageAndStatusAfterDisconnected_SocketIO(seat);
                   }else if(room.game.state==8){
                       if(playerMode==PRIVATE_TABLE) {
                           updatePlayerImageAndStatusAfterDisconnected_SocketIO(seat);
                       }
                   } else if(playingMode==ONLINE) {
                       TextView noOfPlayerJoinText=findViewById(R.id.noOfPlayerJoinText);
                       noOfPlayerJoinText.setVisibility(View.VISIBLE);
                       noOfPlayerJoinText.setText("Players joined : " + String.valueOf(room.game.participantCount));
                   }else{
                       if(!isTableCreator) {
                           TextView privateTableText1=findViewById(R.id.privateTableText1);
                           privateTableText1.setText("You joined successfully");
                       }
                       TextView privateTableNoOfPlayerJoinText=findViewById(R.id.privateTableNoOfPlayerJoinText);
                       privateTableNoOfPlayerJoinText.setVisibility(View.VISIBLE);
                       privateTableNoOfPlayerJoinText.setText("Players joined : "+ String.valueOf(room.game.participantCount) + " / " +String.valueOf(noOfPlayer));
                   }

               });
           }

           @Override
           public void onAllParticipantsLeftRoom(MultiplayerRoom room) {
               if(isGameClosed){
                   return;
               }
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       showCommonAlert("Opponents left","Complete the round to get all chips.", 0);
                   }
               });
               Log.d("TAGR","On All Participant Left room");
           }

           @Override
           public void onParticipantSubmittedCard(MultiplayerRoom room,String participantId,int seat,int[] cardList) {
               if(isGameClosed){
                   return;
               }
               Log.d("GameDebug","participant in seat: "+seat+" with id "+participantId+" submitted arranged cards");
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       updatePlayerUIAfterArrangeComplete(seat);

                   }
               });
           }

           @Override
           public void onGameDataStateChanged(MultiplayerRoom room) {
               if(isGameClosed){
                   return;
               }
               Log.d("GameDebug","game data state changed");
               Log.d("GameDebug","game data state: "+room.game.gameData.state);
               Log.d("GameDebug","game id: "+room.game.gameId);
               Log.d("GameDebug","round id: "+room.game.roundId);
               roundNo=room.game.gameData.roundNumber;
               // Scores are rebuilt only when their count differs from the local result list and
               // no round animation is running, so an animation in progress is never reset
               // mid-round.
               if(room.game.gameData.scores.length!=result.size() && isOnlineRoundGamePlayAnimationRunning==false) {
                   Log.d("TAGR","result Array Resetting");
                   result.clear();
                   downPlayer.finalScore=0;
                   leftPlayer.finalScore=0;
                   topPlayer.finalScore=0;
                   rightPlayer.finalScore=0;
                   // scores hold four seat entries per round
                   for (int i = 0; i < room.game.gameData.scores.length; i += 4) {
                       // Each block of four holds one round indexed by seat, and rtmPlayerIndex
                       // picks the seat. With downPlayer in seat 2, round one reads scores[2] and
                       // round two reads scores[6]. The length must be a multiple of 4 and every
                       // seat index 0..3, or the array read goes out of bounds.
                       int downScore = room.game.gameData.scores[downPlayer.rtmPlayerIndex + i];
                       int leftScore = room.game.gameData.scores[leftPlayer.rtmPlayerIndex + i];
                       int topScore = room.game.gameData.scores[topPlayer.rtmPlayerIndex + i];
                       int rightScore = room.game.gameData.scores[rightPlayer.rtmPlayerIndex + i];
                       downPlayer.finalScore += downScore;
                       leftPlayer.finalScore += leftScore;
                       topPlayer.finalScore += topScore;
                       rightPlayer.finalScore += rightScore;
                       // result is stored in down, left, top, right order per round, not seat
                       // order; 8 scores give 2 rounds and 8 strings.
                       result.add(String.valueOf(downScore));
                       result.add(String.valueOf(leftScore));
                       result.add(String.valueOf(topScore));
                       result.add(String.valueOf(rightScore));
                   }
               }
               if(room.game.gameData.state==1) {
                  // Each server state drives its UI step once: repeated updates carrying the same
                  // state are ignored because GAME_STATE_SIO already holds it.
                  if(GAME_STATE_SIO!=1){
                      GAME_STATE_SIO=room.game.gameData.state;
                      runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              if(isAppInBackground){
                                  showCommonAlert("Attention", "The game is starting !", 0);
                              }
                              updateUIBeforeOnlineGameStart(room);
                              startNewGame_SocketIO();
                          }
                      });
                  }
               }else if(room.game.gameData.state==4){
                   if(GAME_STATE_SIO!=4){
                       GAME_STATE_SIO=room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               moveAllCoinToTable(room);
                           }
                       });
                   }
               }else if(room.game.gameData.state==8){
                   Log.d("GameDebug","Distributing cards");
                   String cardString = "cards: ";
                   for (int cardId : room.game.gameData.cards) {
                       cardString += "" + cardId + ";";
                   }
                   Log.d("GameDebug", cardString);
                   // While a round animation is running, a new deal is not applied and
                   // GAME_STATE_SIO is not advanced. The flag records that deal data arrived
                   // early.
                   if (!isOnlineRoundGamePlayAnimationRunning) {
                       if (GAME_STATE_SIO != 8 ) {
                           GAME_STATE_SIO = room.game.gameData.state;
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   convertRoomDataToTurnData(room);
                               }
                           });
                       }
                   } else {
                       isDataReceivedBeforeGamePlayComplete = true;
                   }

               }else if(room.game.gameData.state==64){
                   Log.d("GameDebug","all participants arranged cards");
                   if(GAME_STATE_SIO!=64){
                       GAME_STATE_SIO=room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               startRoundGamePlay(room);
                           }
                       });
                   }

               }else if(room.game.gameData.state==256){
                   Log.d("GameDebug","game complete GAME_STATE_SIO:"+GAME_STATE_SIO);
                   // A finished game (256) reported while local state is anything other than 0, 64
                   // or 256 is shown as removal from the table.
                   if(!(GAME_STATE_SIO==64 || GAME_STATE_SIO==256 || GAME_STATE_SIO==0 )){
                       runOnUiThread(()->{
                           showFinalDisconnectionAlert("Disconnected !","3.You were removed from table for long time disconnection.");
                       });
                   }
               }
           }

           @Override
           public void onArrangedTimerUpdated(MultiplayerRoom room,int timeLeft) {
               if(isGameClosed){
                   return;
               }
               Log.d("GameDebug","arrange timer updated: timeLeft: "+timeLeft);


           }
           @Override
           public void onRestartingParticipantWaitTime(int timeAfterRestart) {
               if(isGameClosed){
                   return;
               }
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if(playingMode==ONLINE) {
                           showNotification("Unable to find player, Searching again..", true, false);
                           if(searchProgressAnimator!=null){
                               searchProgressAnimator.cancel();
                           }
                           searchProgressBar.setVisibility(View.VISIBLE);
                           searchProgressBar.setProgress(0);
                           searchProgressAnimator = ObjectAnimator.ofInt(searchProgressBar, "progress", SEARCH_PROGRESSBAR_MAX);
                           searchProgressAnimator.setInterpolator(new DecelerateInterpolator());
                           // Like the first search, the restarted bar runs 3% past the new wait
                           // time and starts again from zero.
                           searchProgressAnimator.setDuration((int) (timeAfterRestart*1.03));
                           searchProgressAnimator.start();
                       }
                   }
               });

           }

           @Override
           public void onRecieveChatMessage(String participantId, int seat, int messageId) {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // ids from 100 upwards are emojis
                       if(messageId>=100){
                           if(seat == leftPlayer.rtmPlayerIndex){
                               // Ids from 100 upwards are shifted down to an emoji index, e.g. 105
                               // shows emoji 5. A seat matching none of the three side players
                               // shows nothing.
                               showEmojiOfLeftPlayer(messageId-100);
                           }else if(seat == topPlayer.rtmPlayerIndex){
                               showEmojiOfTopPlayer(messageId-100);
                           }else if(seat == rightPlayer.rtmPlayerIndex){
                               showEmojiOfRightPlayer(messageId-100);
                           }
                       }else{
                           if(seat == leftPlayer.rtmPlayerIndex){
                               showChatTextOfLeftPlayer(messageId);
                           }else if(seat == topPlayer.rtmPlayerIndex){
                               showChatTextOfTopPlayer(messageId);
                           }else if(seat == rightPlayer.rtmPlayerIndex){
                               showChatTextOfRightPlayer(messageId);
                           }
                       }
                   }
               });
           }

           // Brings local play up to the server snapshot after a reconnect. Each branch assigns
           // GAME_STATE_SIO before the next check, so at most one of the chained if blocks below
           // fires per call; timeGap is whole seconds since the room's last event.
           public void AdjustLocalGameAfterReconnect(MultiplayerRoom room,int timeGap){
               if(isGameClosed){
                   return;
               }
               Log.d("TAGR","game data state changed");
               Log.d("TAGR","GAME_STATE_SIO:" + GAME_STATE_SIO + " room.game.gameData.state:" + room.game.gameData.state);
               if (room.game.gameData.state == 0) {
                    runOnUiThread(()->{
                        if(upperContainer.getVisibility()==View.VISIBLE) {
                            if(playingMode==ONLINE) {
                                TextView noOfPlayerJoinText=findViewById(R.id.noOfPlayerJoinText);
                                noOfPlayerJoinText.setVisibility(View.VISIBLE);
                                noOfPlayerJoinText.setText("Players joined : " + String.valueOf(room.game.participantCount));
                            }else{
                                TextView privateTableNoOfPlayerJoinText=findViewById(R.id.privateTableNoOfPlayerJoinText);
                                privateTableNoOfPlayerJoinText.setVisibility(View.VISIBLE);
                                privateTableNoOfPlayerJoinText.setText("Players joined : "+ String.valueOf(room.game.participantCount) + " / " +String.valueOf(noOfPlayer));
                            }
                        }

                    });
               }
               // Only a client that had shown nothing yet (state 0) rebuilds the table here.
               // GAME_STATE_SIO is not advanced in this block, so the state 64/128 branch further
               // down can still start round play.
               if (room.game.gameData.state == 64 || room.game.gameData.state == 128) {
                   Log.d("GameDebug", "all participants arranged cards OnReconnect 1");
                   if(GAME_STATE_SIO==0){
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               updateUIBeforeOnlineGameStart(room);
                               startNewGame_SocketIO();
                               moveAllCoinToTable(room);
                           }
                       });
                   }
               }
               if(room.game.state==4){
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           hideUpperContainner();
                           for(int playerIndex=0;playerIndex<room.game.participants.length;playerIndex++){
                               // The participant status is compared with the text "null", not a
                               // null reference. This loop expects arrangeComplete to have an
                               // entry for every participant.
                               if(room.game.participants[playerIndex].status.equals("null")){
                                   updatePlayerImageAndStatusAfterDisconnected_SocketIO(playerIndex);
                               }
                               if(room.game.gameData.arrangeComplete[playerIndex]){
                                   updatePlayerProgressBarsAfterDisconnected_SocketIO(playerIndex);
                               }
                           }

                       }
                   });

               }
               roundNo=room.game.gameData.roundNumber;
               if((room.game.gameData.state == 2  || room.game.gameData.state == 8 || room.game.gameData.state == 32 ) && room.game.gameData.scores.length!= result.size()  && !isOnlineRoundGamePlayAnimationRunning) {
                   Log.d("TAGR","result Array Resetting");
                   Log.d("TAGR","Size:"+room.game.gameData.scores.length+" "+result.size());
                   result.clear();
                   downPlayer.finalScore=0;
                   leftPlayer.finalScore=0;
                   topPlayer.finalScore=0;
                   rightPlayer.finalScore=0;
                   for (int i = 0; i < room.game.gameData.scores.length; i += 4) {
                       int downScore = room.game.gameData.scores[downPlayer.rtmPlayerIndex + i];
                       int leftScore = room.game.gameData.scores[leftPlayer.rtmPlayerIndex + i];
                       int topScore = room.game.gameData.scores[topPlayer.rtmPlayerIndex + i];
                       int rightScore = room.game.gameData.scores[rightPlayer.rtmPlayerIndex + i];
                       downPlayer.finalScore += downScore;
                       leftPlayer.finalScore += leftScore;
                       topPlayer.finalScore += topScore;
                       rightPlayer.finalScore += rightScore;
                       result.add(String.valueOf(downScore));
                       result.add(String.valueOf(leftScore));
                       result.add(String.valueOf(topScore));
                       result.add(String.valueOf(rightScore));
                   }
                   // Setting 2 here happens before the state checks below, so a state 8 or 32
                   // snapshot then takes the branch that only replays turn data and skips the
                   // game-start and coin steps.
                   GAME_STATE_SIO=2;
               }
               if(room.game.gameData.state==1){
                   if(GAME_STATE_SIO==0){
                       GAME_STATE_SIO=room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               updateUIBeforeOnlineGameStart(room);
                               startNewGame_SocketIO();
                           }
                       });
                   }
               } if(room.game.gameData.state==4){
                   if(GAME_STATE_SIO==0){
                       GAME_STATE_SIO=room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               updateUIBeforeOnlineGameStart(room);
                               startNewGame_SocketIO();
                               moveAllCoinToTable(room);
                           }
                       });
                   }if(GAME_STATE_SIO==1){
                       GAME_STATE_SIO=room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               moveAllCoinToTable(room);
                           }
                       });
                   }
               } else if (room.game.gameData.state == 8 || room.game.gameData.state == 32) {
                   if(GAME_STATE_SIO==0){
                       GAME_STATE_SIO=room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               updateUIBeforeOnlineGameStart(room);
                               startNewGame_SocketIO();
                               moveAllCoinToTable(room);
                               convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                           }
                       });
                   }if(GAME_STATE_SIO==1){
                       GAME_STATE_SIO=room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               moveAllCoinToTable(room);
                               convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                           }
                       });
                   }if(GAME_STATE_SIO==2 || GAME_STATE_SIO==4) {
                       GAME_STATE_SIO = room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               convertRoomDataToTurnDataAfterReconnect(room, timeGap);
                           }
                       });
                   }if(GAME_STATE_SIO==64 || GAME_STATE_SIO==128) {
                       GAME_STATE_SIO = room.game.gameData.state;
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               convertRoomDataToTurnDataAfterReconnect(room, timeGap);
                           }
                       });
                   }


               }
               else if (room.game.gameData.state == 64 || room.game.gameData.state == 128) {
                   Log.d("GameDebug", "all participants arranged cards OnReconnect 2");
                   // Round play starts only for a snapshot in state 64 when local state is 8 or
                   // 32; a state 128 snapshot never starts it here.
                   if(GAME_STATE_SIO!=64 && room.game.gameData.state!=128){

                       if(GAME_STATE_SIO==8 || GAME_STATE_SIO==32) {
                           GAME_STATE_SIO = room.game.gameData.state;
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   startRoundGamePlay(room);
                               }
                           });
                       }
                   }
               }
               else if(room.game.gameData.state==256) {
                   if(!(GAME_STATE_SIO==64 || GAME_STATE_SIO==256 || GAME_STATE_SIO==0 )){
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               Log.d("GameDebug","game complete On Reconnect");
                               showFinalDisconnectionAlert("Disconnected !","4.You were removed from table for long time disconnection.");
                           }
                       });
                   }
               }
           }

           @Override
           public void onInsufficientChipsToPlay() {
               Log.d("GameDebug","onInsufficientChipsToPlay");
               runOnUiThread(()->{
                   showCommonAlert("Insufficient Chips", "Not enough chips to play", 1714);
               });
           }
           @Override
           public void onError(ResponseError error) {
               if(isGameClosed){
                   return;
               }
               Log.d("GameDebug",error.toString());
               runOnUiThread(()->{
                   // Codes not listed here end the session with an error alert. A 1704 outside a
                   // private table only alerts once local state has left 0, and 1706 outside a
                   // private table is ignored.
                   if(error.code==41){
                       showFinalDisconnectionAlert("Maintenance Break !",error.message);
                   }else if(error.code==1704){
                       Log.d("GameDebug","GAME_STATE_SIO "+GAME_STATE_SIO);
                       if(playingMode==PRIVATE_TABLE){
                           showFinalDisconnectionAlert("Error !","Private Table Not Found");
                       }else if(GAME_STATE_SIO!=0) {
                           showFinalDisconnectionAlert("Disconnected !","1.You were removed from table for long time disconnection.");
                       }
                   }else if(error.code==1706){
                       if(playingMode==PRIVATE_TABLE) {
                           showFinalDisconnectionAlert("Table Full !","This private table is already full.");
                       }
                   }else if(error.code==1707){
                       showFinalDisconnectionAlert("Disconnected !","2.You were removed from table for long time disconnection.");
                   }else if(error.code==5001) {
                       // An already completed turn is only logged and leaves the game running.
                       Log.d("GameDebug", "ALREADY_COMPLETED_TURN");
                   }else{
                       showFinalDisconnectionAlert("Error !",error.toString());

                   }
               });

           }



           @Override
           public void onSuccess(int stateCode,String requestId){
               // The request id is matched against the class name of TakeTurnRequest; only that
               // success marks the last score send as done.
               if(requestId.equals(TakeTurnRequest.class.getName()) ){
                   isLastRoundScoreDataSendComplete=true;
               }

           }


       };

        // Nearby connection events: every incoming connection is accepted, and the creator starts
        // the game once enough peers connect.
        mConnectionLifecycleCallback=new ConnectionLifecycleCallback() {
            @Override
            public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {
                Nearby.getConnectionsClient(thisActivity).acceptConnection(endpointId, mPayloadCallback);
            }

            @Override
            public void onConnectionResult(String endpointId, ConnectionResolution resolution) {
                int statusCode=resolution.getStatus().getStatusCode();
                // Status 0 is success; code 8004 is only logged and every other failure is
                // ignored.
                if(statusCode!=0){
                    if(statusCode==8004){
                        Log.d("GameDebug","code connecting with "+endpointId);
                    }
                }else{
                    // Ids are appended without a duplicate check, so the same endpoint connecting
                    // twice counts twice.
                    allLanParticipantID.add(endpointId);
                    if(isTableCreator){
                        // Using == means the creator stops advertising and starts the game exactly
                        // once, when the first MIN_LAN_PLAYER peers have connected; later
                        // connections only grow the list.
                        if(allLanParticipantID.size()==MIN_LAN_PLAYER){
                            Nearby.getConnectionsClient(thisActivity).stopAdvertising();
                            upperContainer.setVisibility(View.GONE);
                            initiateLanGame();
                        }
                    }else{
                        // A joiner stops discovery after its first successful connection, so it
                        // joins only one table.
                        Nearby.getConnectionsClient(thisActivity).stopDiscovery();
                    }
                    Log.d("GameDebug","allLanParticipantIDs:"+allLanParticipantID.size());
                    Log.d("GameDebug","successfully connected with "+endpointId);
                }
            }

            @Override
            public void onDisconnected(String endpointId) {
                Log.d("GameDebug","Disconnected:"+endpointId);
                // The creator swaps a lost player for a bot image and schedules one move for that
                // seat after DELAY_UNIT_2 ms.
                if(isTableCreator){
                    sendDisconnectedPlayerInfoToOthers(endpointId);
                    if(endpointId.equals(leftPlayer.rtmParticipantId)){
                        Log.d("GameDebug","leftPlayer DisConnected:");
                        ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
                        leftPlayer.isPreviouslyDisconnected=true;
                        // removeCallbacksAndMessages(null) clears every pending task on
                        // globalHandler3, so only the latest scheduled move for a disconnected
                        // player survives.
                        globalHandler3.removeCallbacksAndMessages(null);
                        globalHandler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The index passed matches the side constants: 0 is LEFT_PLAYER, 3
                                // is TOP_PLAYER and 2 is RIGHT_PLAYER.
                                playForRecentDisconnectedPlayer(0);
                            }
                        },DELAY_UNIT_2);
                    }else if(endpointId.equals(topPlayer.rtmParticipantId)){
                        Log.d("GameDebug","topPlayer DisConnected:");
                        ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
                        topPlayer.isPreviouslyDisconnected=true;
                        globalHandler3.removeCallbacksAndMessages(null);
                        globalHandler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playForRecentDisconnectedPlayer(3);
                            }
                        },DELAY_UNIT_2);
                    }else if(endpointId.equals(rightPlayer.rtmParticipantId)){
                        Log.d("GameDebug","rightPlayer DisConnected:");
                        ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
                        rightPlayer.isPreviouslyDisconnected=true;
                        globalHandler3.removeCallbacksAndMessages(null);
                        globalHandler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playForRecentDisconnectedPlayer(2);
                            }
                        },DELAY_UNIT_2);
                    }
                }else{
                    // the table creator is gone, so all other players are played locally
                    ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.user);
                    ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.user);
                    ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.user);
                    leftPlayer.isPreviouslyDisconnected=true;
                    topPlayer.isPreviouslyDisconnected=true;
                    rightPlayer.isPreviouslyDisconnected=true;
                    if(playingMode!=ONLINE){
                        updatePlayerImageAfterDisconnected();
                    }
                    globalHandler3.removeCallbacksAndMessages(null);
                    globalHandler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playForRecentDisconnectedPlayer(0);
                            playForRecentDisconnectedPlayer(3);
                            playForRecentDisconnectedPlayer(2);
                        }
                    },DELAY_UNIT_2);
                }
            }
        };

        // Every endpoint found gets a connection request; the join message shows only when playing
        // as a table joiner.
        mEndpointDiscoveryCallback=new EndpointDiscoveryCallback() {
            @Override
            public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
                Log.d("GameDebug","end point found : "+endpointId);
                Log.d("GameDebug",info.getEndpointName());
                Nearby.getConnectionsClient(thisActivity)
                        .requestConnection("Room1", endpointId, mConnectionLifecycleCallback)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                if(playerMode==TABLE_JOINER){
                                    showBluetoothJoinSuccess();
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {}
                        });
            }

            @Override
            public void onEndpointLost(String endpointId) {}
        };

        mPayloadCallback=new PayloadCallback() {
            @Override
            public void onPayloadReceived(String endpointId, Payload payload) {
                // Each payload replaces updateTurnDataLan as a whole. The creator relays it before
                // handling it locally, so the other players get the same data.
                updateTurnDataLan=TurnDataLAN.unPersist(payload.asBytes());
                // the table creator relays data to the other players
                if(isTableCreator){
                    sendLanDataToOtherPlayersFromTableCreator();
                }
                lanDataReceived();
                Log.d("GameDebug","lanDataReceived");
            }

            @Override
            public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {}
        };
    }

    Player downPlayer;Player leftPlayer;Player topPlayer;Player rightPlayer;
    RelativeLayout upperContainer;

    boolean shouldShowNewAd=true;

    boolean isVibrateOn=true;
    boolean isAutoCardTakingOn=false;
    boolean isAutoArrangeOn=true;

    final int ONLINE_BANNER=5;
    final int ONLINE_INTERSTITIAL=6;
    final int ONLINE_REWARDED=7;

}
