package com.quadevio.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.MultiplayerGame;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.quadevio.hazari.utils.Action;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.PayloadCallback;

import java.util.ArrayList;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import com.quadevio.hazari.socketio.MultiplayerRoom;
import com.quadevio.hazari.socketio.requests.ResponseError;
import com.quadevio.hazari.socketio.requests.TakeTurnRequest;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import com.flurry.android.FlurryAgent;
import io.socket.client.Socket;
import java.util.Date;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.annotation.SuppressLint;
import com.quadevio.hazari.socketio.auth.AuthClient;
import android.graphics.BitmapFactory;
import com.quadevio.hazari.utils.OnComplete;
import java.util.Collections;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import java.util.Random;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.content.res.Configuration;
import android.view.MotionEvent;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.Strategy;
import androidx.annotation.NonNull;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * This activity is itself the SocketSystemEventHandler, so socket system events arrive through its
 * own methods.
 *
 * Game screen for socket-based online and private tables, plus Nearby Connections play over the
 * local network, where the table creator relays turn data between players.
 *
 * Online table screen driven by socket room events. The local player always sits at the bottom,
 * and the other three seats are rotated around the local seat.
 *
 * Online round flow: turn data updates, player names and coins, card arrangement and round completion.
 *
 * Runs one round on screen: four seats each play a card group in turn, and the user's hand is kept
 * in downCards with sort and undo. Every entry point and every delayed task returns early once
 * isGameClosed is set, so queued turns do nothing after the game is closed.
 *
 * Table screen for a game. The methods here move a seat's played set to the middle, score a
 * finished set and then start the next set or end the round.
 *
 * Online table screen with four seats: left, down, right and top. Each seat has its own hand list,
 * played set and, except down, its own chat handler. Every UI entry point returns early once
 * isGameClosed is set, so delayed callbacks that fire after closing do nothing.
 *
 * Online table for four seats: the local downPlayer plus leftPlayer, topPlayer and rightPlayer.
 * Each seat's rtmPlayerIndex is compared against currentDealer. Most entry points return at once
 * when isGameClosed is set.
 *
 * Activity for the online table. Seats are coded 0 left, 1 user (down), 2 right and 3 top
 * throughout. The user's coins are updated through the server, and the other seats' coins only
 * locally.
 *
 * Online game screen. Arranges cards for disconnected or bot players and runs the
 * interstitial ad flow (loading, showing and closing ads).
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    /**
     * Stored as integer codes rather than a String literal. Each element and its position counts,
     * so never edit or reorder one element on its own. The array is neither final nor copied, so
     * anything in this class can change it.
     */
    private int[] packNameArray = {99, 111, 109, 46, 100, 121, 110, 97, 109, 105, 116, 101, 103, 97, 109, 101, 115, 108, 116, 100, 46, 104, 97, 122, 97, 114, 105, 111, 110, 108, 105, 110, 101 };
    RelativeLayout mainLayout, tableInfoView, onlineContainer, privateTableContainer;
    TextView arrangeCardTextView, timerTextView, roundCoinText, nextRoundWaitingText, bluetoothText1, bluetoothText2;
    ProgressBar leftProgressBar, rightProgressBar, topProgressBar, searchProgressBar;

    LinearLayout adContainer;
    ImageButton  autoDepositBtn, undoBtn, scoreBtn, sortBtn, settingsBtn, centerOkBtn;

    RelativeLayout  scoreBoard, gameView, upperContainer, blueToothContainer;
    ImageView imageViewDealer, imageViewLeftCoin, imageViewTopCoin, imageViewRightCoin, gainerArrow, imageViewUserCoin, onlineMagnifier;
    GridView  gridView;
    Point mainViewSize;
    /**
     * Multiplier from dp to pixels. It is applied to the notification slide offsets (-55, -45) and
     * to TABLE_UP_VALUE.
     */
    float fdensity;
    /**
     * These are upper-case like constants but are not final. They are layout values filled in at
     * runtime and stay 0 until then.
     */
    int CARD_HEIGHT, CARD_WIDTH, DOWN_CARD_GAP, DOWN_CARD_LEFT_RIGHT_GAP, GAME_SCREEN_HEIGHT, GAME_SCREEN_WIDTH,
            LEFT_AND_RIGHT_CARD_GAP, LEFT_AND_RIGHT_CARD_UP_GAP, LEFT_CARD_X, LEFT_CARD_Y, RIGHT_CARD_X, RIGHT_CARD_Y,
            TOP_CARD_X, TOP_CARD_Y, UPPER_CARD_GAP, UPPER_CARD_LEFT_RIGHT_GAP;
    /**
     * Blocks score rebuilding and defers new deal data while a round animation plays.
     */
    boolean isOnlineRoundGamePlayAnimationRunning = false;
    /**
     * Set when deal data arrives during a round animation.
     */
    boolean isDataReceivedBeforeGamePlayComplete = false;
    boolean isCardDistributionAnimationRunning = false;
    boolean isPopupActive = false;
    /**
     * Set only when a TakeTurnRequest reports success.
     */
    boolean isLastRoundScoreDataSendComplete = false;
    boolean isWaitingForPlayAgainClicked = false;


    final int ONLINE_BANNER=5;
    final int ONLINE_INTERSTITIAL=6;
    final int ONLINE_REWARDED=7;
    final int CHAT_VIEW_HIDDEN_TIME=5000;
    boolean isScoreButtonClicked=false;
    boolean shouldShowNewAd=true;
    boolean isTableInfoViewShowedForOffline=false;
    boolean isFirstTimePlayBtnClicked=true;
    boolean isOnlinePracticeTimerOn=true;
    int noOfCoinOnBoard=0;
    int noOfDynamicTablePrizeNew=1;
    int USER_CURRENT_COIN=0;
    int USER_PENDING_COIN=0;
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
    boolean isFirstTimePlaying=true;
    String playerName="";
    String CoinPreference="displayHome";
    String PendingCoinPreference="displayOnline";
    String profileImageUri, currentAdProvider;
    int NON_DEALER_DISTRIBUTION_WAITING_TIME=20;
    int PLAYER_INFO_SEND_COMPLETE_WAITING_TIME=20;
    int ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY=65;
    boolean isAllPlayerRoundComplete=true;
    int DELAY_UNIT_2=500;
    boolean isInterstitialActive=false;
    boolean isGameClosed;
    final int SEARCH_PROGRESSBAR_MAX=5000;
    boolean isWaitingForRTMData=false;
    int MAX_PROGRESS=5000;
    final int REQUIRED_ON_OF_DATA=3;

    //variable for waiting
    int noOfPlayerInfoSendComplete=0;

    int noArrangedComplete=0;
    int noOfPlayerRoundComplete=0;
    int noOfPlayerWantToPlayNewGame=0;
    /**
     * Stays null until assigned. Code that indexes it before then throws NullPointerException.
     */
    MultiplayerGame.GameParticipant[] allParticipant_SocketIO;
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
    ObjectAnimator searchProgressAnimator;

    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    //playing modes
    final int OFFLINE=0;final int ONLINE=1;final int BLUETOOTH=2;final int PRIVATE_TABLE=3;final int ONLINE_PRACTICE=4;
    /* game mode
    0=singleMode (Vs Bot)
    1=multiPlayerMode
    2=blueToothMode
    3=multiPlayer private mode
     */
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
    //game levels
    final int GAME_LEVEL_EASY=0;final int GAME_LEVEL_MIDIUM=1;final int GAME_LEVEL_HARD=2;final int GAME_LEVEL_VERY_HARD=3;
    int gameLevel=GAME_LEVEL_MIDIUM;
    boolean isUserAutoPlayOn=false;
    boolean showUserCardRound=false;
    boolean isSoundOn=true;
    boolean isVibrateOn=true;
    boolean isAutoCardTakingOn=false;
    boolean isAutoArrangeOn=true;
    //themes
    int currentThemeNo=0;
    final int NO_OF_THEME=2;
    final int THEME_COLOR=0;final int THEME_BLACK=1;final int THEME_HOME=3;

    int USER_CARD_HIDDEN_PART=20;
    /**
     * Measured in dp. Half of it, scaled by fdensity, lifts the deck above the exact screen
     * centre.
     */
    int TABLE_UP_VALUE=55;
    int TOP_MIDDLE_Y=30;
    int DOWN_MIDDLE_Y=120;
    int MIDDLE_CARD_DOWN_VALUE=15;
    final int BEGIN=0;final int END=1;final int MIDDLE=2;
    //statistics
    int noOfAllGamePlayed=0;int noOfAllWin=0;int noOfAllLose=0;
    int noOfGamePlayed=0;int noOfWin=0;int noOfLose=0;
    int noOfEasyWin=0;int noOfMediumWin=0;int noOfHardWin=0;int noOfAdvancedWin=0;
    int noOfEasyLose, noOfMediumLose, noOfHardLose, noOfAdvancedLose;
    final int CARD_DISTRIBUTE_SOUND;
    final int CARD_PLAYING_SOUND;
    final int CARDS_TAKING_SOUND;
    final int CARD_OUT_SOUND;
    final int CARD_IN_SOUND;
    final int USER_CARD_SHOW_SOUND;
    final int COIN_MOVEMENT_SOUND;

    final int INVISINLE;
    final int FRONT;
    final int BACK;
    final int SORT_NONE;
    final int SORT_ORDER;
    final int SORT_COLOR;
    float CARD_PLAYING_INITIAL_ALPHA;
    /**
     * 0 and 2 lead to sortArrayList on the next tap, and 1 leads to colorsortArrayList.
     */
    int current_sort_type, current_hint_type;
    boolean isCardAutoSorted;

    /*
    States of game used here
    1.User arranging card, ready button is accepted
            GAME_STATE=2
    2.User can play his card by clicking play button
            GAME_STATE=6
    3.User clicked play button and the card moves to the middle
            GAME_STATE=7
    4.User can take the cards after all users played their card
            GAME_STATE=9
    5.Clicked on take the card
            GAME_STATE=10
    6.Round score is shown
            GAME_STATE=11
    7.After cross ok button is clicked(next round must start)
            GAME_STATE=12
     */
    int CARD_DISTRIBUTION_TIME, CARD_PLAYING_TIME, CARD_PLAYING_TIME_GAP, CARD_GAINER_TAKING_TIME, SCORE_SHOW_ANIMATION_TIME, CARD_REARRANGE_TIME;
    final int UN_BTN_ANIMATION_TIME;
    int ALERT_BLUR_ANIMATION_TIME, GAME_LENGTH;

    final int GS_NONE;
    final int GS_WAITING_FOR_START;
    final int GS_CARD_DISTRIBUTING;
    final int GS_CARD_ORDERING;
    final int GS_RIGHT_PLAYING;
    final int GS_TOP_PLAYING;
    final int GS_LEFT_PLAYING;
    final int GS_WAITING_FOR_USER_PLAYING_CLICKED;
    final int GS_DOWN_PLAYING;
    final int GS_COMPARING;
    final int GS_WAITING_FOR_TAKING_CARD;
    final int GS_GAINER_TAKING_CARD;
    final int GS_RESULT_SHOWING;
    final int GS_WAITING_FOR_NEW_ROUND;

    final int GGS_AUTO_MATCHING;
    final int GGS_WAITING_TO_START_GAME;
    final int GGS_CARD_DISTRIBUTING;
    final int GGS_CARD_ARRANGING;
    final int GGS_WAITING_TO_END_ALL4_ARRANGING; // waiting for all participant == end arranging
    final int GGS_PLAY_STARTED_AFTER_ARRANGE;
    final int GGS_WAITING_TO_END_ALL4_ROUND; // waiting for all participant == end round
    final int GGS_CHECKING_GAME_OVER;
    final int GGS_WAITING_TO_START_NEW_ROUND;
    final int GGS_SENDING_PLAYER_INFO;
    final int GGS_SENDING_LAN_DISCONNECTED_PLAYER_INFO;

    boolean isNewGameStarted, shouldSendDistributeCardValueAfterSomeDelay;

    final int LEFT_PLAYER;
    final int DOWN_PLAYER;
    final int RIGHT_PLAYER;
    final int TOP_PLAYER;

    float LARGE_SCALE, SMALL_SCALE;
    int[] extraTouchedXValues;
    int[] extraYValues;
    int[] leftExtraXValues;
    int[] rightExtraXValues;
    int[] leftAngles;

    /**
     * Collects every card played this round. compare() adds to it only while it holds fewer than
     * 52: three sets of 12 cards plus a last set of 16 gives 52.
     */
    private ArrayList<Card> AllCards;
    private ArrayList<Card> AllCardsByValue;
    /**
     * A copy of the downCards order, taken on the first sort after the last undo. While it is
     * empty there is nothing to undo.
     */
    private ArrayList<Card>  leftCards, downCards, undoCards, rightCards, topCards, middleCards;
    Card touchedUserCard;
    CardShuffler cardShuffler;
    int firstPlayingPlayer, noOfPlayerPlayed, nextPlayer, noOfSetComplete;
    /**
     * Three separate state fields are kept side by side. A change to one does not update the
     * others.
     */
    int GAME_STATE, GAME_STATE_SIO, GLOBAL_GAME_STATE;

    private ArrayList<Button> bidButtons;

    int currentLeadGainer;
    float touchedCardTdx, touchedCardTdy, previousTouchX, previousTouchY;

    /**
     * Two timers run independently, so each needs its own cancel.
     */
    CountDownTimer mCountDownTimer, mCountDownTimer_2; // mCountDownTimer_2 is used for user card taking count down
    private ArrayList<String> result;

    CardGroup leftPlayedSet, rightPlayedSet, topPlayedSet, downPlayedSet;
    Player leftPlayer, rightPlayer, topPlayer, downPlayer;
    final String AD_PROVIDER_AUDIENCE_NETWORK;
    final String AD_PROVIDER_ADMOB;
    final String AD_PROVIDER_START_IO;

    String primaryAdProvider;
    int currentAdProviderIndex;
    ArrayList<String> adProviders;

    Handler adDisplayHandler;
    boolean isRateButtonClicked, shouldShowAdmobAfterScoreCross;
    int adShowingCount;
    boolean isFirstAdLoaded, isAdmobShowingTime;

    private InterstitialAd admobInterstitialAd;
    /**
     * Fully qualified because the imported InterstitialAd already names the Google Mobile Ads
     * type. Importing this one as well would clash, so both names must stay distinct.
     */
    private com.facebook.ads.InterstitialAd fanInterstitialAd;

    final int RESET;
    final int SETTING;
    final int CALL_TAKING;
    final int RESULT_SHOWING;
    final int EXIT;
    final int RATE;
    final int GAME_OVER;
    final int MORE_APP;
    final int USER_PROFILE;
    final int CHAT_ACTIVITY;
    final int NO_OPPONENT_ALERT;

    /**
     * This is public, so code outside this class can read and write it directly.
     */
    public boolean isAutoMatchComplete;
    int playerNumber;
    final String TAG;

    final int RC_SIGN_IN; // Request code used to invoke sign in user interactions.
    final int RC_WAITING_ROOM; // Request code used to invoke waiting room user interactions.

    Handler card_distribution_waiting_handler;
    Handler round_complete_waiting_handler;
    Handler leftChatCloseHandler;
    Handler topChatCloseHandler;
    Handler rightChatCloseHandler;
    Handler downChatCloseHandler;
    /**
     * globalHandler1 holds the pending start of a turn or the user's auto-play timeout.
     * globalHandler2 holds the step that follows a finished card animation. Each post here is
     * preceded by clearing that handler, so only one task of each kind waits at a time.
     */
    Handler globalHandler1, globalHandler2, globalHandler3;
    Handler notificationHandler;
    AnimatorSet scaleAnimatorSet;

    String playerId;
    protected String mMyParticipantId;
    protected String mDisplayName;
    private int private_room_number;
    /**
     * These player limits are public and final, so other classes can read them but never reassign
     * them.
     */
    public final int MIN_PLAYER_QUICK_MATCH;
    public final int MAX_PLAYER_QUICK_MATCH;

    /**
     * A final reference, set once during construction and never replaced afterwards.
     */
    final AppCompatActivity thisActivity;

    // socket.io code
    MultiplayerClient multiplayerClient;
    Action onConnectAction;
    private MultiplayerClient.MultiplayerClientListener multiplayerClientListener;
    BroadcastReceiver connectionBroadcastReceiver;


    // Nearby code
    ArrayAdapter<String> adapter;

    ConnectionLifecycleCallback mConnectionLifecycleCallback;
    PayloadCallback mPayloadCallback;
    EndpointDiscoveryCallback mEndpointDiscoveryCallback;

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
        current_sort_type=SORT_NONE;
        current_hint_type=0;
        isCardAutoSorted=false;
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
        AllCardsByValue=new ArrayList<>();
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
        GAME_STATE=GS_WAITING_FOR_START;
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
        adDisplayHandler=new Handler();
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
                           int initialProgress=SEARCH_PROGRESSBAR_MAX-(maxWaitTime-elapsedWaitTime)*SEARCH_PROGRESSBAR_MAX/maxWaitTime;
                           Log.d("GameDebug","searchProgressBar initial progress:"+initialProgress);
                           // A negative remaining time (elapsed past max) pushes the value above
                           // the maximum, so it is clamped into 0..5000 before being set.
                           if(initialProgress>SEARCH_PROGRESSBAR_MAX){
                               initialProgress=SEARCH_PROGRESSBAR_MAX;
                           }else if(initialProgress<0){
                               initialProgress=0;
                           }
                           searchProgressBar.setProgress(initialProgress);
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
                       if(playingMode==PRIVATE_TABLE) {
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

    // Builds the package name from its character codes.
    private String getGeneratedPackName() {
        int len = packNameArray.length;
        String packName = "";
        for(int i = 0; i < len; i++ ) {
            // Each array element becomes one character, in order.
            packName += Character.toString((char)packNameArray[i]);
        }
        return packName;
    }

    @Override
    public void onBackPressed() {
        if(isGameClosed)
            return;
        Intent intent = new Intent(OnlineGameActivity.this,ExitOnlineActivity.class);
        if(playingMode!=BLUETOOTH) {
            // The coin-loss warning appears only outside bluetooth mode, when coins are on the
            // board and the table prize is positive.
            if (noOfCoinOnBoard > 0 && tablePrize > 0) {
                intent.putExtra("message", "Are you sure ? You will lose " + String.valueOf(tablePrize) + " coins.");
            } else {
                intent.putExtra("message", "Are you sure you want to exit ?");
            }
        }
        else{
            intent.putExtra("message", "Are you sure you want to exit ?");
        }
        // The same code 5 is handled in onActivityResult, where buttonPassed 2 resets values and
        // finishes.
        intent.putExtra("requestCode",EXIT);
        startActivityForResult(intent,EXIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(isGameClosed)
            return;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(isGameClosed)
            return;
        // Every returned popup result clears the flag, whatever the request code.
        isPopupActive = false;
        // A resultCode of 2 is checked before any requestCode, so such a result skips all the
        // request-specific handling below.
        if(resultCode==2){
            data.getExtras().getInt("NameKey1");
        }
        else if(requestCode==CHAT_ACTIVITY){
            int tag = data.getExtras().getInt("buttonPassed");
            // Codes of 100 and above are emojis offset by 100 (103 is emoji 3). Codes 0 to 99 are
            // chat texts. Negative codes are ignored.
            if(tag>=100){
                tag = tag - 100;
                showEmojiOfUserAndSendData(tag);
            }
            else if(tag>=0){
                showChatTextOfUserAndSendData(tag);
            }
        }
        else if(requestCode==RESET){
                int num = data.getExtras().getInt("buttonPassed");
                if( num == 2){
                    // Clearing globalHandler1 first leaves only one delayed startNewGame queued,
                    // even after repeated results.
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startNewGame();
                        }
                    },600);
                }
        }
        else if(requestCode==CALL_TAKING){
            data.getExtras().getInt("selectedCall");
        }
        else if(requestCode==RESULT_SHOWING){
            // The score view opens only in GAME_STATE 11, and never in bluetooth mode.
            if(GAME_STATE==GS_RESULT_SHOWING){
                if(playingMode==0||playingMode==ONLINE||playingMode==PRIVATE_TABLE)
                    scoreTrickClicked();
            }
        }
        else if(requestCode==EXIT){
            int num = data.getExtras().getInt("buttonPassed");
            if( num == 2){
                resetValueBeforeExit();
                finish();
            }
        }
        else if(requestCode==RATE){
            int num = data.getExtras().getInt("buttonPassed");
            if( num == 2){
                if(isRateButtonClicked){
                    FlurryAgent.logEvent("Rate Now Clicked From Button");
                }
                else{
                    FlurryAgent.logEvent("Rate Now Clicked From Alert Version:1.0");
                }
                rateConfirmClicked();
                isRateButtonClicked = false;
            }
            else{
                FlurryAgent.logEvent("Rate Later Clicked");
                isRateButtonClicked = false;
            }
        }
        else if(requestCode==GAME_OVER){
            data.getExtras().getInt("buttonPassed");
        }
        else if(requestCode==1714){
            resetValueBeforeExit();
            finish();
        }
        else if(requestCode==NO_OPPONENT_ALERT){
            resetValueBeforeExit();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_game);
        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        fdensity = displayMetrics.density;
        globalHandler1 = new Handler();
        globalHandler2 = new Handler();
        globalHandler3 = new Handler();
        notificationHandler = new Handler();
        leftChatCloseHandler = new Handler();
        downChatCloseHandler = new Handler();
        rightChatCloseHandler = new Handler();
        topChatCloseHandler = new Handler();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        playingMode = b.getInt("playingMode");// playingMode: 0-online_Practice 1-online 2-offline_bluetooth 3-private_table
        onlineTableId = b.getInt("onlineTableId");
        playerMode = b.getInt("playerMode");// playerMode: 1-server 2-client
        roomNumber = b.getInt("roomNumber", 100003);
        noOfPlayer = b.getInt("noOfPlayer", 3);
        // playingMode must be set before these calls, because getSettingValue picks timers, prize
        // and game length by mode. setSettingsUI reads the values getSettingValue loads, so it
        // must come after it.
        initializePlayingMode(playingMode);
        getStatisticsValue();
        getSettingValue();
        setSettingsUI();
        initialiseFromOncreate();
        initializeCountDownTimer();
        initializeCountDown2Timer();
        getValueFromSharePreference();
        card_distribution_waiting_handler = new Handler();
        round_complete_waiting_handler = new Handler();
        if(playingMode!=0) {
            initializeUpperContainer();
        }

        if(playingMode == BLUETOOTH){
            if(playerMode==TABLE_CREATOR) {
                // On the bluetooth server, the requested player count becomes the minimum number
                // of LAN players.
                MIN_LAN_PLAYER = noOfPlayer;
                Log.d("GameDebug", "MIN_LAN_PLAYER:" + MIN_LAN_PLAYER);
                isTableCreator = true;
                startLanServer();
            }
            else
                joinLanServer();
        }
        else if(playingMode==PRIVATE_TABLE){
            if(playerMode==TABLE_JOINER){
                // A joining player gets the room and the player count packed into one number, with
                // the count as the last digit: 12344 gives room 1234 and 4 players. The creator
                // keeps noOfPlayer from the extras.
                private_room_number = (roomNumber/10);
                noOfPlayer = roomNumber%10;
            }
            Log.d("GameDebug", "noOfPlayer:" + noOfPlayer);
            TextView tableNoText = findViewById(R.id.tableNoText);
            tableNoText.setText(String.valueOf(roomNumber));
        }
        else if(playingMode!=ONLINE) { //for practice
            upperContainer.setVisibility(View.GONE);
            ((ProflieImageButton)findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ProflieImageButton)findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ProflieImageButton)findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        }
        // Socket system events are wired only for online and private-table games.
        if(playingMode==ONLINE||playingMode==PRIVATE_TABLE){
            onConnected();
            Socket socket = ((MainApplication) this.getApplication()).getSocket();
            subscribeToScoketSystemEvents(socket);
        }
    }

    @Override
    public void subscribeToScoketSystemEvents(Socket socket) {
        // Socket.IO calls these listeners on its own thread, so handlers that touch views must go
        // through runOnUiThread.
        socket.on("connect", args -> {
            Log.d("GameDebug", "EVENT_CONNECT");
            onConnect();

        });

        socket.on("disconnect", args -> {
            Log.d("GameDebug", "EVENT_DISCONNECT");
            onDisconnected();
        });

        socket.on("connect_error", args -> {
            Log.d("GameDebug", "EVENT_CONNECT_ERROR: " + args[0]);
            onConnectError();

        });

        socket.on("error", args -> {
            Log.d("GameDebug", "EVENT_ERROR");
            onConnecTimeout();
        });

        //when socket is reconnecting
        socket.on("reconnect", args -> {
            Log.d("GameDebug", "EVENT_RECONNECT");
            onReconnect();

        });

        socket.on("reconnect_attempt", args -> {
            Log.d("GameDebug", "EVENT_RECONNECT_ATTEMPT");
            onReconnectAttempt();
        });

        socket.on("reconnect_failed", args -> {
            Log.d("GameDebug", "EVENT_RECONNECT_FAILED");
            onReconnectFailed();
        });
    }

    @Override
    public void unsubscrbeToSocketSystemEvents(Socket socket){
        // Socket.off(event) drops every listener for that event name, including any added outside
        // subscribeToScoketSystemEvents.
        socket.off("connect");
        socket.off("disconnect");
        socket.off("connect_error");
        socket.off("error");
        socket.off("reconnect");
        socket.off("reconnect_attempt");
        socket.off("reconnect_failed");
    }

    @Override
    public void onConnect() {
        Log.d("GameDebug", "onConnect");
        runOnUiThread(this::hideNotification);
        if (onConnectAction != null) {
            onConnectAction.invoke();
            onConnectAction = null;
        } else if (GAME_STATE_SIO < 256 || playingMode == PRIVATE_TABLE) {//attempt for reconnect to socket server if real time multiplayer.
            if (multiplayerClient != null && multiplayerClient.room != null) {
                multiplayerClient.reconnectRoom(multiplayerClient.room.roomId, multiplayerClient.room.accessType, onlineTableId);
            }
        }
    }

    @Override
    public void onDisconnected() {
        Log.d("GameDebug", "onDisconnected");
        runOnUiThread(() -> {
            // No "Connection Lost" notice is shown while GAME_STATE_SIO is 256.
            if (GAME_STATE_SIO != 256) {
                showNotification("Connection Lost, Trying to Reconnect...", false, false);
            }
        });
    }

    @Override
    public void onConnectError () {
        Log.d("GameDebug", "connection error");
    }

    @Override
    public void onConnecTimeout () {
        Log.d("GameDebug", "connection timeout");
    }

    @Override
    public void onPing() {
        Log.d("GameDebug", "sent ping at " + new Date().toString());
    }

    @Override
    public void onPong() {
        Log.d("GameDebug", "received pong at " + new Date().toString());
    }

    @Override
    public void onReconnect() {
        runOnUiThread(this::hideNotification);
        // Unlike onConnect, this rejoins the current room whatever GAME_STATE_SIO is, as long as a
        // room is known.
        if (multiplayerClient != null && multiplayerClient.room != null) {
            Log.d("GameDebug", "onReconnect roomId: " + multiplayerClient.room.roomId + " onlineTableId:" + onlineTableId);
            multiplayerClient.reconnectRoom(multiplayerClient.room.roomId, multiplayerClient.room.accessType, onlineTableId);
        }
    }

    @Override
    public void onReconnectErropr() {
        Log.d("GameDebug", "OnReconnectError");
    }

    @Override
    public void onReconnectFailed() {
        Log.d("GameDebug", "OnReconnectFailed");
    }

    void getValueFromSharePreference(){
        if(isGameClosed)
            return;
        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        isFirstTimePlaying = prefs.getBoolean("isFirstTimePlaying",true);
        playerName = prefs.getString("playerName","");
        String rPlayerName = prefs.getString("randomPlayerName","");
        // An empty stored name falls back to the random name kept under "randomPlayerName".
        if(playerName.equals(""))
            playerName =  rPlayerName;
        Log.d("GameDebug", "playerName:"+playerName);

        SharedPreferences.Editor editor = prefs.edit();
        // The name is written before it is shortened, so preferences keep the full name and only
        // the in-memory copy is cut to fit names over 7 characters.
        if(isFirstTimePlaying) {
            editor .putBoolean("isFirstTimePlaying", false);
            editor .putString("playerName", playerName);
        }
        if(playerName.length()>7)
            playerName = getSmallPlayerName(playerName);
        editor.commit();
    }

    void getSettingValue(){
        if(isGameClosed)
            return;
        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        isUserTapPlayOn = prefs.getBoolean("isUserTapPlayOn",false);
        // Practice mode always uses tap play, whatever the saved setting.
        if(playingMode==0)
            isUserTapPlayOn = true;
        noOfDynamicTablePrizeNew = prefs.getInt("noOfDynamicTablePrizeNew",1);
        USER_CURRENT_COIN = prefs.getInt("USER_CURRENT_COIN",0);
        USER_MAX_COIN = prefs.getInt("USER_MAX_COIN",0);
        if(playingMode==0) {
            tablePrize = prefs.getInt("onlinePracticeTablePrize",250);
            // A practice player with no coins plays for a prize of 0.
            if(USER_CURRENT_COIN==0)
                tablePrize = 0;
        }
        else {
            tablePrize = prefs.getInt("tablePrize",500);
        }
        freeVideoCoin = prefs.getInt("freeVideoCoin",200);
        updatedVersionCode = prefs.getInt("updatedVersionCode",26);
        isUserAutoPlayOn = prefs.getBoolean("isUserAutoPlayOn",false);
        isSoundOn = prefs.getBoolean("isSoundOn",true);
        isVibrateOn = prefs.getBoolean("isVibrateOn",true);
        currentThemeNo = prefs.getInt("currentThemeNo",0);
        showOnlineAd = prefs.getBoolean("showOnlineAd",false);
        showPrivateTableAd = prefs.getBoolean("showPrivateTableAd",false);
        isCoinFunctionOn = prefs.getBoolean("isCoinFunctionOn",false);
        if(playingMode==0) {
            COUNT_DOWN_LIFE_CIRCLE = prefs.getInt("onlinePracticePlayingTimeDelay", 150);
            // In practice, the waiting limit is the playing limit plus 30: 150 gives 180. The
            // other modes read both values, and their defaults also differ by 30.
            COUNT_DOWN_LIFE_CIRCLE_2 = COUNT_DOWN_LIFE_CIRCLE + 30;
        }
        // This starts a new if chain, so practice mode (0) keeps the values set just above.
        if(playingMode==ONLINE){
            COUNT_DOWN_LIFE_CIRCLE = prefs.getInt("playingTimeDelay",150);
            COUNT_DOWN_LIFE_CIRCLE_2 = prefs.getInt("playingWaitingTimeDelay",180);
        }
        else if(playingMode==PRIVATE_TABLE){
            COUNT_DOWN_LIFE_CIRCLE = prefs.getInt("privatePlayingTimeDelay",300);
            COUNT_DOWN_LIFE_CIRCLE_2 = prefs.getInt("privatePlayingWaitingTimeDelay",330);
        }
        else if(playingMode==BLUETOOTH){
            COUNT_DOWN_LIFE_CIRCLE = prefs.getInt("bluetoothPlayingTimeDelay",600);
            COUNT_DOWN_LIFE_CIRCLE_2 = prefs.getInt("bluetoothPlayingWaitingTimeDelay",630);
        }
        USER_UNRESPONSIVE_COUNT_LIMIT = prefs.getInt("user_unresponsive_count_limit",2);
        USER_KICK_OUT_LIMIT = prefs.getInt("user_kick_out_limit",5);
        USER_AUTO_PLAY_LIMIT = prefs.getInt("user_auto_play_limit",3);
        onlineAdFrequency = prefs.getInt("onlineAdFrequency",3);
        isAutoCardTakingOn = prefs.getBoolean("isAutoCardTakingOn",false);
        // Practice always plays to 1000. For a playingMode outside 0 to 3, GAME_LENGTH keeps its
        // previous value.
        if(playingMode==0)
            GAME_LENGTH = 1000;
        else if(playingMode==ONLINE)
            GAME_LENGTH = prefs.getInt("onlineGameLength",1000);
        else if(playingMode==PRIVATE_TABLE)
            GAME_LENGTH = prefs.getInt("privateTableGameLength",1000);
        else if(playingMode==BLUETOOTH)
            GAME_LENGTH = prefs.getInt("blueToothGameLength",1000);
        primaryAdProvider = prefs.getString("primaryAdProvider","admob");
    }

    void setSettingsUI(){
        if(isGameClosed)
            return;
        if(isSoundOn==false){
            ((ImageButton)findViewById(R.id.soundBtn)).setImageResource(R.drawable.sound_off);
        }
        if(isVibrateOn==false){
            ((ImageButton)findViewById(R.id.vibrateBtn)).setImageResource(R.drawable.vibration_off);
        }
        RelativeLayout bottomContainer = findViewById(R.id.bottomContainer);
        ImageView imgViewTable = findViewById(R.id.imgViewTable);
        ImageButton themeChangeBtn = findViewById(R.id.themeChangeBtn);
        if(currentThemeNo==0){
            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
            imgViewTable.setBackgroundResource(R.drawable.table1);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);
        }
        else if(currentThemeNo==1){
            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
            imgViewTable.setBackgroundResource(R.drawable.table2);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);
        }
        autoDepositBtn = findViewById(R.id.autoDepositBtn);
        if(isAutoCardTakingOn==false){
            autoDepositBtn.setImageResource(R.drawable.auto_off);
        }
        else{
            autoDepositBtn.setImageResource(R.drawable.auto_on);
        }
        //this is to display user total COIN when starting.
        TextView userChipsText = findViewById(R.id.userChipsText);
        userChipsText.setText("You: " + getCoinTextOfAmount(USER_CURRENT_COIN));
        // The coin total is shown for any table prize of 0 or more, but never in bluetooth mode.
        if((tablePrize>=0)&&playingMode!=BLUETOOTH){
            userChipsText.setVisibility(View.VISIBLE);
        }
    }

    private void addUserCoinToServer(int totalCoin){
        Log.d("GameDebug", "addUserCoinToServer amount:" + totalCoin);
        if(isGameClosed)
            return;
        // Bluetooth games never add coins.
        if(playingMode==BLUETOOTH){
            return;
        }
        // The new balance is saved and shown right away. In practice mode the same amount is also
        // added to the pending total.
        USER_CURRENT_COIN = USER_CURRENT_COIN +totalCoin;
        updateUserCoinToSharePreference();
        TextView userChipsText = findViewById(R.id.userChipsText);
        userChipsText.setText("You: " + getCoinTextOfAmount(USER_CURRENT_COIN));
        if(playingMode==0) {
            updatePendingCoinToSharePreference(totalCoin);
        }
    }

    private void removeUserCoinFromServer(int totalCoin){
        if(isGameClosed)
            return;
        USER_CURRENT_COIN = USER_CURRENT_COIN -totalCoin;
        updateUserCoinToSharePreference();
        TextView userChipsText = findViewById(R.id.userChipsText);
        userChipsText.setText("You: " + getCoinTextOfAmount(USER_CURRENT_COIN));
        if(playingMode==0) {
            // A removal is recorded as a negative pending amount, so the pending total nets wins
            // against losses.
            updatePendingCoinToSharePreference(-totalCoin);
        }
    }

    void updatePendingCoinToSharePreference(int coinAmount){
        if(isGameClosed)
            return;
        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        // The pending total is re-read from preferences on every call and summed, so it builds up
        // across calls: a stored 300 plus -250 gives 50.
        USER_PENDING_COIN = prefs.getInt("USER_PENDING_COIN", 0) + coinAmount;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("USER_PENDING_COIN", USER_PENDING_COIN);
        String encryptedPendingCoin = getEncryptedInt(USER_PENDING_COIN);
        Log.d("GameDebug", "encryptedPendingCoin:" + encryptedPendingCoin);
        // The pending total is kept twice: as a plain int, and as the getEncryptedInt form under
        // the key in PendingCoinPreference.
        editor.putString(PendingCoinPreference, encryptedPendingCoin);
        // commit writes synchronously, so the new totals are on disk before the method returns.
        editor.commit();
    }

    void updateUserCoinToSharePreference(){
        if (isGameClosed)
            return;
        // The max coin is raised before the negative check, so a negative current count still
        // updates USER_MAX_COIN in memory but skips the write.
        if (USER_MAX_COIN<USER_CURRENT_COIN)
            USER_MAX_COIN=USER_CURRENT_COIN;
        if (USER_CURRENT_COIN <0)
            return;
        SharedPreferences.Editor editor = getSharedPreferences("enter", MODE_PRIVATE).edit();
        editor.putInt("USER_CURRENT_COIN", USER_CURRENT_COIN);
        // The count is stored twice, as a plain int and as a string under CoinPreference. If
        // encoding throws, the string is the plain decimal value.
        String encryptedCurrentCoin=getEncryptedInt(USER_CURRENT_COIN);
        Log.d("GameDebug","encryptedCurrentCoin Online Activity:"+encryptedCurrentCoin);
        editor.putString(CoinPreference, encryptedCurrentCoin);
        editor.putInt("USER_MAX_COIN", USER_MAX_COIN);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    String getEncryptedInt(int receivedInt){
        try{
            byte[] encryptedMessage = HomeActivity.encryptMsg(String.valueOf(receivedInt), HomeActivity.generateKey());
            // The bytes are kept as Base64 text, which HomeActivity decodes again.
            return Base64.encodeToString(encryptedMessage, Base64.DEFAULT);
        }
        catch (Exception e){
            return String.valueOf(receivedInt);
        }
    }

    private void initNetworkStatusUpdate() {
        if (isGameClosed)
            return;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        connectionBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                Log.d("GameDebug", "Network connectivity change");
                // Broadcasts without extras are ignored. The alert fires only when
                // EXTRA_NO_CONNECTIVITY is true, and only in online modes 1 and 3.
                if (intent.getExtras() != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                    if (ni != null && ni.isConnectedOrConnecting()) {
                        Log.i("GameDebug", "Network " + ni.getTypeName() + " connected");
                    } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                        Log.d("GameDebug", "There's no network connectivity");
                        if (playingMode==ONLINE || playingMode==PRIVATE_TABLE)
                            showCommonAlert("Error !","No Internet Connection. Please Connect to Internet.",0);
                    }
                }
            }
        };
        registerReceiver(connectionBroadcastReceiver, intentFilter);
    }

    void showCommonAlert(String title,String message,int resultCode){
        // Only one alert at a time: it is dropped while an interstitial or another popup is
        // showing. resultCode doubles as the request code.
        if (!isInterstitialActive && !isPopupActive) {
            Intent intent = new Intent(this, CommonAlertActivity.class);
            intent.putExtra("message",message);
            intent.putExtra("title",title);
            intent.putExtra("resultCode",resultCode);
            isPopupActive=true;
            startActivityForResult(intent,resultCode);
        }
        else {
            Log.d("GameDebug","isPopupActive "+isPopupActive);
        }
    }

    void readyBtnClicked(){
        if (isGameClosed)
            return;
        Log.d("GameDebug","onClicked ready button");
        // Ready is accepted only while the table info view is shifted up, at a negative
        // translation.
        if (tableInfoView.getTranslationY() >= 0)
            return;
        // isCardArrangeComplete keeps a repeated tap from counting this player twice in
        // noArrangedComplete.
        if (GAME_STATE==GS_CARD_ORDERING && !downPlayer.isCardArrangeComplete){
            timerTextView.setVisibility(View.INVISIBLE);
            arrangeCardTextView.setVisibility(View.INVISIBLE);
            noArrangedComplete++;
            downPlayer.isCardArrangeComplete =true;
            downPlayer.generateGroupSetForUser(downCards);
            // Once the arrangement is sent, the undo history is dropped and the undo button is
            // hidden with alpha 0.
            undoCards.clear();
            undoBtn.setAlpha(0f);//hide btn
            sendArrangedCardValues();
            centerOkBtn.setVisibility(View.INVISIBLE);
            sortBtn.setVisibility(View.INVISIBLE);
        }
    }

    void userPlayBtnClicked(){
        if (isGameClosed)
            return;
        if (GAME_STATE==GS_WAITING_FOR_USER_PLAYING_CLICKED){
            System.out.println("Debug1000 setOnClickListener");
            // The state moves to 7 before the animation starts, so a second tap cannot play the
            // card twice.
            GAME_STATE =GS_DOWN_PLAYING;
            moveDownPlayerCardToMiddle(CARD_PLAYING_TIME);
        }
    }

    void userTakingCardClicked(){
        if (isGameClosed)
            return;
        if (GAME_STATE==GS_WAITING_FOR_TAKING_CARD){
            // The state moves on before the delayed move, so repeat taps during the gap are
            // ignored.
            GAME_STATE=GS_GAINER_TAKING_CARD;
            // All pending runnables on the shared handler are dropped so that only this step runs
            // next. The same handler is cleared before every post in this class.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveGainedCardToPlayer();
                }
            },CARD_PLAYING_TIME_GAP);
        }
    }

    void scoreTrickClicked(){
        if (isGameClosed)
            return;
        boolean isGameOverNow=checkGameOver();

            // Coins are settled only once per finished game: the score board must be up (state
            // 11), coins must still be on the board, and the game must be over or every opponent
            // gone.
            if (GAME_STATE == GS_RESULT_SHOWING && noOfCoinOnBoard > 0 && (isGameOverNow || isAllPlayerDisconnected())) {
                int downPlayerScore = downPlayer.finalScore;
                int rightPlayerScore = rightPlayer.finalScore;
                int topPlayerScore = topPlayer.finalScore;
                int leftPlayerScore = leftPlayer.finalScore;
                int maximumScore, winnerPlayer, secondWinner;
                // bots are not counted in online games
                if (playingMode == ONLINE || playingMode == PRIVATE_TABLE) {
                    if (rightPlayer.rtmIsBot) {
                        rightPlayerScore = 0;
                    }
                    if (topPlayer.rtmIsBot) {
                        topPlayerScore = 0;
                    }
                    if (leftPlayer.rtmIsBot) {
                        leftPlayerScore = 0;
                    }
                }
                if (rightPlayerScore > downPlayerScore) {
                    maximumScore = rightPlayerScore;
                } else {
                    maximumScore = downPlayerScore;
                }
                if (topPlayerScore > maximumScore) {
                    maximumScore = topPlayerScore;
                }
                if (leftPlayerScore > maximumScore) {
                    maximumScore = leftPlayerScore;
                }
                // Ties go to the first match in the order down, right, top, left, and the codes 1,
                // 2, 3, 0 are the playerNo values set in initialiseFromOncreate. With down 5,
                // right 7, top 7 and left 2, right wins (code 2) over top.
                if (maximumScore == downPlayerScore) {
                    winnerPlayer = 1;
                    // The winner's local score is zeroed so the second-place search below cannot
                    // pick the same seat again unless every remaining score is 0 as well.
                    downPlayerScore = 0;
                } else if (maximumScore == rightPlayerScore) {
                    winnerPlayer = 2;
                    rightPlayerScore = 0;
                } else if (maximumScore == topPlayerScore) {
                    winnerPlayer = 3;
                    topPlayerScore = 0;
                } else if (maximumScore == leftPlayerScore) {
                    winnerPlayer = 0;
                    leftPlayerScore = 0;
                } else {
                    winnerPlayer = 1;
                    downPlayerScore = 0;
                }

                // Continuing the example, the scores are now down 5, right 0, top 7, left 2, so
                // second place is top (code 3).
                if (rightPlayerScore > downPlayerScore) {
                    secondWinner = rightPlayerScore;
                } else {
                    secondWinner = downPlayerScore;
                }

                if (topPlayerScore > secondWinner) {
                    secondWinner = topPlayerScore;
                }

                if (leftPlayerScore > secondWinner) {
                    secondWinner = leftPlayerScore;
                }

                // secondWinner held a score up to here and holds a player code from here on. If
                // all four scores were 0, down wins and is also matched here as second.
                if (secondWinner == downPlayerScore) {
                    secondWinner = 1;
                } else if (secondWinner == rightPlayerScore) {
                    secondWinner = 2;
                } else if (secondWinner == topPlayerScore) {
                    secondWinner = 3;
                } else if (secondWinner == leftPlayerScore) {
                    secondWinner = 0;
                } else {
                    secondWinner = 1;
                }

                // With no table prize, winners are computed but no coins move.
                if (tablePrize > 0) {
                    moveAllCoinToWinner(winnerPlayer, secondWinner);
                }

                // The interstitial after a finished game is shown only when playerMode is 0.
                if (playerMode == 0) {
                    showInterstitial(true);
                }
            }

        // In single mode, a pending interstitial is tried first and the round advances right away
        // only if it could not be shown. Without a pending ad, the next round starts after the
        // score animation.
        if (playingMode==0 && !isGameOverNow){
            if (shouldShowAdmobAfterScoreCross){
                shouldShowAdmobAfterScoreCross=false;
                isInterstitialActive=showInterstitial(false);
                if (!isInterstitialActive){
                    GAME_STATE=GS_WAITING_FOR_NEW_ROUND;
                    roundNo++;
                    sendRoundCompleteData();
                }
            }
            else {
                shouldShowAdmobAfterScoreCross=false;
                if (GAME_STATE==GS_RESULT_SHOWING){
                    GAME_STATE=GS_WAITING_FOR_NEW_ROUND;
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roundNo++;
                            // The new round is skipped if the state was set to 1 during the delay.
                            if (GAME_STATE !=GS_CARD_DISTRIBUTING)
                                startNewRound();

                        }
                    },SCORE_SHOW_ANIMATION_TIME+20);
                }
            }
        }
        else {
            shouldShowAdmobAfterScoreCross=false;
            // Only Bluetooth and single modes advance the round here. Online modes leave the state
            // at 11.
            if (GAME_STATE==GS_RESULT_SHOWING && (playingMode==BLUETOOTH || playingMode==0)){//for bluetooth and single mode this sends the round complete data
                GAME_STATE=GS_WAITING_FOR_NEW_ROUND;
                roundNo++;
                sendRoundCompleteData();
            }
        }
    }

    void initializeUpperContainer(){
        if (isGameClosed)
            return;
        Log.d("GameDebug","initializeUpperContainer");
        globalHandler1.removeCallbacksAndMessages(null);
        // The 10 ms post defers the container setup past the current message. It also cancels any
        // other pending handler work.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playingMode ==ONLINE) {
                    onlineContainer.setVisibility(View.VISIBLE);
                }
                else if (playingMode ==BLUETOOTH) {
                    if (playerMode ==TABLE_JOINER){
                        TextView bluetoothText1=findViewById(R.id.bluetoothText1);
                        bluetoothText1.setText("Joining bluetooth table...");
                    }
                    blueToothContainer.setVisibility(View.VISIBLE);
                }
                if (playingMode ==PRIVATE_TABLE){
                    privateTableContainer.setVisibility(View.VISIBLE);
                    if (playerMode == TABLE_JOINER){
                        TextView privateTableText1=findViewById(R.id.privateTableText1);
                        privateTableText1.setText("Joining private table...");
                    }
                }
                upperContainer.setVisibility(View.VISIBLE);
                showUpperContainer();
            }
        },10);
    }

    void setAnimationToOnlineContainer(){
        if (isGameClosed)
            return;
        // The magnifier pulses between scale 1 and 1.3, 1 s each way, until scaleAnimatorSet is
        // stopped.
        ObjectAnimator objAX = ObjectAnimator.ofFloat(onlineMagnifier, "scaleX", 1,1.3f);
        ObjectAnimator objAY = ObjectAnimator.ofFloat(onlineMagnifier, "scaleY", 1,1.3f);
        objAX.setRepeatCount(ObjectAnimator.INFINITE);
        objAY.setRepeatCount(ObjectAnimator.INFINITE);
        objAX.setRepeatMode(ObjectAnimator.REVERSE);
        objAY.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimatorSet=new AnimatorSet();
        scaleAnimatorSet.setDuration(1000);
        scaleAnimatorSet.play(objAX).with(objAY);
        scaleAnimatorSet.start();
    }

    void showUpperContainer(){
        if (isGameClosed)
            return;
        upperContainer.setVisibility(View.VISIBLE);
        upperContainer.animate().alpha(1).setDuration(ALERT_BLUR_ANIMATION_TIME);
    }

    public Bitmap captureView(View view) {
        // Returns null for a view that has not been measured, since a zero-sized bitmap cannot be
        // created.
        if (view.getMeasuredWidth()==0 || view.getMeasuredHeight()==0)
            return null;
        // ARGB_4444 keeps 4 bits per channel, so the snapshot loses colour precision.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        view.draw(c);

        Paint p = new Paint();
        // SRC_IN redraws the capture onto itself only where it already has alpha, and the filter
        // adds 0x22 to each colour channel. For example, a channel of 0x80 becomes 0xA2, which
        // lightens the snapshot.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        p.setColorFilter(new LightingColorFilter(0xffffffff, 0x00222222));
        c.drawBitmap(b, 0, 0, p);
        return b;
    }

    void initializePlayingMode(int playingMode){
        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (playingMode==0) {
            // Single mode is stored as 4, not 0. The preference is written even when the game is
            // already closed.
            editor.putInt("lastPlayingMode", ONLINE_PRACTICE);
        }
        else {
            editor.putInt("lastPlayingMode",playingMode);
        }
        editor.apply();
        if (isGameClosed)
            return;
        // Mode 0 leaves isLanMultiPlayer unchanged.
        if (playingMode==ONLINE || playingMode==PRIVATE_TABLE){
            isLanMultiPlayer=false;
        }
        else if (playingMode==BLUETOOTH){
            isLanMultiPlayer=true;
        }
    }

    void initialiseFromOncreate(){
        adShowingCount=1;
        isFirstAdLoaded=false;
        if (isTablet(this))
            FlurryAgent.logEvent("Tablet launched");
        else
            FlurryAgent.logEvent("Phone launched");
        TelephonyManager telMagr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telMagr.getSimCountryIso();
        FlurryAgent.logEvent("launched From NetworkCountryIso:"+telMagr.getNetworkCountryIso());
        leftPlayer=new Player(this);
        downPlayer=new Player(this);
        rightPlayer=new Player(this);
        topPlayer=new Player(this);
        mainLayout = findViewById(R.id.mainLayOut);
        upperContainer = findViewById(R.id.upperContainer);
        onlineContainer = findViewById(R.id.onlineContainer);
        blueToothContainer = findViewById(R.id.blueToothContainer);
        privateTableContainer = findViewById(R.id.privateTableContainer);
        tableInfoView=findViewById(R.id.tableInfoView);
        onlineMagnifier = findViewById(R.id.onlineMagnifier);
        searchProgressBar=findViewById(R.id.searchProgressBar);
        bluetoothText1=findViewById(R.id.bluetoothText1);
        bluetoothText2=findViewById(R.id.bluetoothText2);

        leftProgressBar=findViewById(R.id.leftProgressBar);
        topProgressBar=findViewById(R.id.topProgressBar);
        rightProgressBar=findViewById(R.id.rightProgressBar);

        timerTextView=findViewById(R.id.timerTextView);
        arrangeCardTextView=findViewById(R.id.arrangeCardTextView);
        nextRoundWaitingText=findViewById(R.id.nextRoundWaitingText);
        adContainer = findViewById(R.id.adContainer);
        gameView = findViewById(R.id.gameView);

        // mainViewSize must be set before this method runs, or this line throws.
        GAME_SCREEN_WIDTH = mainViewSize.x;
        gameView.getLayoutParams().height = mainViewSize.y;

        GAME_SCREEN_HEIGHT = mainViewSize.y;
        initializeVariable();
        initAllCards();
        roundCoinText =findViewById(R.id.roundCoinText);
        imageViewDealer=findViewById(R.id.imageViewDealer);
        // The dealer image's top-left corner is placed at the screen centre.
        imageViewDealer.setX(GAME_SCREEN_WIDTH/2);
        imageViewDealer.setY(GAME_SCREEN_HEIGHT/2);

        imageViewLeftCoin=findViewById(R.id.imageViewLeftCoin);
        imageViewUserCoin=findViewById(R.id.imageViewUserCoin);
        imageViewRightCoin=findViewById(R.id.imageViewRightCoin);
        imageViewTopCoin=findViewById(R.id.imageViewTopCoin);
        if (playingMode==ONLINE || playingMode==PRIVATE_TABLE){
            ImageButton chatBtn=findViewById(R.id.chatBtn);
            chatBtn.setVisibility(View.VISIBLE);
        }
        resetPlayersCoinPosition();
        if (isOnlineBannerOn){
            ImageButton soundBtn=findViewById(R.id.soundBtn);
            // With the online banner shown, the top buttons move down 55 dp to clear it.
            soundBtn.setTranslationY(55*fdensity);
            ImageButton vibrateBtn=findViewById(R.id.vibrateBtn);
            vibrateBtn.setTranslationY(55*fdensity);

            ImageButton homeBtn=findViewById(R.id.homeBtn);
            homeBtn.setTranslationY(55*fdensity);

            ImageButton themeChangeBtn=findViewById(R.id.themeChangeBtn);
            themeChangeBtn.setTranslationY(55*fdensity);

            ImageButton backBtn=findViewById(R.id.back);
            backBtn.setTranslationY(55*fdensity);
        }
        initAd();
        undoBtn=findViewById(R.id.undoBtn);
        sortBtn=findViewById(R.id.sortBtn);
        centerOkBtn=findViewById(R.id.centerOkBtn);
        if (playingMode ==0)
            centerOkBtn.setVisibility(View.VISIBLE);
        scoreBtn=findViewById(R.id.scoreBtn);
        gainerArrow=findViewById(R.id.gainerArrow);
        gridView=findViewById(R.id.gridView1);
        scoreBoard=findViewById(R.id.scoreBoard);
        // Duration 0 parks the score board just below the screen, 300 dp past its bottom, with no
        // visible animation.
        scoreBoard.animate().translationY(mainViewSize.y+300*fdensity).setDuration(0);
        ImageButton resultOkBtn=findViewById(R.id.resultOkBtn);
        resultOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideScoreBoard();
                // The board is hidden before the round logic runs, so any new state starts with it
                // off screen.
                scoreTrickClicked();
            }
        });

        // These numbers are the seat codes used by the winner calculation in scoreTrickClicked.
        leftPlayer.playerNo=0;
        downPlayer.playerNo=1;
        rightPlayer.playerNo=2;
        topPlayer.playerNo=3;

        if (playingMode == 0){
            leftPlayer.rtmPlayerName="Bot 3";
            topPlayer.rtmPlayerName="Bot 2";
            rightPlayer.rtmPlayerName="Bot 1";
        }
    }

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
                mSeconds = millisUntilFinished / 1000;
                if(playingMode==BLUETOOTH) {
                    // The long millisUntilFinished keeps the product in long. For a 20 s life with
                    // MAX_PROGRESS 1000, 10000 ms left gives 500, so the bar drains from full to
                    // empty.
                    progressBarValue = millisUntilFinished * MAX_PROGRESS / (COUNT_DOWN_LIFE_CIRCLE_2 * 1000);
                    if (progressBarValue > MAX_PROGRESS) progressBarValue = MAX_PROGRESS;
                    if (progressBarValue < 0) progressBarValue = 0;
                } else {
                    mSeconds=mSeconds-countdownTimerTimeGap;
                    // The gap is taken off first, so the bar empties while the gap remains. For a
                    // gap of 3 and a 20 s life, 13000 ms left gives 10000 * 1000 / 20000 = 500.
                    // Anything inside the gap clamps to 0.
                    progressBarValue = ( millisUntilFinished - (countdownTimerTimeGap * 1000)) * MAX_PROGRESS / (COUNT_DOWN_LIFE_CIRCLE_2 * 1000);
                    if (progressBarValue > MAX_PROGRESS) progressBarValue = MAX_PROGRESS;
                    if (progressBarValue < 0) progressBarValue = 0;
                }

                // Bars only move, and the timer only ends early, while the global state is 3.
                if (GLOBAL_GAME_STATE == GGS_CARD_ARRANGING) {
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
                    if(playingMode==BLUETOOTH)playForUnresponsivePlayer();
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
        if (GAME_STATE == GS_CARD_ORDERING) {
            rearrangeUserCardAfterReorder();
            if (!leftPlayer.isCardArrangeComplete) {
                cardShuffler.sortArrayList(leftCards);
                leftPlayer.generateSequence(leftCards, GAME_LEVEL_MIDIUM);
                noArrangedComplete++;
                leftPlayer.isCardArrangeComplete = true;
                leftProgressBar.setVisibility(View.INVISIBLE);
                leftProgressBar.setProgress(MAX_PROGRESS);
                if(!leftPlayer.rtmIsBot)leftPlayer.isPreviouslyDisconnected=true;
            }
            if (!rightPlayer.isCardArrangeComplete) {
                cardShuffler.sortArrayList(rightCards);
                rightPlayer.generateSequence(rightCards, GAME_LEVEL_MIDIUM);
                noArrangedComplete++;
                rightPlayer.isCardArrangeComplete = true;
                rightProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setProgress(MAX_PROGRESS);
                if(!rightPlayer.rtmIsBot)rightPlayer.isPreviouslyDisconnected=true;
            }
            if (!topPlayer.isCardArrangeComplete) {
                cardShuffler.sortArrayList(topCards);
                topPlayer.generateSequence(topCards, GAME_LEVEL_MIDIUM);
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
        if(playingMode!=ONLINE) {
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
        if(adDisplayHandler!=null)adDisplayHandler.removeCallbacksAndMessages(null);
        // isGameClosed is set in here, so delayed callbacks that check it return early after
        // destroy.
        resetValueBeforeExit();
        // The socket client is used only in modes 1 and 3.
        if(playingMode==ONLINE||playingMode==PRIVATE_TABLE) {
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
        if(playingMode==BLUETOOTH) {
            // In mode 2, the table creator advertises and the others discover, so each side stops
            // its own role before all endpoints are dropped.
            if (isTableCreator) Nearby.getConnectionsClient(thisActivity).stopAdvertising();
            else Nearby.getConnectionsClient(this).stopDiscovery();
            Nearby.getConnectionsClient(this).stopAllEndpoints();
        }
        if(playingMode==ONLINE) {
            if (scaleAnimatorSet != null) scaleAnimatorSet.cancel();
        }
        card_distribution_waiting_handler.removeCallbacksAndMessages(null);
        round_complete_waiting_handler.removeCallbacksAndMessages(null);
        mCountDownTimer.cancel();
        mCountDownTimer_2.cancel();
        if(searchProgressAnimator!=null)searchProgressAnimator.cancel();
    }

    private void onConnected() {
        if(playingMode==ONLINE) {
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
        else if(playingMode==BLUETOOTH) ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.user);

        if(topPlayer.rtmIsBot) ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
        else if(playingMode==BLUETOOTH) ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.user);

        if(rightPlayer.rtmIsBot) ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        else if(playingMode==BLUETOOTH) ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.user);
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

    void updatePlayerImageAndStatusAfterDisconnected_SocketIO(int seat) {
        if (isGameClosed) return;
        // The seat is matched by its rtmPlayerIndex and turned into a bot. The rtmIsBot check
        // means a repeated event for the same player changes nothing.
        if (!leftPlayer.rtmIsBot&&leftPlayer.rtmPlayerIndex == seat) {
            leftProgressBar.setVisibility(View.INVISIBLE);
            leftProgressBar.setProgress(0);
            leftPlayer.rtmIsBot=true;
            findViewById(R.id.leftCoinText).setVisibility(View.INVISIBLE);
            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
        }

        if (!topPlayer.rtmIsBot&&topPlayer.rtmPlayerIndex == seat) {
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(0);
            topPlayer.rtmIsBot=true;
            findViewById(R.id.topCoinText).setVisibility(View.INVISIBLE);
            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
        }

        if (!rightPlayer.rtmIsBot&&rightPlayer.rtmPlayerIndex == seat) {
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(0);
            rightPlayer.rtmIsBot=true;
            findViewById(R.id.rightCoinText).setVisibility(View.INVISIBLE);
            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        }
    }

    void updatePlayerProgressBarsAfterDisconnected_SocketIO(int seat) {
        if (isGameClosed) return;
        // Only hides a visible bar for the matching seat. The player's bot status is left as it
        // is.
        if (leftProgressBar.getVisibility() == View.VISIBLE && leftPlayer.rtmPlayerIndex == seat) {
            leftProgressBar.setVisibility(View.INVISIBLE);
            leftProgressBar.setProgress(0);
        }

        if (topProgressBar.getVisibility() == View.VISIBLE && topPlayer.rtmPlayerIndex == seat) {
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(0);
        }

        if (rightProgressBar.getVisibility() == View.VISIBLE && rightPlayer.rtmPlayerIndex == seat) {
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
        if(playingMode==ONLINE)multiplayerClient.searchAndJoinPublicRoom(onlineTableId);
        else if(playingMode==PRIVATE_TABLE) {
            if(playerMode==TABLE_CREATOR) {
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

    /**
     * Playing mode 1 also cancels the search progress and scale animators before the container is
     * removed.
     */
    void hideUpperContainner(){
        if(upperContainer.getVisibility() == View.VISIBLE) {
            if (playingMode == ONLINE) {
                if (searchProgressAnimator != null) {
                    searchProgressAnimator.cancel();
                }
                searchProgressBar.setVisibility(View.INVISIBLE);
                searchProgressBar.setProgress(0);
            }
            if(playingMode == ONLINE){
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
        if (playerMode == TABLE_CREATOR) {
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
            leftPlayer.generateSequence(leftCards,GAME_LEVEL_MIDIUM);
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
            topPlayer.generateSequence(topCards,GAME_LEVEL_MIDIUM);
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
            rightPlayer.generateSequence(rightCards,GAME_LEVEL_MIDIUM);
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
        if (playingMode == ONLINE) {
            if (searchProgressAnimator != null) {
                searchProgressAnimator.cancel();
            }
            searchProgressBar.setVisibility(View.INVISIBLE);
            searchProgressBar.setProgress(0);
        }
        if(playingMode == ONLINE){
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
        // entry from the name step. Bots and players with no country reported show no flag.
        if(!leftPlayer.rtmIsBot && multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].country != null){
            String player_iso = multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].country;
            ImageView flaImageVoew = findViewById(R.id.leftFlag);
            flaImageVoew.setVisibility(View.VISIBLE);
            // The lower-cased country code is used as the drawable name of the flag.
            String code = player_iso.toLowerCase();
            Bitmap bitmap = flagBitmapFromName(code);
            // A null bitmap leaves the previous image in place, though the view is still made
            // visible.
            if(bitmap!=null) {
                flaImageVoew.setImageBitmap(bitmap);
            }
        }else{
            ImageView flaImageVoew = findViewById(R.id.leftFlag);
            flaImageVoew.setVisibility(View.INVISIBLE);
        }

        if(!rightPlayer.rtmIsBot && multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].country != null){
            String player_iso = multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].country;
            ImageView flaImageVoew = findViewById(R.id.rightFlag);
            flaImageVoew.setVisibility(View.VISIBLE);
            String code = player_iso.toLowerCase();
            Bitmap bitmap = flagBitmapFromName(code);
            if(bitmap!=null) {
                flaImageVoew.setImageBitmap(bitmap);
            }
        }else{
            ImageView flaImageVoew = findViewById(R.id.rightFlag);
            flaImageVoew.setVisibility(View.INVISIBLE);
        }

        if(!topPlayer.rtmIsBot && multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].country != null){
            String player_iso = multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].country;
            ImageView flaImageVoew = findViewById(R.id.topFlag);
            flaImageVoew.setVisibility(View.VISIBLE);
            String code = player_iso.toLowerCase();
            Bitmap bitmap = flagBitmapFromName(code);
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
    Bitmap flagBitmapFromName(String suffix_name){
        // "do" is not a valid resource name
        if(suffix_name.equals("do"))
            suffix_name = "doo";
        int id = getResourceId(suffix_name, "drawable", "com.dynamitegamesltd.hazarionline");
        return BitmapFactory.decodeResource(getResources(),id);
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
                updateTurnDataLan.playersCard[j] = roomData.game.gameData.cards[j];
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

    void setPlayersProfileImage() {
        if (isGameClosed) {
            return;
        }
        if (leftPlayer.rtmIsBot == false) {
            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.guest);
            // The profile picture is fetched only when displayImage equals 101; otherwise the
            // guest image set above stays.
            if (multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(leftPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        // The URL callback is passed to the UI thread because the view may only be
                        // changed there.
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).loadImageFromUrl(url, leftPlayer);
                            }
                        });
                    }
                });
            }
        } else {
            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
        }
        if (rightPlayer.rtmIsBot == false) {
            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.guest);
            if (multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(rightPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).loadImageFromUrl(url, rightPlayer);
                            }
                        });
                    }
                });
            }
        } else {
            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        }
        if (topPlayer.rtmIsBot == false) {
            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.guest);
            if (multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(topPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ProflieImageButton) findViewById(R.id.topPlayerImage)).loadImageFromUrl(url, topPlayer);
                            }
                        });
                    }
                });
            }
        } else {
            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
        }

    }

    String getSmallPlayerName(String name) {
        // The first word is kept when it has at least 4 characters, and the result is capped at 8.
        // For example, "Maximilian Ray" gives "Maximilian" and then "Maximili", while "Ann
        // Robertson" keeps the full name (first word too short) and gives "Ann Robe".
        if (name.indexOf(" ") != -1) {
            String temp = name.substring(0, name.indexOf(' '));
            Log.d("GameDebug", "temp:" + temp);
            if (temp.length() >= 4) {
                name = temp;
            }
        }
        if (name.length() < 9) {
            return name;
        } else {
            return name.substring(0, 8);
        }
    }

    /**
     * Deals, builds sequences and lays out all four hands on the dealing device, then broadcasts
     * them and schedules the arranging session.
     */
    void distributeAsDealer() {
        Log.d("GameDebug", "distributeAsDealer:GLOBAL_GAME_STATE:" + GLOBAL_GAME_STATE);
        if (isGameClosed) {
            return;
        }
        // cards already distributed
        if (GLOBAL_GAME_STATE == GGS_CARD_DISTRIBUTING) {
            return;
        }

        // The state is set before dealing, so a second call arriving during distribution returns
        // at the check above instead of dealing twice.
        GLOBAL_GAME_STATE = GGS_CARD_DISTRIBUTING;

        distributeCards();

        // Practice mode (0) builds sequences at the chosen gameLevel; every other mode always uses
        // level 2.
        if (playingMode == 0) {
            cardShuffler.sortArrayList(downCards);
            downPlayer.generateSequence(downCards, gameLevel);

            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards, gameLevel);

            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards, gameLevel);

            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards, gameLevel);

        } else {
            cardShuffler.sortArrayList(downCards);
            downPlayer.generateSequence(downCards, GAME_LEVEL_HARD);

            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards, GAME_LEVEL_HARD);

            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards, GAME_LEVEL_HARD);

            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards, GAME_LEVEL_HARD);
        }

        controlGameLevel();
        // Sequences are generated on the sorted hands first, and only then are the hands shuffled,
        // so the order laid out and sent is not the sorted order.
        Collections.shuffle(downCards);
        Collections.shuffle(leftCards);
        Collections.shuffle(topCards);
        Collections.shuffle(rightCards);
        rearrangeCardPosition(1,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(3,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(0,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(2,CARD_DISTRIBUTION_TIME);

        // In non-practice modes with the flag set, sending is held back by 3000 ms. Clearing
        // globalHandler1 first drops any runnable still pending on it.
        if (shouldSendDistributeCardValueAfterSomeDelay && playingMode != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                   sendDistributeCardValues(); // sent after a delay
                    startCardArrangingSessionAfterSomeDelay();
                }
            }, 3000);
        }
        else{
            sendDistributeCardValues();
            startCardArrangingSessionAfterSomeDelay();
        }
    }

    void startCardArrangingSessionAfterSomeDelay(){
        if (isGameClosed) {
            return;
        }
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCardArrangingSession(0);
            }
        }, CARD_DISTRIBUTION_TIME+50);
    }

    /**
     * Rebuilds all four hands from the dealt values in updateTurnDataLan, then starts arranging
     * after the deal animation with the given timer gap.
     */
    void distributeAsNonDealer(final int timeGap) {
        if (isGameClosed) {
            return;
        }
        // In mode 2 the card data has arrived, so any pending wait on
        // card_distribution_waiting_handler is dropped.
        if (playingMode == BLUETOOTH) {
            card_distribution_waiting_handler.removeCallbacksAndMessages(null);
        }
        Log.d("GameDebug", "distributeAsNonDealer");

        // All hands are emptied first so cards from the previous round are not appended to the new
        // ones.
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();
        AllCards.clear();

        for (int i = 0; i < 13; i++) {
            // playersCard is a flat array with 13 slots per seat, indexed by rtmPlayerIndex; seat
            // 2, for example, owns slots 26 to 38. It must use the same layout that
            // sendDistributeCardValues writes.
            int cardId = updateTurnDataLan.playersCard[(leftPlayer.rtmPlayerIndex) * 13 + i];
            Card c = getCardByValue(cardId);
            leftCards.add(c);
        }
        for (int i = 0; i < 13; i++) {
            int cardId = updateTurnDataLan.playersCard[(downPlayer.rtmPlayerIndex) * 13 + i];
            Card c = getCardByValue(cardId);
            downCards.add(c);
        }
        for (int i = 0; i < 13; i++) {
            int cardId = updateTurnDataLan.playersCard[(rightPlayer.rtmPlayerIndex) * 13 + i];
            Card c = getCardByValue(cardId);
            rightCards.add(c);
        }
        for (int i = 0; i < 13; i++) {
            int cardId = updateTurnDataLan.playersCard[(topPlayer.rtmPlayerIndex) * 13 + i];
            Card c = getCardByValue(cardId);
            topCards.add(c);
        }

        rearrangeCardPosition(1,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(3,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(0,CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(2,CARD_DISTRIBUTION_TIME);


        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCardArrangingSession(timeGap);
            }
        }, CARD_DISTRIBUTION_TIME+50);
    }

    /**
     * Opens the arranging phase: the Ready button and sort button appear, and timers and progress
     * bars start according to playingMode.
     */
    void startCardArrangingSession(int countdownTimerTimeGap) {
        if (isGameClosed) {
            return;
        }
        isCardDistributionAnimationRunning = false;
        GLOBAL_GAME_STATE = GGS_CARD_ARRANGING;
        GAME_STATE = GS_CARD_ORDERING;
        centerOkBtn.setImageResource(R.drawable.ready_online);
        centerOkBtn.setVisibility(View.VISIBLE);
        sortBtn.setVisibility(View.VISIBLE);

        // A completion that arrived from the server during the deal is carried into this round.
        // The server flags are then cleared so they cannot leak into the next round. The local
        // player always starts unarranged.
        rightPlayer.isCardArrangeComplete = rightPlayer.isCardArrangeCompleteFromServer;
        topPlayer.isCardArrangeComplete = topPlayer.isCardArrangeCompleteFromServer;
        leftPlayer.isCardArrangeComplete = leftPlayer.isCardArrangeCompleteFromServer;
        downPlayer.isCardArrangeComplete = false;

        rightPlayer.isCardArrangeCompleteFromServer = false;
        topPlayer.isCardArrangeCompleteFromServer = false;
        leftPlayer.isCardArrangeCompleteFromServer = false;

        // Modes 1 and 3 show a progress bar for each human who has not arranged yet. Mode 2 shows
        // one for each human who was not previously disconnected.
        if (playingMode == ONLINE || playingMode == PRIVATE_TABLE || playingMode == BLUETOOTH) {
            timerTextView.setVisibility(View.VISIBLE);
            if (playingMode == ONLINE || playingMode == PRIVATE_TABLE) {
                if (rightPlayer.rtmIsBot == false && !rightPlayer.isCardArrangeComplete) {
                    rightProgressBar.setVisibility(View.VISIBLE);
                }
                if (topPlayer.rtmIsBot == false && !topPlayer.isCardArrangeComplete) {
                    topProgressBar.setVisibility(View.VISIBLE);
                }
                if (leftPlayer.rtmIsBot == false && !leftPlayer.isCardArrangeComplete) {
                    leftProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                Log.d("GameDebug","Blutooth ProgressBar show:");
                if (rightPlayer.rtmIsBot == false && rightPlayer.isPreviouslyDisconnected == false) {
                    rightProgressBar.setVisibility(View.VISIBLE);
                }
                if (topPlayer.rtmIsBot == false && topPlayer.isPreviouslyDisconnected == false) {
                    topProgressBar.setVisibility(View.VISIBLE);
                    Log.d("GameDebug","Blutooth ProgressBar show:topPlayer");
                }
                if (leftPlayer.rtmIsBot == false && leftPlayer.isPreviouslyDisconnected == false) {
                    leftProgressBar.setVisibility(View.VISIBLE);
                }
            }
            Log.d("GameDebug", "timeGap:" + countdownTimerTimeGap);
            this.countdownTimerTimeGap = countdownTimerTimeGap;
            mCountDownTimer.start();
            // The second timer and isWaitingForRTMData start together; startPlayAfterArrange
            // cancels that timer.
            isWaitingForRTMData = true;
            mCountDownTimer_2.start();
        }
        if (playingMode == 0 && isOnlinePracticeTimerOn) {
            timerTextView.setVisibility(View.VISIBLE);
            mCountDownTimer.start();
        }
        vibrateForUserResponse();
        // The arranging hint appears only before the first completed game.
        if(noOfAllGamePlayed<1) {
            arrangeCardTextView.setVisibility(View.VISIBLE);
        }
    }

    void showFinalDisconnectionAlert(String title, String message) {
        if (isGameClosed) {
            return;
        }
        HomeActivity.shouldShowNewAd = false;
        // Values are reset before the alert is shown and the activity finishes.
        resetValueBeforeExit();
        showCommonAlert(title, message, 0);
        finish();
    }

    void sendDistributeCardValues() {
        if (isGameClosed) {
            return;
        }
        for (int i = 0; i < leftCards.size(); i++) {
            Card card = leftCards.get(i);
            // This writes the shuffled hand into the seat's 13-slot block (seat index × 13 + i),
            // so non-dealers rebuild exactly the order laid out here.
            updateTurnDataLan.playersCard[(leftPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
        }
        for (int i = 0; i < downCards.size(); i++) {
            Card card = downCards.get(i);
            updateTurnDataLan.playersCard[(downPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
        }
        for (int i = 0; i < rightCards.size(); i++) {
            Card card = rightCards.get(i);
            updateTurnDataLan.playersCard[(rightPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
        }
        for (int i = 0; i < topCards.size(); i++) {
            Card card = topCards.get(i);
            updateTurnDataLan.playersCard[(topPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
        }
        updateTurnDataLan.gameState = GLOBAL_GAME_STATE;
        if (isLanMultiPlayer) {
            sendLanData();
        }

    }

    /**
     * Records arranged hands into updateTurnDataLan, including simulated ones for bots and
     * disconnected seats, and sends them over LAN when enabled.
     */
    void sendArrangedCardValues() {
        if (isGameClosed) {
            return;
        }
        // Socket modes submit only the local hand and return; none of the seat simulation below
        // runs for them.
        if (playingMode == ONLINE || playingMode == PRIVATE_TABLE) {
            sendArrangedCardValues_SocketIO();
            return;
        }

        updateTurnDataLan.gameState = GLOBAL_GAME_STATE;
        resetUpdateTurnData();
        // my index is  0,1 ,2  or 3
        // I should analyze all card and update their sequence value
        if (downPlayer.rtmPlayerIndex == 0 || isAllPreviousPlayerDisconnected()) { // if I am dealer or if all player's before me are disconnected(bot or disconnect)
            // for left player
            if (!leftPlayer.isCardArrangeComplete && (leftPlayer.rtmIsBot || (isThisPlayerConnected(leftPlayer.rtmPlayerIndex) == false))) { // if left player is a bot , simulate him for this device
                cardShuffler.sortArrayList(leftCards);
                if (playingMode == 0) {
                    leftPlayer.generateSequence(leftCards, gameLevel);
                } else {
                    // Simulated seats outside practice mode always arrange at level 1, not at
                    // gameLevel.
                    leftPlayer.generateSequence(leftCards, GAME_LEVEL_MIDIUM);
                }
                noArrangedComplete++;
                leftPlayer.isCardArrangeComplete = true;
                leftProgressBar.setVisibility(View.INVISIBLE);
                leftProgressBar.setProgress(MAX_PROGRESS);
                setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                for (int i = 0; i < leftCards.size(); i++) {
                    Card card = leftCards.get(i);
                    updateTurnDataLan.playersCard[(leftPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
                }
            }
            // right player
            if (!rightPlayer.isCardArrangeComplete && (rightPlayer.rtmIsBot || (isThisPlayerConnected(rightPlayer.rtmPlayerIndex) == false))) { // if right player is a bot , simulate him for this device
                cardShuffler.sortArrayList(rightCards);
                if (playingMode == 0) {
                    rightPlayer.generateSequence(rightCards, gameLevel);
                } else {
                    rightPlayer.generateSequence(rightCards, GAME_LEVEL_MIDIUM);
                }
                noArrangedComplete++;
                rightPlayer.isCardArrangeComplete = true;
                rightProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setProgress(MAX_PROGRESS);
                setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                for (int i = 0; i < rightCards.size(); i++) {
                    Card card = rightCards.get(i);
                    updateTurnDataLan.playersCard[(rightPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
                }
            }
            // top player
            if (!topPlayer.isCardArrangeComplete && (topPlayer.rtmIsBot || (isThisPlayerConnected(topPlayer.rtmPlayerIndex) == false))) { // if topPlayer player is a bot , simulate him for this device
                cardShuffler.sortArrayList(topCards);
                if (playingMode == 0) {
                    topPlayer.generateSequence(topCards, gameLevel);
                } else {
                    topPlayer.generateSequence(topCards, GAME_LEVEL_MIDIUM);
                }
                noArrangedComplete++;
                topPlayer.isCardArrangeComplete = true;
                topProgressBar.setVisibility(View.INVISIBLE);
                topProgressBar.setProgress(MAX_PROGRESS);
                setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                for (int i = 0; i < topCards.size(); i++) {
                    Card card = topCards.get(i);
                    updateTurnDataLan.playersCard[(topPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
                }
            }
        }
        Log.d("GameDebug", "myLanIndex:" + myLanIndex);

        // for this player
        {
            // for down player
            setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                updateTurnDataLan.playersCard[(downPlayer.rtmPlayerIndex) * 13 + i] = card.imageValue;
            }
        }

        if (isLanMultiPlayer) {
            sendLanData();
        }
        Log.d("GameDebug", "noArrangedComplete_send:" + noArrangedComplete);
        // Play starts only when the count is exactly 4, one per seat; a count that skips past 4
        // never triggers it.
        if (noArrangedComplete == 4) {
            startPlayAfterArrange();
        }
    }

    void sendArrangedCardValues_SocketIO() {
        if (isGameClosed) {
            return;
        }
        // The array is fixed at 13. A shorter hand leaves the trailing slots at 0, and a longer
        // one would overflow the array.
        int arr[] = new int[13];
            for (int i=0;i<downCards.size();i++) {
                arr[i] = downCards.get(i).imageValue;
            }
            multiplayerClient.submitArrangedCard(arr,extraTimeAfterReadyClicked);


    }

    /**
     * Moves to state 5, re-lays the hands and schedules the next player's card.
     */
    void startPlayAfterArrange() {
        if (isGameClosed) {
            return;
        }
        Log.d("GameDebug", "startPlayAfterArrange");
        if(playingMode != 0){
            vibrateForUserResponse();
            if (isAppInBackground) {
                showCommonAlert("Attention", "All players completed card arrangement.", 0);
            }
        }
        // The arranging wait is over, so the second timer is stopped before play continues.
        mCountDownTimer_2.cancel();
        isAllPlayerRoundComplete = false;

        // The auto-deposit button is brought back only in practice mode.
        if(playingMode == 0 && autoDepositBtn.getVisibility() == View.INVISIBLE) autoDepositBtn.setVisibility(View.VISIBLE);

        checkAllPlayersRoundCompletenessAfterDelay();
        GLOBAL_GAME_STATE = GGS_PLAY_STARTED_AFTER_ARRANGE;
        generateOnlineCardGroupSet();
        // Seats 0, 2 and 3 re-lay in 200 ms; the next card plays at 220 ms, just after that
        // animation.
        rearrangeCardPosition(0, 200);
        rearrangeCardPosition(2, 200);
        rearrangeCardPosition(3, 200);

        globalHandler2.removeCallbacksAndMessages(null);
        globalHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                playNextPlayerCard();
            }
        }, 220);
    }

    void startPlayAfterArrange_SocketIO(){
        if(isGameClosed)
            return;

        Log.d("GameDebug","startPlayAfterArrange");

         if(playingMode!=0){
             vibrateForUserResponse();
             if(isAppInBackground)
                 showCommonAlert("Attention","All player card arrangement complete.",0);
         }

        mCountDownTimer.cancel();
        mCountDownTimer_2.cancel();


        // Clearing this re-arms the round-completion timeout check for the coming round.
        isAllPlayerRoundComplete=false;

        GLOBAL_GAME_STATE=GGS_PLAY_STARTED_AFTER_ARRANGE;
        // Group sets must exist before the first card is played. The handler is cleared so only
        // one playNextPlayerCard is pending.
        generateOnlineCardGroupSet();

        globalHandler2.removeCallbacksAndMessages(null);
        globalHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                playNextPlayerCard();
            }
        },220);
    }

    void checkAllPlayersRoundCompletenessAfterDelay(){
        if(isGameClosed)
            return;

        if(playingMode==0)
            return;

        // Timeout for round completion. ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY is in seconds, hence
        // * 1000. If the round is still unfinished by then, every human who has not finished is
        // marked disconnected and the next round or game is forced.
        round_complete_waiting_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAllPlayerRoundComplete)
                    return;

                Log.d("GameDebug","checkAllPlayersRoundCompletenessAfterDelay");
                if(!leftPlayer.isRoundComplete && !leftPlayer.rtmIsBot)
                    leftPlayer.isPreviouslyDisconnected=true;


                if(!rightPlayer.isRoundComplete && !rightPlayer.rtmIsBot)
                    rightPlayer.isPreviouslyDisconnected=true;


                if(!topPlayer.isRoundComplete && !topPlayer.rtmIsBot)
                    topPlayer.isPreviouslyDisconnected=true;


                startNewRoundOrNewGame();

                if(playingMode!=ONLINE)
                    updatePlayerImageAfterDisconnected();
            }
        },ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY*1000);

    }

    void resetUpdateTurnData(){
        if(isGameClosed)
            return;

        updateTurnDataLan.isFirstPlayerValueUpdated=false;
        updateTurnDataLan.isSecondPlayerValueUpdated=false;
        updateTurnDataLan.isThirdPlayerValueUpdated=false;
        updateTurnDataLan.isForthPlayerValueUpdated=false;
    }

    void setUpdateTurnDataForPlayer( int playerNo){
        if(isGameClosed)
            return;

        Log.d("GameDebug","setUpdateTurnDataForPlayer Player:"+playerNo);

        // Only indices 0 to 3 set a flag. Any other value is ignored.
        if(playerNo==0)
            updateTurnDataLan.isFirstPlayerValueUpdated=true;

        if(playerNo==1)
            updateTurnDataLan.isSecondPlayerValueUpdated=true;

        if(playerNo==2)
            updateTurnDataLan.isThirdPlayerValueUpdated=true;

        if(playerNo==3)
            updateTurnDataLan.isForthPlayerValueUpdated=true;
    }

    // get updated game info from user
    void updateLocalDataAfterReceivedTurnData() {
        if (isGameClosed)
            return;

      int RECEIVED_GAME_STATE=updateTurnDataLan.gameState;
      Log.d("GameDebug","RECEIVED_GAME_STATE:"+RECEIVED_GAME_STATE);

        if (RECEIVED_GAME_STATE == GGS_CARD_DISTRIBUTING) {
            // A repeated state 2 must not start a second card distribution. The flag is not
            // cleared here.
            if(isCardDistributionAnimationRunning)
                return;

            isCardDistributionAnimationRunning=true;
           distributeAsNonDealer(0);
        } else if (RECEIVED_GAME_STATE == GGS_SENDING_PLAYER_INFO) {

            if(playingMode==BLUETOOTH)
                updatePlayerNameText();
            else
                updatePlayerInfo();

            noOfPlayerInfoSendComplete++;
            Log.d("GameDebug", "noOfPlayerInfoSendComplete" + noOfPlayerInfoSendComplete);

            // Play starts once every real player has sent its info. Clearing the handler first
            // leaves at most one pending startPlay.
            if (noOfPlayerInfoSendComplete == noOfRealPlayer()) {
                globalHandler3.removeCallbacksAndMessages(null);
                globalHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlay();
                        return;
                    }
                }, 50);
            }
        } else if (RECEIVED_GAME_STATE == GGS_CARD_ARRANGING) {
            updatePlayersArrangedCardValues();
            Log.d("GameDebug", "noArrangedComplete_Received:" + noArrangedComplete);

            // Each flagged player in a state-3 message adds one. Play starts after all four
            // arrangements have arrived.
            if (noArrangedComplete == 4) {
                startPlayAfterArrange();
            }
        }  else if (RECEIVED_GAME_STATE == 8) {

            // Counts accumulate across state-8 messages, one per flagged player. Only an exact
            // total of 4 starts the next round or game.
            if(updateTurnDataLan.isFirstPlayerValueUpdated) {
                noOfPlayerRoundComplete++;
                markPlayerRoundComplete(0);
            }

            if(updateTurnDataLan.isSecondPlayerValueUpdated) {
                noOfPlayerRoundComplete++;
                markPlayerRoundComplete(1);
            }

            if(updateTurnDataLan.isThirdPlayerValueUpdated) {
                noOfPlayerRoundComplete++;
                markPlayerRoundComplete(2);
            }

            if(updateTurnDataLan.isForthPlayerValueUpdated) {
                noOfPlayerRoundComplete++;
                markPlayerRoundComplete(3);
            }

            Log.d("GameDebug", "noOfPlayerRoundComplete:" + noOfPlayerRoundComplete);

            if (noOfPlayerRoundComplete==4) {

                if (leftPlayer.finalScore >= GAME_LENGTH  ||
                        downPlayer.finalScore >= GAME_LENGTH  ||
                        rightPlayer.finalScore >= GAME_LENGTH  ||
                        topPlayer.finalScore >= GAME_LENGTH ){
                    nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                    nextRoundWaitingText.setVisibility(View.VISIBLE);
                }

               startNewRoundOrNewGame();
            }
        }
    }

    void updatePlayerInfo(){
       if(isGameClosed)
           return;

        Log.d("GameDebug","updatePlayerInfo PlayerName:"+updateTurnDataLan.playerName);
     // Only the first flagged player is updated, even if several flags are set.
     if(updateTurnDataLan.isFirstPlayerValueUpdated) {
          Log.d("GameDebug","isFirstPlayerValueUpdated");
         updatePlayerCoinTextOfPlayer(0);
     }else if(updateTurnDataLan.isSecondPlayerValueUpdated) {
         Log.d("GameDebug","isSecondPlayerValueUpdated");

         updatePlayerCoinTextOfPlayer(1);
     } else if(updateTurnDataLan.isThirdPlayerValueUpdated) {
          Log.d("GameDebug","isThirdPlayerValueUpdated");
         updatePlayerCoinTextOfPlayer(2);
     } else if(updateTurnDataLan.isForthPlayerValueUpdated) {
          Log.d("GameDebug","isForthPlayerValueUpdated");
         updatePlayerCoinTextOfPlayer(3);
     }

     // In mode 1, the name is applied only when it is longer than 3 characters. In mode 3 it is
     // always applied.
     if(playingMode==ONLINE && updateTurnDataLan.playerName.length()>3){
         updatePlayerNameText();
     }else if(playingMode==PRIVATE_TABLE){
         updatePlayerNameText();
     }

    }

    void updatePlayerNameText(){
        if(isGameClosed)
            return;
        Log.d("GameDebug","updatePlayerNameText PlayerName:"+updateTurnDataLan.playerName);
        if(updateTurnDataLan.isFirstPlayerValueUpdated) {
            Log.d("GameDebug","isFirstPlayerValueUpdated");
            updatePlayerNameTextOfPlayer(0);
        }else if(updateTurnDataLan.isSecondPlayerValueUpdated) {
            Log.d("GameDebug","isSecondPlayerValueUpdated");

            updatePlayerNameTextOfPlayer(1);
        } else if(updateTurnDataLan.isThirdPlayerValueUpdated) {
            Log.d("GameDebug","isThirdPlayerValueUpdated");
            updatePlayerNameTextOfPlayer(2);
        } else if(updateTurnDataLan.isForthPlayerValueUpdated) {
            Log.d("GameDebug","isForthPlayerValueUpdated");
            updatePlayerNameTextOfPlayer(3);
        }
    }

    void updatePlayerCoinTextOfPlayer(int playerNo){
        if(isGameClosed)
            return;

        Log.d("GameDebug","updatePlayerCoinText playerNo:"+playerNo+" topPlayer.rtmPlayerIndex:"+topPlayer.rtmPlayerIndex);

        // Coin text is not shown in modes 0 and 2.
        if(playingMode==BLUETOOTH || playingMode==0)
            return;

        // The player is matched by rtmPlayerIndex against the three other seats. An index that
        // matches none of them, such as the down player's own, changes nothing.
        if(playerNo ==rightPlayer.rtmPlayerIndex) {
            rightPlayer.coinValue=updateTurnDataLan.coinAmount;
            TextView coinTextView=findViewById(R.id.rightCoinText);
            coinTextView.setVisibility(View.VISIBLE);
            coinTextView.setText(getCoinTextOfAmount(rightPlayer.coinValue));
        }
        else if(playerNo ==topPlayer.rtmPlayerIndex) {
            topPlayer.coinValue=updateTurnDataLan.coinAmount;
            TextView coinTextView=findViewById(R.id.topCoinText);
            coinTextView.setVisibility(View.VISIBLE);
            coinTextView.setText(getCoinTextOfAmount(topPlayer.coinValue));
        }
        else if(playerNo ==leftPlayer.rtmPlayerIndex) {
            leftPlayer.coinValue=updateTurnDataLan.coinAmount;
            TextView coinTextView=findViewById(R.id.leftCoinText);
            coinTextView.setVisibility(View.VISIBLE);
            coinTextView.setText(getCoinTextOfAmount(leftPlayer.coinValue));
        }



    }

    /**
     * Abbreviates with one decimal. power is the whole number of thousands groups: 1500 gives
     * power 1 and "1.5K", 2,500,000 gives power 2 and "2.5M". Values under 1000 return early, so
     * the leading space in suffix is never used, and an int stays below about 2.1 billion, so
     * power never passes 3 ("B").
     */
    String getCoinTextOfAmount(int coinAmount){
        if(coinAmount<1000)
            return coinAmount+"";
        double value = coinAmount;
        int power;
        String suffix = " KMBTPE";
        power = (int) ((Math.log(value) / Math.log(1000)));
        return String.format("%.1f%c",
                value / Math.pow(1000, power), suffix.charAt(power));
    }

    /**
     * Same scaling as getCoinTextOfAmount, but rounded to a whole number: 1400 gives "1K",
     * 2,500,000 gives "3M".
     */
    String getIntCoinTextOfAmount(int coinAmount){
        if(coinAmount<1000)
            return coinAmount+"";
        double value = coinAmount;
        int power;
        String suffix = " KMBTPE";
        power = (int) ((Math.log(value) / Math.log(1000)));
        return String.format("%.0f%c",
                value / Math.pow(1000, power), suffix.charAt(power));
    }

    void updatePlayerNameTextOfPlayer(int playerNo){
        if(isGameClosed)
            return;

        Log.d("GameDebug","updatePlayerNameText playerNo:"+playerNo+" topPlayer.rtmPlayerIndex:"+topPlayer.rtmPlayerIndex);
        if(playerNo ==rightPlayer.rtmPlayerIndex) {
            rightPlayer.rtmPlayerName=updateTurnDataLan.playerName;
            TextView rightPlayerName=findViewById(R.id.rightPlayerName);
            rightPlayerName.setText(rightPlayer.rtmPlayerName);
        }
        else if(playerNo ==topPlayer.rtmPlayerIndex) {
            topPlayer.rtmPlayerName=updateTurnDataLan.playerName;
            TextView topPlayerName=findViewById(R.id.topPlayerName);
            topPlayerName.setText(topPlayer.rtmPlayerName);
        }
        else if(playerNo ==leftPlayer.rtmPlayerIndex) {
            leftPlayer.rtmPlayerName=updateTurnDataLan.playerName;
            TextView leftPlayerName=findViewById(R.id.leftPlayerName);
            leftPlayerName.setText(leftPlayer.rtmPlayerName);
        }
    }

    // The timeout in checkAllPlayersRoundCompletenessAfterDelay spares the players marked here.
    void markPlayerRoundComplete(int playerNo){
        for (Player player : new Player[]{leftPlayer, rightPlayer, topPlayer})
            if (player.rtmPlayerIndex == playerNo)
                player.isRoundComplete = true;
    }

    void updatePlayersArrangedCardValues(){
        if(isGameClosed)
            return;

     if(updateTurnDataLan.isFirstPlayerValueUpdated) {
         Log.d("GameDebug","FirstPlayerValueUpdated");
          noArrangedComplete++;
          updateCardOfPlayer(0);
     }

        if(updateTurnDataLan.isSecondPlayerValueUpdated) {
            Log.d("GameDebug","SecondPlayerValueUpdated");
            noArrangedComplete++;
            updateCardOfPlayer(1);
        }

      if(updateTurnDataLan.isThirdPlayerValueUpdated) {
          Log.d("GameDebug","ThirdPlayerValueUpdated");
          noArrangedComplete++;
          updateCardOfPlayer(2);
      }

        if(updateTurnDataLan.isForthPlayerValueUpdated) {
            Log.d("GameDebug","ForthPlayerValueUpdated");
            noArrangedComplete++;
            updateCardOfPlayer(3);
        }

    }

    void startNewRoundOrNewGame(){
        if(isGameClosed)
            return;

        // Setting the flag and clearing the handler here cancels the pending timeout from
        // checkAllPlayersRoundCompletenessAfterDelay, so a round cannot be started twice.
        isAllPlayerRoundComplete=true;
        round_complete_waiting_handler.removeCallbacksAndMessages(null);

        // The game ends once any seat's finalScore reaches GAME_LENGTH. Otherwise only a new round
        // starts.
        if (leftPlayer.finalScore >= GAME_LENGTH ||
                downPlayer.finalScore >= GAME_LENGTH ||
                rightPlayer.finalScore >= GAME_LENGTH ||
                topPlayer.finalScore >= GAME_LENGTH) {//start New Game

            if(playingMode==BLUETOOTH){
                // In mode 2, if no human opponent is still connected, this shows an alert and
                // starts no new game.
                if(noOfPlayerConnected()==0){
                    nextRoundWaitingText.setVisibility(View.INVISIBLE);
                    showCommonAlert("Disconnected","All Players are disconnected.",0);
                    return;
                }
            }

            // Mode 0 starts nothing on game over. Other modes wait RESULT_SHOWING_TIME_DELAY
            // milliseconds so the result stays visible.
            if(playingMode!=0) {
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    public void run() {
                        nextRoundWaitingText.setVisibility(View.INVISIBLE);
                        startNewGame();
                        return;
                    }
                }, RESULT_SHOWING_TIME_DELAY);
            }
        } else { //start New Round
            nextRoundWaitingText.setVisibility(View.INVISIBLE);
            startNewRound();
        }

    }

      /**
       * Counts only the left, top and right seats, leaving out bots and players marked
       * disconnected. The local down player is never counted, so 0 means no human opponent
       * remains.
       */
      int noOfPlayerConnected(){
        int connectedPlayerNo=0;

        if(!leftPlayer.rtmIsBot && !leftPlayer.isPreviouslyDisconnected) {
            connectedPlayerNo++;
        }if(!topPlayer.rtmIsBot && !topPlayer.isPreviouslyDisconnected) {
            connectedPlayerNo++;
        }if(!rightPlayer.rtmIsBot && !rightPlayer.isPreviouslyDisconnected) {
            connectedPlayerNo++;
        }

        return connectedPlayerNo;
    }

      void updateCardOfPlayer(int playerNo){
      if(isGameClosed)
          return;

      Log.d("GameDebug","downPlayer.rtmPlayerIndex:"+downPlayer.rtmPlayerIndex
      +" leftPlayer.rtmPlayerIndex:"+leftPlayer.rtmPlayerIndex+
              " topPlayer.rtmPlayerIndex:"+topPlayer.rtmPlayerIndex+
              " rightPlayer.rtmPlayerIndex:"+rightPlayer.rtmPlayerIndex+ "playerNo:"+playerNo);
      // Only the left, right and top hands are filled from received data.
      if(playerNo ==leftPlayer.rtmPlayerIndex) {
          leftPlayer.isCardArrangeComplete = true;
          leftProgressBar.setVisibility(View.INVISIBLE);
          leftProgressBar.setProgress(MAX_PROGRESS);

          Log.d("GameDebug", "leftPlayer CardArrangeComplete");
          int receivedCardValue;

          leftCards.clear();
          for (int i = 0; i < 13; i++) {
              // playersCard is flat, with 13 slots per player starting at rtmPlayerIndex * 13.
              // Index 2 reads elements 26 to 38. The list is cleared first, so a repeated update
              // replaces the hand instead of appending to it.
              receivedCardValue = updateTurnDataLan.playersCard[leftPlayer.rtmPlayerIndex * 13 + i];
              leftCards.add(getCardByValue(receivedCardValue));
          }


      }
      else if(playerNo ==rightPlayer.rtmPlayerIndex) {
          rightPlayer.isCardArrangeComplete = true;
          rightProgressBar.setVisibility(View.INVISIBLE);
          rightProgressBar.setProgress(MAX_PROGRESS);


          Log.d("GameDebug", "rightPlayer CardArrangeComplete");
          int receivedCardValue;
          rightCards.clear();
          for (int i = 0; i < 13; i++) {
              receivedCardValue = updateTurnDataLan.playersCard[rightPlayer.rtmPlayerIndex * 13 + i];
              rightCards.add(getCardByValue(receivedCardValue));
          }
      }
        else if(playerNo ==topPlayer.rtmPlayerIndex) {

          topPlayer.isCardArrangeComplete = true;
          topProgressBar.setVisibility(View.INVISIBLE);
          topProgressBar.setProgress(MAX_PROGRESS);


          Log.d("GameDebug", "topPlayer CardArrangeComplete");
          int receivedCardValue;
          topCards.clear();
          for (int i = 0; i < 13; i++) {
              receivedCardValue = updateTurnDataLan.playersCard[topPlayer.rtmPlayerIndex * 13 + i];
              topCards.add(getCardByValue(receivedCardValue));
          }
      }

    }

    void generateOnlineCardGroupSet() {
        if(isGameClosed)
            return;
        leftPlayer.generateGroupSetForUser(leftCards);
        downPlayer.generateGroupSetForUser(downCards);
        rightPlayer.generateGroupSetForUser(rightCards);
        topPlayer.generateGroupSetForUser(topCards);

    }

    void sendRoundCompleteData() {
        if(isGameClosed)
            return;

        // Modes 1 and 3 never report round completion from here.
        if (playingMode == ONLINE)
            return;

        if(playingMode== PRIVATE_TABLE)
            return;

        Log.d("GameDebug", "sendRoundCompleteData");

        // Clears the arrange counter so the next round's state-3 messages count from zero.
        noArrangedComplete = 0;
        noOfPlayerRoundComplete+=1;


        // Clears last round's flags so the outgoing data marks only the players this device
        // reports for.
        resetUpdateTurnData();

        // Only the seat-0 device, or a device whose earlier seats are all gone, reports bots and
        // disconnected players. Each one it covers is flagged and counted here so that every seat
        // reaches the count of 4.
        if(downPlayer.rtmPlayerIndex==0 || isAllPreviousPlayerDisconnected()){
                if(leftPlayer.rtmIsBot || !isThisPlayerConnected(leftPlayer.rtmPlayerIndex)){ // bot or disconnected leftPlayer
                    setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                    noOfPlayerRoundComplete+=1;
                }
                if(rightPlayer.rtmIsBot || !isThisPlayerConnected(rightPlayer.rtmPlayerIndex)){ // bot or disconnected rightPlayer
                    setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                    noOfPlayerRoundComplete+=1;
                }

                if(topPlayer.rtmIsBot || !isThisPlayerConnected(topPlayer.rtmPlayerIndex)){ // bot or disconnected topPlayer
                    setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                    noOfPlayerRoundComplete+=1;
                }
        }

            setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);
            GLOBAL_GAME_STATE = 8;

            // The state must be set before sendLanData so receivers take their state-8 branch.
            updateTurnDataLan.gameState=8;

        if (isLanMultiPlayer) {
            sendLanData();
        }

            // This device's own count may already reach 4, with itself plus bots and dropped
            // players, so the round can end without waiting for any message.
            if (noOfPlayerRoundComplete == 4) {

                if (playingMode != 0) {
                    if (checkGameOver()) {

                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                        nextRoundWaitingText.setVisibility(View.VISIBLE);
                    }
                }

                startNewRoundOrNewGame();
            } else {
                if (playingMode != 0) {
                    if (checkGameOver()) {

                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                    } else {
                        nextRoundWaitingText.setBackgroundResource(R.drawable.next_round_preparing_text);
                    }
                    nextRoundWaitingText.setVisibility(View.VISIBLE);
                }
            }

    }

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
            return !isThisIndexPreviouslyDisconnected(index);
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


        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        noOfAllGamePlayed = sharedPreferences.getInt("noOfAllGamePlayed", 0);
        noOfAllWin = sharedPreferences.getInt("noOfAllWin", 0);
        noOfAllLose = sharedPreferences.getInt("noOfAllLose", 0);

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
        if(playingMode != 0 && playingMode != BLUETOOTH && !isPopupActive) {
            // The tag must be a numeric String. Tags "0", "3" and "2" mean left, top and right.
            // Any other number falls back to the left image with seat index 0.
            int tagNo = Integer.parseInt((String) view.getTag());

            ProflieImageButton profileImgBtn;
            Log.d("GameDebug", "(int)view.getTag():" + tagNo);

            int index = 0;

            if (tagNo == 0) {
                if(leftPlayer.rtmIsBot) return;
                profileImgBtn = findViewById(R.id.leftPlayerImage);
                index = leftPlayer.rtmPlayerIndex;
            }
            else if (tagNo == 3) {
                if(topPlayer.rtmIsBot) return;
                profileImgBtn = findViewById(R.id.topPlayerImage);
                index = topPlayer.rtmPlayerIndex;
            }
            else if (tagNo == 2) {
                if(rightPlayer.rtmIsBot) return;
                profileImgBtn = findViewById(R.id.rightPlayerImage);
                index = rightPlayer.rtmPlayerIndex;
            }
            else {
                index = 0;
                profileImgBtn = findViewById(R.id.leftPlayerImage);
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
            startActivityForResult(intent, USER_PROFILE);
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

        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = prefs.edit();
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
        if(playingMode != BLUETOOTH) {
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
        intent.putExtra("requestCode", EXIT);
        startActivityForResult(intent, EXIT);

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

        ImageButton soundBtn = findViewById(R.id.soundBtn);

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

        ImageButton vibrateBtn = findViewById(R.id.vibrateBtn);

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

        RelativeLayout bottomContainer = findViewById(R.id.bottomContainer);
        ImageView imgViewTable = findViewById(R.id.imgViewTable);
        ImageButton themeChangeBtn = findViewById(R.id.themeChangeBtn);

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
        startActivityForResult(intent, CHAT_ACTIVITY);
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
            if(GAME_STATE == GS_WAITING_FOR_TAKING_CARD && isUserTapPlayOn) {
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

    public void centerOkBtnClicked(View view) {
        if(isGameClosed) return;

        // In state 2, before the player's cards are arranged, this button acts as Ready, and the
        // countdown is stopped after readiness is reported.
        if(GAME_STATE == GS_CARD_ORDERING && !downPlayer.isCardArrangeComplete) {
            isInterstitialActive = false;
            readyBtnClicked();
            if (downPlayer.isCardArrangeComplete) mCountDownTimer.cancel();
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
            } else if (playingMode == ONLINE){

                // Drops any pending delayed start so repeated taps within 500 ms schedule only one
                // join.
                globalHandler1.removeCallbacksAndMessages(null);

                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initializeUpperContainer();
                        if(playingMode == ONLINE) {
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

    /**
     * Puts downCards back in the order saved before sorting. Afterwards it clears the copy and
     * hides the button, so the next sort saves a fresh order.
     */
    public void undoBtnClicked(View v) {
        if (isGameClosed) return;

        // A translation smaller than the view height means the score board is slid into view, and
        // taps are ignored while it shows.
        if (scoreBoard.getTranslationY() < mainViewSize.y) return;

        // Playing removes cards from downCards. Equal sizes therefore mean no card has left the
        // hand since the copy was taken. Otherwise the tap is ignored and the copy is kept.
        if (undoCards.size() == downCards.size()) {

            isCardAutoSorted = false;
            downCards.clear();

            for (int i = 0; i < undoCards.size(); i++) {
                Card card = undoCards.get(i);
                downCards.add(card);
            }

            rearrangeCardPosition(1, CARD_REARRANGE_TIME);
            undoCards.clear();
            undoBtn.setAlpha(0f);
        }

    }

    public void betInfoOkBtnClicked(View v) {
        if (isGameClosed) return;
        // A negative translation means the panel is already raised, so repeated taps do nothing.
        if (tableInfoView.getTranslationY() < 0) return;
        // Moves the panel up by 200 dp. For example, fdensity 2 gives -400 px.
        tableInfoView.animate().translationY(fdensity * -200).setDuration(SCORE_SHOW_ANIMATION_TIME);

    }

    /**
     * Sorting is allowed only in GAME_STATE 2 and only while the score board is hidden. Repeated
     * taps alternate between the two sort orders.
     */
    public void sortClicked(View v) {
        if (isGameClosed) return;
        if (scoreBoard.getTranslationY() < mainViewSize.y) return;
        if (GAME_STATE != GS_CARD_ORDERING) return;

        // Every hand card is made visible and reset to the starting alpha before the new layout is
        // animated.
        for (int i = 0; i < downCards.size(); i++) {
            Card card = downCards.get(i);
            if (card.getVisibility() == View.INVISIBLE) {
                card.setVisibility(View.VISIBLE);
            }
            card.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
        }

        isCardAutoSorted = false;

        // The order is saved only when no copy exists, so undo returns to the order before the
        // first sort of a chain.
        if (undoCards.size() == 0) {
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                undoCards.add(card);
            }

            undoBtn.animate().alpha(1).setDuration(UN_BTN_ANIMATION_TIME);
        }


        if (current_sort_type == SORT_NONE || current_sort_type == SORT_COLOR) {
            cardShuffler.sortArrayList(downCards);
            current_sort_type = SORT_ORDER;
            rearrangeCardPosition(1, CARD_REARRANGE_TIME);

        } else if (current_sort_type == SORT_ORDER) {
            cardShuffler.colorsortArrayList(downCards);
            current_sort_type = SORT_COLOR;
            rearrangeCardPosition(1, CARD_REARRANGE_TIME);
        }

    }

    /**
     * Advances the trick. nextPlayer moves on at once, but noOfPlayerPlayed is counted only when
     * the delayed play actually runs, except for the user's seat, which counts at once.
     */
    void playNextPlayerCard() {
        System.out.println("Debug1000:playNextPlayerCard:" + nextPlayer);

        if (isGameClosed) return;

        // Four plays complete a trick, which then goes to comparison in state 8.
        if (noOfPlayerPlayed == 4) {
            //Compare
            GAME_STATE = GS_COMPARING;
            compare();
            return;
        }

        // Players in turn order: 0 left, 1 down (user), 2 right, 3 top
        if (nextPlayer == 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noOfPlayerPlayed++;
                    // playedSerial records the order within the trick, from 1 to 4.
                    leftPlayer.playedSerial = noOfPlayerPlayed;
                    playLeftPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        } else if (nextPlayer == 1) {
            noOfPlayerPlayed++;

            downPlayer.playedSerial = noOfPlayerPlayed;
            playDownPlayer();
        } else if (nextPlayer == 2) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noOfPlayerPlayed++;
                    rightPlayer.playedSerial = noOfPlayerPlayed;
                    playRightPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        } else if (nextPlayer == 3) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noOfPlayerPlayed++;
                    topPlayer.playedSerial = noOfPlayerPlayed;

                    playTopPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        }
        nextPlayer++;
        // Keeps nextPlayer in the range 0 to 3.
        if (nextPlayer == 4) nextPlayer = 0;

    }

    /**
     * Plays the group at index noOfSetComplete, which is expected to be 0 to 3.
     */
    void playLeftPlayer() {
        if (isGameClosed) return;

        GAME_STATE = GS_LEFT_PLAYING;

        if (noOfSetComplete == 0) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(0);
        } else if (noOfSetComplete == 1) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(1);
        } else if (noOfSetComplete == 2) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(2);
        } else if (noOfSetComplete == 3) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(3);
        }

        moveLeftPlayerCardToMiddle(CARD_PLAYING_TIME);
    }

    /**
     * The fourth group has four cards and the first three have three. A duration of 0 places the
     * cards with no sound and does not schedule the next turn.
     */
    void moveLeftPlayerCardToMiddle(int duration) {
        if (isGameClosed) return;

        if (duration > 0) {
            playSound(CARD_PLAYING_SOUND);
        }
        //Step1:Move leftCards to middleCards
        if (noOfSetComplete == 3) {
            middleCards.add(leftPlayedSet.card1);
            middleCards.add(leftPlayedSet.card2);
            middleCards.add(leftPlayedSet.card3);
            middleCards.add(leftPlayedSet.card4);
        } else {
            middleCards.add(leftPlayedSet.card1);
            middleCards.add(leftPlayedSet.card2);
            middleCards.add(leftPlayedSet.card3);
        }


        //Step2:Set data to animation
        if (noOfSetComplete == 3) {
            // For example, with width 1080, CARD_WIDTH 100 and fdensity 2, x starts at 540 - 230 -
            // 74 = 236, and the cards land at 236, 271, 306 and 341.
            float x1 = (GAME_SCREEN_WIDTH / 2) - CARD_WIDTH * 2.3f - 37f * fdensity;
            // GAME_SCREEN_HEIGHT / 2 and CARD_HEIGHT / 2 use integer division.
            float y1 = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity;
            float PADDING = CARD_WIDTH * 0.35f;

            Card card0 = leftPlayedSet.card1;
            setDefaultPivot(card0);
            leftCards.remove(card0);
            card0.changeVisibleState();
            card0.bringToFront();
            card0.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            // Each card shrinks to 0.6 and fades from CARD_PLAYING_INITIAL_ALPHA up to 1 while it
            // moves.
            card0.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);


            Card card1 = leftPlayedSet.card2;
            setDefaultPivot(card1);
            leftCards.remove(card1);
            card1.changeVisibleState();
            card1.bringToFront();
            x1 += PADDING;
            card1.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

            Card card2 = leftPlayedSet.card3;
            setDefaultPivot(card2);
            leftCards.remove(card2);
            card2.changeVisibleState();
            card2.bringToFront();
            x1 += PADDING;
            card2.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

            Card card3 = leftPlayedSet.card4;
            setDefaultPivot(card3);
            leftCards.remove(card3);
            card3.changeVisibleState();
            card3.bringToFront();
            x1 += PADDING;
            card3.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card3.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

        } else {
            // With the same numbers, three cards start at 540 - 200 - 54 = 286 and land at 286,
            // 321 and 356.
            float x1 = (GAME_SCREEN_WIDTH / 2) - CARD_WIDTH * 2 - 27f * fdensity;
            float y1 = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity;
            float PADDING = CARD_WIDTH * 0.35f;

            Card card0 = leftPlayedSet.card1;
            setDefaultPivot(card0);
            leftCards.remove(card0);
            card0.changeVisibleState();
            card0.bringToFront();
            card0.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card0.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

            Card card1 = leftPlayedSet.card2;
            setDefaultPivot(card1);
            leftCards.remove(card1);
            card1.changeVisibleState();
            card1.bringToFront();
            x1 += PADDING;
            card1.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);

            Card card2 = leftPlayedSet.card3;
            setDefaultPivot(card2);
            leftCards.remove(card2);
            card2.changeVisibleState();
            card2.bringToFront();
            x1 += PADDING;
            card2.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).alpha(1).setDuration(duration);
        }


        if (duration != 0) {
            globalHandler2.removeCallbacksAndMessages(null);
            // The next turn starts 20 ms after the play animation's length, once the cards have
            // arrived.
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }

    }

    /**
     * Moves no cards itself. It only picks the user's group and waits for the user.
     */
    void playDownPlayer() {

        if (isGameClosed) return;

        GAME_STATE = GS_WAITING_FOR_USER_PLAYING_CLICKED;

        if (noOfSetComplete == 0) {
            downPlayedSet = downPlayer.cardGroupSet.get(0);
        } else if (noOfSetComplete == 1) {
            downPlayedSet = downPlayer.cardGroupSet.get(1);
        } else if (noOfSetComplete == 2) {
            downPlayedSet = downPlayer.cardGroupSet.get(2);
        } else if (noOfSetComplete == 3) {
            downPlayedSet = downPlayer.cardGroupSet.get(3);
        }


        // Play automatically if the user does not act in time
        globalHandler1.removeCallbacksAndMessages(null);
        // After USER_PLAYING_TIME_DELAY the play is made as if the user had tapped. Clearing
        // globalHandler1 first drops any other queued turn.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                userPlayBtnClicked();
            }
        }, USER_PLAYING_TIME_DELAY);
    }

    void moveDownPlayerCardToMiddle(int duration) {
        if (isGameClosed) return;

        if (duration > 0) {
            playSound(CARD_PLAYING_SOUND);
        }

        //Step1:Move downCards to middleCards
        if (noOfSetComplete == 3) {
            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);
            middleCards.add(downPlayedSet.card4);


            // Only cards with VISIBLE_STATE 1 are toggled, so every played card ends in the same
            // state whatever it started in.
            if (downPlayedSet.card1.VISIBLE_STATE == BACK) {
                downPlayedSet.card1.changeVisibleState();
            }
            if (downPlayedSet.card2.VISIBLE_STATE == BACK) {
                downPlayedSet.card2.changeVisibleState();
            }
            if (downPlayedSet.card3.VISIBLE_STATE == BACK) {
                downPlayedSet.card3.changeVisibleState();
            }
            if (downPlayedSet.card4.VISIBLE_STATE == BACK) {
                downPlayedSet.card4.changeVisibleState();
            }

        } else {
            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);

            if (downPlayedSet.card1.VISIBLE_STATE == BACK) {
                downPlayedSet.card1.changeVisibleState();
            }
            if (downPlayedSet.card2.VISIBLE_STATE == BACK) {
                downPlayedSet.card2.changeVisibleState();
            }
            if (downPlayedSet.card3.VISIBLE_STATE == BACK) {
                downPlayedSet.card3.changeVisibleState();
            }
        }

        //Step2:Set data to animation
        if (noOfSetComplete == 3) {
            // x is the centre minus 1.1 card widths plus 10 dp. y is measured up from the bottom
            // by DOWN_MIDDLE_Y dp and one card height.
            float x1 = (GAME_SCREEN_WIDTH / 2) - CARD_WIDTH * 1.1f + 10f * fdensity;
            float y1 = GAME_SCREEN_HEIGHT - DOWN_MIDDLE_Y * fdensity - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity;
            float PADDING = CARD_WIDTH * 0.35f;

            Card card0 = downPlayedSet.card1;
            setDefaultPivot(card0);
            downCards.remove(card0);
            card0.bringToFront();
            // rotation(0) straightens a card that was fanned in the hand.
            card0.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);


            Card card1 = downPlayedSet.card2;
            setDefaultPivot(card1);
            downCards.remove(card1);
            card1.bringToFront();
            x1 += PADDING;
            card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);

            Card card2 = downPlayedSet.card3;
            setDefaultPivot(card2);
            downCards.remove(card2);
            card2.bringToFront();
            x1 += PADDING;
            card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);


            Card card3 = downPlayedSet.card4;
            setDefaultPivot(card3);
            downCards.remove(card3);
            card3.bringToFront();
            x1 += PADDING;
            card3.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);

        } else {
            float x1 = (GAME_SCREEN_WIDTH / 2) - CARD_WIDTH * 1f + 10f * fdensity;
            float y1 = GAME_SCREEN_HEIGHT - DOWN_MIDDLE_Y * fdensity - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity;
            float PADDING = CARD_WIDTH * 0.35f;

            Card card0 = downPlayedSet.card1;
            setDefaultPivot(card0);
            downCards.remove(card0);
            card0.bringToFront();
            card0.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);


            Card card1 = downPlayedSet.card2;
            setDefaultPivot(card1);
            downCards.remove(card1);
            card1.bringToFront();
            x1 += PADDING;
            card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);


            Card card2 = downPlayedSet.card3;
            setDefaultPivot(card2);
            downCards.remove(card2);
            card2.bringToFront();
            x1 += PADDING;
            card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(x1).translationY(y1).rotation(0).setDuration(duration);

            if (duration != 0) {
                // Re-lays the remaining hand over the same time as the played cards move.
                rearrangeCardPosition(1, CARD_PLAYING_TIME);
            }
        }


        if (duration != 0) {
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }

    }

    void playRightPlayer() {
        if (isGameClosed) return;

        GAME_STATE = GS_RIGHT_PLAYING;

        if (noOfSetComplete == 0) {
            rightPlayedSet = rightPlayer.cardGroupSet.get(0);
        } else if (noOfSetComplete == 1) {
            rightPlayedSet = rightPlayer.cardGroupSet.get(1);
        } else if (noOfSetComplete == 2) {
            rightPlayedSet = rightPlayer.cardGroupSet.get(2);
        } else if (noOfSetComplete == 3) {
            rightPlayedSet = rightPlayer.cardGroupSet.get(3);
        }

        moveRightPlayerCardToMiddle(CARD_PLAYING_TIME);
    }

    void moveRightPlayerCardToMiddle(int animationTime){
        if(this.isGameClosed){
            return;
        }

        if(animationTime > 0){
            playSound(CARD_PLAYING_SOUND);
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
        GAME_STATE = GS_TOP_PLAYING;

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
            playSound(CARD_PLAYING_SOUND);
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
        GAME_STATE = GS_WAITING_FOR_TAKING_CARD;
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
                        if(playingMode != BLUETOOTH){
                            // no round complete data is sent in playing mode 2
                            if(checkGameOver() || isAllPlayerDisconnected()){
                                // When the game is over or everyone is disconnected, only mode 3
                                // shows text. It shows "starting new game" only if at least one
                                // player is still connected.
                                if(playingMode == PRIVATE_TABLE){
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
        if (playingMode == ONLINE || playingMode == PRIVATE_TABLE) {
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
        GAME_STATE = GS_RESULT_SHOWING;
        showScoreBoard();

        // Statistics and analytics run only once the game has ended. Place 3 counts as a win,
        // which includes ties with the leader. A gameLevel outside 0..3 moves only the totals.
        if (checkGameOver() || isAllPlayerDisconnected()) {
            noOfGamePlayed = noOfGamePlayed + 1;
            noOfAllGamePlayed = noOfAllGamePlayed + 1;
            if (place == 3) {
                noOfWin = noOfWin + 1;
                noOfAllWin = noOfAllWin + 1;
                if (gameLevel == GAME_LEVEL_EASY) noOfEasyWin++;
                else if (gameLevel == GAME_LEVEL_MIDIUM) noOfMediumWin++;
                else if (gameLevel == GAME_LEVEL_HARD) noOfHardWin++;
                else if (gameLevel == GAME_LEVEL_VERY_HARD) noOfAdvancedWin++;
            } else {
                noOfLose = noOfLose + 1;
                noOfAllLose = noOfAllLose + 1;
                if (gameLevel == GAME_LEVEL_EASY) noOfEasyLose++;
                else if (gameLevel == GAME_LEVEL_MIDIUM) noOfMediumLose++;
                else if (gameLevel == GAME_LEVEL_HARD) noOfHardLose++;
                else if (gameLevel == GAME_LEVEL_VERY_HARD) noOfAdvancedLose++;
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
                    if (GAME_STATE == GS_RESULT_SHOWING) {
                        if (checkGameOver() || isAllPlayerDisconnected()) {
                            if (playingMode != ONLINE) scoreTrickClicked();
                        } else scoreTrickClicked();
                    }
                }
            }, RESULT_SHOWING_TIME_DELAY);
        }


        if (checkGameOver() || isAllPlayerDisconnected()) {
            centerOkBtn.setImageResource(R.drawable.play_again);
            isWaitingForPlayAgainClicked = playingMode != PRIVATE_TABLE; // a private table starts its next game by itself
            if (playingMode == 0) {
                if (noOfCoinOnBoard == 0) centerOkBtn.setVisibility(View.VISIBLE);
            } else if (playingMode == ONLINE) {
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
        if ((playingMode == ONLINE || playingMode == PRIVATE_TABLE) &&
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
            if (gameLevel == GAME_LEVEL_EASY) FlurryAgent.logEvent("GameOver_New_Offline: Easy Win");
            else if (gameLevel == GAME_LEVEL_MIDIUM) FlurryAgent.logEvent("GameOver_New_Offline: Medium Win");
            else if (gameLevel == GAME_LEVEL_HARD) FlurryAgent.logEvent("GameOver_New_Offline: Hard Win");
            else if (gameLevel == GAME_LEVEL_VERY_HARD) FlurryAgent.logEvent("GameOver_New_Offline: Advanced Win");
        }
        else {
            if (gameLevel == GAME_LEVEL_EASY) FlurryAgent.logEvent("GameOver_New_Offline: Easy Lose");
            else if (gameLevel == GAME_LEVEL_MIDIUM) FlurryAgent.logEvent("GameOver_New_Offline: Medium Lose");
            else if (gameLevel == GAME_LEVEL_HARD) FlurryAgent.logEvent("GameOver_New_Offline: Hard Lose");
            else if (gameLevel == GAME_LEVEL_VERY_HARD) FlurryAgent.logEvent("GameOver_New_Offline: Advanced Lose");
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
           if (playingMode != 0 && GAME_STATE == GS_RESULT_SHOWING) {
                if (checkGameOver() || isAllPlayerDisconnected()) {
                    if (playingMode == ONLINE) {
                        intent.putExtra("isAutoCloseOn", false);
                    } else intent.putExtra("isAutoCloseOn", true);
                } else  intent.putExtra("isAutoCloseOn", true);

            } else {
                intent.putExtra("isAutoCloseOn", false);
            }


            if (GAME_STATE == GS_RESULT_SHOWING) {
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
            startActivityForResult(intent, RESULT_SHOWING);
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

        leftTotal = findViewById(R.id.leftTotal);
        userTotal = findViewById(R.id.userTotal);
        rightTotal = findViewById(R.id.rightTotal);
        topTotal = findViewById(R.id.topTotal);

        leftTotal.setText(String.valueOf(leftPlayer.finalScore));
        userTotal.setText(String.valueOf(downPlayer.finalScore));
        rightTotal.setText(String.valueOf(rightPlayer.finalScore));
        topTotal.setText(String.valueOf(topPlayer.finalScore));

        int place = 0;
            if (downPlayer.finalScore >= leftPlayer.finalScore) place++;
            if (downPlayer.finalScore >= rightPlayer.finalScore) place++;
            if (downPlayer.finalScore >= topPlayer.finalScore) place++;


        TextView scorePlace = findViewById(R.id.scorePlace);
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

        GAME_STATE = GS_RESULT_SHOWING;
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
            if (gameLevel == GAME_LEVEL_EASY) {
                noOfEasyWin++;
                FlurryAgent.logEvent("Offline: Easy Win");
            } else if (gameLevel == GAME_LEVEL_MIDIUM) {
                noOfMediumWin++;
                FlurryAgent.logEvent("Offline: Medium Win");
            } else if (gameLevel == GAME_LEVEL_HARD) {
                noOfHardWin++;
                FlurryAgent.logEvent("Offline: Hard Win");
            } else if (gameLevel == GAME_LEVEL_VERY_HARD) {
                noOfAdvancedWin++;
                FlurryAgent.logEvent("Offline: Advanced Win");
            }
        } else {
            noOfLose = noOfLose + 1;
            noOfAllLose = noOfAllLose + 1;
            if (gameLevel == GAME_LEVEL_EASY) {
                noOfEasyLose++;
                FlurryAgent.logEvent("Offline: Easy Lose");
            } else if (gameLevel == GAME_LEVEL_MIDIUM) {
                noOfMediumLose++;
                FlurryAgent.logEvent("Offline: Medium Lose");
            } else if (gameLevel == GAME_LEVEL_HARD) {
                noOfHardLose++;
                FlurryAgent.logEvent("Offline: Hard Lose");
            } else if (gameLevel == GAME_LEVEL_VERY_HARD) {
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
                final RelativeLayout gameOverView = findViewById(R.id.gameOverView);
                gameOverView.animate().translationY(3).setDuration(SCORE_SHOW_ANIMATION_TIME);

                if (isVibrateOn) {
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // VibrationEffect is used from API 26 on. Older devices use the plain duration
                    // overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//deprecated in API 26
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(500);
                    }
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
            final RelativeLayout gameOverView = findViewById(R.id.gameOverView);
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

    /**
     * An index outside chatStringList shows nothing and sends nothing.
     */
    void showChatTextOfUserAndSendData(int index) {
        if (isGameClosed) return;
        if (index >= 0 && index < Constants.chatStringList.size()) {
            TextView txt = findViewById(R.id.downChatText);
            txt.setText(Constants.chatStringList.get(index));
            txt.setVisibility(View.VISIBLE);

            ImageView img = findViewById(R.id.downEmojiImg);
            img.setVisibility(View.INVISIBLE);

            final RelativeLayout downChatView = findViewById(R.id.downChatView);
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
            }, CHAT_VIEW_HIDDEN_TIME);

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
            TextView txt = findViewById(R.id.downChatText);
            txt.setVisibility(View.INVISIBLE);

            ImageView img = findViewById(R.id.downEmojiImg);
            img.setImageResource(Constants.emojiImages[index]);
            img.setVisibility(View.VISIBLE);

            final RelativeLayout downChatView = findViewById(R.id.downChatView);
            downChatView.setVisibility(View.VISIBLE);

            setBounceToView(img);

            downChatCloseHandler.removeCallbacksAndMessages(null);
            downChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downChatView.setVisibility(View.INVISIBLE);
                }
            }, CHAT_VIEW_HIDDEN_TIME);

            // Emoji indices are sent offset by 100 to tell them apart from chat texts
            multiplayerClient.sendChatMessage(index + 100);

        }
    }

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

        ImageView emojiImg = findViewById(R.id.leftEmojiImg);
        emojiImg.setVisibility(View.INVISIBLE);

        final RelativeLayout chatContainer = findViewById(R.id.leftChatView);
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
        },CHAT_VIEW_HIDDEN_TIME);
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
        },CHAT_VIEW_HIDDEN_TIME);
    }

    void showChatTextOfTopPlayer(int chatNo) {
        if(isGameClosed){
            return;
        }
        if(!(chatNo >=0 && chatNo < Constants.chatStringList.size() )) {
            return;
        }

        TextView chatText = findViewById(R.id.topChatText);
        chatText.setText( Constants.chatStringList.get(chatNo) );
        chatText.setVisibility(View.VISIBLE);

        ImageView emojiImg = findViewById(R.id.topEmojiImg);
        emojiImg.setVisibility(View.INVISIBLE);

        final RelativeLayout chatContainer = findViewById(R.id.topChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(chatText);
        topChatCloseHandler.removeCallbacksAndMessages(null);
        topChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },CHAT_VIEW_HIDDEN_TIME);
    }

    void showEmojiOfTopPlayer(int id) {
        if(isGameClosed){
            return;
        }
        if(!(id >=0 && id < Constants.emojiImages.length )) {
            return;
        }

        TextView chatText = findViewById(R.id.topChatText);
        chatText.setVisibility(View.INVISIBLE);

        ImageView emojiImg = findViewById(R.id.topEmojiImg);
        emojiImg.setImageResource( Constants.emojiImages[id] );
        emojiImg.setVisibility(View.VISIBLE);

        final RelativeLayout chatContainer = findViewById(R.id.topChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(emojiImg);
        topChatCloseHandler.removeCallbacksAndMessages(null);
        topChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },CHAT_VIEW_HIDDEN_TIME);
    }

    void showChatTextOfRightPlayer(int chatNo) {
        if(isGameClosed){
            return;
        }
        if(!(chatNo >=0 && chatNo < Constants.chatStringList.size() )) {
            return;
        }

        TextView chatText = findViewById(R.id.rightChatText);
        chatText.setText( Constants.chatStringList.get(chatNo) );
        chatText.setVisibility(View.VISIBLE);

        ImageView emojiImg = findViewById(R.id.rightEmojiImg);
        emojiImg.setVisibility(View.INVISIBLE);

        final RelativeLayout chatContainer = findViewById(R.id.rightChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(chatText);
        rightChatCloseHandler.removeCallbacksAndMessages(null);
        rightChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },CHAT_VIEW_HIDDEN_TIME);
    }

    void showEmojiOfRightPlayer(int id) {
        if(isGameClosed){
            return;
        }
        if(!(id >=0 && id < Constants.emojiImages.length )) {
            return;
        }

        TextView chatText = findViewById(R.id.rightChatText);
        chatText.setVisibility(View.INVISIBLE);

        ImageView emojiImg = findViewById(R.id.rightEmojiImg);
        emojiImg.setImageResource( Constants.emojiImages[id] );
        emojiImg.setVisibility(View.VISIBLE);

        final RelativeLayout chatContainer = findViewById(R.id.rightChatView);
        chatContainer.setVisibility(View.VISIBLE);

        setBounceToView(emojiImg);
        rightChatCloseHandler.removeCallbacksAndMessages(null);
        rightChatCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.INVISIBLE);
            }
        },CHAT_VIEW_HIDDEN_TIME);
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
        // A hide scheduled by an earlier call is dropped; an auto-hiding one restarts its 3 s here.
        notificationHandler.removeCallbacksAndMessages(null);
        if(willHideAutomatically){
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
        playSound(CARDS_TAKING_SOUND);
        gainerArrow.setVisibility(View.INVISIBLE);
        // On the fourth set (noOfSetComplete 3) in playingMode 0, the auto-deposit button is
        // hidden.
        if(noOfSetComplete==3 && playingMode==0) {
            if(autoDepositBtn.getVisibility()==View.VISIBLE){
                autoDepositBtn.setVisibility(View.INVISIBLE);
            }
        }

        GAME_STATE = GS_GAINER_TAKING_CARD;


        int TO_X;
        int TO_Y;
        float alphaVal;

        // Opponent seats fade the cards out at their card position.
        if(currentLeadGainer == 0) {
            TO_X = LEFT_CARD_X;
            TO_Y = LEFT_CARD_Y;
            alphaVal = 0.f;
        }else if(currentLeadGainer == 1) {
            TO_X = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2;
            // Down's cards stay opaque and slide off below the bottom edge by half a card height.
            TO_Y = GAME_SCREEN_HEIGHT + CARD_HEIGHT/2;
            alphaVal = 1.f;
        }else if(currentLeadGainer == 2) {
            TO_X = RIGHT_CARD_X;
            TO_Y = RIGHT_CARD_Y;
            alphaVal = 0.f;
        }else {
            TO_X = TOP_CARD_X;
            TO_Y = TOP_CARD_Y;
            alphaVal = 0.f;
        }


        leftPlayedSet.card1.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        leftPlayedSet.card2.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        leftPlayedSet.card3.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);

        downPlayedSet.card1.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        downPlayedSet.card2.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        downPlayedSet.card3.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);

        rightPlayedSet.card1.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        rightPlayedSet.card2.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        rightPlayedSet.card3.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);

        topPlayedSet.card1.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        topPlayedSet.card2.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        topPlayedSet.card3.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);

        // Only the fourth set has a card4 in every played set.
        if(noOfSetComplete == 3){
            leftPlayedSet.card4.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card4.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card4.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card4.animate().translationX(TO_X).translationY(TO_Y).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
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

        if(playingMode != BLUETOOTH) {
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
                AllCards.add(leftCards.remove(0));
            }
            while (downCards.size()>0) {
                AllCards.add(downCards.remove(0));
            }
            while (rightCards.size()>0) {
                AllCards.add(rightCards.remove(0));
            }
            while (topCards.size()>0) {
                AllCards.add(topCards.remove(0));
            }

            while (middleCards.size()>0) {
                AllCards.add(middleCards.remove(0));
            }
        }

        // Resets counters, player state and all hand lists. roundNo returns to 0, so the first
        // dealer of the new game is seat 0.
        variableRestBeforeNewGame();

        // Same coin rule as startPlay.
        if(tablePrize>0 && playingMode!=BLUETOOTH) moveAllCoinToTable(null);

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
                    AllCards.add(leftCards.remove(0));
                }
                while (downCards.size()>0) {
                    AllCards.add(downCards.remove(0));
                }
                while (rightCards.size()>0) {
                    AllCards.add(rightCards.remove(0));
                }
                while (topCards.size()>0) {
                    AllCards.add(topCards.remove(0));
                }
                while (middleCards.size()>0) {
                    AllCards.add(middleCards.remove(0));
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

            // AllCards is rebuilt in AllCardsByValue order, so the order gathered by the caller does
            // not survive. Later code sees the same card order every game.
            AllCards.clear();
            for(int i=0; i<AllCardsByValue.size(); i++){
                AllCards.add(AllCardsByValue.get(i));
            }

            // Every card returns to an unused, face-state-reset, unscaled, upright, opaque pile at
            // the centre.
            for(int i=0; i<AllCards.size(); i++) {
                Card card = AllCards.get(i);
                card.isUsed = false;
                if (card.VISIBLE_STATE == FRONT) {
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
        current_sort_type = SORT_NONE;
        isCardAutoSorted = false;

        for(int i=0; i<AllCards.size(); i++) {
            Card card = AllCards.get(i);
            card.isUsed = false;
            // Cards left in VISIBLE_STATE 0 are flipped back before the next deal.
            if (card.VISIBLE_STATE == FRONT) {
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

    /**
     * Resets the cards and the per-round flags, picks the dealer from the room data and sets up
     * the round without dealing.
     */
    void startNewRound_SocketIO(MultiplayerRoom multiplayerRoom) {
        if(isGameClosed) return;
        Log.d("GameDebug", "startNewRound_SocketIO");
        nextRoundWaitingText.setVisibility(View.INVISIBLE);


        isLastRoundScoreDataSendComplete = false;
        current_sort_type = SORT_NONE;//The sort type of card in Holding
        isCardAutoSorted = false;


        // AllCards is refilled from AllCardsByValue in its stored order and holds the same Card
        // objects, so the resets below also apply to the cards in AllCardsByValue.
        AllCards.clear();
        for (int i = 0; i < AllCardsByValue.size(); i++) {
            AllCards.add(AllCardsByValue.get(i));
        }

        for (int i = 0; i < AllCards.size(); i++) {
            Card card = AllCards.get(i);
            card.isUsed = false;
            if (card.VISIBLE_STATE == FRONT) card.changeVisibleState();
            card.setScaleX(1);
            card.setScaleY(1);
            card.setRotation(0);
            card.setAlpha(1.0f);
            // Every card is stacked at the table centre, raised by half of TABLE_UP_VALUE scaled
            // by fdensity.
            card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
            card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2);
        }

        // The dealer sits one seat before the first playing participant, wrapping from 0 round to
        // seat 3.
        currentDealer = multiplayerRoom.game.gameData.firstPlayingParticipant - 1;
        if (currentDealer < 0) currentDealer = 3;
        updateDealerPosition();
        initializeRound_SocketIO();
    }

    /**
     * Decides whether this client deals in place of the current dealer now or after a timed wait.
     */
    void distributeForUnresponsiveDealer() {
        if(isGameClosed) return;
        Log.d("GameDebug", "distributeForUnresponsiveDealer:GLOBAL_GAME_STATE:" + GLOBAL_GAME_STATE);
        boolean waitForNonDealer = false;
        // When a remote seat is dealer, a human dealer is first marked disconnected. This client
        // then shuffles and deals only if isAllPreviousPlayerDisconnected() holds; otherwise it
        // falls through to the timed wait below.
        if (rightPlayer.rtmPlayerIndex == currentDealer) {
            //Unresponsive Player is right Player
            if (rightPlayer.rtmIsBot) {//He is bot
                //Try To Distribute By Self
                if (!isAllPreviousPlayerDisconnected()) waitForNonDealer = true;
                else {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }
            } else {//He is Human
                rightPlayer.isPreviouslyDisconnected = true;

                //Try To Distribute By Self
                if (!isAllPreviousPlayerDisconnected()) waitForNonDealer = true;
                else {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }


            }

        } else if (leftPlayer.rtmPlayerIndex == currentDealer) {
            if (leftPlayer.rtmIsBot) {
                if (!isAllPreviousPlayerDisconnected()) waitForNonDealer = true;
                else {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }

            } else {
                leftPlayer.isPreviouslyDisconnected = true;
                if (!isAllPreviousPlayerDisconnected()) waitForNonDealer = true;
                else {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }
            }
        } else if (topPlayer.rtmPlayerIndex == currentDealer) {
            if (topPlayer.rtmIsBot) {
                if (isAllPreviousPlayerDisconnected()) {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();

                } else waitForNonDealer = true;
            } else {
                topPlayer.isPreviouslyDisconnected = true;
                if (isAllPreviousPlayerDisconnected()) {
                    waitForNonDealer = false;
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();

                } else waitForNonDealer = true;

            }
        } else waitForNonDealer = true;


        // Player images are not updated after a disconnection in playingMode 1.
        if (playingMode != ONLINE)
            updatePlayerImageAfterDisconnected();

        // Counts human opponents not yet marked disconnected. With none left the wait drops to 50
        // ms instead of NON_DEALER_DISTRIBUTION_WAITING_TIME seconds (5 gives 5000 ms).
        if (waitForNonDealer) {
            int activeOther = 0;
            if (!rightPlayer.rtmIsBot && !rightPlayer.isPreviouslyDisconnected) {
                activeOther++;
            }
            if (!leftPlayer.rtmIsBot && !leftPlayer.isPreviouslyDisconnected) {
                activeOther++;
            }
            if (!topPlayer.rtmIsBot && !topPlayer.isPreviouslyDisconnected) {
                activeOther++;
            }
            int waitTime = NON_DEALER_DISTRIBUTION_WAITING_TIME * 1000;
            if (activeOther == 0) waitTime = 50;
            // Clears any earlier pending deal on this handler, so repeated calls leave only one
            // timer.
            card_distribution_waiting_handler.removeCallbacksAndMessages(null);
            card_distribution_waiting_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Online Only Bot Distribution Will Take Place Here
                    if (GAME_STATE == GS_CARD_DISTRIBUTING) {
                        // Runs only while GAME_STATE is still 1, the value set when the round was
                        // initialised. Once the wait ends, every human opponent is marked
                        // disconnected and this client deals for the table.
                        if (!rightPlayer.rtmIsBot) rightPlayer.isPreviouslyDisconnected = true;
                        if (!leftPlayer.rtmIsBot) leftPlayer.isPreviouslyDisconnected = true;
                        if (!topPlayer.rtmIsBot) topPlayer.isPreviouslyDisconnected = true;
                        if (playingMode != ONLINE) updatePlayerImageAfterDisconnected();


                        Log.d("GameDebug", "Disconnect All Players And Distribute Cards");
                        cardShuffler.shuffleCardsArray(AllCards);
                        distributeAsDealer();
                    }

                }
            }, waitTime);
        }

    }

    void updateDealerPosition() {
        if(isGameClosed) return;
        imageViewDealer.setVisibility(View.VISIBLE);
        // If currentDealer matches no seat, the marker moves to (1, 1).
        float X = 1, Y = 1;
        if (currentDealer == downPlayer.rtmPlayerIndex) {
            X = GAME_SCREEN_WIDTH / 2 - imageViewDealer.getWidth() / 2;
            Y = GAME_SCREEN_HEIGHT - fdensity * 112;
        } else if (currentDealer == rightPlayer.rtmPlayerIndex) {
            X = GAME_SCREEN_WIDTH - fdensity * 100 - imageViewDealer.getWidth();
            Y = GAME_SCREEN_HEIGHT / 2 - fdensity * 22;
        } else if (currentDealer == topPlayer.rtmPlayerIndex) {
            X = GAME_SCREEN_WIDTH / 2 - imageViewDealer.getWidth() / 2;
            Y = fdensity * 80;
        } else if (currentDealer == leftPlayer.rtmPlayerIndex) {
            X = fdensity * 100;
            Y = GAME_SCREEN_HEIGHT / 2 - fdensity * 22;
        }

        imageViewDealer.animate().translationX(X).translationY(Y).setDuration(500);
    }

    void resetPlayersCoinPosition() {
        if(isGameClosed) return;
        // The bitmap is decoded only to read its width, which offsets the coin positions.
        Bitmap coinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin_for_move);
        float XCordinate = fdensity * 166;
        float YCordinate = (GAME_SCREEN_HEIGHT - fdensity * 101) - coinBitmap.getWidth();

        imageViewUserCoin.setTranslationX(XCordinate);
        imageViewUserCoin.setTranslationY(YCordinate);


        XCordinate = GAME_SCREEN_WIDTH - fdensity * 55 - coinBitmap.getWidth();
        YCordinate = GAME_SCREEN_HEIGHT / 2 - fdensity * 22;
        imageViewRightCoin.setTranslationX(XCordinate);
        imageViewRightCoin.setTranslationY(YCordinate);

        XCordinate = GAME_SCREEN_WIDTH / 2 - coinBitmap.getWidth() / 2;
        YCordinate = fdensity * 55;
        imageViewTopCoin.setTranslationX(XCordinate);
        imageViewTopCoin.setTranslationY(YCordinate);

        XCordinate = fdensity * 55;
        YCordinate = GAME_SCREEN_HEIGHT / 2 - fdensity * 22;
        imageViewLeftCoin.setTranslationX(XCordinate);
        imageViewLeftCoin.setTranslationY(YCordinate);
    }

    void updatePlayerStatusBeforeBetting(MultiplayerRoom multiplayerRoom) {
        for (int i = 0; i < multiplayerRoom.game.participants.length; i++) {
            // The status is compared with the text "null", not a null reference, and such a
            // participant is shown as a bot.
            if (multiplayerRoom.game.participants[i].status.equals("null")) {
                //He is not connected, he is replaced by bot
                updatePlayerImageAndStatusDisconnectedBeforeBetting_SocketIO(i);
            }
        }
    }

    void updatePlayerImageAndStatusDisconnectedBeforeBetting_SocketIO(int playerIndex) {

        if(isGameClosed) return;
        // The rtmIsBot check makes the change one-time per seat, so a seat already turned into a
        // bot is left as it is.
        if (!leftPlayer.rtmIsBot && leftPlayer.rtmPlayerIndex == playerIndex) {
            //Left one is replaced by bot
            leftPlayer.rtmIsBot = true;


            findViewById(R.id.leftCoinText).setVisibility(View.INVISIBLE);


            ((ProflieImageButton) findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ImageView) findViewById(R.id.leftFlag)).setVisibility(View.INVISIBLE);


            // The bot name takes a letter from the seat index: 65 is 'A', so index 2 becomes "Bot
            // C".
            leftPlayer.rtmPlayerName = "Bot " + Character.toString((char) (playerIndex + 65));
            ((TextView) (findViewById(R.id.leftPlayerName))).setText(leftPlayer.rtmPlayerName);

        }
        if (!topPlayer.rtmIsBot && topPlayer.rtmPlayerIndex == playerIndex) {
            //Top one is replaced by bot
            topPlayer.rtmIsBot = true;


            findViewById(R.id.topCoinText).setVisibility(View.INVISIBLE);


            ((ProflieImageButton) findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ImageView) findViewById(R.id.topFlag)).setVisibility(View.INVISIBLE);

            topPlayer.rtmPlayerName = "Bot " + Character.toString((char) (playerIndex + 65));
            ((TextView) (findViewById(R.id.topPlayerName))).setText(topPlayer.rtmPlayerName);
        }
        if (!rightPlayer.rtmIsBot && rightPlayer.rtmPlayerIndex == playerIndex) {
            //Right one is replaced by bot
            rightPlayer.rtmIsBot = true;


            findViewById(R.id.rightCoinText).setVisibility(View.INVISIBLE);


            ((ProflieImageButton) findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ImageView) findViewById(R.id.rightFlag)).setVisibility(View.INVISIBLE);

            rightPlayer.rtmPlayerName = "Bot " + Character.toString((char) (playerIndex + 65));
            ((TextView) (findViewById(R.id.rightPlayerName))).setText(rightPlayer.rtmPlayerName);
        }
    }

    void initializeRound() {
        Log.d("GameDebug", "initializeRound");
        if(isGameClosed) return;
        // Seat of the first player relative to the local player: one seat after the dealer,
        // shifted by downPlayer.rtmPlayerIndex. The +4 keeps the value non-negative before % 4.
        // Example: dealer 3 and local index 1 give (3 + 1 - 1 + 4) % 4 = 3.
        firstPlayingPlayer = currentDealer + 1;
        firstPlayingPlayer = firstPlayingPlayer - downPlayer.rtmPlayerIndex + 4;
        firstPlayingPlayer = firstPlayingPlayer % 4;
        //Here index of first player of this hand found.


        noOfSetComplete = 0;
        nextPlayer = firstPlayingPlayer;
        noOfPlayerPlayed = 0;

        leftPlayer.resetValueBeforeNewRound();
        downPlayer.resetValueBeforeNewRound();
        rightPlayer.resetValueBeforeNewRound();
        topPlayer.resetValueBeforeNewRound();


        noArrangedComplete = 0;
        noOfPlayerRoundComplete = 0;


        // roundNo is passed to the shuffler before any shuffle of this round.
        cardShuffler.roundNo = roundNo;

        // GAME_STATE 1 is set before any dealing, and the delayed deal in
        // distributeForUnresponsiveDealer runs only while it stays 1.
        GAME_STATE = GS_CARD_DISTRIBUTING;

        //Now dealer Distribute Cards
        if (downPlayer.rtmPlayerIndex == currentDealer) {
            // The local player is dealer, so this client shuffles and deals.
            cardShuffler.shuffleCardsArray(AllCards);
            distributeAsDealer();
        }

        else if (downPlayer.rtmPlayerIndex == 0 || isAllPreviousPlayerDisconnected()) {
            if (rightPlayer.rtmPlayerIndex == currentDealer) {

                if (rightPlayer.rtmIsBot || !isThisPlayerConnected(rightPlayer.rtmPlayerIndex)) {
                    //Dealer was bot or Disconnected
                    //Distribute Card As its Dealer
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }
            } else if (topPlayer.rtmPlayerIndex == currentDealer) {

                if (topPlayer.rtmIsBot || !isThisPlayerConnected(topPlayer.rtmPlayerIndex)) {
                    //Dealer was bot or Disconnected
                    //Distribute Card As its Dealer
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }

            } else if (leftPlayer.rtmPlayerIndex == currentDealer) {

                if (leftPlayer.rtmIsBot || !isThisPlayerConnected(leftPlayer.rtmPlayerIndex)) {
                    //Dealer was bot or Disconnected
                    //Distribute Card As its Dealer
                    cardShuffler.shuffleCardsArray(AllCards);
                    distributeAsDealer();
                }

            }
        }


    }

    /**
     * Resets the same round state as initializeRound but deals no cards.
     */
    void initializeRound_SocketIO() {
        Log.d("GameDebug", "initializeRound_SocketIO");
        if(isGameClosed) return;
        // Same relative-seat formula as initializeRound, giving a value in 0..3.
        firstPlayingPlayer = currentDealer + 1;
        firstPlayingPlayer = firstPlayingPlayer - downPlayer.rtmPlayerIndex + 4;
        firstPlayingPlayer = firstPlayingPlayer % 4;
        //Here index of first player of this hand found.


        noOfSetComplete = 0;
        nextPlayer = firstPlayingPlayer;
        noOfPlayerPlayed = 0;

        leftPlayer.resetValueBeforeNewRound();
        downPlayer.resetValueBeforeNewRound();
        rightPlayer.resetValueBeforeNewRound();
        topPlayer.resetValueBeforeNewRound();


        noArrangedComplete = 0;
        noOfPlayerRoundComplete = 0;


        cardShuffler.roundNo = roundNo;

        GAME_STATE = GS_CARD_DISTRIBUTING;

    }

    void moveAllCoinToTable(MultiplayerRoom multiplayerRoom) {
        if(isGameClosed) return;
        // With no room the previous tablePrize is kept and participant statuses are not checked.
        if (multiplayerRoom != null) {
            // The bet is truncated to an int.
            tablePrize = (int) multiplayerRoom.bet;
            updatePlayerStatusBeforeBetting(multiplayerRoom);
        }

        playSound(COIN_MOVEMENT_SOUND);


        // Only real players pay in and bots add nothing. Example: 3 real players at a bet of 100
        // put 300 on the board.
        noOfCoinOnBoard = noOfRealPlayer() * tablePrize;

        final TextView tablePrizeText = findViewById(R.id.tablePrizeText);
        tablePrizeText.setText("Bet: " + getIntCoinTextOfAmount(this.tablePrize));
        tablePrizeText.setVisibility(View.VISIBLE);
        // Coins are put back on their seats first, so each animation starts from its owner's
        // position.
        resetPlayersCoinPosition();

        float XCordinate = fdensity * 125;
        float YCordinate = fdensity * 94;

        imageViewUserCoin.setVisibility(View.VISIBLE);
        imageViewUserCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500);

        imageViewRightCoin.setVisibility(View.INVISIBLE);
        imageViewTopCoin.setVisibility(View.INVISIBLE);
        imageViewLeftCoin.setVisibility(View.INVISIBLE);

        int waitTime = 0;
        // With four real players the coins arrive in turn at 500, 650, 800 and 950 ms. Otherwise
        // only human opponents' coins move, each 150 ms after the previous one.
        if (noOfRealPlayer() == 4) {
            imageViewRightCoin.setVisibility(View.VISIBLE);
            imageViewTopCoin.setVisibility(View.VISIBLE);
            imageViewLeftCoin.setVisibility(View.VISIBLE);

            imageViewRightCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + 150);
            imageViewTopCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + 150 * 2);
            imageViewLeftCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + 150 * 3);
        } else {
            if (!leftPlayer.rtmIsBot) {
                imageViewLeftCoin.setVisibility(View.VISIBLE);
                imageViewLeftCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500);
                waitTime = 150;
            }
            if (!topPlayer.rtmIsBot) {
                imageViewTopCoin.setVisibility(View.VISIBLE);
                imageViewTopCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + waitTime);
                waitTime += 150;
            }
            if (!rightPlayer.rtmIsBot) {
                imageViewRightCoin.setVisibility(View.VISIBLE);
                imageViewRightCoin.animate().translationX(XCordinate).translationY(YCordinate).setDuration(500 + waitTime);
            }
        }

        // Only human opponents' coin counts drop locally by the bet and bots keep theirs. The
        // local user's bet is taken through removeUserCoinFromServer.
        if (!leftPlayer.rtmIsBot) {
            leftPlayer.coinValue = leftPlayer.coinValue - this.tablePrize;
            final TextView lefCoinText = findViewById(R.id.leftCoinText);
            lefCoinText.setVisibility(View.VISIBLE);
            lefCoinText.setText(getCoinTextOfAmount(leftPlayer.coinValue));
        }
        if (!topPlayer.rtmIsBot) {
            topPlayer.coinValue = topPlayer.coinValue - this.tablePrize;
            final TextView topCoinText = findViewById(R.id.topCoinText);
            topCoinText.setVisibility(View.VISIBLE);
            topCoinText.setText(getCoinTextOfAmount(topPlayer.coinValue));
        }
        if (!rightPlayer.rtmIsBot) {
            rightPlayer.coinValue = rightPlayer.coinValue - this.tablePrize;
            final TextView rightCoinText = findViewById(R.id.rightCoinText);
            rightCoinText.setVisibility(View.VISIBLE);
            rightCoinText.setText(getCoinTextOfAmount(rightPlayer.coinValue));
        }

        roundCoinText.setText(getCoinTextOfAmount(noOfRealPlayer() * this.tablePrize));
        roundCoinText.animate().alpha(1).setDuration(500);


        // Removing Round Bet Amount From Server
        removeUserCoinFromServer(this.tablePrize);

        ((TextView)findViewById(R.id.betInfoPrize)).setText(getCoinTextOfAmount(this.tablePrize));
        final TextView winnerCoinText = findViewById(R.id.firstPrizeText);
        final TextView runnerUpCoinText = findViewById(R.id.secondPrizeText);
        final LinearLayout secondPrizeView = findViewById(R.id.secondPrizeView);
        secondPrizeView.setVisibility(View.VISIBLE);
        final TextView betDescText = findViewById(R.id.betDescription);

        String betDesc = "";
        // With fewer than four real players the text counts the bots. With four, playingMode 0
        // still reads as one player plus three bots.
        if (noOfRealPlayer() < 4) {
            betDesc = String.valueOf(noOfRealPlayer()) + " Players + ";
            betDesc = betDesc + String.valueOf(4 - noOfRealPlayer());
            if (noOfRealPlayer() == 3)
                betDesc = betDesc + " bot playing, Bot's ranking is not countable";
            else
                betDesc = betDesc + " bots playing, Bot's ranking is not countable";
        } else {
            if (playingMode == 0) {
                betDesc = "1 Player + 3 bot playing";
            } else {
                betDesc = "4 Players playing";
            }

        }
        betDescText.setText(betDesc);


        // The prizes add up to the pot. With n real players the winner gets (n - 1) x bet and the
        // runner-up one bet, so bet 100 with 4 players gives 300 + 100 = 400. With two players the
        // winner takes 2 x bet and no second prize is shown.
        if (noOfRealPlayer() == 2) {
            winnerCoinText.setText(getIntCoinTextOfAmount(this.tablePrize * 2));
            secondPrizeView.setVisibility(View.GONE);
        } else {
            winnerCoinText.setText(getIntCoinTextOfAmount(this.tablePrize * (noOfRealPlayer() - 1)));
            runnerUpCoinText.setText(getIntCoinTextOfAmount(this.tablePrize));
        }


        if (playingMode == ONLINE || playingMode == PRIVATE_TABLE) {
            // Clears every pending callback on globalHandler2, not only an earlier hide, before
            // scheduling the hide 3 s later.
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isGameClosed is checked again because the flag may have changed during the 3
                    // s delay.
                    if (!isGameClosed) {
                        tableInfoView.animate().translationY(fdensity * 55).setDuration(SCORE_SHOW_ANIMATION_TIME);
                        hideTableInfoView();
                    }
                }
            }, 3000);

        }
    }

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

        if( (downPlayer.finalScore < leftPlayer.finalScore) && !leftPlayer.rtmIsBot ){
            isWinner = false;
        }

        if( (downPlayer.finalScore < rightPlayer.finalScore) && !rightPlayer.rtmIsBot ){
            isWinner = false;
        }

        if( (downPlayer.finalScore < topPlayer.finalScore) && !topPlayer.rtmIsBot){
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

        playSound(COIN_MOVEMENT_SOUND);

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
            Bitmap coinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin_for_move);

            // 1/2 animation for winner and runnerup
            float xP1 = 0, yP1 = 0;
            float xP2 = 0, yP2 = 0;

            // Target spots per seat, in pixels. The dp offsets are scaled by fdensity, and the
            // bitmap width keeps the coin inside the screen edge. The user seat sits 166 dp from
            // the left and 101 dp plus one coin width above the bottom.
            if(winnerPlayerPos == 2){//right

                xP1 = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - coinBitmap.getWidth();
                yP1 = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else if(winnerPlayerPos == 3){//top

                xP1 = (GAME_SCREEN_WIDTH/2) - (coinBitmap.getWidth() / 2);
                yP1 = 55 * (fdensity);

            }else if(winnerPlayerPos == 0){//left

                xP1 = 55 * (fdensity);
                yP1 = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else{

                xP1 = (170 - (4) ) * (fdensity);
                yP1 = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - coinBitmap.getWidth();

            }


            if(runnerupPlayerPos == 2){//right

                xP2 = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - coinBitmap.getWidth();
                yP2 = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else if(runnerupPlayerPos == 3){//top

                xP2 = (GAME_SCREEN_WIDTH/2) - (coinBitmap.getWidth() / 2);
                yP2 = 55 * (fdensity);

            }else if(runnerupPlayerPos == 0){//left

                xP2 = 55 * (fdensity);
                yP2 = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else{

                xP2 = (170 - (4) ) * (fdensity);
                yP2 = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - coinBitmap.getWidth();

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
            else if( noOfPlayer == 4){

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
                    float yPos = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - coinBitmap.getWidth();
                    imageViewUserCoin.animate().translationX(xPos).translationY(yPos).setDuration(500);

                }else if(runnerupPlayerPos == 2){

                    float xPos = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - coinBitmap.getWidth();
                    float yPos = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );
                    imageViewRightCoin.animate().translationX(xPos).translationY(yPos).setDuration(500);

                }else if(runnerupPlayerPos == 3){

                    float xPos = (GAME_SCREEN_WIDTH / 2) - (coinBitmap.getWidth() / 2);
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
            Bitmap coinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin_for_move);

            // all coins go to the winner seat

            float xPos = 0, yPos = 0;

            if(winnerPlayerPos == 2){//right

                xPos = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - coinBitmap.getWidth();
                yPos = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );

            }else if(winnerPlayerPos == 3){//top

                xPos = (GAME_SCREEN_WIDTH/2) - (coinBitmap.getWidth() / 2);
                yPos = 55 * (fdensity);

            }else if(winnerPlayerPos == 0){//left

                xPos = 55 * (fdensity);
                yPos = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );


            }else{

                xPos = (170 - (4) ) * (fdensity);
                yPos = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - coinBitmap.getWidth();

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
                    float yPosl = GAME_SCREEN_HEIGHT - (101 * (fdensity)) - coinBitmap.getWidth();
                    imageViewUserCoin.animate().translationX(xPosl).translationY(yPosl).setDuration(500);

                }else if(runnerupPlayerPos == 2){

                    float xPosl = GAME_SCREEN_WIDTH - ( (50 + 5) * (fdensity) ) - coinBitmap.getWidth();
                    float yPosl = (GAME_SCREEN_HEIGHT / 2) - (22 * (fdensity) );
                    imageViewRightCoin.animate().translationX(xPosl).translationY(yPosl).setDuration(500);

                }else if(runnerupPlayerPos == 3){

                    float xPosl = (GAME_SCREEN_WIDTH / 2) - (coinBitmap.getWidth() / 2);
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


            if( playingMode == 0 || playingMode == ONLINE){

                GAME_STATE = GS_WAITING_FOR_START;
                centerOkBtn.setVisibility(View.VISIBLE);

            }

            imageViewUserCoin.setVisibility(View.INVISIBLE);
            imageViewRightCoin.setVisibility(View.INVISIBLE);
            imageViewTopCoin.setVisibility(View.INVISIBLE);
            imageViewLeftCoin.setVisibility(View.INVISIBLE);

            // In modes 1 and 3, a short balance is handed to the listener, but only if one is set.
            // In mode 0, the stake drops to whatever the user has left.
            if(USER_CURRENT_COIN < tablePrize){

                if( playingMode == ONLINE || playingMode == PRIVATE_TABLE){

                    if(multiplayerClientListener != null){
                        isPopupActive = false;
                        multiplayerClientListener.onInsufficientChipsToPlay();
                    }

                }else if( playingMode == 0){

                    tablePrize = USER_CURRENT_COIN;
                }

            }else{


                if( playingMode == ONLINE || playingMode == 0){

                    // The interstitial waits another 500 ms. Clearing globalHandler2 also cancels
                    // a pending table info hide.
                    globalHandler2.removeCallbacksAndMessages(null);
                    globalHandler2.postDelayed(() -> showInterstitial(true), 500);

                }else if( playingMode == PRIVATE_TABLE){

                    // With only one participant left in the room, the user gets an alert in place
                    // of the next round.
                    if( multiplayerClient.room.game.participantCount == 1){
                        isPopupActive = false;
                        showCommonAlert("No Opponent", "No Opponent Left", NO_OPPONENT_ALERT);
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
                    gameLevel = GAME_LEVEL_EASY;

                }else if(noOfWin == noOfGamePlayed){
                    gameLevel = GAME_LEVEL_HARD;
                }

            }else{
                gameLevel = GAME_LEVEL_MIDIUM;
            }

        }else if(noOfGamePlayed >= 6 && noOfGamePlayed <= 12){


            // Wins and losses need not add up to games played; only their comparison matters here.
            if( noOfWin > noOfLose){
                gameLevel = GAME_LEVEL_HARD;
            }else if( noOfWin < noOfLose){
                gameLevel = GAME_LEVEL_EASY;
            }else if( noOfWin == noOfLose){
                gameLevel = GAME_LEVEL_MIDIUM;
            }


        }else if(noOfGamePlayed > 12){

            // Integer percent; there is no division by zero, since more than 12 games were played.
            // For example, 7 wins in 20 give 35, which is level 1; 40 to 54 gives level 2.
            int winRate = (noOfWin*100) / (noOfGamePlayed);

            if(winRate >= 55){

                gameLevel = GAME_LEVEL_VERY_HARD;

            }else if(winRate >= 40){

                gameLevel = GAME_LEVEL_HARD;

            }else if(winRate >= 30){

                gameLevel = GAME_LEVEL_MIDIUM;

            }else{

                gameLevel = GAME_LEVEL_EASY;

            }
        }


        Log.d("GameDebug", "gameLevel"+gameLevel);

    }

    /*
* This function is used to control game level
*/
    void controlGameLevel() {

        // Chooses at most one exchange of hands between seats, based on the four finalScores, the
        // stored win and loss counts for the current level, and a spread threshold. Only the card
        // list fields are exchanged; no Player field is changed here.
        int i, count, less, all_more;

        less = 0;
        all_more = 0;
        count = 0;
        //count the players whose score is below the user's score
        if (downPlayer.finalScore > leftPlayer.finalScore) {
            less = 1;
        }
        if (downPlayer.finalScore > rightPlayer.finalScore) {
            less++;
        }
        if (downPlayer.finalScore > topPlayer.finalScore) {
            less++;
        }
        //find count of players exceeding 1/2 size of game length
        if (downPlayer.finalScore >= GAME_LENGTH / 2) {
            count = 1;
        }
        if (leftPlayer.finalScore >= GAME_LENGTH / 2) {
            count++;
        }
        if (topPlayer.finalScore >= GAME_LENGTH / 2) {
            count++;
        }
        if (rightPlayer.finalScore >= GAME_LENGTH / 2) {
            count++;
        }

        //check whether if at least one player exceeds 66% of GAME_LENGTH
        if ((downPlayer.finalScore >= GAME_LENGTH * 0.66f) || (leftPlayer.finalScore >= GAME_LENGTH * 0.66f) || (topPlayer.finalScore >= GAME_LENGTH * 0.66f) || (rightPlayer.finalScore >= GAME_LENGTH * 0.66f)) {
            all_more = 1;
        } else {
            all_more = 2;
        }
        //find minimum score
        int min = leftPlayer.finalScore;
        if (min > downPlayer.finalScore) {
            min = downPlayer.finalScore;
        }
        if (min > rightPlayer.finalScore) {
            min = rightPlayer.finalScore;
        }
        if (min > topPlayer.finalScore) {
            min = topPlayer.finalScore;
        }
        //find maximum score
        int max = leftPlayer.finalScore;
        if (max < downPlayer.finalScore) {
            max = downPlayer.finalScore;
        }
        if (max < rightPlayer.finalScore) {
            max = rightPlayer.finalScore;
        }
        if (max < topPlayer.finalScore) {
            max = topPlayer.finalScore;
        }

        //set threshold
        int threshold = 200;

        // Levels 0 to 3 are handled; any other gameLevel keeps the threshold at 200, and the
        // second switch then makes no swap at all.
        switch (gameLevel) {
            case GAME_LEVEL_EASY:
                if (count == 0) {
                    threshold = 220;
                    if (less == 3) {
                        threshold = 270;
                    }
                } else if (all_more == 2) {
                    threshold = 320;
                    if (less == 3) {
                        threshold = 370;
                    }
                } else if (all_more == 1) {
                    threshold = 370;
                    if (less == 3) {
                        threshold = 440;
                    }
                }
                break;
            case GAME_LEVEL_MIDIUM:
                if (count == 0) {
                    threshold = 220;
                    if (less == 3) {
                        threshold = 270;
                    }
                } else if (all_more == 2) {
                    threshold = 270;
                    if (less == 3) {
                        threshold = 370;
                    }
                } else if (all_more == 1) {
                    threshold = 320;
                    if (less == 3) {
                        threshold = 420;
                    }
                }
                break;
            case GAME_LEVEL_HARD:
                if (count == 0) {
                    threshold = 220;
                    if (less == 3) {
                        threshold = 270;
                    }
                } else if (all_more == 2) {
                    threshold = 320;
                    if (less == 3) {
                        threshold = 370;
                    }
                } else if (all_more == 1) {
                    threshold = 420;
                    if (less == 3) {
                        threshold = 490;
                    }
                }
                break;
            case GAME_LEVEL_VERY_HARD:
                if (count == 0) {
                    threshold = 220;
                    if (less == 3) {
                        threshold = 270;
                    }
                } else if (all_more == 2) {
                    threshold = 320;
                } else if (all_more == 1) {
                    threshold = 370;
                    if (less == 3) {
                        threshold = 490;
                    }
                }
                break;
            default:
                break;
        }
        //set threshold according to game length
        if (GAME_LENGTH <= 500) {
            threshold = (int) (threshold * 0.5);
        } else if (GAME_LENGTH <= 750) {
            threshold = (int) (threshold * 0.8);
        } else if (GAME_LENGTH == 1250) {
            threshold = (int) (threshold * 1.1);
        } else if (GAME_LENGTH == 1500) {
            threshold = (int) (threshold * 1.2);
        }
        switch (gameLevel) {
            //easy level
            case GAME_LEVEL_EASY:
                if (downPlayer.firstSetType == 0) {
                    //have some chance to win
                    if (noOfEasyWin <= noOfEasyLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }

                } else if (less == 0) { // user's score is not above any other player's
                    // The user gets the best hand while wins are at most twice the losses, e.g. 4
                    // wins and 2 losses still qualify. With no games played, 0 <= 0 also
                    // qualifies.
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (less == 1) {// user's score is above only one player's
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (less == 3) {// user's score is above every other player's
                    if (max - min >= threshold) {
                        swap_low_score_and_high_Point();
                    }
                } else {
                    // max - min is the spread between the top and bottom finalScore among all four
                    // players, including the user.
                    if (max - min >= threshold) {//check is diff between min and max is exceeding threshold
                        swap_low_score_and_high_Point();
                    } else if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                }
                break;
            case GAME_LEVEL_MIDIUM://medium level
                if (downPlayer.firstSetType == 0) {
                    //have some chance to win
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                } else if (less == 0) { // user's score is not above any other player's
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (less == 1) {// user's score is above only one player's
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (less == 3) {// user's score is above every other player's
                    if (max - min >= threshold) {
                        swap_low_score_and_high_Point();
                    }
                } else {
                    if (max - min >= threshold) {//check is diff between min and max is exceeding threshold
                        swap_low_score_and_high_Point();
                    } else if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                }
                break;


            case GAME_LEVEL_HARD:
                //hard level

                if (downPlayer.finalScore == 0) {//user has no score yet
                    // This needs losses at least twice the wins, e.g. 1 win and 2 losses
                    // qualifies, as does 0 wins and 0 losses.
                    if (noOfHardWin * 2 <= noOfHardLose) {//to have some chance to win at least
                        swap_user_and_best_point();
                    } else if (noOfHardWin <= noOfHardLose) {
                        swap_user_and_random();
                    } else {
                        if (max - min >= threshold) {
                            swap_low_score_and_high_Point();
                        }
                    }

                } else {

                    if ((less == 0) && (max - min >= 400)) {
                        swap_user_and_best_point();
                    } else {
                        // The left side requires at least 4 recorded games before the loss ratio
                        // is used. When less is 3, neither branch below makes a swap.
                        if (noOfHardWin + noOfHardLose > 3 && noOfHardWin * 2 <= noOfHardLose) {
                            if (less == 0) {
                                swap_user_and_best_point();
                            } else if (less < 3) {
                                swap_user_and_random();
                            }
                        } else {
                            if (max - min >= threshold) {
                                swap_low_score_and_high_Point();
                            }
                        }
                    }
                }
                break;

            case GAME_LEVEL_VERY_HARD://very hard level
                if (downPlayer.finalScore == 0) {//user has no score yet
                    // This is strict, unlike level 2, so 1 win and 2 losses does not qualify here,
                    // while 0 wins and 1 loss does.
                    if ((noOfAdvancedWin * 2 < noOfAdvancedLose)) {
                        swap_user_and_best_point();
                    } else if (noOfAdvancedWin <= noOfAdvancedLose) {
                        swap_user_and_random();
                    } else {
                        if (max - min >= threshold) {
                            swap_low_score_and_high_Point();
                        }
                    }
                } else {
                    if ((less == 0) && (max - min >= 350)) {
                        swap_user_and_best_point();
                    } else {
                        // This needs at least 5 games and losses at least three times the wins,
                        // e.g. 1 win and 4 losses qualifies.
                        if ((noOfAdvancedWin + noOfAdvancedLose > 4) && (noOfAdvancedWin * 3 <= noOfAdvancedLose)) {
                            if (less == 0) {
                                swap_user_and_best_point();
                            } else if (less < 3) {
                                swap_user_and_random();
                            }
                        } else {
                            if (max - min >= threshold) {
                                swap_low_score_and_high_Point();
                            }
                        }
                    }
                }
                break;
        }
    }

    /*
 * This is used for swap user cards with the highest scoring user when that user's group value is higher
 * */
    void swap_user_and_best_score() {
        // Finds the top finalScore among the opponents, checking left, then right, then top, so
        // ties go to the earlier seat. If the user alone has the top score, nothing matches. Hands
        // are swapped only if the user's first3GroupSetValue is strictly lower.
        ArrayList<Card> t;

        int u = downPlayer.first3GroupSetValue;
        int l = leftPlayer.first3GroupSetValue;
        int t1 = topPlayer.first3GroupSetValue;
        int r = rightPlayer.first3GroupSetValue;

        if ((leftPlayer.finalScore >= downPlayer.finalScore) && (leftPlayer.finalScore >= rightPlayer.finalScore) && (leftPlayer.finalScore >= topPlayer.finalScore)) {
            if (u < l) {
                t = downCards;
                downCards = leftCards;
                leftCards = t;
            }
        } else if ((rightPlayer.finalScore >= downPlayer.finalScore) && (rightPlayer.finalScore >= leftPlayer.finalScore) && (rightPlayer.finalScore >= topPlayer.finalScore)) {
            if (u < r) {

                t = downCards;
                downCards = rightCards;
                rightCards = t;
            }
        } else if ((topPlayer.finalScore >= downPlayer.finalScore) && (topPlayer.finalScore >= leftPlayer.finalScore) && (topPlayer.finalScore >= rightPlayer.finalScore)) {
            if (u < t1) {
                t = downCards;
                downCards = topCards;
                topCards = t;
            }
        }


    }

/*
* This is used for swap user cards with the user having the highest group value
* */

    void swap_user_and_best_point() {
        ArrayList<Card> t;

        int u = downPlayer.first3GroupSetValue;
        int l = leftPlayer.first3GroupSetValue;
        int t1 = topPlayer.first3GroupSetValue;
        int r = rightPlayer.first3GroupSetValue;
        System.out.println("DebugNEW: cardGroupSetValue:" + u + " " + l + " " + t1 + " " + r);
        // On a tie, an opponent's hand is still taken, because of >=. Ties between opponents go to
        // left, then right, then top. If the user's value is strictly highest, no branch matches
        // and the hands stay as they are.
        if ((l >= u) && (l >= r) && (l >= t1)) {
            t = downCards;
            downCards = leftCards;
            leftCards = t;
        } else if ((r >= u) && (r >= l) && (r >= t1)) {
            t = downCards;
            downCards = rightCards;
            rightCards = t;
        } else if ((t1 >= u) && (t1 >= l) && (t1 >= r)) {
            t = downCards;
            downCards = topCards;
            topCards = t;
        }


    }

    /*
* This is used for swap users with any other users
* */

    void swap_user_and_random() {
        ArrayList<Card> t;
        Random random = new Random();
        // Picks left, right or top with equal chance. The swap happens only when that seat's value
        // is strictly above the user's, so a call can leave every hand unchanged.
        int choice = random.nextInt(3);
        int u = downPlayer.first3GroupSetValue;
        int l = leftPlayer.first3GroupSetValue;
        int t1 = topPlayer.first3GroupSetValue;
        int r = rightPlayer.first3GroupSetValue;

        if (choice == 0) {
            if (u < l) {
                t = downCards;
                downCards = leftCards;
                leftCards = t;
            }
        } else if (choice == 1) {
            if (u < r) {
                t = downCards;
                downCards = rightCards;
                rightCards = t;
            }
        } else if (choice == 2) {
            if (u < t1) {
                t = downCards;
                downCards = topCards;
                topCards = t;
            }
        }


    }

    /*
* This is used for swap card with low scorer with high group value
* */
    void swap_low_score_and_high_Point() {

        ArrayList<Card> t;
        int u, l, r, t1;
        // Level 0 compares first3GroupSetValue; every other level compares cardGroupSetValue.
        if (gameLevel == GAME_LEVEL_EASY) {
            u = downPlayer.first3GroupSetValue;
            l = leftPlayer.first3GroupSetValue;
            t1 = topPlayer.first3GroupSetValue;
            r = rightPlayer.first3GroupSetValue;
        } else {
            u = downPlayer.cardGroupSetValue;
            l = leftPlayer.cardGroupSetValue;
            t1 = topPlayer.cardGroupSetValue;
            r = rightPlayer.cardGroupSetValue;
        }

        // The lowest finalScore is looked for in the order down, right, left, top, so a tie for
        // lowest goes to the first seat in that order. That seat takes the hand with the highest
        // value; if it already holds the highest, it keeps it.
        if (((downPlayer.finalScore <= leftPlayer.finalScore) && (downPlayer.finalScore <= rightPlayer.finalScore) && (downPlayer.finalScore <= topPlayer.finalScore))) {

            // Ties in value go to the first seat checked in each branch.
            if ((l >= u) && (l >= r) && (l >= t1)) {
                t = leftCards;
                leftCards = downCards;
                downCards = t;

            } else if ((r >= l) && (r >= u) && (r >= t1)) {
                t = rightCards;
                rightCards = downCards;
                downCards = t;
            } else if ((t1 >= l) && (t1 >= u) && (t1 >= r)) {
                t = topCards;
                topCards = downCards;
                downCards = t;
            }
        } else if ((rightPlayer.finalScore <= leftPlayer.finalScore) && (rightPlayer.finalScore <= downPlayer.finalScore) && (rightPlayer.finalScore <= topPlayer.finalScore)) {
            if ((l >= u) && (l >= r) && (l >= t1)) {
                t = leftCards;
                leftCards = rightCards;
                rightCards = t;
            } else if ((t1 >= l) && (t1 >= u) && (t1 >= r)) {
                t = topCards;
                topCards = rightCards;
                rightCards = t;
            } else if ((u >= l) && (u >= r) && (u >= t1)) {
                t = downCards;
                downCards = rightCards;
                rightCards = t;
            }
        } else if ((leftPlayer.finalScore <= downPlayer.finalScore) && (leftPlayer.finalScore <= rightPlayer.finalScore) && (leftPlayer.finalScore <= topPlayer.finalScore)) {
            if ((r >= l) && (r >= u) && (r >= t1)) {
                t = rightCards;
                rightCards = leftCards;
                leftCards = t;
            } else if ((t1 >= l) && (t1 >= u) && (t1 >= r)) {
                t = topCards;
                topCards = leftCards;
                leftCards = t;
            } else if ((u >= l) && (u >= r) && (u >= t1)) {
                t = downCards;
                downCards = leftCards;
                leftCards = t;

            }
        } else if ((topPlayer.finalScore <= leftPlayer.finalScore) && (topPlayer.finalScore <= downPlayer.finalScore) && (topPlayer.finalScore <= rightPlayer.finalScore)) {
            if ((l >= u) && (l >= r) && (l >= t1)) {
                t = leftCards;
                leftCards = topCards;
                topCards = t;
            } else if ((r >= l) && (r >= u) && (r >= t1)) {
                t = rightCards;
                rightCards = topCards;
                topCards = t;
            } else if ((u >= l) && (u >= r) && (u >= t1)) {
                t = downCards;
                downCards = topCards;
                topCards = t;

            }
        }
    }

    /*
 * This is used for distribute card to down,left,up and right
 * */
    void distributeCards() {
        // A closed game leaves every hand and AllCards as they are.
        if (isGameClosed) return;
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        // The middle pile is emptied, but no cards are dealt to it.
        middleCards.clear();
        // This deals 13 rounds of one card to each seat, taken from the end of AllCards in the
        // order right, top, left, down. A full 52-card list gives 13 cards to each hand and ends
        // empty.
        for (int i = 0; i < 13; i++) {
            // Only full rounds of four are dealt. If fewer than four cards remain, they stay in
            // AllCards and that round deals nothing, so the hands can end up shorter than 13.
            // Dealt cards are removed from AllCards, so it must be refilled before the next deal.
            if (AllCards.size() >= 4) {
                rightCards.add(AllCards.remove(AllCards.size() - 1));
                topCards.add(AllCards.remove(AllCards.size() - 1));
                leftCards.add(AllCards.remove(AllCards.size() - 1));
                downCards.add(AllCards.remove(AllCards.size() - 1));
            }
        }
    }

    void initializeVariable()
    {

        // Every entry point returns early once the game is closed, so nothing here touches views
        // or lists after shutdown.
        if (this.isGameClosed) {
            return;
        }

        // calculate card height and width


        if (this.isTablet(this))
        {
            this.CARD_WIDTH = (int) (93 * fdensity);
            this.CARD_HEIGHT = (int) (125 * fdensity);

        } else {
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.c1);
            this.CARD_WIDTH = bm.getWidth();
            this.CARD_HEIGHT = bm.getHeight();
        }

        getNewUIReference();
        initGameValue();

        // card initial position
        this.LEFT_CARD_X = (int) ((75 * fdensity) - (this.CARD_WIDTH / 2));
        this.LEFT_CARD_Y = (int) ((this.GAME_SCREEN_HEIGHT / 2)
                - (this.CARD_HEIGHT / 2) - (45 * fdensity));

        this.RIGHT_CARD_X = (int) ((this.GAME_SCREEN_WIDTH)
                - (40 * fdensity) - (this.CARD_WIDTH));
        this.RIGHT_CARD_Y = (int) ((this.GAME_SCREEN_HEIGHT / 2)
                - (this.CARD_HEIGHT / 2) - (45 * fdensity));

        this.TOP_CARD_X = (this.GAME_SCREEN_WIDTH / 2) - (this.CARD_WIDTH / 2);
        this.TOP_CARD_Y = (int) ((25 * fdensity) - (this.CARD_HEIGHT / 2));

        // user cards in user hand initial gap
        DOWN_CARD_LEFT_RIGHT_GAP = GAME_SCREEN_WIDTH / 9;

        Log.d("GameDebug", "GAME_SCREEN_WIDTH:" + GAME_SCREEN_WIDTH);
        // Wide screens center a 600 dp band for the hand. For example, at density 2 and 1600 px
        // width, each side margin is (1600 - 1200) / 2 = 200 px. Narrower screens use a 20 dp
        // margin.
        if (GAME_SCREEN_WIDTH > 640 * fdensity) {
            DOWN_CARD_LEFT_RIGHT_GAP = (GAME_SCREEN_WIDTH - (int) (600 * fdensity)) / 2;
        } else {
            DOWN_CARD_LEFT_RIGHT_GAP = (int) (20 * fdensity);
        }

        Log.d("GameDebug",
                "GAME_SCREEN_WIDTH:" +
                        ((GAME_SCREEN_WIDTH - (DOWN_CARD_LEFT_RIGHT_GAP * 2)) / fdensity));

        // Dividing by 12 makes 13 cards span the band: the first card starts at the margin and the
        // last card's right edge meets the opposite margin. Example: (1600 - 186 - 2*200) / 12 =
        // 84 px per card.
        int available_width_for_distribution = this.GAME_SCREEN_WIDTH
                - this.CARD_WIDTH - (DOWN_CARD_LEFT_RIGHT_GAP * 2);
        this.DOWN_CARD_GAP = available_width_for_distribution / 12;

        // open card initial gap of upper player
        UPPER_CARD_LEFT_RIGHT_GAP = GAME_SCREEN_WIDTH / 9;
        available_width_for_distribution = this.GAME_SCREEN_WIDTH
                - this.CARD_WIDTH - (UPPER_CARD_LEFT_RIGHT_GAP * 2);
        this.UPPER_CARD_GAP = available_width_for_distribution / 12;

        // open card initial gap of left right player
        LEFT_AND_RIGHT_CARD_UP_GAP = this.CARD_HEIGHT / 3;
        // The vertical span for the side players also subtracts half a card width and two
        // third-height margins before splitting it into 12 steps.
        available_width_for_distribution = this.GAME_SCREEN_HEIGHT
                - this.CARD_HEIGHT - (this.CARD_WIDTH / 2) - (LEFT_AND_RIGHT_CARD_UP_GAP * 2);
        this.LEFT_AND_RIGHT_CARD_GAP = available_width_for_distribution / 12;

        int midWidth = this.GAME_SCREEN_WIDTH / 2;

        // With the banner on and half the screen under 400 dp, the top player's views shift right
        // by the shortfall. For example, a 700 dp screen gives 400 - 350 = 50 dp, and the top card
        // target moves 5 dp further.
        if (midWidth < (400 * fdensity)
                && isOnlineBannerOn) {

            float transX = ((400 * fdensity) - this.GAME_SCREEN_WIDTH / 2);

            ((ProflieImageButton)findViewById(R.id.topPlayerImage))
                            .setTranslationX(transX);

            ((ProgressBar)findViewById(R.id.topProgressBar))
                    .setTranslationX(transX);

            ((TextView)findViewById(R.id.topCoinText))
                            .setTranslationX(transX);

            ((ImageView)findViewById(R.id.topFlag))
                    .setTranslationX(transX - (32 * fdensity));

            ((RelativeLayout)findViewById(R.id.topChatView))
                            .setTranslationX(transX + (60 * fdensity));

            ((TextView)findViewById(R.id.topPlayerName))
                            .setTranslationX(transX + (75 * fdensity));

            transX = transX + (5 * fdensity);
            this.TOP_CARD_X = this.TOP_CARD_X + (int) (transX);

        }

    }

    /**
     * index selects the seat: 0 is left, 1 is the user at the bottom, 2 is right and 3 is top.
     * delay is the animation duration in ms, and 0 snaps the cards at once.
     */
    void rearrangeCardPosition(int index, int delay) {
        if (this.isGameClosed) {
            return;
        }

        float transX;
        float transY;
        float rotation = 0;

        int startX = 0;
        Card card;

        // 1: user (bottom) player
        if (index == 1) {

            if (this.showUserCardRound) {
                // Centers a hand shorter than 13 cards. For example, 10 cards with an 84 px gap
                // start (3 * 84) / 2 = 126 px further right.
                startX = ((13 - downCards.size()) * DOWN_CARD_GAP) / 2;

                int startingIndex = (13 - downCards.size()) / 2;

                // Only a nonzero delay is lengthened by 240 ms, so an instant layout stays
                // instant.
                if (delay > 0) {
                    delay += 240;
                }

                for (int i = 0; i < downCards.size(); i++) {
                    card = downCards.get(i);

                    card.setScaleX(1f);
                    card.setScaleY(1f);

                    int cardIndex = i + startingIndex;

                    if (downCards.size() == 10) {
                        if (i > 4) {
                            cardIndex += 1;
                        }
                    } else if (downCards.size() == 4) {
                        if (i > 1) {
                            cardIndex += 1;
                        }
                    }

                    float extraYValue = getExtraYOfIndex(cardIndex);
                    rotation = getAngleOfIndex(cardIndex);

                    if (card.VISIBLE_STATE == BACK) {
                        card.changeVisibleState();
                    }

                    // Bringing each card to front in list order keeps every card drawn over its
                    // left neighbour.
                    card.bringToFront();
                    transX = startX + (DOWN_CARD_LEFT_RIGHT_GAP + (DOWN_CARD_GAP * i));
                    transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraYValue;

                    card.animate().translationX(transX).translationY(transY).
                            rotation(rotation).setDuration(delay);

                }

            } else {
                startX = ((13 - downCards.size()) * DOWN_CARD_GAP) / 2;

                if (delay > 0) {
                    delay += 240;
                }

                for (int i = 0; i < downCards.size(); i++) {

                    card = downCards.get(i);
                    card.setScaleX(1f);
                    card.setScaleY(1f);

                    if (card.VISIBLE_STATE == BACK) {
                        card.changeVisibleState();
                    }

                    card.bringToFront();

                    transX = startX + (DOWN_CARD_LEFT_RIGHT_GAP + (DOWN_CARD_GAP * i));
                    transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + (USER_CARD_HIDDEN_PART * fdensity);

                    card.animate().translationX(transX).translationY(transY).
                            setDuration(delay);
                }

            }

        // 3: top player
        } else if (index == 3) {
            int totalDelay = delay;
            for (int i = 0; i < topCards.size(); i++) {
                card = topCards.get(i);
                if (card.VISIBLE_STATE == FRONT) {
                    card.changeVisibleState();
                }
                // Each later card takes 20 ms longer, so the cards arrive one after another. For
                // example, delay 300 with 3 cards gives 320, 340 and 360 ms. Opponent cards
                // shrink, fade out and gather at the seat position.
                if (delay > 0) {
                    totalDelay += 20;
                }
                card.animate()
                        .scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(TOP_CARD_X)
                        .translationY(TOP_CARD_Y)
                        .alpha(0f)
                        .setDuration(totalDelay);
            }
        // 0: left player
        } else if (index == 0) {

            int totalDelay = delay;

            for (int i = 0; i < leftCards.size(); i++) {

                card = leftCards.get(i);

                if (card.VISIBLE_STATE == FRONT) {
                    card.changeVisibleState();
                }

                if (delay > 0) {
                    totalDelay += 20;
                }
                card.animate()
                        .scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(LEFT_CARD_X)
                        .translationY(LEFT_CARD_Y)
                        .alpha(0f)
                        .setDuration(totalDelay);
            }
        // 2: right player
        } else if (index == 2) {
            int totalDelay = delay;
            for (int i = 0; i < rightCards.size(); i++) {
                card = rightCards.get(i);

                if (card.VISIBLE_STATE == FRONT) {
                    card.changeVisibleState();
                }
                if (delay > 0) {
                    totalDelay += 20;
                }
                card.animate()
                        .scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(RIGHT_CARD_X)
                        .translationY(RIGHT_CARD_Y)
                        .alpha(0f)
                        .setDuration(totalDelay);
            }
        }
    }

    void initAllCards() {
        if (this.isGameClosed) {
            return;
        }

        // Card values run 1 to 52 in four blocks of 13. Positions 9-13 of each block get
        // pointValue 10 and the rest get 5. sortableValue is the 0-12 rank within the block; for
        // example, i = 22 gives 8.
        for (int i = 1; i <= 52; i++) {
            int pointValue = 5;
            if (i <= 13 && i >= 9) {
                pointValue = 10;
            }
            else if (i <= 26 && i >= 22) {
                pointValue = 10;
            }
            else if (i <= 39 && i >= 35) {
                pointValue = 10;
            }
            else if (i <= 52 && i >= 48) {
                pointValue = 10;
            }

            int sortableValue = ((i - 1) % 13);

            Card newCard = new Card(this);
            // The pivot at bottom center makes the fan rotation swing each card around its base.
            newCard.setPivotX((this.CARD_WIDTH / 2));
            newCard.setPivotY(CARD_HEIGHT);

            newCard.setValues(i,pointValue, sortableValue,
                    BACK, 53);
            gameView.addView(newCard);

            newCard.setX((this.GAME_SCREEN_WIDTH / 2) -
                    (this.CARD_WIDTH / 2));

            newCard.setY((this.GAME_SCREEN_HEIGHT / 2) -
                    (this.CARD_HEIGHT / 2) -
                    ((TABLE_UP_VALUE * fdensity) / 2f));

            AllCards.add(newCard);

            // Cards start stacked at table center and stay invisible until dealt.
            newCard.setVisibility(View.INVISIBLE);
        }


        // AllCardsByValue holds the cards in value order, so index value-1 is the card created with
        // that value; getCardByValue relies on this.
        for (int i = 0; i < AllCards.size(); i++) {
            AllCardsByValue.add(AllCards.get(i));
        }

    }

    /**
     * Values are 1-based. Anything outside 1..51 is replaced by 52 and returns the last card
     * instead of throwing. The list must already be filled by initAllCards.
     */
    Card getCardByValue(int value) {
        if (value <= 0 || value >= this.AllCardsByValue.size()) {
            Log.d("GameDebug", "getCardByValue Index MisMatch");
            value = 52;
        }

        return this.AllCardsByValue.get(value-1);
     }

    @Override
    protected void onPause() {
        super.onPause();

        // The socket is dropped on pause only after the last round's scores are sent and the
        // screen is waiting for play again.
        if (isLastRoundScoreDataSendComplete) {
            if (isWaitingForPlayAgainClicked) {
                ((MainApplication) getApplication()).disconnectSocket();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void playSound(int sound) {

        if (this.isGameClosed) {
            return;
        }

        // Sound, like vibration, is suppressed in the background and while an interstitial is
        // showing.
        if (isSoundOn && !isAppInBackground && !isInterstitialActive) {
            SoundPlayer.playSound(this, sound);
        }
    }

    void vibrateForUserResponse() {
        if (this.isGameClosed) {
            return;
        }

        if (isVibrateOn && !isAppInBackground && !isInterstitialActive) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(500);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // State 6 reacts to every event action, while state 9 waits for ACTION_UP.
        if (this.GAME_STATE == GS_WAITING_FOR_USER_PLAYING_CLICKED &&
                this.isUserTapPlayOn) {
            userPlayBtnClicked();
        }

        if (this.GAME_STATE == GS_WAITING_FOR_TAKING_CARD &&
                event.getAction() == MotionEvent.ACTION_UP) {
            if (this.isUserTapPlayOn) {
                userTakingCardClicked();
            }
        }

        if (this.showUserCardRound) {
            if (GAME_STATE == GS_CARD_ORDERING) {
                if (!downPlayer.isCardArrangeComplete) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        for (int j = 0; j < downCards.size(); j++) {
                            // Every card except the last is overlapped by its right neighbour, so
                            // it claims only its exposed strip of DOWN_CARD_GAP width. For
                            // example, a 186 px card with an 84 px gap loses 102 px. The last card
                            // claims its full width.
                            int cardLeftGap = CARD_WIDTH - DOWN_CARD_GAP;
                            if (j == downCards.size() - 1) {
                                cardLeftGap = 0;
                            }

                            int extraXValue = (int) getExtraTouchX(j);
                            if (y >= GAME_SCREEN_HEIGHT - CARD_HEIGHT) {
                                Card touchCard = downCards.get(j);
                                // The loop does not break, so where hits overlap the rightmost
                                // matching card wins. The per-index extra X follows the fan offset
                                // in round mode.
                                if (x > touchCard.getX() +
                                        extraXValue && x < touchCard.getX() +
                                        extraXValue + CARD_WIDTH - cardLeftGap) {
                                    touchedUserCard = touchCard;
                                    // The finger-to-card offset is stored so the card keeps its
                                    // grip point instead of jumping under the finger.
                                    touchedCardTdx = touchedUserCard.getTranslationX();
                                    touchedCardTdx = touchedCardTdx - x;
                                    touchedCardTdy = touchedUserCard.getTranslationY();
                                    touchedCardTdy = touchedCardTdy - y;
                                }
                            }
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float newX = event.getX();
                        float newY = event.getY();

                        if (touchedUserCard != null) {
                            touchedUserCard.bringToFront();
                            touchedUserCard.setTranslationX(newX + touchedCardTdx);
                            touchedUserCard.setTranslationY(newY + touchedCardTdy);

                            updateUserTouchedCardIndex(touchedUserCard);
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (touchedUserCard != null) {
                            touchedUserCard = null;
                            rearrangeUserCardAfterReorder();
                        }
                    }
                }
            }
        } else {
            if (GAME_STATE == GS_CARD_ORDERING) {
                if (!downPlayer.isCardArrangeComplete) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        for (int j = 0; j < downCards.size(); j++) {
                            int cardLeftGap = CARD_WIDTH - DOWN_CARD_GAP;
                            if (j == downCards.size() - 1) {
                                cardLeftGap = 0;
                            }

                            if (y >= GAME_SCREEN_HEIGHT - CARD_HEIGHT) {
                                Card touchCard = downCards.get(j);
                                if (x > touchCard.getX() &&
                                        x < touchCard.getX() + CARD_WIDTH - cardLeftGap) {
                                    touchedUserCard = touchCard;
                                    touchedUserCard.bringToFront();
                                    // This lifts the card by USER_CARD_HIDDEN_PART dp, the part
                                    // that otherwise sits below the screen edge, so the whole card
                                    // shows while dragged.
                                    float cardY = touchedUserCard.getY() - (USER_CARD_HIDDEN_PART * fdensity);
                                    touchedUserCard.setTranslationY(cardY);

                                    touchedCardTdx = touchedUserCard.getTranslationX();
                                    touchedCardTdx = touchedCardTdx - x;
                                    touchedCardTdy = touchedUserCard.getTranslationY();
                                    touchedCardTdy = touchedCardTdy - y;

                                    previousTouchX = x;
                                    previousTouchY = y;
                                }
                            }
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float newX = event.getX();
                        float newY = event.getY();

                        if (touchedUserCard != null) {
                            // Moves under 2 dp (6 px at density 3) are dropped. The last position
                            // updates only past the threshold, so a slow drag builds up until it
                            // crosses it.
                            float distance = Math.max(Math.abs(previousTouchX - newX),
                                    Math.abs(previousTouchY - newY));

                            // ignore tiny movements below 2dp
                            float currentThreshold = fdensity * 2.0f;
                            if (distance >= currentThreshold) {
                                previousTouchX = newX;
                                previousTouchY = newY;
                            } else {
                                return true;
                            }

                            touchedUserCard.setTranslationX(newX + touchedCardTdx);
                            touchedUserCard.setTranslationY(newY + touchedCardTdy);
                            updateUserTouchedCardIndex(touchedUserCard);

                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (touchedUserCard != null) {
                            touchedUserCard = null;
                            rearrangeUserCardAfterReorder();
                        }
                    }

                }

            }
        }


        // Always consuming the event keeps the ACTION_MOVE and ACTION_UP events coming for the
        // drag.
        return true;
    }

    // when user card is draged then update the index of that card
    void updateUserTouchedCardIndex(Card card) {

        if (this.isGameClosed) {
            return;
        }

        // Slot i's left edge is the margin plus i gaps plus the fan's touch offset. The card takes
        // slot i when its X falls in the first half-gap of that slot, slot 0 when it is left of
        // that zone, and slot 12 when it is beyond slot 12's left edge.
        int currentIndex = downCards.indexOf(card);
        int newIndex = currentIndex;

        for (int i = 0; i < downCards.size(); i++) {
            float cardLeftX = getExtraTouchX(i);
            cardLeftX = DOWN_CARD_LEFT_RIGHT_GAP +
                    (DOWN_CARD_GAP * i) + cardLeftX;

            if (i == 0 && card.getX() <
                    cardLeftX + (DOWN_CARD_GAP / 2)) {
                newIndex = 0;
                break;
            }
            if (i == 12) {
                if (card.getX() > cardLeftX) {
                    newIndex = 12;
                    break;
                }
            } else if (card.getX() > cardLeftX &&
                    card.getX() < cardLeftX + (DOWN_CARD_GAP / 2)) {
                newIndex = i;
                break;
            }
        }

        // Slots are limited to 0..12, the 13-card hand.
        if (newIndex < 0 || newIndex > 12 || newIndex == currentIndex) {
            // if index is not change then return
            return;
        }

        // remove card and insert new index
        downCards.remove(card);
        downCards.add(newIndex, card);

        // A manual reorder cancels any automatic sort and empties the undo history, fading out the
        // undo button.
        this.current_sort_type = SORT_NONE;
        this.isCardAutoSorted = false;
        if (this.undoCards.size() != 0) {
            this.undoCards.clear();

            this.undoBtn.animate().
                    alpha(0f).setDuration(500);
        }

        // rearrange user card as new index position
        rearrangeUserCardDuringReorder(card);
    }

    // when user rearrange his card then rearrange the card position
    void rearrangeUserCardDuringReorder(Card touched_card) {
        if (this.isGameClosed) {
            return;
        }

        // Other cards slide to their slots in 200 ms while the dragged card stays under the
        // finger.
        if (touched_card == null) {
            return;
        }

        Card cardR;
        if (this.showUserCardRound) {
            for (int i = 0; i < downCards.size(); i++) {
                float extraYToMove = getExtraYOfIndex(i);

                float rotation = getAngleOfIndex(i);

                cardR = downCards.get(i);

                if (cardR.imageValue == touched_card.imageValue) {
                    cardR.setRotation(rotation);
                } else {
                    float transX = DOWN_CARD_LEFT_RIGHT_GAP + (DOWN_CARD_GAP * i);
                    float transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraYToMove;

                    cardR.animate().translationX(transX).translationY(transY).setDuration(200);
                }
            }

        } else {
            for (int i = 0; i < downCards.size(); i++) {
                cardR = downCards.get(i);

                if (cardR.imageValue != touched_card.imageValue) {
                    float transX = DOWN_CARD_LEFT_RIGHT_GAP + (DOWN_CARD_GAP * i);
                    float transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + (USER_CARD_HIDDEN_PART * fdensity);
                    cardR.animate().translationX(transX).translationY(transY).setDuration(200);
                }
            }

        }
    }

    // when user reorder completed then again rearrange the card
    // this runs when the user releases a dragged card
    void rearrangeUserCardAfterReorder() {
        if (this.isGameClosed) {
            return;
        }

        Card cardR;
        int startX = 0;

        if (this.showUserCardRound) {

            startX = ((13 - downCards.size()) * DOWN_CARD_GAP) / 2;

            // Re-stacking in index order restores the overlap that the dragged card's bringToFront
            // broke.
            for (int i = 0; i < downCards.size(); i++) {

                cardR = downCards.get(i);
                cardR.bringToFront();

                float extraYToMove = getExtraYOfIndex(i);

                float rotation = getAngleOfIndex(i);

                float transX = DOWN_CARD_LEFT_RIGHT_GAP + startX + (DOWN_CARD_GAP * i);
                float transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraYToMove;
                cardR.animate().translationX(transX).translationY(transY).rotation(rotation).setDuration(200);
            }
        } else {

            startX = ((13 - downCards.size()) * DOWN_CARD_GAP) / 2;

            for (int i = 0; i < downCards.size(); i++) {
                cardR = downCards.get(i);
                cardR.bringToFront();

                float transX = DOWN_CARD_LEFT_RIGHT_GAP + startX + (DOWN_CARD_GAP * i);
                float transY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + (USER_CARD_HIDDEN_PART * fdensity);
                cardR.animate().translationX(transX).translationY(transY).setDuration(300);
            }

        }
    }

    // get y position of all card according to index
    float getExtraYOfIndex(int index) {

        // Slot 6 is the center of the fan. Each slot away from it drops 2.25 dp, plus the slot's
        // own extra Y and a 10 dp base. For example, slot 0 gets 13.5 dp + extraYValues[0] dp + 10
        // dp. The index must be within extraYValues.
        float extraCardIndex = 0f;
        float cardTiltUp = 10;
        int divideIndex = 6;

        if (index < divideIndex) {
            extraCardIndex = divideIndex - index;
        } else if (index > divideIndex) {
            extraCardIndex = index - divideIndex;
        }

        extraCardIndex = extraCardIndex * 2.25f;
        float extraY = extraCardIndex * fdensity;

        extraY = extraY + (extraYValues[index] * fdensity);
        extraY = extraY + (cardTiltUp * fdensity);

        return extraY;
    }

    // get x position of all card according to index
    // this value is used for down card
    float getExtraTouchX(int index) {
        // The index must be within extraTouchedXValues. The value is in dp and converted to px
        // here.
        return extraTouchedXValues[index] * fdensity;
    }

	// extra vertical touch offset for the card at the given hand position
	float getExtraTouchY(int index){
		// The offsets rise toward both ends of a 13-card hand, so the outer cards get the most
		// extra reach. For example, with fdensity 2, index 0 gives 34 and index 5 gives -2. Any
		// index outside 0 to 12 gets 0.
		if(index==0)
			return fdensity*17;
		else if(index==1)
			return fdensity*10;
		else if(index==2)
			return fdensity*5;
		else if(index==3)
			return fdensity*2;
		else if(index==4)
			return fdensity*0;
		else if(index==5)
			return fdensity*-1;
		else if(index==6)
			return 0;
		else if(index==7)
			return fdensity*-1;
		else if(index==8)
			return 0;
		else if(index==9)
			return fdensity*2;
		else if(index==10)
			return fdensity*5;
		else if(index==11)
			return fdensity*10;
		else if(index==12)
			return fdensity*17;
		return 0;
	}

	/**
	 * Ties on value fall to card2 and then card3, and 0 is returned only when all three are equal;
	 * card1 is never compared.
	 */
	int compare2Set(CardGroup s1, CardGroup s2) {//return 1 if s1>s2
		if(s1.value>s2.value)
			return 1;
		else if(s1.value<s2.value)
			return -1;
		else {
			if(s1.card2.sortValue>s2.card2.sortValue)
				return 1;
			else if(s1.card2.sortValue<s2.card2.sortValue)
				return -1;
			else {
				if(s1.card3.sortValue>s2.card3.sortValue)
					return 1;
				else if(s1.card3.sortValue<s2.card3.sortValue)
					return -1;
				else
					return 0;
			}
		}
	}

	void startLanServer()
	{
		// Returns early once the game is closed, so a call arriving afterwards changes neither the
		// views nor the connection.
		if(isGameClosed)
			return;
		
		// Advertising and discovery use the same service ID and the P2P_CLUSTER strategy; Nearby
		// Connections only pairs devices when both match.
		Nearby.getConnectionsClient(this)
        	.startAdvertising("Room1", "com.dynamitegamesltd.hazarionline", mConnectionLifecycleCallback, new AdvertisingOptions(Strategy.P2P_CLUSTER))
        	.addOnSuccessListener((Void unused) -> {
        		Log.d("GameDebug","successfully created lan server");
        		showBluetoothTableCreationSuccess();
            })
       	 	.addOnFailureListener((Exception e) ->
       	 		Log.d("GameDebug","code creating lan server"));
	}

	void showBluetoothTableCreationSuccess()
	{
		if(isGameClosed)
			return;
		
		bluetoothText1.setText("Successfully table created");
		bluetoothText2.setText("MultiplayerGame will start when all players join the table.");
	}

	void joinLanServer()
	{
		if(isGameClosed)
			return;
		Nearby.getConnectionsClient(this)
        	.startDiscovery("com.dynamitegamesltd.hazarionline", mEndpointDiscoveryCallback, new DiscoveryOptions(Strategy.P2P_CLUSTER))
        	.addOnSuccessListener((Void unused) -> {
        		Log.d("GameDebug","joinlanServer.onsuccess");
	        })
       		.addOnFailureListener((Exception e) ->{
	        		Log.d("GameDebug","joinLanServer.onfailure");		
	        		e.printStackTrace();
       		});
	}

	void showBluetoothJoinSuccess()
	{
		if(isGameClosed)
			return;
		bluetoothText1.setText("You joined successfully");
		bluetoothText2.setText("MultiplayerGame will start when all players join the table.");
	}

	void initiateLanGame()
	{
		if(isGameClosed)
			return;
		Log.d("GameDebug","initiatelanGame");
		if(isTableCreator && isPlayerIDUpdated==false){//table creator
			upperContainer.setVisibility(View.GONE);
			Log.d("GameDebug", "creator==true");
			myLanIndex=0;
			// Inserting at position 0 shifts every joined endpoint up by one, so the creator is
			// always index 0. This must happen before sendPlayerIndex(), which reads this list.
			allLanParticipantID.add(0, myLanID);
			sendPlayerIndex();


			startLanGame();
		}
	}

	void sendPlayerIndex()
	{
		if(isGameClosed)
			return;
		
		// State 0 marks the index-assignment message. For list sizes outside 2 to 4, the player ID
		// fields keep their previous values.
		if(allLanParticipantID.size()==4) {
			updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
			updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
			updateTurnDataLan.thirdPlayerID=allLanParticipantID.get(2);
			updateTurnDataLan.forthPlayerID=allLanParticipantID.get(3);
		}
		else if(allLanParticipantID.size()==3) {
			updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
			updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
			updateTurnDataLan.thirdPlayerID=allLanParticipantID.get(2);
		}
		else if(allLanParticipantID.size()==2) {
			updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
			updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
		}

		GLOBAL_GAME_STATE=0;
    	// Receivers use this count to decide how many IDs to take from the payload.
    	updateTurnDataLan.noOfBluetoothPlayer=allLanParticipantID.size();
		updateTurnDataLan.gameState=GLOBAL_GAME_STATE;

    	int i=0;
    	updateTurnDataLan.senderIndex=myLanIndex;
		for(;i<allLanParticipantID.size();i++)
		{
			if(i!=myLanIndex) {
				if(isTableCreator) {
					// persist() runs once per recipient inside the loop, so each payload carries
					// that recipient's own receiverIndex.
					updateTurnDataLan.receiverIndex=i;
				}
				Nearby.getConnectionsClient(this)
						.sendPayload(allLanParticipantID.get(i),
								Payload.fromBytes(updateTurnDataLan.persist()));
			}
		}
	}

	void sendDisconnectedPlayerInfoToOthers(String rtmParticipantId)
	{
		if(isGameClosed)
			return;
		
		updateTurnDataLan.rtmParticipantId=rtmParticipantId;
		updateTurnDataLan.gameState=GGS_SENDING_LAN_DISCONNECTED_PLAYER_INFO;
		updateTurnDataLan.senderIndex=myLanIndex;
		for(int i=0;i<allLanParticipantID.size();i++)
		{
			if(i!=myLanIndex) {
				Nearby.getConnectionsClient(this)
						.sendPayload(allLanParticipantID.get(i),
								Payload.fromBytes(updateTurnDataLan.persist()));
			}
		}
	}

	void sendLanData()
	{
		if(isGameClosed)
			return;
		
		updateTurnDataLan.gameState = GLOBAL_GAME_STATE;
    	// Receivers use senderIndex to know which participant not to relay back to.
    	updateTurnDataLan.senderIndex=myLanIndex;

		for(int i=0;i<allLanParticipantID.size();i++)
		{
			if(i!=myLanIndex) {
				Nearby.getConnectionsClient(this)
						.sendPayload(allLanParticipantID.get(i),
								Payload.fromBytes(updateTurnDataLan.persist()));
			}
		}
	}

	void sendLanDataToOtherPlayersFromTableCreator() {
		if(isGameClosed)
			return;
		
		for(int i=0;i<allLanParticipantID.size();i++)
		{
			// The relay skips both this device and the original sender, so senderIndex must still
			// hold the sender's index when this is called.
			if(i!=myLanIndex && i!=updateTurnDataLan.senderIndex) {
				Nearby.getConnectionsClient(this)
						.sendPayload(allLanParticipantID.get(i),
								Payload.fromBytes(updateTurnDataLan.persist()));
			}
		}
	}

	void lanDataReceived() {
		if(isGameClosed)
			return;

		if(updateTurnDataLan==null)
			Log.d("GameDebug", "data null");
		else
			Log.d("GameDebug", "not null");
		// State 10 reports a disconnected player; the matching seat is shown as a bot. Only left,
		// top and right are checked, so a down-seat ID changes nothing here.
		if(updateTurnDataLan.gameState == GGS_SENDING_LAN_DISCONNECTED_PLAYER_INFO) {// one player disconnected

				String disconnectedPlayerId = updateTurnDataLan.rtmParticipantId;
				if (disconnectedPlayerId.equals(leftPlayer.rtmParticipantId)) {
					Log.d("GameDebug", "leftPlayer DisConnected:");
					ProflieImageButton proflieImageButton = findViewById(R.id.leftPlayerImage);
					proflieImageButton.setImageResource(R.drawable.online_bot);
					leftPlayer.isPreviouslyDisconnected = true;
					// Clearing the pending callbacks on globalHandler3 leaves only this delayed
					// action queued on that handler.
					globalHandler3.removeCallbacksAndMessages(null);
					globalHandler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							playForRecentDisconnectedPlayer(0);
						}
					}, DELAY_UNIT_2);

				} else if (disconnectedPlayerId.equals(topPlayer.rtmParticipantId)) {
					Log.d("GameDebug", "topPlayer DisConnected:");
					ProflieImageButton proflieImageButton = findViewById(R.id.topPlayerImage);
					proflieImageButton.setImageResource(R.drawable.online_bot);
					topPlayer.isPreviouslyDisconnected = true;
					globalHandler3.removeCallbacksAndMessages(null);
					globalHandler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							playForRecentDisconnectedPlayer(3);
						}
					}, DELAY_UNIT_2);
				} else if (disconnectedPlayerId.equals(rightPlayer.rtmParticipantId)) {
					Log.d("GameDebug", "rightPlayer DisConnected:");
					ProflieImageButton proflieImageButton = findViewById(R.id.rightPlayerImage);
					proflieImageButton.setImageResource(R.drawable.online_bot);
					rightPlayer.isPreviouslyDisconnected = true;
					globalHandler3.removeCallbacksAndMessages(null);
					globalHandler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							playForRecentDisconnectedPlayer(2);
						}
					}, DELAY_UNIT_2);
				}






		} else if(updateTurnDataLan.gameState == 0) {
			upperContainer.setVisibility(View.GONE);

			// isPlayerIDUpdated makes a repeated state-0 message append nothing more and leaves
			// the index unchanged.
			if(isTableCreator==false && isPlayerIDUpdated==false) {
				// Only the second to fourth IDs are appended, so the list must already hold index
				// 0 for receiverIndex to line up.
				if(updateTurnDataLan.noOfBluetoothPlayer==4) {
					allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
					allLanParticipantID.add(updateTurnDataLan.thirdPlayerID);
					allLanParticipantID.add(updateTurnDataLan.forthPlayerID);
				}
				else if(updateTurnDataLan.noOfBluetoothPlayer==3) {
					allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
					allLanParticipantID.add(updateTurnDataLan.thirdPlayerID);
				}
				else if(updateTurnDataLan.noOfBluetoothPlayer==2) {
					allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
				}


				Log.d("GameDebug", "receiverIndex" + updateTurnDataLan.receiverIndex);
				myLanIndex = updateTurnDataLan.receiverIndex;
				myLanID = allLanParticipantID.get(myLanIndex);

				isPlayerIDUpdated = true;
				startLanGame();
			}
		} else {
			updateLocalDataAfterReceivedTurnData();



		}
	}

	void startLanGame()
	{
		if(isGameClosed)
			return;
		
		for(int i=0;i<allLanParticipantID.size();i++) {
			if(i!=myLanIndex)
				Log.d("GameDebug", "Participant:"+i+" :"+allLanParticipantID.get(i));
		}
		
		Log.d("GameDebug", "startLanGame");
		findLanPlayerName();
		for(int i=0;i<AllCards.size();i++)
		{
			AllCards.get(i).setVisibility(View.VISIBLE);
		}

		// Each new game starts counting rounds from 0.
		roundNo=0;






		// LAN mode exchanges names before play starts, while bot mode starts after a 200 ms delay.
		if(playingMode==BLUETOOTH) {//lan mode
			sendLanPlayerName();
		} else if(playingMode==0) {// bot mode
			globalHandler1.removeCallbacksAndMessages(null);
			globalHandler1.postDelayed(new Runnable(){public void run(){startPlay();}}, 200);
		}
	}

	void findLanPlayerName()
	{
		if(isGameClosed)
			return;
		
		String s1="",s2="",s3="",s4="";
		if(playingMode==0) {// bot mode
			
			
			s1="You";
			s2="Bot 1";
			s3="Bot 2";
			s4="Bot 3";
			
			int playerNo=0;
			playerNumber=playerNo;
			downPlayer.rtmParticipantId=s1;
			downPlayer.rtmPlayerName=s1;
			downPlayer.rtmPlayerIndex=playerNo;
			playerNo++;
			
			rightPlayer.rtmParticipantId=s2;
			rightPlayer.rtmPlayerName=s2;
			rightPlayer.rtmPlayerIndex=playerNo;
			playerNo++;
			
			topPlayer.rtmParticipantId=s3;
			topPlayer.rtmPlayerName=s3;
			topPlayer.rtmPlayerIndex=playerNo;
			playerNo++;
			
			leftPlayer.rtmParticipantId=s4;
			leftPlayer.rtmPlayerName=s4;
			leftPlayer.rtmPlayerIndex=playerNo;
			
			rightPlayer.rtmIsBot=true;
			topPlayer.rtmIsBot=true;
			leftPlayer.rtmIsBot=true;
			
		} else {// lan mode
			
			if(allLanParticipantID.size()==4) {
				s1=allLanParticipantID.get(0);
				s2=allLanParticipantID.get(1);
				s3=allLanParticipantID.get(2);
				s4=allLanParticipantID.get(3);
			}
			else if(allLanParticipantID.size()==3) {
				s1=allLanParticipantID.get(0);
				s2=allLanParticipantID.get(1);
				s3=allLanParticipantID.get(2);
				s4="Bot";
			}
			else if(allLanParticipantID.size()==2) {
				s1=allLanParticipantID.get(0);
				s2="Bot 1";
				s3=allLanParticipantID.get(1);
				s4="Bot 2";
			}


			// The local player always takes the down seat, and the others follow clockwise by
			// index plus one mod 4. For example, if myLanID equals s3, the seats are down 2, right
			// 3, top 0 and left 1. If myLanID matches none of s1 to s4, the seat fields keep their
			// earlier values.
			if(myLanID.equals(s1))
			{
				playerNumber=0;
				
				downPlayer.rtmParticipantId=s1;
				downPlayer.rtmPlayerName=s1;
				downPlayer.rtmPlayerIndex=0;
				
				
				rightPlayer.rtmParticipantId=s2;
				rightPlayer.rtmPlayerName=s2;
				rightPlayer.rtmPlayerIndex=1;
				
				topPlayer.rtmParticipantId=s3;
				topPlayer.rtmPlayerName=s3;
				topPlayer.rtmPlayerIndex=2;
				
				
				leftPlayer.rtmParticipantId=s4;
				leftPlayer.rtmPlayerName=s4;
				leftPlayer.rtmPlayerIndex=3;
				if(allLanParticipantID.size()==2){
					rightPlayer.rtmIsBot = true;
					leftPlayer.rtmIsBot = true;
				} else if(allLanParticipantID.size()==3){
					leftPlayer.rtmIsBot = true;
				}
			}
			
			else if(myLanID.equals(s2))
			{
				playerNumber=1;
				
				downPlayer.rtmParticipantId=s2;
				downPlayer.rtmPlayerName=s2;
				downPlayer.rtmPlayerIndex=1;
				
				rightPlayer.rtmParticipantId=s3;
				rightPlayer.rtmPlayerName=s3;
				rightPlayer.rtmPlayerIndex=2;
				
				topPlayer.rtmParticipantId=s4;
				topPlayer.rtmPlayerName=s4;
				topPlayer.rtmPlayerIndex=3;
				
				leftPlayer.rtmParticipantId=s1;
				leftPlayer.rtmPlayerName=s1;
				leftPlayer.rtmPlayerIndex=0;

				if(allLanParticipantID.size()==2){
					rightPlayer.rtmIsBot = true;
					leftPlayer.rtmIsBot = true;
				} else if(allLanParticipantID.size()==3){
					topPlayer.rtmIsBot = true;
				}
			}
			
			else if(myLanID.equals(s3))
			{
				playerNumber=2;
				
				downPlayer.rtmParticipantId=s3;
				downPlayer.rtmPlayerName=s3;
				downPlayer.rtmPlayerIndex=2;
				
				
				rightPlayer.rtmParticipantId=s4;
				rightPlayer.rtmPlayerName=s4;
				rightPlayer.rtmPlayerIndex=3;
				
				topPlayer.rtmParticipantId=s1;
				topPlayer.rtmPlayerName=s1;
				topPlayer.rtmPlayerIndex=0;
				
				leftPlayer.rtmParticipantId=s2;
				leftPlayer.rtmPlayerName=s2;
				leftPlayer.rtmPlayerIndex=1;

				if(allLanParticipantID.size()==2){
					leftPlayer.rtmIsBot = true;
					rightPlayer.rtmIsBot = true;
				} else if(allLanParticipantID.size()==3){
					rightPlayer.rtmIsBot = true;
				}
			}
			
			else if(myLanID.equals(s4))
			{
				playerNumber=3;
				
				
				downPlayer.rtmParticipantId=s4;
				downPlayer.rtmPlayerName=s4;
				downPlayer.rtmPlayerIndex=3;
				
				
				rightPlayer.rtmParticipantId=s1;
				rightPlayer.rtmPlayerName=s1;
				rightPlayer.rtmPlayerIndex=0;
				
				topPlayer.rtmParticipantId=s2;
				topPlayer.rtmPlayerName=s2;
				topPlayer.rtmPlayerIndex=1;
				
				leftPlayer.rtmParticipantId=s3;
				leftPlayer.rtmPlayerName=s3;
				leftPlayer.rtmPlayerIndex=2;

				if(allLanParticipantID.size()==2){
					leftPlayer.rtmIsBot = true;
					rightPlayer.rtmIsBot = true;
				} else if(allLanParticipantID.size()==3){
					downPlayer.rtmIsBot = true;
				}
			}
		}
		
		
		((TextView)findViewById(R.id.leftPlayerName)).setText(leftPlayer.rtmParticipantId);
		((TextView)findViewById(R.id.downPlayerName)).setText("You");
		((TextView)findViewById(R.id.rightPlayerName)).setText(rightPlayer.rtmParticipantId);
		((TextView)findViewById(R.id.topPlayerName)).setText(topPlayer.rtmParticipantId);
		setPlayersLeaderBoardImage();
	}

	void sendLanPlayerName()
	{
		if(isGameClosed)
			return;
		
		if(playingMode!=BLUETOOTH)
			return;
		Log.d("GameDebug", "sendLanPlayerName myLanIndex:"+myLanIndex+" downPlayer.rtmPlayerIndex:"+downPlayer.rtmPlayerIndex);
		Log.d("GameDebug", "sendLanPlayerName:(D,R,T,L):"+downPlayer.rtmPlayerIndex+rightPlayer.rtmPlayerIndex+topPlayer.rtmPlayerIndex+leftPlayer.rtmPlayerIndex);
		
		resetUpdateTurnData();
	    setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);
	    // State 9 carries this player's name to the others.
	    GLOBAL_GAME_STATE=GGS_SENDING_PLAYER_INFO;
  		updateTurnDataLan.playerName=playerName;
		if(isLanMultiPlayer)
  			sendLanData();
		
		noOfPlayerInfoSendComplete++;

		Log.d("GameDebug", "noOfPlayerInfoSendComplete" + noOfPlayerInfoSendComplete);

		// Play starts only once the counter reaches noOfRealPlayer(); this call adds the local
		// player's own send.
		if(noOfPlayerInfoSendComplete==noOfRealPlayer()){
			globalHandler3.removeCallbacksAndMessages(null);
			globalHandler3.postDelayed(
			new  Runnable(){
				public void run(){
					startPlay();
				}
				}, 50);
		}
		
	}

	void savePlayerNameToSharedPreferences()
	{
		SharedPreferences enterPrefs=getSharedPreferences("enter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = enterPrefs.edit();
		editor.putString("leftPlayerName", leftPlayer.rtmPlayerName);
		editor.putString("topPlayerName", topPlayer.rtmPlayerName);
		
		editor.putString("rightPlayerName", rightPlayer.rtmPlayerName);
		editor.putString("userPlayerName", downPlayer.rtmPlayerName);
		// commit() writes synchronously, so the names are stored when this returns.
		editor.commit();
		
	}

    void playForRecentDisconnectedPlayer(int fromPlayerIndex) {
        //check if card array and other player has arranged card
        Log.d("GameDebug", "playForRecentDisconnectedPlayer:GAME_STATE:" + GAME_STATE);
        // Only GAME_STATE 2 is handled; calls in any other state change nothing.
        if (GAME_STATE == GS_CARD_ORDERING) {
            // Index 0 maps to the left player, 2 to the right and 3 to the top; any other index
            // arranges nothing here. The isCardArrangeComplete guard keeps a player from being
            // counted twice in noArrangedComplete.
            if (fromPlayerIndex == 0 && !leftPlayer.isCardArrangeComplete) {
                Log.d("GameDebug", "playingForRecentDisconnectedPlayer:LEFT_PLAYER");
                cardShuffler.sortArrayList(leftCards);
                leftPlayer.generateSequence(leftCards, 1);
                noArrangedComplete++;
                leftPlayer.isCardArrangeComplete = true;
                leftProgressBar.setVisibility(View.INVISIBLE);
                leftProgressBar.setProgress(MAX_PROGRESS);
            } else if (fromPlayerIndex == 2 && !rightPlayer.isCardArrangeComplete) {
                Log.d("GameDebug", "playingForRecentDisconnectedPlayer:RIGHT_PLAYER");
                cardShuffler.sortArrayList(rightCards);
                rightPlayer.generateSequence(rightCards, 1);
                noArrangedComplete++;
                rightPlayer.isCardArrangeComplete = true;
                rightProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setProgress(MAX_PROGRESS);
            } else if (fromPlayerIndex == 3 && !topPlayer.isCardArrangeComplete) {
                Log.d("GameDebug", "playingForRecentDisconnectedPlayer:TOP_PLAYER");
                cardShuffler.sortArrayList(topCards);
                topPlayer.generateSequence(topCards, 1);
                noArrangedComplete++;
                topPlayer.isCardArrangeComplete = true;
                topProgressBar.setVisibility(View.INVISIBLE);
                topProgressBar.setProgress(MAX_PROGRESS);
            }
            // Bot hands are filled in only after the down player has arranged and
            // isAllPreviousPlayerDisconnected() holds; otherwise bots wait for a later call.
            if (downPlayer.isCardArrangeComplete && isAllPreviousPlayerDisconnected()) {
                boolean isPlayed = false;
                // This runs before any bot hand is written into updateTurnDataLan in this call.
                resetUpdateTurnData();
                if (leftPlayer.rtmIsBot && !leftPlayer.isCardArrangeComplete) {
                    cardShuffler.sortArrayList(leftCards);
                    leftPlayer.generateSequence(leftCards, 1);
                    noArrangedComplete++;
                    leftPlayer.isCardArrangeComplete = true;
                    leftProgressBar.setVisibility(View.INVISIBLE);
                    leftProgressBar.setProgress(MAX_PROGRESS);
                    isPlayed = true;
                    setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                    for (int i = 0; i < leftCards.size(); i++) {
                        Card card = leftCards.get(i);
                        // Each player owns 13 consecutive slots in playersCard, so a hand must
                        // hold at most 13 cards; for example, player index 2 writes card 4 into
                        // slot 2 * 13 + 4 = 30.
                        updateTurnDataLan.playersCard[leftPlayer.rtmPlayerIndex * 13 + i] =
                                card.imageValue;
                    }
                }
                if (rightPlayer.rtmIsBot && !rightPlayer.isCardArrangeComplete) {
                    cardShuffler.sortArrayList(rightCards);
                    rightPlayer.generateSequence(rightCards, 1);
                    noArrangedComplete++;
                    rightPlayer.isCardArrangeComplete = true;
                    rightProgressBar.setVisibility(View.INVISIBLE);
                    rightProgressBar.setProgress(MAX_PROGRESS);
                    isPlayed = true;
                    setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                    for (int i = 0; i < rightCards.size(); i++) {
                        Card card = rightCards.get(i);
                        updateTurnDataLan.playersCard[rightPlayer.rtmPlayerIndex * 13 + i] =
                                card.imageValue;
                    }
                }
                if (topPlayer.rtmIsBot && !topPlayer.isCardArrangeComplete) {
                    cardShuffler.sortArrayList(topCards);
                    topPlayer.generateSequence(topCards, 1);
                    noArrangedComplete++;
                    topPlayer.isCardArrangeComplete = true;
                    topProgressBar.setVisibility(View.INVISIBLE);
                    topProgressBar.setProgress(MAX_PROGRESS);
                    isPlayed = true;
                    setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                    for (int i = 0; i < topCards.size(); i++) {
                        Card card = topCards.get(i);
                        updateTurnDataLan.playersCard[topPlayer.rtmPlayerIndex * 13 + i] =
                                card.imageValue;
                    }
                }
                // Data is sent only when at least one bot hand was written in this call and the
                // game is a LAN game.
                if (isPlayed) {
                    if (isLanMultiPlayer) {
                        sendLanData();
                    }
                }
            }
            Log.d("GameDebug", "playForRecentDisconnectedPlayer:noArrangedComplete:" + noArrangedComplete);
            //start play once all four players have arranged their cards
            if (noArrangedComplete == 4) {
                // The count must be exactly 4. Every increment is guarded by
                // isCardArrangeComplete, so each seat adds at most one.
                startPlayAfterArrange();
            }
        }
    }

    /**
     * set up the ad provider order, create the fan ad and request the first interstitial
     */
    void initAd() {
        // The primary provider goes first, followed by the other two in a fixed order. An unknown
        // primary is removed and the default order is used. A null primaryAdProvider throws
        // NullPointerException at the switch. The non-default cases do not clear the list, so it
        // is expected to be empty on entry.
        adProviders.add(primaryAdProvider);
        switch (primaryAdProvider) {
            case "admob":
                adProviders.add("facebook");
                adProviders.add("sa");
                break;
            case "facebook":
                adProviders.add("admob");
                adProviders.add("sa");
                break;
            case "sa":
                adProviders.add("admob");
                adProviders.add("facebook");
                break;
            default:
                adProviders.clear();
                adProviders.add("admob");
                adProviders.add("facebook");
                adProviders.add("sa");
        }
        currentAdProviderIndex = 0;
        currentAdProvider = adProviders.get(0);
        //initialize  fan Ad
        fanInterstitialAd = new com.facebook.ads.InterstitialAd(this,
                getString(R.string.fan_online_game_activity_interstitial_ad_id));
        // The first ad is requested only in modes 0 and 1.
        if (playingMode == 0 || playingMode == ONLINE) {
            requestInterstitialAd();
        }
    }

    /**
     * Advances to the next provider. Past the end it rewinds to index 0 and returns false, which
     * stops the retry chain. With three providers, indexes 1 and 2 return true and the third call
     * returns false.
     */
    boolean nextAdProvider() {
        currentAdProviderIndex++;
        if (currentAdProviderIndex >= adProviders.size()) {
            resetAdProvider();
            return false;
        }
        currentAdProvider = adProviders.get(currentAdProviderIndex);
        return true;
    }

    void resetAdProvider() {
        currentAdProviderIndex = 0;
        currentAdProvider = adProviders.get(currentAdProviderIndex);
    }

    /**
     * get new interstitial ad
     */
    private void requestInterstitialAd() {
        // A closed game stops every request, including retries chained from failure callbacks.
        if (isGameClosed) {
            return;
        }
        switch (currentAdProvider) {
            case "facebook":
                loadFacebookInterstitialAd();
                break;
            case "sa":
                if (nextAdProvider()) requestInterstitialAd();
                break;
            case "admob":
                loadAdmobInterstitialAd();
                break;
            default:
                break;
        }
    }

    void loadAdmobInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_online_game_activity_interstitial_ad_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        admobInterstitialAd = interstitialAd;
                        Log.d("GameDebug", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("GameDebug", loadAdError.toString());
                        admobInterstitialAd = null;
                        // On a failed load the next provider in the list is tried. Each provider
                        // gets one attempt per chain.
                        if (nextAdProvider()) {
                            requestInterstitialAd();
                        }
                    }
                });
    }

    void loadFacebookInterstitialAd() {
        com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfigBuilder =
                fanInterstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Cancels the 4000 ms fallback posted by showInterstitial, so the
                                // round is not closed while the ad is on screen.
                                if (adDisplayHandler != null) {
                                    adDisplayHandler.removeCallbacksAndMessages(null);
                                }
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                isInterstitialActive = false;
                                // Only modes 0, 1 and 4 close the round and request the next ad
                                // after a facebook dismissal.
                                if (playingMode == 0 || playingMode == ONLINE ||
                                        playingMode == 4) {
                                    onInterstitialAdClosed();
                                    resetAdProvider();
                                    requestInterstitialAd();
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("GameDebug",
                                        "fan ad couldn't be loaded. " + adError.getErrorMessage());
                                if (nextAdProvider()) {
                                    requestInterstitialAd();
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.d("GameDebug", "fan ad loaded");
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        });
        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                loadAdConfigBuilder.build();
        fanInterstitialAd.loadAd(loadAdConfig);
    }

    /**
     * return if interstitial ad is loaded
     *
     * @return true if a fan or admob interstitial is ready to show
     */
    boolean isInterstitialAdLoaded() {
        // An admob reference counts as loaded because it is set only in onAdLoaded and cleared on
        // failure or dismissal. A facebook ad must be loaded and not invalidated.
        return ((fanInterstitialAd != null && fanInterstitialAd.isAdLoaded() &&
                !fanInterstitialAd.isAdInvalidated()) || (admobInterstitialAd != null));
    }

    /**
     * return if it should show interstitial ad
     *
     * @return true if an interstitial should be shown now
     */
    boolean shouldShowAd(boolean isSkipFrequencyCheck) {
        if (!getPackageName().equals(getGeneratedPackName())) {
            //some one has tried to change package name
            return false;
        }
        if (isInterstitialActive || isAppInBackground) {
            return false;
        }
        if ((playingMode == 1 || playingMode == 3)
                && !showOnlineAd) {
            return false;
        }
        if (playingMode == 3 && !showPrivateTableAd) {
            return false;
        }
        // A missing ad is re-requested from the first provider even when this method goes on to
        // return false.
        if (!isInterstitialAdLoaded()) {
            resetAdProvider();
            requestInterstitialAd();
        }
        if (!shouldShowNewAd) {
            return false;
        }
        //check if current frequency is satisfied or not
        if (!isFirstAdLoaded) return true;
        if (isSkipFrequencyCheck) return true;
        // The counter moves only after every gate above has passed. For example, with
        // onlineAdFrequency 4 the 4th and 8th eligible calls return true; with 0 or a negative
        // value every 3rd call does.
        adShowingCount++;
        if (onlineAdFrequency > 0) {
            return adShowingCount % onlineAdFrequency == 0;
        }
        return adShowingCount % 3 == 0;
    }

    public boolean showInterstitial(boolean isSkipFrequencyCheck) {
        if (isGameClosed) {
            return false;
        }
        // Modes 2 and 3 never show an ad, whatever shouldShowAd would return.
        if (!(playingMode == PRIVATE_TABLE || playingMode == BLUETOOTH) &&
                shouldShowAd(isSkipFrequencyCheck)) {
            //showing ad
            if (admobInterstitialAd != null) {
                if (!isFirstAdLoaded) {
                    isFirstAdLoaded = true;
                }
                FlurryAgent.logEvent("admob Ad showed");
                isInterstitialActive = true;
                // The callback must be attached before show() so that dismissal and show failure
                // are both caught.
                admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("GameDebug", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d("GameDebug", "Ad dismissed fullscreen content.");
                        isInterstitialActive = false;
                        // A loaded admob ad is dropped after one use, and a new one is requested
                        // below.
                        admobInterstitialAd = null;
                        if (playingMode == 0 || playingMode == ONLINE ||
                                playingMode == 4) {
                            onInterstitialAdClosed();
                            resetAdProvider();
                            requestInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when ad fails to show.
                        Log.e("GameDebug", "Ad failed to show fullscreen content.");
                        isInterstitialActive = false;
                        admobInterstitialAd = null;
                        if (playingMode == 0 || playingMode == ONLINE ||
                                playingMode == 4) {
                            onInterstitialAdClosed();
                            resetAdProvider();
                            requestInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("GameDebug", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("GameDebug", "Ad showed fullscreen content.");
                    }
                });
                admobInterstitialAd.show(this);
                return true;
            } else if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded() &&
                    !fanInterstitialAd.isAdInvalidated()) {
                if (!isFirstAdLoaded) {
                    isFirstAdLoaded = true;
                }
                //Ad is loaded
                FlurryAgent.logEvent("facebook Ad showed");
                isInterstitialActive = true;
                if (adDisplayHandler != null) {
                    //release previous message if any
                    adDisplayHandler.removeCallbacksAndMessages(null);
                    // If the display callback never arrives, onInterstitialAdClosed still runs
                    // after 4000 ms. onInterstitialDisplayed removes this pending call.
                    adDisplayHandler.postDelayed(this::onInterstitialAdClosed, 4000);
                }
                fanInterstitialAd.show();
                return true;
            } else {
                FlurryAgent.logEvent("Ad not Loaded");
                Log.d("GameDebug", "Ad not Loaded");
            }
            requestInterstitialAd();
        }
        return false;
    }

    /**
     * callback when interstitial ad is closed
     */
    void onInterstitialAdClosed() {
        if (adDisplayHandler != null) {
            adDisplayHandler.removeCallbacksAndMessages(null);
        }
        // Mode 1 only cancels pending handler work here and does not advance the round.
        if (playingMode == BLUETOOTH || playingMode == 0 || playingMode == 4) {
            // The state and round number change before sendRoundCompleteData, so the data it sends
            // sees the new roundNo.
            GAME_STATE = GS_WAITING_FOR_NEW_ROUND;
            roundNo++;
            sendRoundCompleteData();
        }
    }

    public void autoPlayClicked(View view) {
    }

    void initGameValue() {
        //do nothing on online activity
    }

    /**
     * Fan angle changes by 2.5 per step from index 6. For example, index 0 gives -15, index 6
     * gives 0 and index 12 gives 15.
     */
    float getAngleOfIndex(int fromIndex) {
        if (fromIndex < 6) {
            return ((6 - fromIndex) * (-2.5f));
        } else if (fromIndex > 6) {
            return ((fromIndex - 6) * 2.5f);
        } else {
            return 0;
        }
    }

    void setDefaultPivot(Card card) {
    }

    void getNewUIReference() {
        //do nothing in Online
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onReconnectAttempt() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onMessage() {
    }

    public boolean isTablet(Context context) {
        return false;
    }
}
