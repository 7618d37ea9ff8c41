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

/**
 * This activity is itself the SocketSystemEventHandler, so socket system events arrive through its
 * own methods.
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
    float fdensity;
    /**
     * These are upper-case like constants but are not final. They are layout values filled in at
     * runtime and stay 0 until then.
     */
    int CARD_HEIGHT, CARD_WIDTH, DOWN_CARD_GAP, DOWN_CARD_LEFT_RIGHT_GAP, GAME_SCREEN_HEIGHT, GAME_SCREEN_WIDTH,
            LEFT_AND_RIGHT_CARD_GAP, LEFT_AND_RIGHT_CARD_UP_GAP, LEFT_CARD_X, LEFT_CARD_Y, RIGHT_CARD_X, RIGHT_CARD_Y,
            TOP_CARD_X, TOP_CARD_Y, UPPER_CARD_GAP, UPPER_CARD_LEFT_RIGHT_GAP;
    /**
     * These flags are set to false explicitly, but the other boolean fields get the same false
     * default from Java. The explicit initializer changes no behaviour.
     */
    boolean isOnlineRoundGamePlayAnimationRunning = false;
    boolean isDataReceivedBeforeGamePlayComplete = false;
    boolean isCardDistributionAnimationRunning = false;
    boolean isPopupActive = false;
    boolean isLastRoundScoreDataSendComplete = false;
    boolean isWaitingForPlayAgainClicked = false;


    /**
     * Every blank final in this class must be assigned exactly once on every construction path.
     * None of them can be changed later, so values that vary at runtime belong in the non-final
     * fields.
     */
    final int ONLINE_BANNER;
    final int ONLINE_INTERSTITIAL;
    final int ONLINE_REWARDED;
    final int CHAT_VIEW_HIDDEN_TIME;
    boolean isScoreButtonClicked;
    boolean shouldShowNewAd;
    boolean isTableInfoViewShowedForOffline;
    boolean isFirstTimePlayBtnClicked;
    boolean isOnlinePracticeTimerOn;
    int noOfCoinOnBoard, noOfDynamicTablePrizeNew, USER_CURRENT_COIN, USER_PENDING_COIN, USER_MAX_COIN, tablePrize,  freeVideoCoin, updatedVersionCode;
    final int COIN_ANIMATION_TIME;
    int onlineAdFrequency;
   boolean isAppInBackground, googleSignInCalled, showOnlineAd, showPrivateTableAd, isCoinFunctionOn, isOnlineBannerOn;
    boolean isUserTapPlayOn, isFirstTimePlaying;
    String playerName, profileImageUri, CoinPreference, PendingCoinPreference, currentAdProvider;
    int NON_DEALER_DISTRIBUTION_WAITING_TIME, PLAYER_INFO_SEND_COMPLETE_WAITING_TIME;
    int ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY;
    boolean isAllPlayerRoundComplete;
    int DELAY_UNIT_2;
    boolean isInterstitialActive, isGameClosed;
    final int SEARCH_PROGRESSBAR_MAX;
    boolean isWaitingForRTMData;
    int MAX_PROGRESS;
    final int REQUIRED_ON_OF_DATA;

    /**
     * These counters start at 0 through the Java default. Anything that compares them against a
     * player count relies on that start value.
     */
    int noOfPlayerInfoSendComplete;

    int noArrangedComplete;
    int noOfPlayerRoundComplete;
    int noOfPlayerWantToPlayNewGame;
    /**
     * Stays null until assigned. Code that indexes it before then throws NullPointerException.
     */
    MultiplayerGame.GameParticipant[] allParticipant_SocketIO;
    int countdownTimerTimeGap, extraTimeAfterReadyClicked, COUNT_DOWN_LIFE_CIRCLE, COUNT_DOWN_INTERVAL, USER_UNRESPONSIVE_COUNT_LIMIT, USER_KICK_OUT_LIMIT, USER_AUTO_PLAY_LIMIT;
    int COUNT_DOWN_LIFE_CIRCLE_2, USER_PLAYING_TIME_DELAY, USER_CARD_TAKING_TIME_DELAY, RESULT_SHOWING_TIME_DELAY;
    ObjectAnimator searchProgressAnimator;

    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION;
    final int OFFLINE;
    final int ONLINE;
    final int BLUETOOTH;
    final int PRIVATE_TABLE;
    final int ONLINE_PRACTICE;
    int playingMode;
    int onlineTableId;
    final int TABLE_CREATOR;
    final int TABLE_JOINER;
    int playerMode;
    int roomNumber, noOfPlayer;
    boolean isLanMultiPlayer;
    ArrayList<String> allLanParticipantID;
    int MIN_LAN_PLAYER;
    TurnDataLAN updateTurnDataLan;
    String myLanID;
    int myLanIndex;
    boolean isTableCreator;

    boolean isPlayerIDUpdated;

    int currentDealer, roundNo;
    final int GAME_LEVEL_EASY;
    final int GAME_LEVEL_MIDIUM;
    final int GAME_LEVEL_HARD;
    final int GAME_LEVEL_VERY_HARD;
    int gameLevel;
    boolean isUserAutoPlayOn, showUserCardRound, isSoundOn, isVibrateOn, isAutoCardTakingOn, isAutoArrangeOn;
    int currentThemeNo;
    final int NO_OF_THEME;
    final int THEME_COLOR;
    final int THEME_BLACK;
    final int THEME_HOME;

    int USER_CARD_HIDDEN_PART, TABLE_UP_VALUE, TOP_MIDDLE_Y, DOWN_MIDDLE_Y, MIDDLE_CARD_DOWN_VALUE;
    final int BEGIN;
    final int END;
    final int MIDDLE;
    int noOfAllGamePlayed, noOfAllWin, noOfAllLose, noOfGamePlayed, noOfWin, noOfLose,
            noOfEasyWin, noOfMediumWin, noOfHardWin, noOfAdvancedWin,
            noOfEasyLose, noOfMediumLose, noOfHardLose, noOfAdvancedLose;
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
    int current_sort_type, current_hint_type;
    boolean isCardAutoShorted;

    /**
     * Also not final, so these timings can be changed after construction. Anything reading them
     * before they are set sees 0.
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
     * All card lists start as null, not empty. Call no method on them until they have been
     * created.
     */
    private ArrayList<Card> AllCards;
    private ArrayList<Card> AllCardsFef;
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

    Handler addDisplayHandler;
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
     * All handlers start as null. Posting to one before it exists throws NullPointerException.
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


}
