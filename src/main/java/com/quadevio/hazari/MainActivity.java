/*
 * Runs a four-seat card game on one screen. The user arranges the bottom hand, and once the ready
 * button is tapped all four seats play their prebuilt card groups automatically. GAME_STATE moves
 * through dealing, ordering, four sets of group play, set comparison, taking and scoring, and most
 * steps post the next one on globalHandler1 after an animation delay, dropping anything queued
 * before. Round scores add up until a seat reaches GAME_LENGTH, which records statistics and shows
 * the game-over view. Before play, controlGameLevel may swap whole hands by level, scores and
 * stored results. onStop saves the whole table for the resume button, and interstitials from a
 * rotating provider list run between rounds.
 */
package com.quadevio.hazari;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Activity that holds the table layout, ad state and game state for four seats (left, down, right,
 * top), and handles results from the dialog activities it starts.
 *
 * Single-device table with four seats. GAME_STATE drives both live play and the resume path, and
 * the settings and statistics are kept in SharedPreferences.
 *
 * Moves played cards to the middle of the table, scores each trick,
 * and updates and shows the score board.
 *
 * Holds the four seats' hands and rebalances them by swapping whole hands based on scores and
 * per-level win/lose counts.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Character codes that getGeneratedPackName joins into a string. onCreate compares the running
     * package name with that string and stops before building the layout when they differ.
     */
    private final int[] packNameArray = {99,111,109,46,100,121,110,97,109,105,116,101,103,97,109,101,115,108,116,100,46,104,97,122,97,114,105,111,110,108,105,110,101 };

    /**
     * Display density from DisplayMetrics. Every dp constant in this class is multiplied by it to
     * get pixels, so 55 dp at density 2.0 becomes 110 px.
     */
    float fdensity;
    /**
     * gameView holds every card and the buttons created in code. scoreBoard sits 300 dp below the
     * screen when hidden and 55 dp from the top when shown. Many tap handlers read translationY
     * below mainViewSize.y as "board showing" and ignore the tap.
     */
    RelativeLayout mainLayout, gameView, scoreBoard;
    LinearLayout adContainer;
    /**
     * Full display size in pixels. Its x and y become GAME_SCREEN_WIDTH and GAME_SCREEN_HEIGHT,
     * and the hidden position of the score board is measured from y.
     */
    Point mainViewSize;
    /**
     * Rebuilt over result each time the score grid refreshes, so the grid shows every round score
     * entered so far, four cells per round.
     */
    ArrayAdapter<String> adapter;
    GridView gridView;
    // buttons
    ImageButton scoreBtn, newGameBtn,playBtn,undoBtn, newBtn, okBtn , resumeBtn,sortBtn,newBtnBegin;

    // layout specific
    Handler globalHandler1;

    // admob ad
    private InterstitialAd admobInterstitialAd;
    // facebook ad
    private com.facebook.ads.InterstitialAd fanInterstitialAd;

    /**
     * Together with a screen wider than 580 dp, this moves the five top buttons down 55 dp and may
     * shift the top seat right in initializeVariable.
     */
    boolean isOfflineBannerOn = true;
    /**
     * True while an interstitial is on screen. showScoreBoard and scoreBtnClicked do nothing while
     * it is set, and every ad close path clears it.
     */
    boolean isInterstitialActive = false;
    /**
     * Height in dp reserved above the top buttons: 35 by default, and 55 when onCreate applies the
     * wide-screen shift.
     */
    int adViewHeight = 35;


    /**
     * Pixel layout values computed once in initializeVariable from the card bitmap and the screen
     * size. The LEFT, RIGHT and TOP X/Y pairs are the stack spots where hidden hands collapse and
     * where won sets fly.
     */
    int CARD_WIDTH, CARD_HEIGHT, UPPER_CARD_GAP, DOWN_CARD_LEFT_RIGHT_GAP, LEFT_AND_RIGHT_CARD_UP_GAP, LEFT_AND_RIGHT_CARD_GAP, UPPER_CARD_LEFT_RIGHT_GAP, DOWN_CARD_GAP, TOP_CARD_Y, LEFT_CARD_Y, LEFT_CARD_X, RIGHT_CARD_X, RIGHT_CARD_Y, TOP_CARD_X, GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT ;

    /**
     * The deck of 52 card views. Dealing empties it into the four hands, and compare adds each
     * set's played cards back, so it is full again after the fourth set of a round. Resume looks
     * cards up here by saved imageValue minus one, so that lookup depends on the list still being
     * in creation order when resume runs.
     */
    private ArrayList<Card> AllCards = new ArrayList<Card>();
    /**
     * Filled once by initAllCards in creation order. No other line in this class adds to it or
     * reorders it.
     */
    private ArrayList<Card> AllCardsByValue = new ArrayList<Card>();

    /**
     * Hands by seat: left is seat 0, down (the user) is 1, right is 2 and top is 3. The swap
     * helpers exchange these list references as wholes, so code must read the fields again after
     * controlGameLevel rather than keep an earlier reference.
     */
    private ArrayList<Card> leftCards = new ArrayList<Card>();
    private ArrayList<Card> downCards = new ArrayList<Card>();
    /**
     * Snapshot of the user's hand order, taken on the first sort or auto-arrange after the last
     * clear. Undo restores it only while its size still matches downCards, and dragging a card to
     * a new slot clears it.
     */
    private ArrayList<Card> undoCards = new ArrayList<Card>();

    private ArrayList<Card> rightCards = new ArrayList<Card>();
    private ArrayList<Card> topCards = new ArrayList<Card>();
    /**
     * Cards put on the table during the current set, filled by the moveXPlayerCardToMiddle
     * methods. compare clears it once the set is scored, and it is saved with the table.
     */
    private ArrayList<Card> middleCards = new ArrayList<Card>();

    /**
     * Shared shuffler. Its roundNo field is set before each shuffle or sort call that depends on
     * the round.
     */
    CardShuffler cardShuffler = new CardShuffler();

    /* Player types set in setPlayerType : computer(2,3) */
    Player leftPlayer, downPlayer, rightPlayer, topPlayer;
    /**
     * The group each seat plays in the current set, taken from its cardGroupSet at index
     * noOfSetComplete. compare, getOwner and moveGainedCardToPlayer read all four, so all four
     * must be set before the set is scored.
     */
    CardGroup downPlayedSet, leftPlayedSet, rightPlayedSet, topPlayedSet;
    /**
     * The card being dragged during ordering. ACTION_DOWN over a card sets it, and ACTION_UP
     * clears it and lets the hand settle.
     */
    Card touchedUserCard;

    /**
     * Arrow at table centre that points at the set winner. Its rotation is 0 for left, -90 for
     * down, 180 for right and 90 for top.
     */
    ImageView gainerArrow;
    TextView arrangeCardTextView;


    final int OFFLINE_BANNER = 8;
    final int OFFLINE_INTERSTITIAL = 9;

    /**
     * Theme index that cycles from 0 up to NO_OF_THEME - 1. It is stored as currentThemeNo in the
     * enter preferences and applied by setSettingsUI.
     */
    int currentThemeNo = 0;
    final int NO_OF_THEME = 2;
    final int THEME_COLOR = 0;
    final int THEME_BLACK = 1;
    /**
     * Set in onDestroy and when exit is confirmed. The card-move, score board, game-over and take
     * methods return at once when it is set, so runnables posted earlier do not animate a closing
     * screen.
     */
    boolean isGameClosed = false;
    final String TAG = "Gamedebug";

    /**
     * When true, the user's hand is drawn as a fan using getAngleOfIndex and getExtraYOfIndex.
     * When false, the hand is a flat row pushed USER_CARD_HIDDEN_PART dp below the bottom edge.
     */
    boolean showUserCardRound = false;
    /**
     * Round counter within a game, starting at 0. distributeCards uses roundNo % 4 to choose which
     * seat gets the first card of each pass, and the shuffler receives it before shuffling.
     */
    int roundNo = 0;

    /**
     * Settings loaded from the enter preferences in getSettingValue and written back by their
     * toggle handlers with commit.
     */
    boolean isSoundOn = true;
    boolean isVibrateOn = true;
    boolean isAutoCardTakingOn = false;

    final int GAME_LEVEL_EASY = 0;
    final int GAME_LEVEL_MIDIUM = 1;
    final int GAME_LEVEL_HARD = 2;
    final int GAME_LEVEL_VERY_HARD = 3;
    /**
     * Set by updateGameLevel from stored results before each game. controlGameLevel picks its swap
     * thresholds and rules by it, and showGameOverAlert counts the result under it.
     */
    int gameLevel = GAME_LEVEL_MIDIUM;
    /**
     * Game target used only by controlGameLevel for its half and two-thirds phase checks and its
     * threshold scaling. The win check uses GAME_LENGTH, which is also 1000.
     */
    int gameLength = 1000;

    /**
     * Game phase as controlGameLevel sees it: BEGIN until some seat has half of gameLength, MIDDLE
     * until a seat reaches two thirds, and END after that.
     */
    final int BEGIN = 0;
    final int END = 1;
    final int MIDDLE = 2;

    /**
     * Totals kept in the enter preferences file, unlike the counters below, which live in this
     * activity's own getPreferences file. noOfAllGamePlayed also decides whether the arrange hint
     * is shown.
     */
    int noOfAllGamePlayed = 0, noOfAllWin = 0, noOfAllLose = 0;

    /**
     * Game counts that drive updateGameLevel. Only a first place counts as a win, and every other
     * place counts as a loss.
     */
    int noOfGamePlayed = 0;
    int noOfWin = 0;
    int noOfLose = 0;

    /**
     * Counts per difficulty, added only for games that ended at that gameLevel. controlGameLevel
     * compares the current level's wins with its losses to choose between the user's protection
     * and a swap that helps another seat.
     */
    int noOfEasyWin = 0, noOfMediumWin = 0, noOfHardWin = 0, noOfAdvancedWin = 0;
    int noOfEasyLose = 0, noOfMediumLose = 0, noOfHardLose = 0, noOfAdvancedLose = 0;

    /**
     * Sound ids passed to SoundPlayer.playSound through playSound, which plays nothing while sound
     * is off.
     */
    final int CARD_DISTRIBUTE_SOUND = 1;
    final int CARD_PLAYING_SOUND = 2;
    final int CARDS_TAKING_SOUND = 3;
    final int CARD_OUT_SOUND = 4;
    final int CARD_IN_SOUND = 5;
    final int USER_CARD_SHOW_SOUND = 6;

    /**
     * Face states compared with Card.VISIBLE_STATE. The code calls changeVisibleState on a card
     * found BACK to show its face, and on one found FRONT to hide it.
     */
    final int INVISINLE = -1;
    final int FRONT = 0;
    final int BACK = 1;


    /**
     * sortClicked goes from none or colour to order, and from order to colour. A drag to a new
     * slot resets the state to SORT_NONE, so the next tap sorts by order again.
     */
    final int SORT_NONE = 0;
    final int SORT_ORDER = 1;
    final int SORT_COLOR = 2;
    int current_sort_type = SORT_NONE;
    int current_hint_type = 0;
    boolean isCardAutoSorted = false;



    /**
     * Animation times in milliseconds. Steps are chained by posting the next one 20 ms after an
     * animation ends, so a 500 ms card play schedules the next seat at 520 ms.
     */
    int CARD_DISTRIBUTION_TIME = 1000;
    int CARD_PLAYING_TIME = 500;
    int CARD_PLAYING_TIME_GAP = 400;
    int CARD_GAINER_TAKING_TIME = 700;
    int SCORE_SHOW_ANIMATION_TIME = 400;
    int CARD_REARRANGE_TIME = 500;


    final int UN_BTN_ANIMATION_TIME = 500;
    /**
     * Pause before the user's group is played automatically in playDownPlayer.
     */
    int USER_PLAYING_TIME_DELAY = 500;


    /**
     * Pause before a finished set is taken automatically while auto-take is on, so the winning
     * cards stay visible for 1.5 s.
     */
    final int CARD_TAKING_DELAY_TIME = 1500;

    final int GAME_LENGTH = 1000;

    /**
     * Values of GAME_STATE, also saved under gameState. resumeBtnClicked branches on them to
     * rebuild the table.
     */
    final int GS_WAITING_FOR_START = 0;
    final int GS_CARD_DISTRIBUTING = 1;
    final int GS_CARD_ORDERING = 2;
    final int GS_RIGHT_PLAYING = 3;
    final int GS_TOP_PLAYING = 4;
    final int GS_LEFT_PLAYING = 5;
    final int GS_WAITING_FOR_USER_PLAYING_CLICKED = 6;
    final int GS_DOWN_PLAYING = 7;
    final int GS_COMPARING = 8;
    final int GS_WAITING_FOR_TAKING_CARD = 9;
    final int GS_GAINER_TAKING_CARD = 10;
    final int GS_RESULT_SHOWING = 11;
    final int GS_WAITING_FOR_NEW_ROUND = 12;


    /**
     * Set when a reset is confirmed and cleared at the end of startNewGame. playNextPlayerCard and
     * the playXPlayer methods return at once while it is true, which stops the old game's chain.
     */
    boolean isNewGameStarted = false;

    final int LEFT_PLAYER = 0;
    final int DOWN_PLAYER = 1;
    final int RIGHT_PLAYER = 2;
    final int TOP_PLAYER = 3;

    /**
     * Offsets in dp. USER_CARD_HIDDEN_PART pushes the flat user hand below the bottom edge,
     * TABLE_UP_VALUE raises the table centre, TOP_MIDDLE_Y and DOWN_MIDDLE_Y place the top and
     * bottom played groups, and MIDDLE_CARD_DOWN_VALUE lowers every played group.
     */
    int USER_CARD_HIDDEN_PART = 20;
    int TABLE_UP_VALUE = 55;
    int TOP_MIDDLE_Y = 30;
    int DOWN_MIDDLE_Y = 120;
    int MIDDLE_CARD_DOWN_VALUE = 15;
    float CARD_PLAYING_INITIAL_ALPHA = 1.0f;
    float SMALL_SCALE = 0.6f;
    float LARGE_SCALE = 0.6f;

    /**
     * Last drag point applied in the flat layout. Moves shorter than 2 dp on both axes from this
     * point are not applied.
     */
    float previousTouchX = 0.0f;
    float previousTouchY = 0.0f;

    // Per-position offsets and angles used when fanning out a hand of cards
    int[] extraTouchedXValues = {-12, -10, -8, -6, -4, -2, 0, 2, 4, 6, 8, 10, 12, 0, 0};
    /**
     * Extra drop in dp for fan slots 0 to 12, largest at the two ends. The two trailing zeros pad
     * the array to 15 entries. getExtraYOfIndex adds these to its stepped curve.
     */
    int[] extraYValues = {17, 10, 5, 2, 0, -1, 0, -1, 0, 2, 5, 10, 17, 0, 0};
    int[] leftExtraXValues = {-18, -13, -8, -5, -3, -2, 0, -2, -3, -5, -8, -13, -18, 0, 0};
    int[] rightExtraXValues = {10, 7, 5, 3, 2, 1, 0, 1, 2, 3, 5, 7, 10, 0, 0};
    int[] leftAngles = {66, 70, 74, 78, 82, 86, 90, 94, 98, 102, 106, 110, 114, 0, 0};

    /**
     * Seat that opens the next round. initializeRound copies it to nextPlayer and then advances it
     * by one, wrapping 3 to 0, so the opening seat rotates each round. Its start value of 2 makes
     * right open the first round of a session.
     */
    int firstPlayingPlayer = 2;
    // Game state : deposit(1,2), waiting for a player's card(3,4,5,6,7), taking the trick(9), new set(10), result(11), new round(12)
    int noOfPlayerPlayed = 0;
    /**
     * Seat that plays next. playNextPlayerCard advances it modulo 4 as soon as a play is
     * scheduled, and compare sets it to the set winner so the winner leads the next set.
     */
    int nextPlayer = 0;
    /**
     * Sets finished in this round. During play it runs from 0 to 3 and indexes cardGroupSet, and 3
     * marks the final set of four-card groups. startNewSet ends the round when it reaches 4.
     */
    int noOfSetComplete = 0;
    int GAME_STATE = GS_WAITING_FOR_START;

    private ArrayList<Button> bidButtons = new ArrayList<Button>();
    /**
     * Winner seat of the last compared set. moveGainedCardToPlayer sends the cards to this seat,
     * and resume redraws the arrow from the saved value.
     */
    int currentLeadGainer = -1;
    /**
     * Offset from the touch point to the dragged card's translation, kept so the card stays under
     * the same grip point while it moves.
     */
    float touchedCardTdx = 0.0f;
    float touchedCardTdy = 0.0f;
    /**
     * Round scores as strings, four per round in the order down, left, top, right. They feed the
     * score grid and are saved and restored by index for resume.
     */
    private ArrayList<String> result = new ArrayList<String>();


    final String AD_PROVIDER_AUDIENCE_NETWORK = "facebook";
    final String AD_PROVIDER_ADMOB = "admob";
    final String AD_PROVIDER_START_IO = "sa";

    String currentAdProvider;
    /**
     * Read from the enter preferences by getSettingValue, with admob as the default. initAd puts
     * its value first in adProviders.
     */
    String primaryAdProvider = AD_PROVIDER_ADMOB;
    // control facebook and admob ad showing statergy
    int currentAdProviderIndex = 0;
    /**
     * Order in which providers are tried. nextAdProvider walks the list and wraps to index 0,
     * reporting false on the wrap, so a chain of failed loads stops after one pass.
     */
    ArrayList<String> adProviders = new ArrayList<String> ();
    /**
     * Handler for the 8 s Facebook fallback only. It is cleared when the ad reports being
     * displayed, when any ad closes and in onDestroy.
     */
    Handler adDisplayHandler = new Handler();


    final int RESULT_SHOWING = 4;


    /**
     * Marks that the score board was opened with the score button rather than by a round end.
     * scoreTrickClicked reads it to skip the new-game button and the rate prompt, and then clears
     * it.
     */
    boolean isScoreButtonClicked = false;

    // Rebuilds the package name from its character codes
    private String getGeneratedPackName() {
        int[] chars = this.packNameArray;
        // Starts empty and gains one char per code in array order, so the result has exactly
        // packNameArray.length characters.
        String name = "";
        for (int i = 0; i < chars.length; i++) {
            name = name + Character.toString((char) chars[i]);
        }
        return name;
    }

    /**
     * Back does not close the screen directly. It opens the exit confirmation with request code
     * EXIT, and onActivityResult finishes only when the dialog returns buttonPassed 2.
     */
    @Override
    public void onBackPressed() {

        Intent exitIntent = new Intent(MainActivity.this, ExitOnlineActivity.class);

        exitIntent.putExtra("message", "Are you sure you want to exit ?");

        exitIntent.putExtra("requestCode", EXIT);
        startActivityForResult(exitIntent, EXIT);


    }



    /**
     * Handles dialog results by request code, where buttonPassed 2 means the user confirmed. The
     * resultCode 2 test comes first, so a dialog returning that result code never reaches its own
     * request-code branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent results) {


        super.onActivityResult(requestCode, resultCode, results);
        if (resultCode == 2) {

            int size = results.getExtras().getInt("NameKey1");

        } else if (requestCode == RESET) {
            final int buttonclicked = results.getExtras().getInt("buttonPassed");


            // On confirm, isNewGameStarted halts the running play chain, and the queue is emptied.
            // startNewGame then redeals 600 ms later, after the dialog has closed.
            if (buttonclicked == 2) {
                isNewGameStarted = true;
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {


                        startNewGame();
                    }

                }, 600);

            }




        } else if (requestCode == CALL_TAKING) {

            int selectedCall = results.getExtras().getInt("selectedCall");




        } else if (requestCode == RESULT_SHOWING) {

            // Dismissing the result dialog goes on the same way as the score board OK button: the
            // next round or the game-over handling.
            scoreTrickClicked();
        } else if (requestCode == EXIT) {
            int isOkPressed = results.getExtras().getInt("buttonPassed");
            // Only a confirmed exit stops the game: isGameClosed makes any runnable still arriving
            // return early, and pending steps are dropped before finish.
            if (isOkPressed == 2) {
                isGameClosed = true;
                globalHandler1.removeCallbacksAndMessages(null);
                finish();
            }
        } else if (requestCode == RATE) {
            int isOkPressed = results.getExtras().getInt("buttonPassed");
            if (isOkPressed == 2) {
                FlurryAgent.logEvent("Rate Now Clicked From Offline");
                // Storing isRated sends later game-over paths to an interstitial attempt instead
                // of the rate prompt.
                SharedPreferences settings = getSharedPreferences("enter", MODE_PRIVATE);
                // Remember that the user chose to rate the app
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isRated", true);
                editor.commit();
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // Opens the store page in its own document task and keeps it out of the history.
                // If no app handles the market scheme, the web page opens instead.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getBaseContext().getPackageName())));
                }
            } else {
                FlurryAgent.logEvent("Rate Later Clicked From Offline");
            }
        } else if (requestCode == GAME_OVER) {
            int isOkPressed = results.getExtras().getInt("buttonPassed");
        }

    }





    boolean isRateButtonClicked = false;
    int adShowingCount = 1;
    boolean isFirstAdLoaded = false;

    boolean isAdmobShowingTime = true;



    /**
     * These match the request codes handled in onActivityResult (1, 3, 5, 6, 7).
     */
    final int RESET = 1;

    final int SETTING = 2;

    final int CALL_TAKING = 3;

    final int EXIT = 5;

    final int RATE = 6;

    final int GAME_OVER = 7;
    final int MORE_APP = 8;
    final int OFFLINE = 0;
    boolean shouldShowAdmobAfterScoreCross = false;


    /**
     * Builds the table in a set order. First the screen size and density, then initializeVariable
     * for the card size and stack spots, then initAllCards, which places cards using those values.
     * Next come the buttons, some positioned by CARD_HEIGHT, and last the stored statistics and
     * settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences pre2 = getSharedPreferences("enter", 0);
        SharedPreferences.Editor editor = pre2.edit();
        // Written before the package check, so lastPlayingMode is stored even when setup stops
        // early.
        editor.putInt("lastPlayingMode", 0);
        editor.apply();

        // When the running package name differs from the built string, onCreate returns before
        // setContentView, so none of the views, handlers or players are created.
        if (!getPackageName().equals(getGeneratedPackName())) {
            return;
        }


        setContentView(R.layout.activity_online_game);

        mainViewSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(mainViewSize);
        fdensity = getResources().getDisplayMetrics().density;

        globalHandler1 = new Handler();

        adShowingCount = 1;

        isFirstAdLoaded=false;


        if (isTablet(MainActivity.this)) {
            FlurryAgent.logEvent("Tablet launched");
        }
        else{
            FlurryAgent.logEvent("Phone launched");
        }

        // track the countries from where the user using the app
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.getSimCountryIso();

        FlurryAgent.logEvent("launched From NetworkCountryIso:" + tm.getNetworkCountryIso());


        leftPlayer = new Player(this);
        downPlayer = new Player(this);
        rightPlayer = new Player(this);
        topPlayer = new Player(this);

        // Initialize all Views
        mainLayout = findViewById(R.id.mainLayOut);
        adContainer=findViewById(R.id.adContainer);

        gameView= findViewById(R.id.gameView);
        arrangeCardTextView = findViewById(R.id.arrangeCardTextView);


        // A screen wider than 580 dp with the banner flag on moves the sound, vibrate, new, home
        // and theme buttons down 55 dp, and adViewHeight records the same 55.
        if (((mainViewSize.x / fdensity) > 580) && isOfflineBannerOn) {
            ImageButton imgButton1 = findViewById(R.id.soundBtn);
            imgButton1.setTranslationY(55*fdensity);
            imgButton1 = findViewById(R.id.vibrateBtn);
            imgButton1.setTranslationY(55*fdensity);
            imgButton1 = findViewById(R.id.newBtn);
            imgButton1.setTranslationY(55*fdensity);
            imgButton1 = findViewById(R.id.homeBtn);
            imgButton1.setTranslationY(55*fdensity);
            imgButton1 = findViewById(R.id.themeChangeBtn);
            imgButton1.setTranslationY(55*fdensity);

            adViewHeight=55;

        }

        // The game view takes the full display height, and every card position below is measured
        // from these two values.
        GAME_SCREEN_WIDTH=mainViewSize.x;
        gameView.getLayoutParams().height=mainViewSize.y;
        GAME_SCREEN_HEIGHT=mainViewSize.y;

        // Must run before initAllCards, which reads CARD_WIDTH, CARD_HEIGHT and the screen values
        // to place each card.
        initializeVariable();

        // initialize all cards
        initAllCards();

        initAd();

        undoBtn = findViewById(R.id.undoBtn);

        sortBtn = findViewById(R.id.sortBtn);


        // new button opens the exit screen
        newBtn = findViewById(R.id.newBtn);
        newBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The hidden board rests at mainViewSize.y plus 300 dp, so a translation below the
                // screen height means it is visible, and the tap is ignored.
                if(scoreBoard.getTranslationY()< mainViewSize.y){
                    return;
                }

                // While a reset is already pending, the confirmation dialog is not opened again.
                if (!isNewGameStarted) {
                    Intent exitOnlineActivity = new Intent(MainActivity.this, ExitOnlineActivity.class);
                    exitOnlineActivity.putExtra("requestCode", RESET);
                    startActivityForResult(exitOnlineActivity, RESET);
                }

            }
        });


        playBtn = new ImageButton(this);
        playBtn.setImageResource(R.drawable.play_new);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
        gameView.addView(playBtn);

        Bitmap mainImgBitMap=BitmapFactory.decodeResource(getResources(), R.drawable.play_new);

        // The drawable is decoded only to measure it, so the button can be centred by its bitmap
        // width.
        playBtn.setX(GAME_SCREEN_WIDTH/2-mainImgBitMap.getWidth()/2);
        playBtn.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2);
        playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                playBtnClicked();
            }
        });

        newBtnBegin = findViewById(R.id.newBtnBegin);
        newBtnBegin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                playBtnClicked();
            }
        });


        resumeBtn = findViewById(R.id.resume);
        resumeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                resumeBtnClicked();
            }
        });


        // if resume avaliable show resume button
        SharedPreferences pre = getPreferences(MODE_PRIVATE);
        boolean isResumeAvailable = pre.getBoolean("isResumeAvailable", false);
        if (isResumeAvailable) {
            playBtn.setVisibility(View.GONE);
            newBtnBegin.setVisibility(View.VISIBLE);
            resumeBtn.setVisibility(View.VISIBLE);
        }


        // Shown after a finished game unless the board was opened with the score button. A tap
        // hides it and starts a fresh game.
        newGameBtn = new ImageButton(this);
        newGameBtn.setImageResource(R.drawable.newgame);
        newGameBtn.setBackgroundColor(Color.TRANSPARENT);
        gameView.addView(newGameBtn);

        mainImgBitMap=BitmapFactory.decodeResource(getResources(), R.drawable.newgame);

        newGameBtn.setX(GAME_SCREEN_WIDTH/2-mainImgBitMap.getWidth()/2-10*fdensity);
        newGameBtn.setY(GAME_SCREEN_HEIGHT / 2 - mainImgBitMap.getHeight() / 2-26*fdensity);
        newGameBtn.setVisibility(View.INVISIBLE);
        newGameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.setVisibility(View.INVISIBLE);
                startNewGame();

            }
        });

        okBtn = new ImageButton(this);
        okBtn.setImageResource(R.drawable.ready_online);
        okBtn.setBackgroundColor(Color.TRANSPARENT);
        gameView.addView(okBtn);

        mainImgBitMap=BitmapFactory.decodeResource(getResources(), R.drawable.ready_online);

        okBtn.setX(GAME_SCREEN_WIDTH/2-mainImgBitMap.getWidth()/2);
        okBtn.setY(GAME_SCREEN_HEIGHT / 2 - 70 * fdensity);
        okBtn.setVisibility(View.INVISIBLE);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Acts only during ordering. generateGroupSetForUser builds the user's playing
                // groups from the current hand order, so any rearranging has to happen before this
                // tap.
                if (GAME_STATE == GS_CARD_ORDERING) {
                    isInterstitialActive = false;
                    // place group set cards on deck
                    downPlayer.generateGroupSetForUser(downCards);

                    // The order is now final, so the undo snapshot is dropped and the undo button
                    // fades from view.
                    undoCards.clear();
                    undoBtn.setAlpha(0f);


                    // Starts the first set with the seat that initializeRound placed in
                    // nextPlayer.
                    playNextPlayerCard();

                    v.setVisibility(View.INVISIBLE);
                    sortBtn.setVisibility(View.INVISIBLE);
                    arrangeCardTextView.setVisibility( View.INVISIBLE );

                    ImageButton button = findViewById(R.id.autoDepositBtn);
                    if (button.getVisibility() == View.INVISIBLE) {
                        button.setVisibility(View.VISIBLE);
                    }


                }
            }
        });


        scoreBtn = findViewById(R.id.scoreBtn);
        gridView = findViewById(R.id.gridView1);


        gainerArrow = new ImageView(this);
        Bitmap mIcon = BitmapFactory.decodeResource(this.getResources(),R.drawable.arrow);
        gainerArrow.setImageBitmap(mIcon);
        gameView.addView(gainerArrow);

        gainerArrow.setX(GAME_SCREEN_WIDTH/2-mIcon.getWidth()/2);
        gainerArrow.setY(GAME_SCREEN_HEIGHT / 2 - mIcon.getHeight() / 2-14*fdensity);
        gainerArrow.setVisibility(View.INVISIBLE);


        scoreBoard = findViewById(R.id.scoreBoard);
        // hide scoreBoard
        scoreBoard.animate().translationY(mainViewSize.y+300*fdensity).setDuration(0);
        ImageButton imgButton1 = findViewById(R.id.resultOkBtn);
        // Hides the board and then either continues to the next round or runs the game-over
        // handling through scoreTrickClicked.
        imgButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideScoreBoard();
                scoreTrickClicked();
            }
        });


        // playerNo values match the seat ids LEFT_PLAYER through TOP_PLAYER, so left is 0 and top
        // is 3.
        leftPlayer.playerNo = 0;
        downPlayer.playerNo = 1;
        rightPlayer.playerNo = 2;
        topPlayer.playerNo = 3;

        SoundPlayer.initSounds(this);
        // Statistics must be loaded before the first play tap, so that updateGameLevel sees the
        // stored results.
        getStatisticsValue();
        getSettingValue();

        // promo_ad_display_offline key
        FirebaseInAppMessaging.getInstance().triggerEvent("promo_ad_display_offline");
    }

    /**
     * Reads the settings from the enter preferences with defaults: sound and vibrate on, auto-take
     * off, admob, theme 0. setSettingsUI then applies them to the buttons.
     */
    void getSettingValue() {

        SharedPreferences pre = getSharedPreferences("enter", MODE_PRIVATE);
        isSoundOn = pre.getBoolean("isSoundOn", true);
        isVibrateOn = pre.getBoolean("isVibrateOn", true);
        isAutoCardTakingOn = pre.getBoolean("isAutoCardTakingOn", false);
        primaryAdProvider= pre.getString("primaryAdProvider","admob");
        currentThemeNo = pre.getInt("currentThemeNo", 0);
        setSettingsUI();
    }

    /**
     * Hides the theme button and shows the vibrate button. From 671 onward imgButton is the
     * vibrate button, so the theme image below is set on it, matching themeChangeBtnClicked, which
     * updates whichever button was tapped.
     */
    void setSettingsUI() {
        ImageButton imgButton = findViewById(R.id.themeChangeBtn);

        imgButton.setVisibility(View.INVISIBLE);


        imgButton = findViewById(R.id.vibrateBtn);
        imgButton.setVisibility(View.VISIBLE);

        // theme backgrounds and button image
        RelativeLayout bottomContainerLayout= findViewById(R.id.bottomContainer);
        ImageView imgViewTable= findViewById(R.id.imgViewTable);

        // Theme 0 and theme 1 each set the screen background, the table image and the image for
        // switching to the other theme.
        if (currentThemeNo == 0) {
            bottomContainerLayout.setBackgroundResource(R.drawable.online_game_screenbg_1);
            imgViewTable.setBackgroundResource(R.drawable.table1);
            imgButton.setImageResource(R.drawable.bg_change_btn_2);
        } else if (currentThemeNo == 1) {
            bottomContainerLayout.setBackgroundResource(R.drawable.online_game_screenbg_2);

            imgViewTable.setBackgroundResource(R.drawable.table2);
            imgButton.setImageResource(R.drawable.bg_change_btn_1);
        }


        ((ImageButton) findViewById(R.id.soundBtn)).setImageResource(isSoundOn ? R.drawable.sound_on : R.drawable.sound_off);

        ImageButton button = findViewById(R.id.autoDepositBtn);
        if (!isAutoCardTakingOn) {
            button.setImageResource(R.drawable.auto_off);
        } else {
            button.setImageResource(R.drawable.auto_on);
        }


    }

    /**
     * Toggles automatic taking of won sets, shows the matching image and saves the choice with
     * commit. Ignored while the score board is visible.
     */
    public void autoDepositBtnClicked(View view) {

        if(scoreBoard.getTranslationY()< mainViewSize.y){
            return;
        }

        ImageButton button = findViewById(R.id.autoDepositBtn);

        if (isAutoCardTakingOn) {
            isAutoCardTakingOn = false;
            button.setImageResource(R.drawable.auto_off);

        } else {
            isAutoCardTakingOn = true;
            button.setImageResource(R.drawable.auto_on);

            // if click when card take
            if (GAME_STATE == GS_WAITING_FOR_TAKING_CARD) {
                moveGainedCardToPlayer();
            }

        }
        SharedPreferences pre = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isAutoCardTakingOn", isAutoCardTakingOn);
        editor.commit();

    }

    /**
     * Marks one random seat among left, top and right as type 3. A second draw marks another as
     * type 2 only if it differs, so equal draws leave one seat marked. In both draws 1 means top,
     * not the DOWN_PLAYER id.
     */
    void setPlayerType() {
        // randomisely select computer player (type 3)
        Random random = new Random();
        int playerNo = random.nextInt(3);

        if (playerNo == 0) {
            leftPlayer.playerType = 3;

        } else if (playerNo == 1) {
            topPlayer.playerType = 3;
        } else if (playerNo == 2) {
            rightPlayer.playerType = 3;

        }

        // define the next computer player (type 2)
        int playerNo1 = random.nextInt(3);
        if (playerNo != playerNo1) {
            if (playerNo1 == 0) {
                leftPlayer.playerType = 2;

            } else if (playerNo1 == 1) {
                topPlayer.playerType = 2;
            } else if (playerNo1 == 2) {
                rightPlayer.playerType = 2;

            }
        }
    }


    /**
     * Loads the session and per-level counters from this activity's preferences and the overall
     * totals from the enter file, with 0 as the default for each.
     */
    void getStatisticsValue() {
        SharedPreferences pre = getPreferences(MODE_PRIVATE);
        noOfGamePlayed = pre.getInt("noOfGamePlayed", 0);
        noOfWin = pre.getInt("noOfWin", 0);
        noOfLose = pre.getInt("noOfLose", 0);
        noOfEasyWin = pre.getInt("noOfEasyWin", 0);
        noOfMediumWin = pre.getInt("noOfMediumWin", 0);
        noOfHardWin = pre.getInt("noOfHardWin", 0);
        noOfAdvancedWin = pre.getInt("noOfAdvancedWin", 0);
        noOfEasyLose = pre.getInt("noOfEasyLose", 0);
        noOfMediumLose = pre.getInt("noOfMediumLose", 0);
        noOfHardLose = pre.getInt("noOfHardLose", 0);
        noOfAdvancedLose = pre.getInt("noOfAdvancedLose", 0);


        pre = getSharedPreferences("enter", MODE_PRIVATE);
        noOfAllGamePlayed = pre.getInt("noOfAllGamePlayed", 0);
        noOfAllWin = pre.getInt("noOfAllWin", 0);
        noOfAllLose = pre.getInt("noOfAllLose", 0);

    }

    /**
     * Writes the same two groups of counters to the same two files with commit, so they are on
     * disk before the game-over view appears.
     */
    void setStatisticsValue() {
        SharedPreferences pre = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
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


        pre = getSharedPreferences("enter", MODE_PRIVATE);
        editor = pre.edit();
        editor.putInt("noOfAllGamePlayed", noOfAllGamePlayed);
        editor.putInt("noOfAllWin", noOfAllWin);
        editor.putInt("noOfAllLose", noOfAllLose);
        editor.commit();
    }

    /**
     * Starts play from the start screen. It clears the saved table, hides the start buttons, picks
     * a level from stored results, makes every card visible and deals 50 ms later, after dropping
     * any queued step.
     */
    void playBtnClicked() {

        // make resume button disable because game state will be new
        SharedPreferences pre = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isResumeAvailable", false);
        editor.commit();

        uiResetAfterPlayBtnClicked();
        // update game level
        updateGameLevel();


        for (int i = 0; i < AllCards.size(); i++) {
            AllCards.get(i).setVisibility(View.VISIBLE);
        }

        roundNo = 0;

        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        }, 50);

    }

    /**
     * Rebuilds a saved table. It restores fields and hands, shifts every card off the right edge,
     * then redraws the hands and puts back this set's played groups with zero-duration moves
     * before the chain goes on from the saved state.
     */
    void resumeBtnClicked() {

        // restore the saved game
        getValuesFromSharedPreferences();

        uiResetAfterResumeBtnClicked();

        // All player cards drawing
        System.out.println("Debug1000 GAME_STATE:" +GAME_STATE+" "+nextPlayer);
        // A table saved during dealing or ordering reopens in ordering, with the ready and sort
        // buttons shown.
        if (GAME_STATE == GS_CARD_DISTRIBUTING || GAME_STATE == GS_CARD_ORDERING) {
            rearrangeCardPosition(1, 0);
            rearrangeCardPosition(0, 0);
            rearrangeCardPosition(3, 0);
            rearrangeCardPosition(2, 0);

            GAME_STATE = GS_CARD_ORDERING;

            okBtn.setVisibility(View.VISIBLE);
            sortBtn.setVisibility(View.VISIBLE);
        }

        // Mid-set, the hands are redrawn, then the groups already played are put back in play
        // order ending with the saved state's seat. The chain then continues with the seat after
        // that one.
        if (GAME_STATE == GS_LEFT_PLAYING || GAME_STATE == GS_DOWN_PLAYING || GAME_STATE == GS_RIGHT_PLAYING|| GAME_STATE == GS_TOP_PLAYING || GAME_STATE == GS_WAITING_FOR_USER_PLAYING_CLICKED) {

            ImageButton button = findViewById(R.id.autoDepositBtn);
            button.setVisibility(View.VISIBLE);
            rearrangeCardPosition(1, 0);
            rearrangeCardPosition(0, 0);
            rearrangeCardPosition(3, 0);
            rearrangeCardPosition(2, 0);

            // noOfPlayerPlayed counts plays up to and including left's, in seat order down, right,
            // top, left. For example, 3 means right and top played before left, so their groups
            // are placed too and down plays next.
            if (GAME_STATE == GS_LEFT_PLAYING) {
                moveLeftPlayerCardToMiddle(0);

                if (noOfPlayerPlayed == 4) {
                    moveDownPlayerCardToMiddle(0);

                    moveRightPlayerCardToMiddle(0);
                    moveTopPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 3) {
                    moveRightPlayerCardToMiddle(0);
                    moveTopPlayerCardToMiddle(0);

                } else if (noOfPlayerPlayed == 2) {
                    moveTopPlayerCardToMiddle(0);

                }
                nextPlayer = 1;
                playNextPlayerCard();


            } else  if (GAME_STATE == GS_DOWN_PLAYING || GAME_STATE == GS_WAITING_FOR_USER_PLAYING_CLICKED) {

                if (noOfPlayerPlayed == 4) {
                    moveRightPlayerCardToMiddle(0);
                    moveTopPlayerCardToMiddle(0);
                    moveLeftPlayerCardToMiddle(0);

                } else if (noOfPlayerPlayed == 3) {
                    moveTopPlayerCardToMiddle(0);
                    moveLeftPlayerCardToMiddle(0);


                } else if (noOfPlayerPlayed == 2) {
                    moveLeftPlayerCardToMiddle(0);

                }

                moveDownPlayerCardToMiddle(0);
                nextPlayer = 2;
                playNextPlayerCard();

            }

            else  if (GAME_STATE == GS_RIGHT_PLAYING) {
                moveRightPlayerCardToMiddle(0);

                if (noOfPlayerPlayed == 4) {
                    moveTopPlayerCardToMiddle(0);

                    moveLeftPlayerCardToMiddle(0);
                    moveDownPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 3) {
                    moveLeftPlayerCardToMiddle(0);
                    moveDownPlayerCardToMiddle(0);

                } else if (noOfPlayerPlayed == 2) {
                    moveDownPlayerCardToMiddle(0);

                }
                nextPlayer = 3;
                playNextPlayerCard();


            } else if (GAME_STATE == GS_TOP_PLAYING) {
                moveTopPlayerCardToMiddle(0);
                if (noOfPlayerPlayed == 4) {
                    moveLeftPlayerCardToMiddle(0);

                    moveDownPlayerCardToMiddle(0);
                    moveRightPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 3) {
                    moveDownPlayerCardToMiddle(0);
                    moveRightPlayerCardToMiddle(0);

                } else if (noOfPlayerPlayed == 2) {
                    moveRightPlayerCardToMiddle(0);

                }
                nextPlayer = 0;
                playNextPlayerCard();

            }
        } else if( GAME_STATE == GS_WAITING_FOR_TAKING_CARD){

            rearrangeCardPosition(1, 0);
            rearrangeCardPosition(0, 0);
            rearrangeCardPosition(3, 0);
            rearrangeCardPosition(2, 0);

            moveLeftPlayerCardToMiddle(0) ;
            moveDownPlayerCardToMiddle(0) ;
            moveRightPlayerCardToMiddle(0) ;
            moveTopPlayerCardToMiddle(0) ;
            showGainerArrow( currentLeadGainer );


        } else if( GAME_STATE == GS_GAINER_TAKING_CARD){

            rearrangeCardPosition(1, 0);
            rearrangeCardPosition(0, 0);
            rearrangeCardPosition(3, 0);
            rearrangeCardPosition(2, 0);

            // State 10 redraws the hands before dealing the next set. A set that was already
            // begun (nobody has played in it yet) is not counted again.
            if (noOfPlayerPlayed == 0) playNextPlayerCard(); else startNewSet();

        }else if( GAME_STATE == GS_RESULT_SHOWING){

            // show the score board
            showScoreBoard( 0 );

        } else if( GAME_STATE == GS_WAITING_FOR_NEW_ROUND) {

            startNewRound();
        }


        // initAllCards leaves every card invisible. They are shown only after the branches above
        // have placed them.
        for (int i = 0; i < AllCards.size(); i++) {
            AllCards.get(i).setVisibility(View.VISIBLE);
        }

    }

    /**
     * The same store launch as the RATE result branch, including marking isRated, but without the
     * analytics event.
     */
    void rateConfirmClicked() {
        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isRated", true);
        editor.commit();

        Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // no store app installed, fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
        }
    }

    /**
     * Toggles sound, swaps the icon and saves the choice with commit. Ignored while the score
     * board is visible.
     */
    public void soundBtnClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }

        isSoundOn = !isSoundOn;
        ImageButton soundBtn = findViewById(R.id.soundBtn);

        if (isSoundOn) {
            soundBtn.setImageResource(R.drawable.sound_on);
        } else {
            soundBtn.setImageResource(R.drawable.sound_off);
        }

        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isSoundOn", isSoundOn);
        editor.commit();
    }

    /**
     * Passes this button to themeChangeBtnClicked, so the vibrate button cycles the theme and
     * carries the theme image.
     */
    public void vibrateBtnClicked(View v) {
        this.themeChangeBtnClicked(v);
    }

    /**
     * Advances the theme, wrapping at NO_OF_THEME (with two themes: 0, 1, 0), applies the
     * backgrounds and button image, and saves the number. The cast comes before the board check,
     * so v must be an ImageButton.
     */
    public void themeChangeBtnClicked(View v) {
        ImageButton themeChangeBtn = (ImageButton) v;

        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }

        currentThemeNo++;
        if (currentThemeNo == NO_OF_THEME) {
            currentThemeNo = 0;
        }

        RelativeLayout  bottomContainer = findViewById(R.id.bottomContainer);
        ImageView imgViewTable = findViewById(R.id.imgViewTable);

        if (currentThemeNo == 0) {

            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
            imgViewTable.setBackgroundResource(R.drawable.table1);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);

        } else if (currentThemeNo == 1) {

            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
            imgViewTable.setBackgroundResource(R.drawable.table2);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);

        }

        SharedPreferences prefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("currentThemeNo", currentThemeNo);
        editor.commit();
    }

    /**
     * Opens the score board on request, unless it is already showing or an ad is active. The flag
     * tells scoreTrickClicked later that this was not a round end.
     */
    public void scoreBtnClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }
        if (isInterstitialActive) {
            return;
        }
        isScoreButtonClicked = true;
        showScoreBoard(SCORE_SHOW_ANIMATION_TIME);
    }

    public void backBtnClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }
        Intent intent = new Intent(MainActivity.this, ExitOnlineActivity.class);
        intent.putExtra("message", "Are you sure you want to exit ?");
        intent.putExtra("requestCode", EXIT);
        startActivityForResult(intent, EXIT);
    }

    /**
     * Restores the snapshot only when it still has as many cards as the hand. The restored order
     * is redrawn and the snapshot is then emptied, so undo works once.
     */
    public void undoBtnClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }
        if(undoCards.size()==downCards.size()) {
            isCardAutoSorted = false;
            downCards.clear();
            for (int i = 0; i < undoCards.size(); i++) {
                downCards.add(undoCards.get(i));
            }
            rearrangeCardPosition(1, CARD_REARRANGE_TIME);
            undoCards.clear();
            undoBtn.setAlpha(0f);
        }
    }

    /**
     * Auto-arrange during ordering: takes a snapshot for undo if none exists, sorts by the
     * shuffler's order for this round, lets downPlayer regroup with generateSequence(downCards, 0)
     * and redraws. Further taps do nothing until a sort or undo clears isCardAutoSorted.
     */
    public void autoPlayClicked(View v) {
        if (GAME_STATE != GS_CARD_ORDERING) {
            return;
        }
        if (this.isCardAutoSorted == true) {
            return;
        }

        // Only the first change since the last clear is saved, so undo returns to the order before
        // the first sort or auto-arrange.
        if (undoCards.size() == 0) {
            for (int i = 0; i < downCards.size(); i++) {
                undoCards.add(downCards.get(i));
            }
            undoBtn.animate().alpha(1f).setDuration(UN_BTN_ANIMATION_TIME);
        }

        this.isCardAutoSorted = true;

        cardShuffler.roundNo = roundNo;
        cardShuffler.sortArrayList(downCards);
        downPlayer.generateSequence(downCards, 0);
        rearrangeCardPosition(1, CARD_REARRANGE_TIME);
    }

    /**
     * Cycles the sort of the user's hand during ordering and redraws it. It also takes the undo
     * snapshot if none exists and allows auto-arrange again.
     */
    public void sortClicked(View v) {
        if(scoreBoard.getTranslationY()<mainViewSize.y)
        {
            return;
        }
        if (GAME_STATE != GS_CARD_ORDERING) {
            return;
        }

        this.isCardAutoSorted = false;

        if (undoCards.size() == 0) {
            for (int i = 0; i < downCards.size(); i++) {
                undoCards.add(downCards.get(i));
            }
            undoBtn.animate().alpha(1f).setDuration(UN_BTN_ANIMATION_TIME);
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
     * Central step of the set loop. It scores the set once all four have played; otherwise it
     * schedules the seat in nextPlayer and advances nextPlayer. Computer seats are posted after
     * CARD_PLAYING_TIME_GAP, while the user's seat starts at once because playDownPlayer waits on
     * its own. Each move method posts this method again, forming the chain.
     */
    void playNextPlayerCard() {

        System.out.println("Debug1000:playNextPlayerCard:"+nextPlayer);

        if(isNewGameStarted)
        {
            return;
        }
        // Tested before nextPlayer is used, so the call after the fourth play compares the set
        // instead of starting a fifth play.
        if (noOfPlayerPlayed == 4) {
            this.GAME_STATE = GS_COMPARING;
            compare();
            return;
        }

        if (nextPlayer == 0) {
            // Clearing before posting keeps at most one chained step pending on the handler.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Counted inside the runnable, so the count rises only when the play actually
                    // starts. playedSerial records this seat's position in the set, which breaks
                    // ties in the compare methods.
                    noOfPlayerPlayed++;
                    leftPlayer.playedSerial = noOfPlayerPlayed;
                    playLeftPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        } else if (nextPlayer == 1) {
            // The user's play is counted at once, not after a delay like the other seats.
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

        // Advanced as soon as the play is scheduled, before it runs. From seat 3 it wraps to 0.
        nextPlayer++;
        if (nextPlayer == 4) {
            nextPlayer = 0;
        }
    }

    /**
     * Picks left's group for the current set at index noOfSetComplete (0 to 3) and sends it to the
     * table with the play animation.
     */
    void playLeftPlayer() {
        if(isNewGameStarted)
        {
            return;
        }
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
     * Moves left's group to the table left of centre: three cards, or four in the final set,
     * scaled to 0.6 and spaced 0.35 card widths apart. An animTime of 0 is the resume path, which
     * skips the sound, the hand redraw and the chained next step.
     */
    void moveLeftPlayerCardToMiddle(int animTime) {
        if(isGameClosed)
        {
            return;
        }
        if (animTime > 0) {
            playSound(CARD_PLAYING_SOUND);
        }

        // Set 3 is the last set and has four-card groups, so each hand of 13 is used up as 3 + 3 +
        // 3 + 4.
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

        float endPositionX = 0;
        float endPositionY = 0;
        float gap = 0;

        if (noOfSetComplete == 3) {
            // Four cards start 2.3 card widths plus 37 dp left of centre, and three start 2 widths
            // plus 27 dp left. With a 100 px card at density 2, three cards start at width/2 − 200
            // − 54 px.
            endPositionX = GAME_SCREEN_WIDTH / 2 - (CARD_WIDTH * 2.3f) - (37 * fdensity);
            endPositionY = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - (TABLE_UP_VALUE * fdensity) + (MIDDLE_CARD_DOWN_VALUE * fdensity);
            gap = (CARD_WIDTH * 0.35f);
        } else {

            endPositionX = GAME_SCREEN_WIDTH / 2 - (CARD_WIDTH * 2) - (27 * fdensity);
            endPositionY = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - (TABLE_UP_VALUE * fdensity) + (MIDDLE_CARD_DOWN_VALUE * fdensity);
            gap = (CARD_WIDTH * 0.35f);
        }

        Card currentCard = leftPlayedSet.card1;
        setDefaultPivot(currentCard);
        // Taken out of the hand before the redraw, so rearrangeCardPosition sees only the cards
        // left in it.
        leftCards.remove(currentCard);

        // Left's hand is kept face down by rearrangeCardPosition, so this call turns the played
        // card face up.
        currentCard.changeVisibleState();
        currentCard.bringToFront();
        currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX)
                .translationY(endPositionY)
                .alpha(1f).setDuration(animTime);

        currentCard = leftPlayedSet.card2;
        setDefaultPivot(currentCard);
        leftCards.remove(currentCard);

        currentCard.changeVisibleState();
        currentCard.bringToFront();
        currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX + gap)
                .translationY(endPositionY)
                .alpha(1f).setDuration(animTime);

        currentCard = leftPlayedSet.card3;
        setDefaultPivot(currentCard);
        leftCards.remove(currentCard);

        currentCard.changeVisibleState();
        currentCard.bringToFront();
        currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX + (gap * 2))
                .translationY(endPositionY)
                .alpha(1f).setDuration(animTime);

        if (noOfSetComplete == 3) {
            currentCard = leftPlayedSet.card4;
            setDefaultPivot(currentCard);
            leftCards.remove(currentCard);

            currentCard.changeVisibleState();
            currentCard.bringToFront();
            currentCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            currentCard.animate()
                    .scaleX(0.6f)
                    .scaleY(0.6f)
                    .translationX(endPositionX + (gap * 3))
                    .translationY(endPositionY)
                    .alpha(1f).setDuration(animTime);
        } else {
            // The rest of the hand is redrawn only after three-card sets, because the four-card
            // set empties it.
            if (animTime != 0) {
                rearrangeCardPosition(0, CARD_DISTRIBUTION_TIME);
            }
        }

        // The next seat is scheduled 20 ms after the move ends, so a 500 ms play posts at 520 ms.
        if (animTime != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }
    }

    /**
     * Picks the user's group for this set and plays it automatically after
     * USER_PLAYING_TIME_DELAY. The user picks no cards here, since the groups were fixed when
     * ready was tapped. The state test inside the runnable skips the play if another step changed
     * the state in the meantime.
     */
    void playDownPlayer() {

        if(isNewGameStarted)
        {
            return;
        }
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

        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GAME_STATE == GS_WAITING_FOR_USER_PLAYING_CLICKED) {
                    GAME_STATE = GS_DOWN_PLAYING;
                    moveDownPlayerCardToMiddle(CARD_PLAYING_TIME);
                }
            }
        }, USER_PLAYING_TIME_DELAY);
    }

    /**
     * Same flow as the left version for the bottom seat, but it flips only cards that are face
     * down, because the user's cards are normally already face up. It also resets rotation to 0,
     * since the fanned layout may have tilted them.
     */
    void moveDownPlayerCardToMiddle(int animTime) {

        if(isGameClosed)
        {
            return;
        }
        if (animTime > 0) {
            playSound(CARD_PLAYING_SOUND);
        }
        if (noOfSetComplete == 3) {
            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);
            middleCards.add(downPlayedSet.card4);

            if (downPlayedSet.card1.VISIBLE_STATE == BACK)
                downPlayedSet.card1.changeVisibleState();
            if (downPlayedSet.card2.VISIBLE_STATE == BACK)
                downPlayedSet.card2.changeVisibleState();
            if (downPlayedSet.card3.VISIBLE_STATE == BACK)
                downPlayedSet.card3.changeVisibleState();
            if (downPlayedSet.card4.VISIBLE_STATE == BACK)
                downPlayedSet.card4.changeVisibleState();

        } else {

            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);

            if (downPlayedSet.card1.VISIBLE_STATE == BACK)
                downPlayedSet.card1.changeVisibleState();
            if (downPlayedSet.card2.VISIBLE_STATE == BACK)
                downPlayedSet.card2.changeVisibleState();
            if (downPlayedSet.card3.VISIBLE_STATE == BACK)
                downPlayedSet.card3.changeVisibleState();

        }

        float endPositionX = 0;
        float endPositionY = 0;
        float gap = 0;

        if (noOfSetComplete == 3) {
            // The bottom row sits DOWN_MIDDLE_Y dp above the screen bottom and is lowered by
            // MIDDLE_CARD_DOWN_VALUE dp. It starts 1.1 card widths left of centre for four cards
            // and 1 width for three, plus 10 dp.
            endPositionX = GAME_SCREEN_WIDTH / 2 - (CARD_WIDTH * 1.1f) + (10 * fdensity);
            endPositionY = GAME_SCREEN_HEIGHT - (DOWN_MIDDLE_Y * fdensity) - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity;
            gap = (CARD_WIDTH * 0.35f);
        } else {
            endPositionX = GAME_SCREEN_WIDTH / 2 - (CARD_WIDTH * 1) + (10 * fdensity);
            endPositionY = GAME_SCREEN_HEIGHT - (DOWN_MIDDLE_Y * fdensity) - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity;
            gap = (CARD_WIDTH * 0.35f);
        }

        Card currentCard = downPlayedSet.card1;
        setDefaultPivot(currentCard);
        downCards.remove(currentCard);
        currentCard.bringToFront();
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX)
                .translationY(endPositionY)
                .rotation(0f).setDuration(animTime);

        currentCard = downPlayedSet.card2;
        setDefaultPivot(currentCard);
        downCards.remove(currentCard);
        currentCard.bringToFront();
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX + gap)
                .translationY(endPositionY)
                .rotation(0f).setDuration(animTime);

        currentCard = downPlayedSet.card3;
        setDefaultPivot(currentCard);
        downCards.remove(currentCard);
        currentCard.bringToFront();
        currentCard.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .translationX(endPositionX + (gap * 2))
                .translationY(endPositionY)
                .rotation(0f).setDuration(animTime);

        if (noOfSetComplete == 3) {
            currentCard = downPlayedSet.card4;
            setDefaultPivot(currentCard);
            downCards.remove(currentCard);
            currentCard.bringToFront();
            currentCard.animate()
                    .scaleX(0.6f)
                    .scaleY(0.6f)
                    .translationX(endPositionX + (gap * 3))
                    .translationY(endPositionY)
                    .rotation(0f).setDuration(animTime);
        } else {
            // The user's remaining cards close the gaps over CARD_PLAYING_TIME, which is shorter
            // than the computer seats' redraw.
            if (animTime != 0) {
                rearrangeCardPosition(1, CARD_PLAYING_TIME);
            }
        }

        if (animTime != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, (CARD_PLAYING_TIME + 20));
        }
    }

    /**
     * Picks right's group for the current set at index noOfSetComplete and sends it to the table.
     */
    void playRightPlayer() {

        if(isNewGameStarted)
        {
            return;
        }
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

    /**
     * Places right's group 48 dp right of centre, or 62 dp for a four-card group, stepping 0.35
     * card widths per card. A delay of 0 is the resume path and skips the sound, the hand redraw
     * and the chained step.
     */
    void moveRightPlayerCardToMiddle(int delay){

        if(isGameClosed)
        {
            return;
        }
        if(delay>0){
            playSound(CARD_PLAYING_SOUND);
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
        // Same height as the left group, so the side groups line up across the table.
        float translationY= GAME_SCREEN_HEIGHT/2 - CARD_HEIGHT/2 - TABLE_UP_VALUE*fdensity+MIDDLE_CARD_DOWN_VALUE*fdensity;
        float CARD_SPACE = CARD_WIDTH*0.35f;

        if (noOfSetComplete == 3){

            translationX = GAME_SCREEN_WIDTH/2 + 62*fdensity;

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



            if(delay!=0) {
                rearrangeCardPosition(2, CARD_DISTRIBUTION_TIME);
            }

        }

        if(delay!=0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();

                }
            }, CARD_PLAYING_TIME +20);

        }
    }
    /**
     * Picks top's group for the current set at index noOfSetComplete and sends it to the table.
     */
    void playTopPlayer(){
        if(isNewGameStarted){
            return;
        }
        GAME_STATE=GS_TOP_PLAYING;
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
    /**
     * Places top's group near the top of the table, starting 1 card width (1.1 for four cards)
     * left of centre plus 10 dp. At density 2 the row's y is (30 + 15) × 2 = 90 px.
     */
    void moveTopPlayerCardToMiddle(int delay){

        if(isGameClosed)
        {
            return;
        }
        if(delay>0){
            playSound(CARD_PLAYING_SOUND);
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
    /**
     * Scores the finished set. It finds the winner, points the arrow, makes the winner lead the
     * next set, adds every played card's pointValue to the winner's roundScore and returns the
     * cards to the deck. It then waits for a tap or takes the set after CARD_TAKING_DELAY_TIME.
     */
    void compare(){
        int owner=getOwner();

        showGainerArrow(owner);
        nextPlayer = owner;


        int total = 0;


        // Twelve cards per set, or sixteen in the final set, at 5 or 10 points each as set in
        // initAllCards. Three 10s and nine 5s give 30 + 45 = 75.
        total = total + leftPlayedSet.card1.pointValue +leftPlayedSet.card2.pointValue + leftPlayedSet.card3.pointValue+
                downPlayedSet.card1.pointValue + downPlayedSet.card2.pointValue + downPlayedSet.card3.pointValue+
                rightPlayedSet.card1.pointValue +rightPlayedSet.card2.pointValue + rightPlayedSet.card3.pointValue+
                topPlayedSet.card1.pointValue +topPlayedSet.card2.pointValue + topPlayedSet.card3.pointValue;

        if (noOfSetComplete == 3)
        {
            total = total + leftPlayedSet.card4.pointValue + downPlayedSet.card4.pointValue + rightPlayedSet.card4.pointValue + topPlayedSet.card4.pointValue;

        }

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



        // Played cards go back to AllCards, so the deck holds all 52 again after the fourth set.
        // The guard adds nothing once the deck is full.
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


        middleCards.clear();
        // With auto-take on, the state moves straight to taking, and the cards leave 1.5 s later.
        // Otherwise a tap handled in onTouchEvent takes them.
        if (isAutoCardTakingOn){
            GAME_STATE=GS_GAINER_TAKING_CARD;

            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveGainedCardToPlayer();
                }
            }, CARD_TAKING_DELAY_TIME);
        }
        else{
            GAME_STATE=GS_WAITING_FOR_TAKING_CARD;
        }
        currentLeadGainer=owner;

    }



    /**
     * Rotates the arrow toward the winner and brings that seat's hand cards to the front. Any
     * other value than 0, 1 or 2 is treated as top.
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
     * Runs after a set's cards are taken. It counts the set, ends the round at four sets, and
     * otherwise resets the play count and continues with nextPlayer, which compare set to the
     * winner.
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



    /**
     * Clears the four total labels to 00 and rebinds the grid to the result list, which
     * variableRestBeforeNewGame has just emptied.
     */
    void resetScoreBoardBeforeNewGameStart(){

        TextView tv = findViewById(R.id.leftTotal);
        tv.setText("00");
        tv = findViewById(R.id.userTotal);
        tv.setText("00");
        tv = findViewById(R.id.rightTotal);
        tv.setText("00");
        tv = findViewById(R.id.topTotal);
        tv.setText("00");

        adapter = new ArrayAdapter<String>(this,R.layout.gridview_item,R.id.gridViewItem,
                result);

        gridView.setAdapter(adapter);
        gridView.smoothScrollToPosition(result.size() - 1);

    }

    /**
     * Ends a round. It appends the four round scores, adds them to the final scores, shows totals
     * and the user's place, and opens the board. When any final score has reached GAME_LENGTH, the
     * game-over alert follows after the board animation.
     */
    void updateScoreBoardAndShow(){


        result.add(String.valueOf(downPlayer.roundScore));
        result.add(String.valueOf(leftPlayer.roundScore));
        result.add(String.valueOf(topPlayer.roundScore));
        result.add(String.valueOf(rightPlayer.roundScore));


        leftPlayer.finalScore += leftPlayer.roundScore;
        downPlayer.finalScore += downPlayer.roundScore;
        rightPlayer.finalScore += rightPlayer.roundScore;
        topPlayer.finalScore += topPlayer.roundScore;

        TextView tv = findViewById(R.id.leftTotal);
        tv.setText(String.valueOf(leftPlayer.finalScore));
        tv = findViewById(R.id.userTotal);
        tv.setText(String.valueOf(downPlayer.finalScore));
        tv = findViewById(R.id.rightTotal);
        tv.setText(String.valueOf(rightPlayer.finalScore));
        tv = findViewById(R.id.topTotal);
        tv.setText(String.valueOf(topPlayer.finalScore));

        // Counts the seats the user ties or beats, so ties favour the user. With user 300, left
        // 300, right 250 and top 400 the count is 2, which reads Second Place.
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

        tv = findViewById(R.id.scorePlace);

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

        GAME_STATE=GS_RESULT_SHOWING;
        showScoreBoard(SCORE_SHOW_ANIMATION_TIME);


        // While no seat has reached GAME_LENGTH, the flag lets the next board dismissal try one
        // interstitial before the next round.
        if(leftPlayer.finalScore <GAME_LENGTH  && downPlayer.finalScore<GAME_LENGTH && rightPlayer.finalScore<GAME_LENGTH && topPlayer.finalScore<GAME_LENGTH){

            shouldShowAdmobAfterScoreCross=true;

        }else{

            // someone reached 1000: the game is over
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Recomputed inside the runnable from the final scores, with the same tie rule
                    // as above.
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





    /**
     * Runs when the score board is dismissed. While nobody has reached GAME_LENGTH, it either
     * tries one interstitial or schedules the next round. Once the game is over, it drops the
     * resume save, may show the new-game button, and shows either an ad or the rate prompt.
     */
    void scoreTrickClicked(){
        Log.d("Gamedebug","scoreTrickClicked ");
        if(leftPlayer.finalScore <GAME_LENGTH  && downPlayer.finalScore<GAME_LENGTH && rightPlayer.finalScore<GAME_LENGTH && topPlayer.finalScore<GAME_LENGTH){

            Log.d("Gamedebug","shouldShowAdmobAfterScoreCross "+shouldShowAdmobAfterScoreCross);

            if(shouldShowAdmobAfterScoreCross){
                shouldShowAdmobAfterScoreCross=false;
                // If an ad is shown, onInterstitialAdClosed starts the next round instead of this
                // method.
                isInterstitialActive = showInterstitial();

                if(!isInterstitialActive){
                    GAME_STATE=GS_WAITING_FOR_NEW_ROUND;
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // roundNo is raised before the deal, so distributeCards rotates the
                            // first receiver.
                            roundNo+=1;
                            // A deal that has already begun is not started a second time.
                            if(GAME_STATE!=GS_CARD_DISTRIBUTING){

                                startNewRound();
                            }
                        }
                    }, SCORE_SHOW_ANIMATION_TIME+20);
                }

            }else{

                // Continues only from the result state, so closing a board opened mid-round with
                // the score button does not start a new round.
                if(GAME_STATE==GS_RESULT_SHOWING){
                    GAME_STATE=GS_WAITING_FOR_NEW_ROUND;
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roundNo+=1;
                            if(GAME_STATE!=GS_CARD_DISTRIBUTING){

                                startNewRound();
                            }
                        }
                    }, SCORE_SHOW_ANIMATION_TIME+20);
                }
            }

        }
        else {

            shouldShowAdmobAfterScoreCross=false;

            // Marks the saved table unavailable. GAME_STATE becomes GS_WAITING_FOR_START below, so
            // onStop will not save the finished game again.
            SharedPreferences mainPref = this.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= mainPref.edit();
            editor.putBoolean("isResumeAvailable",false);
            editor.commit();



            SharedPreferences preferences2 = getSharedPreferences("enter", Context.MODE_PRIVATE);
            final boolean isRated = preferences2.getBoolean("isRated", false);
            Log.d("Gamedebug","isRated:"+isRated);

            if(isScoreButtonClicked==false)
                newGameBtn.setVisibility(View.VISIBLE);


            // Users who rated, boards opened with the score button, and games with an active ad
            // get an interstitial attempt. Everyone else gets the rate prompt 400 ms later.
            if(isRated==true || isScoreButtonClicked || isInterstitialActive)
            {

                showInterstitial();
            }
            else {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        rateUsBtnClicked(null);

                    }
                },400);

            }

            GAME_STATE=GS_WAITING_FOR_START;
        }

        isScoreButtonClicked=false;

    }

    /**
     * Slides the board to 55 dp from the top over the given time. It does nothing after close or
     * while an ad is active.
     */
    void showScoreBoard(int time){
        if(isGameClosed){
            return;
        }
        if(isInterstitialActive){
            return;
        }

        scoreBoard.animate().translationY(55*fdensity).setDuration(time);


    }

    // place: 3 = first, 2 = second, 1 = third, otherwise fourth
    public void showGameOverAlert(int place){
        // Records the result once per finished game. Place 3 counts as a win in the overall,
        // session and current-level counters, and any other place as a loss. The counters are
        // saved before the game-over view slides in with a 500 ms vibration.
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

            if(gameLevel == GAME_LEVEL_EASY){
                noOfEasyWin++;
                FlurryAgent.logEvent("Offline: Easy Win");
            }
            else if(gameLevel == GAME_LEVEL_MIDIUM) {
                noOfMediumWin++;
                FlurryAgent.logEvent("Offline: Medium Win");
            }
            else if(gameLevel == GAME_LEVEL_HARD) {
                noOfHardWin++;
                FlurryAgent.logEvent("Offline: Hard Win");
            }
            else if(gameLevel == GAME_LEVEL_VERY_HARD) {
                noOfAdvancedWin++;
                FlurryAgent.logEvent("Offline: Advanced Win");
            }
        }
        else {
            noOfLose++;
            noOfAllLose++;
            if(gameLevel == GAME_LEVEL_EASY){
                noOfEasyLose++;
                FlurryAgent.logEvent("Offline: Easy Lose");
            }
            else if(gameLevel == GAME_LEVEL_MIDIUM) {
                noOfMediumLose++;
                FlurryAgent.logEvent("Offline: Medium Lose");
            }
            else if(gameLevel == GAME_LEVEL_HARD) {
                noOfHardLose++;
                FlurryAgent.logEvent("Offline: Hard Lose");
            }
            else if(gameLevel == GAME_LEVEL_VERY_HARD) {
                noOfAdvancedLose++;
                FlurryAgent.logEvent("Offline: Advanced Lose");
            }
        }

        setStatisticsValue();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                RelativeLayout gameOverView = findViewById(R.id.gameOverView);
                gameOverView.animate().translationY(3).setDuration(SCORE_SHOW_ANIMATION_TIME);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // VibrationEffect exists from API 26, so older devices use the duration-only call.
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
     * Moves the board 300 dp below the screen, the position every tap guard reads as hidden. If
     * the game is over, the game-over view slides to 50 dp.
     */
    void hideScoreBoard(){
        scoreBoard.animate().translationY((300 * fdensity) + mainViewSize.y).setDuration(SCORE_SHOW_ANIMATION_TIME);
        if(leftPlayer.finalScore >= GAME_LENGTH || downPlayer.finalScore >= GAME_LENGTH || rightPlayer.finalScore >= GAME_LENGTH || topPlayer.finalScore >= GAME_LENGTH){
            RelativeLayout gameOverView = findViewById(R.id.gameOverView);
            gameOverView.animate().translationY(50 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        }
    }

    /**
     * Opens the rate dialog. Its answer comes back through the RATE branch of onActivityResult.
     */
    public void rateUsBtnClicked(View view){
        Log.d("Gamedebug", "rateUsBtnClicked");
        Intent intent = new Intent(this, RateActivityNew.class);
        startActivityForResult(intent, RATE);
    }

    /**
     * Sends every card of the finished set to the winner's stack spot. They fade out there, except
     * for the user, where they drop below the bottom edge fully opaque. The next set starts
     * afterwards.
     */
    void moveGainedCardToPlayer(){
        if(isGameClosed) return;

        playSound(CARDS_TAKING_SOUND);
        gainerArrow.setVisibility(View.INVISIBLE);
        // The last set ends the round, so the auto-take button is hidden.
        if(noOfSetComplete == 3){
            ImageButton btn = findViewById(R.id.autoDepositBtn);
            if(btn.getVisibility() == View.VISIBLE)
                btn.setVisibility(View.INVISIBLE);
        }
        float translationX;
        float translationY;

        float alphaVal = 0;

        GAME_STATE = GS_GAINER_TAKING_CARD;
        if(currentLeadGainer == 0){
            translationX = LEFT_CARD_X;
            translationY = LEFT_CARD_Y;

        }
        else if(currentLeadGainer == 1){
            translationX = GAME_SCREEN_WIDTH /2 - CARD_WIDTH / 2;
            // The user's spot is half a card below the screen, so the cards slide off the bottom
            // at full opacity.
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

        if(noOfSetComplete == 3) {
            leftPlayedSet.card4.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card4.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card4.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card4.animate().translationX(translationX).translationY(translationY).alpha(alphaVal).setDuration(CARD_GAINER_TAKING_TIME);
        }

        globalHandler1.removeCallbacksAndMessages(null);

        // The delay is 700 + 20 − 400 = 320 ms. startNewSet then posts a computer seat 400 ms
        // later, so its play starts about 720 ms from here, just after the take animation. A user
        // lead starts at 320 ms.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNewSet();
            }
        }, CARD_GAINER_TAKING_TIME + 20 - CARD_PLAYING_TIME_GAP);

    }

    /**
     * Returns the first seat, tried in order left, down, right, whose group beats the other three,
     * and top if none does. On equal groups the later player, with the higher playedSerial, wins.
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
     * Returns 1 when left's group beats every other group. It returns -1 as soon as a group is
     * higher, or equal but played after left.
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
     * The same test as compareLeft, made from the user's seat against left, right and top.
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
     * The same test as compareLeft, made from the right seat against left, down and top.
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
     * The same test as compareLeft, made from the top seat against left, down and right.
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
     * Starts over from any point. It clears the resume flag, picks a level, gathers every card
     * from the hands and the table into AllCards, resets players and the UI, and deals.
     * isNewGameStarted is cleared only after the deal is set up, so the old chain stays halted
     * until then.
     */
    void startNewGame(){
       SharedPreferences sp = getPreferences(MODE_PRIVATE);
       SharedPreferences.Editor editor = sp.edit();
       editor.putBoolean("isResumeAvailable", false);
       editor.commit();

        updateGameLevel();

        // gather every card back into the full deck
        if(AllCards.size() < 52){
            // Each hand is emptied from the front, one card per loop pass, so the loop runs once
            // per card the hand held.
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

        startNewRound();
        isNewGameStarted = false;
    }

    /**
     * Resets all four players, empties the hands, table and undo snapshot, clears the round
     * results and hides every start, ordering and play control. It also closes the board if it is
     * visible and shows every card.
     */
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
        undoBtn.setAlpha(0f);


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
        ImageButton autoDepositBtn = findViewById(R.id.autoDepositBtn);
        autoDepositBtn.setVisibility(View.INVISIBLE);


        if(scoreBoard.getTranslationY() < mainViewSize.y){
            hideScoreBoard();
        }
        resetScoreBoardBeforeNewGameStart();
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

    /**
     * Restores totals, place text and grid only when rounds were saved, using the same place rule
     * as updateScoreBoardAndShow. Every card then moves to the right edge, so cards not placed by
     * the redraw in resumeBtnClicked stay off screen.
     */
    void uiResetAfterResumeBtnClicked(){
        newBtn.setVisibility(View.VISIBLE);

        if(result.size() > 0) {

            int leftTotal = leftPlayer.finalScore;
            int userTotal = downPlayer.finalScore;
            int rightTotal = rightPlayer.finalScore;
            int topTotal = topPlayer.finalScore;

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

            TextView scorePlace = findViewById(R.id.scorePlace);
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


            TextView leftTotalTv = findViewById(R.id.leftTotal);
            leftTotalTv.setText(String.valueOf(leftTotal));

            TextView userTotalTv = findViewById(R.id.userTotal);
            userTotalTv.setText(String.valueOf(userTotal));


            TextView rightTotalTv = findViewById(R.id.rightTotal);
            rightTotalTv.setText(String.valueOf(rightTotal));


            TextView topTotalTv = findViewById(R.id.topTotal);
            topTotalTv.setText(String.valueOf(topTotal));


            adapter = new ArrayAdapter<String>(this, R.layout.gridview_item, R.id.gridViewItem, result);
            gridView.setAdapter(adapter);
            gridView.smoothScrollToPosition(result.size()-1);
        }

        playBtn.setVisibility(View.GONE);
        newBtnBegin.setVisibility(View.GONE);
        resumeBtn.setVisibility(View.GONE);
        for(int i = 0; i < AllCards.size(); ++i){
            AllCards.get(i).setTranslationX(GAME_SCREEN_WIDTH);
        }

    }

    /**
     * Resets the sort state and puts every card at the centre stack with scale 1, no rotation and
     * full opacity, then deals. It needs all 52 cards back in AllCards, which compare ensures
     * after four sets.
     */
    void startNewRound(){
        current_sort_type = SORT_NONE;
        isCardAutoSorted = false;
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
            card.setAlpha(1f);
        }
        initializeRound();
    }

    /**
     * Deals and groups one round. It rotates the opening seat, resets per-round player values,
     * shuffles, deals 13 each and builds each seat's groups. controlGameLevel may then swap hands,
     * so the computer seats are grouped again before the deal animates and ordering begins.
     */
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

        cardShuffler.roundNo = roundNo;
        cardShuffler.shuffleCardsArray(AllCards);
        GAME_STATE = GS_CARD_DISTRIBUTING;
        distributeCards();


        // Groups must be built before controlGameLevel, which compares the first3GroupSetValue and
        // cardGroupSetValue that these calls produce.
        cardShuffler.sortArrayList(downCards);

        downPlayer.generateSequence(downCards, 2);

        cardShuffler.sortArrayList(topCards);

        topPlayer.generateSequence(topCards, 2);

        cardShuffler.sortArrayList(leftCards);


        leftPlayer.generateSequence(leftCards, 2);

        cardShuffler.sortArrayList(rightCards);

        rightPlayer.generateSequence(rightCards, 2);


        controlGameLevel();
        // The user's hand, possibly swapped, is shuffled rather than sorted. Its playing groups
        // are built later from the arranged order when ready is tapped.
        Collections.shuffle(downCards);
        // The computer seats are grouped again because a swap may have given them a different
        // list.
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


        globalHandler1.removeCallbacksAndMessages(null);
        // After the deal animation plus 50 ms the round enters ordering. The arrange hint appears
        // only while noOfAllGamePlayed is 0.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                GAME_STATE = GS_CARD_ORDERING;
                okBtn.setVisibility(View.VISIBLE);
                sortBtn.setVisibility(View.VISIBLE);

                if(noOfAllGamePlayed < 1) {
                    arrangeCardTextView.setVisibility(View.VISIBLE);
                }

            }
        }, CARD_DISTRIBUTION_TIME+50);
    }

    // levels: 0 = easy, 1 = medium, 2 = hard, 3 = advanced
    void updateGameLevel(){
        // Under 3 games the level is medium. From 3 to 5 it is easy if every game was lost, hard
        // if every game was won, and unchanged otherwise. From 6 to 12 it follows wins against
        // losses, and above 12 the win percentage. Four games with four losses give easy.
        if(noOfGamePlayed < 6) {
            if(noOfGamePlayed >= 3){
                if(noOfLose == noOfGamePlayed){
                    gameLevel = GAME_LEVEL_EASY;
                }
                else if(noOfWin == noOfGamePlayed){
                    gameLevel = GAME_LEVEL_HARD;
                }
            }
            else{
                gameLevel = GAME_LEVEL_MIDIUM;
            }
        }
        else if(noOfGamePlayed >=6 && noOfGamePlayed <=12){
            if(noOfWin > noOfLose){
                gameLevel = GAME_LEVEL_HARD;
            }
            else if(noOfWin < noOfLose){
                gameLevel = GAME_LEVEL_EASY;
            }
            else{
                gameLevel = GAME_LEVEL_MIDIUM;
            }
        }
        else{
            // Integer percentage; the count is above 12 here, so there is no division by zero. 7
            // wins of 20 gives 35, which is medium.
            int winPercentage = (noOfWin * 100) /noOfGamePlayed;
            if(winPercentage>= 55){
                gameLevel = GAME_LEVEL_VERY_HARD;
            }
            else if(winPercentage >= 40){
                gameLevel = GAME_LEVEL_HARD;
            }
            else if(winPercentage >= 30){
                gameLevel = GAME_LEVEL_MIDIUM;
            }
            else{
                gameLevel = GAME_LEVEL_EASY;
            }

        }


    }

    /**
     * Decides before play whether to swap whole hands. userWinningNo counts seats the user is
     * strictly ahead of, userPosition gives the game phase, and min and max final scores give the
     * spread. swapDiffer is the spread at which low and high scorers trade hands. Each level then
     * picks one swap helper from these and its stored win and lose counts.
     */
    void controlGameLevel(){
        int userWinningNo = 0;
        if(downPlayer.finalScore > leftPlayer.finalScore)userWinningNo++;
        if(downPlayer.finalScore > rightPlayer.finalScore)userWinningNo++;
        if(downPlayer.finalScore > topPlayer.finalScore)userWinningNo++;

        int userPosition = BEGIN;

        // With gameLength 1000: no seat at 500 gives BEGIN, some seat at 500 but all below 660
        // gives MIDDLE, and any seat at 660 or more gives END.
        if(downPlayer.finalScore >= gameLength/2 || leftPlayer.finalScore >= gameLength / 2
                || topPlayer.finalScore >= gameLength / 2 ||rightPlayer.finalScore >= gameLength / 2){
            //someone has reached half of the game length
            if(downPlayer.finalScore < (gameLength * 0.66F) && leftPlayer.finalScore < (gameLength * 0.66F)
                    && topPlayer.finalScore < (gameLength * 0.66F) && rightPlayer.finalScore < (gameLength * 0.66F)){
                userPosition = MIDDLE;
            }else{
                userPosition = END;
            }
        }

        int minPoint = leftPlayer.finalScore;
        if(minPoint > downPlayer.finalScore)minPoint = downPlayer.finalScore;
        if(minPoint > rightPlayer.finalScore)minPoint = rightPlayer.finalScore;
        if(minPoint > topPlayer.finalScore)minPoint = topPlayer.finalScore;

        int maxPoint = leftPlayer.finalScore;
        if(maxPoint < downPlayer.finalScore)maxPoint = downPlayer.finalScore;
        if(maxPoint < rightPlayer.finalScore)maxPoint = rightPlayer.finalScore;
        if(maxPoint < topPlayer.finalScore)maxPoint = topPlayer.finalScore;

        // The default of 220 holds at BEGIN unless the user leads all three. For example, medium
        // level at END with the user ahead of everyone gives 420.
        int swapDiffer = 220;
        if(gameLevel == GAME_LEVEL_EASY){//easy
            if(userPosition == BEGIN){

                if(userWinningNo == 3){
                    swapDiffer = 270;
                }

            }else if(userPosition == MIDDLE){

                if(userWinningNo == 3){
                    swapDiffer = 370;
                }else{
                    swapDiffer = 320;
                }

            }else if(userPosition == END){
                if(userWinningNo == 3){
                    swapDiffer = 440;
                }else{
                    swapDiffer = 370;
                }
            }

        }else if(gameLevel == GAME_LEVEL_MIDIUM){
            if(userPosition == BEGIN){

                if(userWinningNo == 3){
                    swapDiffer = 270;
                }

            }else if(userPosition == MIDDLE){

                if(userWinningNo == 3){
                    swapDiffer = 370;
                }else{
                    swapDiffer = 270;
                }

            }else if(userPosition == END){
                if(userWinningNo == 3){
                    swapDiffer = 420;
                }else{
                    swapDiffer = 320;
                }
            }

        }else if(gameLevel == GAME_LEVEL_HARD){
            if(userPosition == BEGIN){

                if(userWinningNo == 3){
                    swapDiffer = 270;
                }

            }else if(userPosition == MIDDLE){

                if(userWinningNo == 3){
                    swapDiffer = 370;
                }else{
                    swapDiffer = 320;
                }

            }else if(userPosition == END){
                if(userWinningNo == 3){
                    swapDiffer = 490;
                }else{
                    swapDiffer = 420;
                }
            }

        }else if(gameLevel == GAME_LEVEL_VERY_HARD){
            if(userPosition == BEGIN){

                if(userWinningNo == 3){
                    swapDiffer = 270;
                }

            }else if(userPosition == MIDDLE){

                swapDiffer = 320;

            }else if(userPosition == END){
                if(userWinningNo == 3){
                    swapDiffer = 490;
                }else{
                    swapDiffer = 370;
                }
            }

        }else{
            swapDiffer = 200;
        }

        //scale the threshold by the game length
        if(gameLength == 750){
            // The casts truncate, so 420 × 0.8 gives 336.
            swapDiffer = (int)(swapDiffer * 0.8);
        }else if(gameLength == 1250){
            swapDiffer = (int)(swapDiffer *1.1);
        }else if(gameLength == 1500){
            swapDiffer = (int)(swapDiffer *1.2);
        }

        if(gameLevel == GAME_LEVEL_EASY) {
            // When downPlayer.firstSetType is 0, only the easy record decides: wins not above
            // losses hand the user the best-valued hand, and otherwise a random seat's better
            // hand.
            if(downPlayer.firstSetType == 0){

                //now total win need to check
                int userProtectingNo = noOfEasyWin;
                int userKillingNo = noOfEasyLose;

                if(userProtectingNo <= userKillingNo){
                    //swap user with best scorer to protect him of losing
                    swap_user_and_best_point();
                }else{

                    //go for destroying other player
                    swap_user_and_random();
                }

            }else{
                // Behind everyone or ahead of one: if easy wins are at most twice the losses, the
                // user gets the best-valued hand; otherwise the leader's better hand. With 5 wins
                // and 2 losses, 5 > 4, so the leader's hand is taken.
                if(userWinningNo == 0){
                    //normal
                    int userProtectingNo = noOfEasyWin;
                    int userKillingNo = noOfEasyLose;

                    if(userProtectingNo <= (userKillingNo*2)){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_best_score();
                    }

                }else if(userWinningNo == 1){
                    //normal
                    //check now
                    int userProtectingNo = noOfEasyWin;
                    int userKillingNo = noOfEasyLose;

                    if(userProtectingNo <= (userKillingNo*2)){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_best_score();
                    }

                }else if(userWinningNo == 3){

                    //if score difference is high
                    //then swap low score with high score
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();


                }else{
                    //check if score difference is high
                    //then swap low score with high score
                    //else swap user card by the win/lose record
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();
                    else{


                    //now total win need to check
                    int userProtectingNo = noOfEasyWin;
                    int userKillingNo = noOfEasyLose;

                    if(userProtectingNo <= (userKillingNo*2)){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player

                        swap_user_and_random();
                    }

                    }
                }

            }

        }else if(gameLevel == GAME_LEVEL_MIDIUM){
            // The medium rules have the same shape as easy, but with wins at most losses as the
            // test, without doubling the losses.
            if(downPlayer.firstSetType == 0){

                //now total win need to check
                int userProtectingNo = noOfMediumWin;
                int userKillingNo = noOfMediumLose;

                if(userProtectingNo <= userKillingNo){
                    //swap user with best scorer to protect him of losing
                    swap_user_and_best_point();
                }else{
                    //go for destroying other player

                    swap_user_and_random();
                }

            }else{
                if(userWinningNo == 0){
                    //normal

                    //now check if destroying other player or protecting user should be
                    //applied

                    //check now
                    int userProtectingNo = noOfMediumWin;
                    int userKillingNo = noOfMediumLose;

                    if(userProtectingNo <= userKillingNo){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_best_score();
                    }


                }else if(userWinningNo == 1) {
                    //normal

                    //check now
                    int userProtectingNo = noOfMediumWin;
                    int userKillingNo = noOfMediumLose;

                    if(userProtectingNo <= userKillingNo){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_best_score();
                    }

                }else if(userWinningNo == 3){

                    //further destroying option
                    //threshold
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();

                }else{

                    //threshold
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();
                    else{

                    //now check if destroying other player or protecting user should be
                    //applied

                    //check now
                    int userProtectingNo = noOfMediumWin;
                    int userKillingNo = noOfMediumLose;

                    if(userProtectingNo <= userKillingNo){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_random();
                    }
                    }
                }

            }
        }else if(gameLevel == GAME_LEVEL_HARD){

            // A user total of 0, as in the first round, uses the hard record. Wins × 2 at most
            // losses gives protection, wins at most losses swaps with a random seat, and otherwise
            // only a large spread swaps.
            if(downPlayer.finalScore == 0){

                //destroying mindset
                //protection will be incorporated depending on how many player was destroyed by him


                int userProtectingNo = noOfHardWin;
                int userKillingNo = noOfHardLose;

                if((userProtectingNo * 2) <= userKillingNo){
                    //protect
                    swap_user_and_best_point();
                }else{

                    //destroying
                    if(userProtectingNo <= userKillingNo){
                        //destroy with swap
                        swap_user_and_random();
                    }else{
                        //check if score difference is high
                        //then swap low score with high score
                        if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();
                    }

                }


            }else if((userWinningNo == 0) && (maxPoint-minPoint >= 400)){

                //protect
                swap_user_and_best_point();

            }else{
                //protection will be incorporated depending on how many player was destroyed by him

                int userProtectingNo = noOfHardWin;
                int userKillingNo = noOfHardLose;

                // Needs more than three recorded hard games and wins × 2 at most losses. Then a
                // user behind all is protected, one ahead of one or two seats swaps with a random
                // seat, and one ahead of all gets no swap. Otherwise only the spread test applies.
                if(userProtectingNo+userKillingNo > 3 && (userProtectingNo * 2) <= userKillingNo){
                    //protect
                    if(userWinningNo == 0){
                        swap_user_and_best_point();
                    }else{

                        if(userWinningNo <3){
                            swap_user_and_random();
                        }
                    }
                }else{

                        //check if score difference is high
                        //then swap low score with high score
                        if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();

                }

            }



        }else if(gameLevel == GAME_LEVEL_VERY_HARD){

            // The very hard rules use a strict wins × 2 < losses, a 350 spread and, below, more
            // than four games with wins × 3 at most losses.
            if(downPlayer.finalScore == 0){

                //protection will be incorporated depending on how many player was destroyed by him
                int userProtectingNo = noOfAdvancedWin;
                int userKillingNo = noOfAdvancedLose;

                if((userProtectingNo * 2) < userKillingNo){

                    //highly Protect
                    swap_user_and_best_point();

                }else if(userProtectingNo <= userKillingNo){

                    swap_user_and_random();

                }else{

                    //further KILLING
                    //threshold
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();

                }

            }else if((userWinningNo == 0) && (maxPoint-minPoint >= 350)){

                //protect
                swap_user_and_best_point();

            }else{
                //protection will be incorporated depending on how many player was destroyed by him
                int userProtectingNo = noOfAdvancedWin;
                int userKillingNo = noOfAdvancedLose;

                if(userProtectingNo + userKillingNo > 4 && (userProtectingNo * 3) <= userKillingNo){

                    //protect
                    if(userWinningNo == 0){
                        swap_user_and_best_point();
                    }else{

                        if(userWinningNo <3){
                            swap_user_and_random();
                        }
                    }
                }else{

                    //check if score difference is high
                    //then swap low score with high score
                    if(maxPoint-minPoint >= swapDiffer)swap_low_score_and_high_Point();

                }

            }

        }

    }

    /**
     * Finds the top final scorer among the other seats, with ties tried left, right, then top. The
     * user takes its hand only if its first-three-group value is higher. If the user leads alone,
     * no branch matches and nothing changes.
     */
    void swap_user_and_best_score(){

        int userCardGroupValue = downPlayer.first3GroupSetValue;
        int leftCardGroupValue = leftPlayer.first3GroupSetValue;
        int topCardGroupValue = topPlayer.first3GroupSetValue;
        int rightCardGroupValue = rightPlayer.first3GroupSetValue;

        if(leftPlayer.finalScore >= downPlayer.finalScore && leftPlayer.finalScore >= rightPlayer.finalScore
                && leftPlayer.finalScore >= topPlayer.finalScore){
            if(userCardGroupValue < leftCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = leftCards; leftCards = tempCards;
            }
        }else if(rightPlayer.finalScore >= downPlayer.finalScore && rightPlayer.finalScore >= leftPlayer.finalScore
                && rightPlayer.finalScore >= topPlayer.finalScore){
            if(userCardGroupValue < rightCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = rightCards; rightCards = tempCards;
            }
        }else if(topPlayer.finalScore >= downPlayer.finalScore && topPlayer.finalScore >= leftPlayer.finalScore
                && topPlayer.finalScore >= rightPlayer.finalScore){
            if(userCardGroupValue < topCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = topCards; topCards = tempCards;
            }
        }
    }

    /**
     * Gives the user the hand with the highest first3GroupSetValue, checked left, right, top.
     * Unlike the other helpers it swaps on equal values: user 40, left 40, right 30 swaps with
     * left. If the user's value beats all three, nothing changes.
     */
    void swap_user_and_best_point(){
        int userCardGroupValue = downPlayer.first3GroupSetValue;
        int leftCardGroupValue = leftPlayer.first3GroupSetValue;
        int topCardGroupValue = topPlayer.first3GroupSetValue;
        int rightCardGroupValue = rightPlayer.first3GroupSetValue;

        System.out.println("DebugNEW: cardGroupSetValue:"+userCardGroupValue +" "+ leftCardGroupValue + " " + topCardGroupValue + " "  + rightCardGroupValue);

        if(leftCardGroupValue >= userCardGroupValue && leftCardGroupValue  >= rightCardGroupValue
                && leftCardGroupValue  >= topCardGroupValue){
            ArrayList<Card> tempCards = downCards;
            downCards = leftCards; leftCards = tempCards;
        }else if(rightCardGroupValue >= userCardGroupValue && rightCardGroupValue  >= leftCardGroupValue
                && rightCardGroupValue  >= topCardGroupValue){
            ArrayList<Card> tempCards = downCards;
            downCards = rightCards; rightCards = tempCards;
        }else if(topCardGroupValue >= userCardGroupValue && topCardGroupValue  >= leftCardGroupValue
                && topCardGroupValue  >= rightCardGroupValue){
            ArrayList<Card> tempCards = downCards;
            downCards = topCards; topCards = tempCards;
        }
    }

    /**
     * Picks left, right or top with equal chance and swaps only if that hand's first-three-group
     * value beats the user's.
     */
    void swap_user_and_random(){
        int randomIndex = new Random().nextInt(3);


        int userCardGroupValue = downPlayer.first3GroupSetValue;
        int leftCardGroupValue = leftPlayer.first3GroupSetValue;
        int topCardGroupValue = topPlayer.first3GroupSetValue;
        int rightCardGroupValue = rightPlayer.first3GroupSetValue;

        if(randomIndex == 0){
            //left
            if(userCardGroupValue < leftCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = leftCards; leftCards = tempCards;
            }
        }else if(randomIndex == 1){
            //right
            if(userCardGroupValue < rightCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = rightCards; rightCards = tempCards;
            }
        }else if(randomIndex == 2){
            //top
            if(userCardGroupValue < topCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = topCards; topCards = tempCards;
            }
        }
    }

    /**
     * Finds the lowest final scorer, ties checked down, right, left, top, and swaps it with the
     * seat holding the highest group value. Easy compares first3GroupSetValue and other levels
     * cardGroupSetValue. If the low scorer already holds the best value, nothing changes.
     */
    void swap_low_score_and_high_Point(){
        int userCardGroupValue = 0;
        int leftCardGroupValue = 0;
        int topCardGroupValue = 0;
        int rightCardGroupValue = 0;

        if(gameLevel == GAME_LEVEL_EASY){
            userCardGroupValue = downPlayer.first3GroupSetValue;
            leftCardGroupValue = leftPlayer.first3GroupSetValue;
            topCardGroupValue = topPlayer.first3GroupSetValue;
            rightCardGroupValue = rightPlayer.first3GroupSetValue;
        }else{
            userCardGroupValue = downPlayer.cardGroupSetValue;
            leftCardGroupValue = leftPlayer.cardGroupSetValue;
            topCardGroupValue = topPlayer.cardGroupSetValue;
            rightCardGroupValue = rightPlayer.cardGroupSetValue;
        }

        if(downPlayer.finalScore <= leftPlayer.finalScore && downPlayer.finalScore <= rightPlayer.finalScore
                && downPlayer.finalScore <= topPlayer.finalScore){
            //user have min score

            if(leftCardGroupValue >= userCardGroupValue && leftCardGroupValue  >= rightCardGroupValue
                    && leftCardGroupValue  >= topCardGroupValue){
                ArrayList<Card> tempCards = leftCards;
                leftCards = downCards; downCards = tempCards;
            }else if(rightCardGroupValue >= leftCardGroupValue && rightCardGroupValue >= userCardGroupValue
                    && rightCardGroupValue >= topCardGroupValue){
                ArrayList<Card> tempCards = rightCards;
                rightCards = downCards; downCards = tempCards;
            }else if(topCardGroupValue >= leftCardGroupValue && topCardGroupValue >= userCardGroupValue
                    && topCardGroupValue  >= rightCardGroupValue){
                ArrayList<Card> tempCards = topCards;
                topCards = downCards; downCards = tempCards;
            }

        }else if(rightPlayer.finalScore <= leftPlayer.finalScore && rightPlayer.finalScore <= downPlayer.finalScore
                && rightPlayer.finalScore <= topPlayer.finalScore){
            //rightPlayer has min score


            if(leftCardGroupValue >= userCardGroupValue && leftCardGroupValue  >= rightCardGroupValue
                    && leftCardGroupValue  >= topCardGroupValue){
                ArrayList<Card> tempCards = leftCards;
                leftCards = rightCards; rightCards = tempCards;
            }else if(topCardGroupValue >= leftCardGroupValue && topCardGroupValue >= userCardGroupValue
                    && topCardGroupValue >= rightCardGroupValue){
                ArrayList<Card> tempCards = topCards;
                topCards = rightCards; rightCards = tempCards;
            }else if(userCardGroupValue >= leftCardGroupValue && userCardGroupValue >= rightCardGroupValue
                    && userCardGroupValue >= topCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = rightCards; rightCards = tempCards;
            }


        }else if(leftPlayer.finalScore <= downPlayer.finalScore && leftPlayer.finalScore <= rightPlayer.finalScore
                && leftPlayer.finalScore <= topPlayer.finalScore){
            //left have min score


            if(rightCardGroupValue >= leftCardGroupValue && rightCardGroupValue >= userCardGroupValue
                    && rightCardGroupValue >= topCardGroupValue){
                ArrayList<Card> tempCards = rightCards;
                rightCards = leftCards; leftCards = tempCards;
            }else if(topCardGroupValue >= leftCardGroupValue && topCardGroupValue >= userCardGroupValue
                    && topCardGroupValue >= rightCardGroupValue){
                ArrayList<Card> tempCards = topCards;
                topCards = leftCards; leftCards = tempCards;
            }else if(userCardGroupValue >= leftCardGroupValue && userCardGroupValue >= rightCardGroupValue
                    && userCardGroupValue >= topCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = leftCards; leftCards = tempCards;
            }


        }else if(topPlayer.finalScore <= leftPlayer.finalScore && topPlayer.finalScore <= downPlayer.finalScore
                && topPlayer.finalScore <= rightPlayer.finalScore){
            //top have min score


            if(leftCardGroupValue >= userCardGroupValue && leftCardGroupValue  >= rightCardGroupValue
                    && leftCardGroupValue  >= topCardGroupValue){
                ArrayList<Card> tempCards = leftCards;
                leftCards = topCards; topCards = tempCards;
            }else if(rightCardGroupValue >= leftCardGroupValue && rightCardGroupValue >= userCardGroupValue
                    && rightCardGroupValue >= topCardGroupValue){
                ArrayList<Card> tempCards = rightCards;
                rightCards = topCards; topCards = tempCards;
            }else if(userCardGroupValue >= leftCardGroupValue && userCardGroupValue >= rightCardGroupValue
                    && userCardGroupValue >= topCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = topCards; topCards = tempCards;
            }


        }
    }

    /**
     * Deals 13 passes of one card per seat from the end of AllCards, which leaves a full deck
     * empty. roundNo % 4 picks the first receiver, 0 left, 1 down, 2 right, 3 top, and the rest
     * follow in seat order. Round 5 gives 1, so down receives first.
     */
    void distributeCards(){
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();

        for(int i = 0; i < 13; i++){

            // A pass is skipped when fewer than four cards remain, so a short deck deals fewer
            // cards instead of failing.
            if(AllCards.size() < 4)continue;

            if(roundNo%4 == 0){
                //divide now
                leftCards.add(AllCards.remove(AllCards.size()-1));
                downCards.add(AllCards.remove(AllCards.size()-1));
                rightCards.add(AllCards.remove(AllCards.size()-1));
                topCards.add(AllCards.remove(AllCards.size()-1));
            }else if(roundNo%4 == 1){
                //divide now
                downCards.add(AllCards.remove(AllCards.size()-1));
                rightCards.add(AllCards.remove(AllCards.size()-1));
                topCards.add(AllCards.remove(AllCards.size()-1));
                leftCards.add(AllCards.remove(AllCards.size()-1));
            }else if(roundNo%4 == 2){
                //divide now
                rightCards.add(AllCards.remove(AllCards.size()-1));
                topCards.add(AllCards.remove(AllCards.size()-1));
                leftCards.add(AllCards.remove(AllCards.size()-1));
                downCards.add(AllCards.remove(AllCards.size()-1));
            }else{
                //divide now
                topCards.add(AllCards.remove(AllCards.size()-1));
                leftCards.add(AllCards.remove(AllCards.size()-1));
                downCards.add(AllCards.remove(AllCards.size()-1));
                rightCards.add(AllCards.remove(AllCards.size()-1));
            }
        }

    }

    /**
     * Redraws one seat's hand, 0 left, 1 down, 2 right, 3 top, over threadGap ms. The user's cards
     * spread face up along the bottom edge. Other seats collapse face down, scaled and
     * transparent, onto their stack spot.
     */
    void rearrangeCardPosition(int position, int threadGap)
    {
        if (position==1)
        {
                if(showUserCardRound)
                {
                    // Each missing card frees one DOWN_CARD_GAP, and half of that centres the row.
                    // Ten cards with a 40 px gap leave 3 × 40 = 120 px, so the row starts 60 px
                    // further right.
                    int totalWidth=(DOWN_CARD_GAP)*(13-downCards.size());
                    int cardLeftX = (totalWidth/2);
                    int startingIndex = (13-downCards.size())/2;
                    int fixGap = 0;
                    // Animated redraws get 240 ms extra, while a threadGap of 0 moves the cards at
                    // once, as resume needs.
                    if(threadGap>0) fixGap = 240;
                    for (int i=0; i<downCards.size(); i++)
                    {
                        Card card = downCards.get(i);
                        card.setScaleX(1);
                        card.setScaleY(1);
                        int card_numb = i+startingIndex;
                        // Skips the middle fan slot for 10- and 4-card hands so the fan stays even
                        // around slot 6. Ten cards take slots 1 to 5 and 7 to 11.
                        if(downCards.size()==10 && i>4) card_numb++;
                        else if(downCards.size()==4 && i>1) card_numb++;
                        float extraY = getExtraYOfIndex(card_numb);
                        float angle = getAngleOfIndex(card_numb);
                        if (card.VISIBLE_STATE==BACK)
                            card.changeVisibleState();
                        card.bringToFront();
                        card.animate().translationX(cardLeftX+DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+extraY).rotation(angle).setDuration(threadGap+fixGap);
                    }
                }
                else
                {
                    int totalWidth=(DOWN_CARD_GAP)*(13-downCards.size());
                    int cardLeftX = (totalWidth/2);
                    int fixGap = 0;
                    if(threadGap>0) fixGap = 240;
                    for (int i=0; i<downCards.size(); i++)
                    {
                        Card card = downCards.get(i);
                        card.setScaleX(1);
                        card.setScaleY(1);
                        if (card.VISIBLE_STATE==BACK)
                            card.changeVisibleState();
                        card.bringToFront();
                        card.animate().translationX(cardLeftX+DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+(USER_CARD_HIDDEN_PART)*fdensity).setDuration(threadGap+fixGap);
                    }
                }
        }
        else if (position == 3)
        {
                int fixGap = threadGap;
                for (int i = 0; i < topCards.size(); i++)
                {
                    Card card = topCards.get(i);
                    if (card.VISIBLE_STATE==FRONT)
                        card.changeVisibleState();
                    // Each card takes 20 ms longer than the one before. With threadGap 1000 and 13
                    // cards the times run 1020, 1040, up to 1260 ms.
                    if(threadGap>0) fixGap += 20;
                    card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE).translationX(TOP_CARD_X).translationY(TOP_CARD_Y).alpha(0).setDuration(fixGap);
                }
        }
        else if (position == 0)
        {
                int fixGap = threadGap;
                for (int i = 0; i < leftCards.size(); i++)
                {
                    Card card = leftCards.get(i);
                    if (card.VISIBLE_STATE==FRONT)
                        card.changeVisibleState();
                    if(threadGap>0) fixGap += 20;
                    card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE).translationX(LEFT_CARD_X).translationY(LEFT_CARD_Y).alpha(0).setDuration(fixGap);
                }
        }
        else if (position == 2)
        {
                int fixGap = threadGap;
                for (int i = 0; i < rightCards.size(); i++)
                {
                    Card card = rightCards.get(i);
                    if (card.VISIBLE_STATE==FRONT)
                        card.changeVisibleState();
                    if(threadGap>0) fixGap += 20;
                    card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE).translationX(RIGHT_CARD_X).translationY(RIGHT_CARD_Y).alpha(0).setDuration(fixGap);
                }
        }

    }

    /**
     * Creates the 52 card views once per activity. Each one sits at the centre stack face down and
     * stays invisible until play or resume shows it.
     */
    void initAllCards()
    {
        for(int i=1; i<=52; i++)
        {
            // The last five cards of each block of 13 (i 9-13, 22-26, 35-39, 48-52) get
            // pointValue 10, and all others get 5.
            int pointValue=10;
            if(i>13 || i<9)
                if(i>26 || i<22)
                    if(i>39 || i<35)
                        if(i>52 || i<48)
                            pointValue=5;

            // Position within each block of 13, so i = 27 gives 0 and i = 39 gives 12.
            int number = (i-1)%13;

            Card card = new Card(this);

            // The pivot sits at the bottom centre, so the fan rotations turn each card about its
            // base.
            card.setPivotX(CARD_WIDTH/2);
            card.setPivotY(CARD_HEIGHT);
            card.setValues(i,pointValue,number,BACK,53);
            gameView.addView(card);
            card.setX(GAME_SCREEN_WIDTH/2-CARD_WIDTH/2);
            card.setY(GAME_SCREEN_HEIGHT/2-CARD_HEIGHT/2-(TABLE_UP_VALUE)*fdensity/2f);
            AllCards.add(card);
            card.setVisibility(View.INVISIBLE);
        }
        // AllCardsByValue gets the same Card objects in the same order, not copies.
        for (int i = 0; i<AllCards.size(); i++)
        {
            AllCardsByValue.add(AllCards.get(i));
        }

    }

    /**
     * Works out the card size and every pixel layout value. The size comes from the c1 drawable
     * because isTablet returns false. The stack spots sit near 75 dp from the left, 40 dp from the
     * right and 35 dp from the top, each adjusted by the card size.
     */
    void initializeVariable() {

        if(isTablet(this))
        {
            CARD_WIDTH=(int)(93*fdensity);
            CARD_HEIGHT=(int)(125*fdensity);
        }
        else
        {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c1);
            CARD_WIDTH = bitmap.getWidth();
            CARD_HEIGHT = bitmap.getHeight();
        }
        getNewUIReference();
        initGameValue();
        LEFT_CARD_X = (int)(75*fdensity-CARD_WIDTH/2);
        LEFT_CARD_Y = (int)(GAME_SCREEN_HEIGHT/2-CARD_HEIGHT/2-45*fdensity);
        RIGHT_CARD_X = (int)(GAME_SCREEN_WIDTH-40*fdensity-CARD_WIDTH);
        RIGHT_CARD_Y = (int)(GAME_SCREEN_HEIGHT/2-CARD_HEIGHT/2-45*fdensity);
        TOP_CARD_X = GAME_SCREEN_WIDTH/2-CARD_WIDTH/2;
        TOP_CARD_Y = (int)(35*fdensity-CARD_HEIGHT/2);
        DOWN_CARD_LEFT_RIGHT_GAP=GAME_SCREEN_WIDTH/9;

        Log.d("Gamedebug", "GAME_SCREEN_WIDTH:"+GAME_SCREEN_WIDTH);

        // Above 640 dp the user's hand stays in a 600 dp centre band, and narrower screens use a
        // 20 dp margin. At width 800 dp and density 2: (1600 − 1200) / 2 = 200 px.
        if(GAME_SCREEN_WIDTH>640*fdensity)
        {
            DOWN_CARD_LEFT_RIGHT_GAP=(GAME_SCREEN_WIDTH-(int)(600*fdensity))/2;
        }
        else
        {
            DOWN_CARD_LEFT_RIGHT_GAP=(int)(20*fdensity);
        }
        // Spacing that fits 13 overlapping cards between the margins. A 1600 px screen with a 150
        // px card and 200 px margins gives (1600 − 150 − 400) / 12 = 87 px.
        DOWN_CARD_GAP=(GAME_SCREEN_WIDTH-CARD_WIDTH-2*DOWN_CARD_LEFT_RIGHT_GAP)/12;

        if(GAME_SCREEN_WIDTH>((CARD_WIDTH)*13+2*DOWN_CARD_LEFT_RIGHT_GAP))
        {
            //Landscape Mode
            UPPER_CARD_LEFT_RIGHT_GAP=(GAME_SCREEN_WIDTH-CARD_WIDTH*13)/2;
            LEFT_AND_RIGHT_CARD_UP_GAP=GAME_SCREEN_WIDTH/9;
            LEFT_AND_RIGHT_CARD_GAP=(GAME_SCREEN_WIDTH-CARD_WIDTH-2*DOWN_CARD_LEFT_RIGHT_GAP)/12;
        }
        else
        {
            UPPER_CARD_LEFT_RIGHT_GAP=GAME_SCREEN_WIDTH/9;
            UPPER_CARD_GAP=(GAME_SCREEN_WIDTH-CARD_WIDTH-2*UPPER_CARD_LEFT_RIGHT_GAP)/12;
            LEFT_AND_RIGHT_CARD_UP_GAP=CARD_HEIGHT/3;
            LEFT_AND_RIGHT_CARD_GAP=(GAME_SCREEN_HEIGHT-CARD_HEIGHT-CARD_WIDTH/2-2*LEFT_AND_RIGHT_CARD_UP_GAP)/12;
        }

        // The same wide-screen test as in onCreate. When half the width is under 400 dp, the top
        // seat's image, name and stack spot move right by the shortfall.
        if(mainViewSize.x/fdensity>580 && isOfflineBannerOn)
        {
            if(GAME_SCREEN_WIDTH/2 < 400*fdensity)
            {
                float shift = 400*fdensity-GAME_SCREEN_WIDTH/2;
                findViewById(R.id.topPlayerImage).setTranslationX(shift);
                findViewById(R.id.topPlayerName).setTranslationX(shift+75*fdensity);
                shift = shift + 5*fdensity;
                TOP_CARD_X += (int) shift;
            }
        }

    }
    /**
     * Destroys the Facebook ad, cancels the ad fallback and marks the game closed before clearing
     * queued game steps, so a card-move call that still reaches this object returns early.
     */
    @Override
    protected void onDestroy()
    {
        if (this.fanInterstitialAd != null)
        {
            this.fanInterstitialAd.destroy();
            this.fanInterstitialAd = null;
        }
        super.onDestroy();
        if(adDisplayHandler!=null) adDisplayHandler.removeCallbacksAndMessages(null);
        System.out.println("Debug1000 onDestroy");
        isGameClosed=true;
        globalHandler1.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Each stop saves the table unless no game has started, so leaving the app mid-game makes
     * resume available on the next launch.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        saveValuesToSharedPreferences();
        System.out.println("Debug1000 onStop");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    //play sound
    public void playSound(int sound) {
        if(isSoundOn)
        {
            SoundPlayer.playSound(this, sound);
        }

    }

    /**
     * Handles two kinds of touch. A release anywhere takes a won set, 400 ms later, when auto-take
     * is off. During ordering, a press on the bottom card band picks up a card and moving it
     * reorders the hand. It returns true for every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(GAME_STATE==GS_WAITING_FOR_TAKING_CARD && !isAutoCardTakingOn && event.getAction() == MotionEvent.ACTION_UP)
        {
            GAME_STATE=GS_GAINER_TAKING_CARD;
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    moveGainedCardToPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        }

        if(GAME_STATE==GS_CARD_ORDERING)
        {

            if(showUserCardRound)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    for (int i=0; i<downCards.size(); i++)
                    {
                        // Each card except the last is partly covered by its right neighbour, so
                        // only its visible strip of DOWN_CARD_GAP counts as a hit. A 150 px card
                        // with an 87 px gap has a 63 px overlap.
                        int overlapingGap=CARD_WIDTH-(DOWN_CARD_GAP);
                        if(i==downCards.size()-1) overlapingGap=0;
                        int touchX = (int)getExtraTouchX(i);
                        // Only touches within one card height of the bottom edge can pick a card.
                        if(y>=GAME_SCREEN_HEIGHT-CARD_HEIGHT)
                        {
                            Card card = downCards.get(i);
                            if(x>card.getX()+touchX && x<card.getX()+touchX+CARD_WIDTH-overlapingGap)
                            {
                                touchedUserCard=card;
                                touchedCardTdx = touchedUserCard.getTranslationX()-x;
                                touchedCardTdy = touchedUserCard.getTranslationY()-y;
                            }
                        }

                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    float x = event.getX();
                    float y = event.getY();
                    if(touchedUserCard!=null)
                    {
                        touchedUserCard.bringToFront();
                        touchedUserCard.setTranslationX(x+touchedCardTdx);
                        touchedUserCard.setTranslationY(y+touchedCardTdy);
                        updateUserTouchedCardIndex(touchedUserCard);
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(touchedUserCard!=null)
                    {
                        touchedUserCard = null;
                        rearrangeUserCardAfterReorder();
                    }
                }
            }
            else
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    for (int i=0; i<downCards.size(); i++)
                    {
                        int overlapingGap=CARD_WIDTH-DOWN_CARD_GAP;
                        if(i==downCards.size()-1) overlapingGap=0;
                        if(y>=GAME_SCREEN_HEIGHT-CARD_HEIGHT)
                        {
                            Card card = downCards.get(i);
                            if(x>card.getX() && x<card.getX()+CARD_WIDTH-overlapingGap)
                            {
                                touchedUserCard=card;
                                touchedUserCard.bringToFront();
                                // Raises the card by USER_CARD_HIDDEN_PART so its lower part shows
                                // while it is dragged.
                                touchedUserCard.setTranslationY(touchedUserCard.getY()-(USER_CARD_HIDDEN_PART)*fdensity);
                                touchedCardTdx = touchedUserCard.getTranslationX()-x;
                                touchedCardTdy = touchedUserCard.getTranslationY()-y;
                                previousTouchX=x;
                                previousTouchY=y;
                            }
                        }

                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    float x = event.getX();
                    float y = event.getY();
                    if(touchedUserCard!=null)
                    {
                        // A move is applied only after the pointer has travelled at least 2 dp on
                        // either axis from the last applied point, which is 4 px at density 2.
                        if(Math.max(Math.abs(previousTouchX-x), Math.abs(previousTouchY-y))>=fdensity*2)
                        {
                            previousTouchX=x;
                            previousTouchY=y;
                            touchedUserCard.setTranslationX(x+touchedCardTdx);
                            touchedUserCard.setTranslationY(y+touchedCardTdy);
                            updateUserTouchedCardIndex(touchedUserCard);
                        }
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(touchedUserCard!=null)
                    {
                        touchedUserCard = null;
                        rearrangeUserCardAfterReorder();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Maps the dragged card's x to a slot. Before slot 0's midpoint gives 0, past slot 12's x
     * gives 12, and otherwise it is the slot whose left half holds it. A new slot moves the card
     * in downCards, resets sorting and undo, and slides the other cards to their places.
     */
    void updateUserTouchedCardIndex(Card card)
    {
        int currentIndex=downCards.indexOf(card);
        int index = currentIndex;
        int cardXGap = DOWN_CARD_GAP;
        for(int i=0;i<downCards.size();i++)
        {
            float cardX = DOWN_CARD_LEFT_RIGHT_GAP+cardXGap*i+getExtraTouchX(i);
            if (i==0)
            {

                if(card.getX()<cardX+cardXGap/2)
                {
                    index=0;
                    break;
                }
            }
            else if(i==12)
            {

                if (card.getX()>cardX)
                {
                    index=12;
                    break;
                }
            }
            else
            {
                if (card.getX()>cardX && card.getX()<cardX+cardXGap/2)
                {
                    index=i;
                    break;
                }
            }
        }
        // If no slot matched, index keeps the current position, and nothing moves.
        if(index>=0 && index<=12 && index!=currentIndex)
        {
            downCards.remove(card);
            downCards.add(index,card);
            current_sort_type = SORT_NONE;
            isCardAutoSorted=false;
            if(undoCards.size()!=0)
            {
                undoCards.clear();
                undoBtn.animate().alpha(0).setDuration(UN_BTN_ANIMATION_TIME);
            }
            rearrangeUserCardDuringReorder(card);
        }
    }

    /**
     * Slides every card except the dragged one to its slot, matching cards by imageValue, so the
     * dragged card stays under the finger. In the fan layout the dragged card only takes its
     * slot's angle.
     */
    void rearrangeUserCardDuringReorder(Card draggedCard)
    {
        if(draggedCard==null) return;
        if(showUserCardRound)
        {
            for (int i=0; i<downCards.size(); i++)
            {
                float extraY = getExtraYOfIndex(i);
                float angle = getAngleOfIndex(i);
                Card card = downCards.get(i);
                if (card.imageValue==draggedCard.imageValue)
                {
                    card.setRotation(angle);
                }
                else
                {
                    card.animate().translationX(DOWN_CARD_LEFT_RIGHT_GAP+DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+extraY).setDuration(300);
                    card.animate().translationX(DOWN_CARD_LEFT_RIGHT_GAP+DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+extraY).rotation(angle).setDuration(500);

                }
            }

        }
        else
        {
            for (int i=0; i<downCards.size(); i++)
            {
                Card card = downCards.get(i);
                if (card.imageValue!=draggedCard.imageValue)
                    card.animate().translationX(DOWN_CARD_LEFT_RIGHT_GAP+DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+(USER_CARD_HIDDEN_PART)*fdensity).setDuration(200);
            }
        }

    }
    /**
     * After release, every card settles into the same centred layout rearrangeCardPosition uses,
     * without flipping any card.
     */
    void rearrangeUserCardAfterReorder()
    {
        if(showUserCardRound)
        {
            int totalWidth=(DOWN_CARD_GAP)*(13-downCards.size());
            int cardLeftX = (totalWidth/2);
            for (int i=0; i<downCards.size(); i++)
            {
                Card card = downCards.get(i);
                card.bringToFront();
                float extraY = getExtraYOfIndex(i);
                float angle = getAngleOfIndex(i);
                card.animate().translationX(cardLeftX+DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+extraY).rotation(angle).setDuration(500);
            }
        }
        else
        {

            int totalWidth=(DOWN_CARD_GAP)*(13-downCards.size());
            int cardLeftX = (totalWidth/2);

            for (int i=0; i<downCards.size(); i++)
            {
                Card card = downCards.get(i);
                card.bringToFront();
                card.animate().translationX(cardLeftX+DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+(USER_CARD_HIDDEN_PART)*fdensity).setDuration(300);
            }
        }
    }
    /**
     * Fan drop in pixels for slots 0 to 12: 2.25 dp per slot away from slot 6, plus the
     * extraYValues entry, plus 10 dp. At density 1, slot 0 gives 13.5 + 17 + 10 = 40.5 and slot 6
     * gives 10.
     */
    float getExtraYOfIndex(int index)
    {
        float extraY=0;
        if(index<6) extraY=(6-index)*2.25f;
        else if(index>6) extraY=(index-6)*2.25f;

        return extraY*fdensity+extraYValues[index]*fdensity+10*fdensity;
    }
    /**
     * Horizontal fan correction for slot i in pixels. The table holds 15 entries, so i must stay
     * between 0 and 14.
     */
    float getExtraTouchX(int i)
    {
        return extraTouchedXValues[i]*fdensity;
    }
    /**
     * Gives the same values as extraYValues for slots 0 to 12, in pixels, and 0 for any other
     * index.
     */
    float getExtraTouchY(int i)
    {
        if(i==0) return 17*fdensity;
        else if(i==1) return 10*fdensity;
        else if(i==2) return 5*fdensity;
        else if(i==3) return 2*fdensity;
        else if(i==4) return 0*fdensity;
        else if(i==5) return -1*fdensity;
        else if(i==6) return 0;
        else if(i==7) return -1*fdensity;
        else if(i==8) return 0;
        else if(i==9) return 2*fdensity;
        else if(i==10) return 5*fdensity;
        else if(i==11) return 10*fdensity;
        else if(i==12) return 17*fdensity;
        return 0;
    }
    /**
     * Orders two groups: the higher value wins, and on equal value card2's sortValue and then
     * card3's decide. If those are equal too the result is 0, which the compare methods settle by
     * play order. card1 and card4 are not compared.
     */
    int compare2Set(CardGroup cardGroup1,CardGroup cardGroup2)
    {

        if (cardGroup1.value>cardGroup2.value)
        {
            return 1;
        }
        else if(cardGroup1.value<cardGroup2.value)
        {
            return -1;
        }
        else
        {
            if (cardGroup1.card2.sortValue>cardGroup2.card2.sortValue)
            {
                return 1;
            }
            else if (cardGroup1.card2.sortValue<cardGroup2.card2.sortValue)
            {
                return -1;
            }
            else
            {
                if (cardGroup1.card3.sortValue>cardGroup2.card3.sortValue)
                {
                    return 1;
                }
                else if (cardGroup1.card3.sortValue<cardGroup2.card3.sortValue)
                {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Writes the players, the flow counters, the result list, and each hand and table list as
     * imageValue entries under keys such as leftCard0, leftCard1. Nothing is saved before the
     * first deal. Each list's size is stored, so keys left from a longer earlier list are not read
     * back.
     */
    public void saveValuesToSharedPreferences() {
        if (GAME_STATE == GS_WAITING_FOR_START) return;
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        leftPlayer.saveValuesToSharedPreferences("leftPlayer", sharedPreferences);
        downPlayer.saveValuesToSharedPreferences("downPlayer", sharedPreferences);
        rightPlayer.saveValuesToSharedPreferences("rightPlayer", sharedPreferences);
        topPlayer.saveValuesToSharedPreferences("topPlayer", sharedPreferences);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("roundNo", roundNo);
        editor.putInt("gameState", GAME_STATE);
        editor.putInt("gameLevel", gameLevel);
        editor.putInt("firstPlayingPlayer", firstPlayingPlayer);
        editor.putInt("noOfPlayerPlayed", noOfPlayerPlayed);
        editor.putInt("nextPlayer", nextPlayer);
        editor.putInt("noOfSetComplete", noOfSetComplete);
        editor.putInt("currentLeadGainer", currentLeadGainer);
        editor.putBoolean("isNewGameStarted", isNewGameStarted);
        editor.putBoolean("isResumeAvailable", true);

        editor.putInt("resultSize", result.size());
        for (int i=0; i<result.size(); i++){
            String strValue = result.get(i);
            String key = "result" + String.valueOf(i);
            editor.putString(key, strValue);
        }

        editor.putInt("leftCardsSize", leftCards.size());
        for (int i = 0; i < leftCards.size(); i++) {
            Card card = leftCards.get(i);
            String key = "leftCard" + String.valueOf(i);
            editor.putInt(key, card.imageValue);
        }

        editor.putInt("downCardsSize", downCards.size());
        for (int i = 0; i < downCards.size(); i++) {
            Card card = downCards.get(i);
            String key = "downCard" + String.valueOf(i);
            editor.putInt(key, card.imageValue);
        }

        editor.putInt("rightCardsSize", rightCards.size());
        for (int i = 0; i < rightCards.size(); i++) {
            Card card = rightCards.get(i);
            String key = "rightCard" + String.valueOf(i);
            editor.putInt(key, card.imageValue);
        }

        editor.putInt("topCardsSize", topCards.size());
        for (int i = 0; i < topCards.size(); i++) {
            Card card = topCards.get(i);
            String key = "topCard" + String.valueOf(i);
            editor.putInt(key, card.imageValue);
        }

        editor.putInt("middleCardsSize", middleCards.size());
        for (int i = 0; i < middleCards.size(); i++) {
            Card card = middleCards.get(i);
            String key = "middleCard" + String.valueOf(i);
            editor.putInt(key, card.imageValue);
        }

        editor.commit();
    }

    /**
     * Restores in the saved order, players first, because the played groups at the end come from
     * their restored cardGroupSet. Without the resume flag nothing changes. Each saved imageValue
     * maps to AllCards index imageValue − 1, so 14 becomes index 13. Results are appended to the
     * existing list.
     */
    public void getValuesFromSharedPreferences() {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        boolean isAvailable = sharedPreferences.getBoolean("isResumeAvailable", false);
        if (!isAvailable) return;

        leftPlayer.getValuesFromSharedPreferences("leftPlayer", AllCards, sharedPreferences);
        downPlayer.getValuesFromSharedPreferences("downPlayer", AllCards, sharedPreferences);
        rightPlayer.getValuesFromSharedPreferences("rightPlayer", AllCards, sharedPreferences);
        topPlayer.getValuesFromSharedPreferences("topPlayer", AllCards, sharedPreferences);

        roundNo = sharedPreferences.getInt("roundNo", 0);
        GAME_STATE = sharedPreferences.getInt("gameState", 0);
        gameLevel = sharedPreferences.getInt("gameLevel", 1);
        firstPlayingPlayer = sharedPreferences.getInt("firstPlayingPlayer", 0);
        noOfPlayerPlayed = sharedPreferences.getInt("noOfPlayerPlayed", 0);
        noOfSetComplete = sharedPreferences.getInt("noOfSetComplete", 0);
        currentLeadGainer = sharedPreferences.getInt("currentLeadGainer", 0);
        nextPlayer = sharedPreferences.getInt("nextPlayer", 0);
        isNewGameStarted = sharedPreferences.getBoolean("isNewGameStarted", false);

        int resultSize = sharedPreferences.getInt("resultSize", 0);
        for (int i=0; i<resultSize; i++){
            String key = "result" + String.valueOf(i);
            String value = sharedPreferences.getString(key, "0");
            result.add(value);
        }

        int leftCardsSize = sharedPreferences.getInt("leftCardsSize", 0);
        for (int i = 0; i < leftCardsSize; i++) {
            String key = "leftCard" + String.valueOf(i);
            int imageValue = sharedPreferences.getInt(key, 0);
            imageValue = imageValue - 1;
            leftCards.add(AllCards.get(imageValue));
        }

        int downCardsSize = sharedPreferences.getInt("downCardsSize", 0);
        for (int i = 0; i < downCardsSize; i++) {
            String key = "downCard" + String.valueOf(i);
            int imageValue = sharedPreferences.getInt(key, 0);
            imageValue = imageValue - 1;
            downCards.add(AllCards.get(imageValue));
        }

        int rightCardsSize = sharedPreferences.getInt("rightCardsSize", 0);
        for (int i = 0; i < rightCardsSize; i++) {
            String key = "rightCard" + String.valueOf(i);
            int imageValue = sharedPreferences.getInt(key, 0);
            imageValue = imageValue - 1;
            rightCards.add(AllCards.get(imageValue));
        }

        int topCardsSize = sharedPreferences.getInt("topCardsSize", 0);
        for (int i = 0; i < topCardsSize; i++) {
            String key = "topCard" + String.valueOf(i);
            int imageValue = sharedPreferences.getInt(key, 0);
            imageValue = imageValue - 1;
            topCards.add(AllCards.get(imageValue));
        }

        int middleCardsSize = sharedPreferences.getInt("middleCardsSize", 0);
        for (int i = 0; i < middleCardsSize; i++) {
            String key = "middleCard" + String.valueOf(i);
            int imageValue = sharedPreferences.getInt(key, 0);
            imageValue = imageValue - 1;
            middleCards.add(AllCards.get(imageValue));
        }

        // A round saved after its last set has noOfSetComplete 4, past the last group, so group 0
        // is used instead.
        if (noOfSetComplete < 4) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(noOfSetComplete);
            downPlayedSet = downPlayer.cardGroupSet.get(noOfSetComplete);
            rightPlayedSet = rightPlayer.cardGroupSet.get(noOfSetComplete);
            topPlayedSet = topPlayer.cardGroupSet.get(noOfSetComplete);
        } else {
            leftPlayedSet = leftPlayer.cardGroupSet.get(0);
            downPlayedSet = downPlayer.cardGroupSet.get(0);
            rightPlayedSet = rightPlayer.cardGroupSet.get(0);
            topPlayedSet = topPlayer.cardGroupSet.get(0);
        }

    }

    public boolean isTablet(Context context) {
        return false;
    }

    void setDefaultPivot(Card card)
    {

    }

    void getNewUIReference()
    {

    }

    void initGameValue()
    {

    }

    public void centerOkBtnClicked(View view) {

    }

    public void userProfileBtnClicked(View view) {
    }

    /**
     * Builds the provider list with the primary first and the other two after it. An unknown
     * primary gives admob, facebook, sa. It then creates the Facebook ad object and starts loading
     * from index 0.
     */
    void initAd() {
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
                break;
        }

        currentAdProviderIndex = 0;
        currentAdProvider = adProviders.get(currentAdProviderIndex);

        //initialize facebook ad
        fanInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fan_main_activity_interstitial_ad_id));
        requestInterstitialAd();
    }

    /**
     * Moves to the next provider. Past the end it wraps to index 0 and returns false, which
     * callers use to stop trying. With three providers, calls starting from index 0 return true,
     * true, then false.
     */
    boolean nextAdProvider() {
        currentAdProviderIndex++;
        if (currentAdProviderIndex >= adProviders.size()) {
            currentAdProviderIndex = 0;
            currentAdProvider = adProviders.get(currentAdProviderIndex);
            return false;
        } else {
            currentAdProvider = adProviders.get(currentAdProviderIndex);
            return true;
        }
    }

    /**
     * Goes back to the first provider, so the next request tries the preferred one first.
     */
    void resetAdProvider() {
        currentAdProviderIndex = 0;
        currentAdProvider = adProviders.get(currentAdProviderIndex);
    }

    /**
     * Loads an interstitial from the current provider. A name outside the three cases loads
     * nothing.
     */
    private void requestInterstitialAd() {
        switch (currentAdProvider) {
            case "admob":
                loadAdmobInterstitialAd();
                break;
            case "facebook":
                loadFacebookInterstitialAd();
                break;
            case "sa":
                // No loader exists for "sa": the next provider in the list is tried, as after a
                // failed load.
                if (nextAdProvider()) requestInterstitialAd();
                break;
        }
    }

    /**
     * A successful load only stores the ad for showInterstitial. A failure moves on to the next
     * provider until the list wraps.
     */
    void loadAdmobInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_main_activity_interstitial_ad_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admobInterstitialAd = interstitialAd;
                        Log.d("Gamedebug", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("Gamedebug", loadAdError.toString());
                        admobInterstitialAd = null;
                        if (nextAdProvider()) {
                            requestInterstitialAd();
                        }
                    }
                });
    }

    /**
     * The listener drives the Facebook flow. Display cancels the 8 s fallback, dismissal resumes
     * the game and reloads from the first provider, and an error moves on to the next provider.
     */
    void loadFacebookInterstitialAd() {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (adDisplayHandler != null) {
                    adDisplayHandler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                isInterstitialActive = false;
                onInterstitialAdClosed();
                resetAdProvider();
                requestInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Gamedebug", "fan ad couldn't be loaded. " + adError.getErrorMessage());
                if (nextAdProvider()) {
                    requestInterstitialAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Gamedebug", "successfully loaded ad");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                fanInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();

        fanInterstitialAd.loadAd(loadAdConfig);
    }

    /**
     * True when either a valid Facebook ad or an AdMob ad is held.
     */
    boolean isInterstitialAdLoaded() {
        if ((fanInterstitialAd == null || !fanInterstitialAd.isAdLoaded() || fanInterstitialAd.isAdInvalidated()) && admobInterstitialAd == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts a reload when nothing is loaded, then decides frequency: yes until one ad has been
     * shown, afterwards only when adShowingCount reaches a multiple of 3. The count goes from 1 to
     * 2 (no), then 3 (yes), then 6. It rises even when no ad ends up shown.
     */
    boolean shouldShowAd() {
        if (!isInterstitialAdLoaded()) {
            resetAdProvider();
            requestInterstitialAd();
        }

        if (!isFirstAdLoaded) {
            return true;
        }

        adShowingCount++;
        if (adShowingCount % 3 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when an ad was actually shown, and the game then waits for a close
     * callback to go on. AdMob is tried before Facebook, and if neither is ready the miss is
     * logged and loading restarts from the first provider.
     */
    public boolean showInterstitial() {
        if (!shouldShowAd()) {
            return false;
        }

        if (isAdmobShowingTime || !isAdmobShowingTime) {
            if (admobInterstitialAd != null) {
                if (!isFirstAdLoaded) {
                    isFirstAdLoaded = true;
                }
                FlurryAgent.logEvent("admob Ad showed");
                isInterstitialActive = true;
                //   do not update current provider.

                admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("Gamedebug", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("Gamedebug", "Ad dismissed fullscreen content.");
                        isInterstitialActive = false;
                        onInterstitialAdClosed();

                        admobInterstitialAd = null;
                        resetAdProvider();
                        requestInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        Log.e("Gamedebug", "Ad failed to show fullscreen content.");
                        isInterstitialActive = false;
                        onInterstitialAdClosed();
                        admobInterstitialAd = null;
                        resetAdProvider();
                        requestInterstitialAd();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("Gamedebug", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("Gamedebug", "Ad showed fullscreen content.");
                    }
                });

                admobInterstitialAd.show(MainActivity.this);

                return true;
            } else if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded() && !fanInterstitialAd.isAdInvalidated()) {
                if (!isFirstAdLoaded) {
                    isFirstAdLoaded = true;
                }

                FlurryAgent.logEvent("facebook Ad showed");
                isInterstitialActive = true;
                //   do not update current provider.

                if (adDisplayHandler != null) {
                    adDisplayHandler.removeCallbacksAndMessages(null);
                    // If the Facebook ad never reports being displayed, this fallback closes it
                    // after 8000 ms so the game carries on. This only happens when
                    // adDisplayHandler exists.
                    adDisplayHandler.postDelayed(this::onInterstitialAdClosed, 8000);
                }

                fanInterstitialAd.show();

                return true;
            } else {
                FlurryAgent.logEvent("Ad not Loaded");
                resetAdProvider();
                requestInterstitialAd();
                return false;
            }
        }

        return false;
    }

    /**
     * Common step after any ad closes or the Facebook fallback fires. It cancels the fallback,
     * clears the active flag and, unless the game is over, schedules the next round with roundNo
     * raised.
     */
    void onInterstitialAdClosed() {
        if (adDisplayHandler != null) {
            adDisplayHandler.removeCallbacksAndMessages(null);
        }

        isInterstitialActive = false;
        // After game over, closing the ad starts no further deal of the finished game.
        if (leftPlayer.finalScore >= GAME_LENGTH || downPlayer.finalScore >= GAME_LENGTH || rightPlayer.finalScore >= GAME_LENGTH || topPlayer.finalScore >= GAME_LENGTH) return;
        GAME_STATE = GS_WAITING_FOR_NEW_ROUND;

        globalHandler1.removeCallbacksAndMessages(null);
        // Waits SCORE_SHOW_ANIMATION_TIME plus 20 ms, so 400 becomes 420 ms.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                roundNo++;
                if (GAME_STATE != GS_CARD_DISTRIBUTING) {
                    startNewRound();
                }
            }
        }, SCORE_SHOW_ANIMATION_TIME + 20);
    }

    /**
     * Fan tilt in degrees: 2.5 per slot from centre slot 6, negative on the left. Slot 0 gives −15
     * and slot 12 gives 15.
     */
    float getAngleOfIndex(int index) {
        if (index < 6) {
            return -2.5f * (6 - index);
        }

        if (index > 6) {
            return 2.5f * (index - 6);
        }

        return 0;
    }

}
