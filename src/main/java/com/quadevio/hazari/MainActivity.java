package com.quadevio.hazari;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

/**
 * Activity that holds the table layout, ad state and game state for four seats (left, down, right,
 * top), and handles results from the dialog activities it starts.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each entry is one character code. getGeneratedPackName joins them in order, so editing or
     * reordering an entry changes the resulting string.
     */
    private final int[] packNameArray = {99,111,109,46,100,121,110,97,109,105,116,101,103,97,109,101,115,108,116,100,46,104,97,122,97,114,105,111,110,108,105,110,101 };

    float fdensity;
    RelativeLayout mainLayout, gameView, scoreBoard;
    LinearLayout adContainer;
    Point mainViewSize;
    ArrayAdapter<String> adapter;
    GridView gridView;
    ImageButton scoreBtn, newGameBtn,playBtn,undoBtn, newBtn, okBtn , resumeBtn,sortBtn,newBtnBegin;

    Handler globalHandler1;

    private InterstitialAd admobInterstitialAd;
    private com.facebook.ads.InterstitialAd fanInterstitialAd;

    boolean isOfflineBannerOn = true;
    boolean isInterstitialActive = false;
    int adViewHeight = 35;


    int CARD_WIDTH, CARD_HEIGHT, UPPER_CARD_GAP, DOWN_CARD_LEFT_RIGHT_GAP, LEFT_AND_RIGHT_CARD_UP_GAP, LEFT_AND_RIGHT_CARD_GAP, UPPER_CARD_LEFT_RIGHT_GAP, DOWN_CARD_GAP, TOP_CARD_Y, LEFT_CARD_Y, LEFT_CARD_X, RIGHT_CARD_X, RIGHT_CARD_Y, TOP_CARD_X, GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT ;

    private ArrayList<Card> AllCards = new ArrayList<Card>();
    private ArrayList<Card> AllCardsFef = new ArrayList<Card>();

    private ArrayList<Card> leftCards = new ArrayList<Card>();
    private ArrayList<Card> downCards = new ArrayList<Card>();
    private ArrayList<Card> undoCards = new ArrayList<Card>();

    private ArrayList<Card> rightCards = new ArrayList<Card>();
    private ArrayList<Card> topCards = new ArrayList<Card>();
    private ArrayList<Card> middleCards = new ArrayList<Card>();

    CardShuffler cardShuffler = new CardShuffler();

    Player leftPlayer, downPlayer, rightPlayer, topPlayer;
    CardGroup downPlayedSet, leftPlayedSet, rightPlayedSet, topPlayedSet;
    Card touchedUserCard;

    ImageView gainerArrow;
    TextView arrangeCardTextView;


    final int OFFLINE_BANNER = 8;
    final int OFFLINE_INTERSTITIAL = 9;

    int currentThemeNo = 0;
    final int NO_OF_THEME = 2;
    final int THEME_COLOR = 0;
    final int THEME_BLACK = 1;
    boolean isGameClosed = false;
    final String TAG = "Gamedebug";

    boolean showUserCardRound = false;
    int roundNo = 0;

    boolean isSoundOn = true;
    boolean isVibrateOn = true;
    boolean isAutoCardTakingOn = false;

    final int GAME_LEVEL_EASY = 0;
    final int GAME_LEVEL_MIDIUM = 1;
    final int GAME_LEVEL_HARD = 2;
    final int GAME_LEVEL_VERY_HARD = 3;
    int gameLevel = 1;
    int gameLength = 1000;

    final int BEGIN = 0;
    final int END = 1;
    final int MIDDLE = 2;

    int noOfAllGamePlayed = 0, noOfAllWin = 0, noOfAllLose = 0;

    int noOfGamePlayed = 0;
    int noOfWin = 0;
    int noOfLose = 0;

    int noOfEasyWin = 0, noOfMediumWin = 0, noOfHardWin = 0, noOfAdvancedWin = 0;
    int noOfEasyLose = 0, noOfMediumLose = 0, noOfHardLose = 0, noOfAdvancedLose = 0;

    final int CARD_DISTRIBUTE_SOUND = 1;
    final int CARD_PLAYING_SOUND = 2;
    final int CARDS_TAKING_SOUND = 3;
    final int CARD_OUT_SOUND = 4;
    final int CARD_IN_SOUND = 5;
    final int USER_CARD_SHOW_SOUND = 6;

    final int INVISINLE = -1;
    final int FRONT = 0;
    final int BACK = 1;


    final int SORT_NONE = 0;
    final int SORT_ORDER = 1;
    final int SORT_COLOR = 2;
    int current_sort_type = 0;
    int current_hint_type = 0;
    boolean isCardAutoShorted = false;



    int CARD_DISTRIBUTION_TIME = 1000;
    int CARD_PLAYING_TIME = 500;
    int CARD_PLAYING_TIME_GAP = 400;
    int CARD_GAINER_TAKING_TIME = 700;
    int SCORE_SHOW_ANIMATION_TIME = 400;
    int CARD_REARRANGE_TIME = 500;


    final int UN_BTN_ANIMATION_TIME = 500;
    int USER_PLAYING_TIME_DELAY = 500;


    final int CARD_TAKING_DELAY_TIME = 1500;

    final int GAME_LENGTH = 1000;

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


    boolean isNewGameStarted = false;

    final int LEFT_PLAYER = 0;
    final int DOWN_PLAYER = 1;
    final int RIGHT_PLAYER = 2;
    final int TOP_PLAYER = 3;

    int USER_CARD_HIDDEN_PART = 20;
    int TABLE_UP_VALUE = 55;
    int TOP_MIDDLE_Y = 30;
    int DOWN_MIDDLE_Y = 120;
    int MIDDLE_CARD_DOWN_VALUE = 15;
    float CARD_PLAYING_INITIAL_ALPHA = 1.0f;
    float SMALL_SCALE = 0.6f;
    float LARGE_SCALE = 0.6f;

    float previousTouchX = 0.0f;
    float previousTouchY = 0.0f;

    // Per-position offsets and angles used when fanning out a hand of cards
    int[] extraTouchedXValues = {-12, -10, -8, -6, -4, -2, 0, 2, 4, 6, 8, 10, 12, 0, 0};
    /**
     * These tables are read by the same card position, so they must keep the same length of 15.
     * The first 13 entries mirror around index 6, and the last two are 0.
     */
    int[] extraYValues = {17, 10, 5, 2, 0, -1, 0, -1, 0, 2, 5, 10, 17, 0, 0};
    int[] leftExtraXValues = {-18, -13, -8, -5, -3, -2, 0, -2, -3, -5, -8, -13, -18, 0, 0};
    int[] rightExtraXValues = {10, 7, 5, 3, 2, 1, 0, 1, 2, 3, 5, 7, 10, 0, 0};
    /**
     * Angles step by 4 degrees around 90 at index 6. For example, index 0 is 90 - 6*4 = 66 and
     * index 12 is 90 + 6*4 = 114.
     */
    int[] leftAngles = {66, 70, 74, 78, 82, 86, 90, 94, 98, 102, 106, 110, 114, 0, 0};

    /**
     * 2 is RIGHT_PLAYER in the seat constants.
     */
    int firstPlayingPlayer = 2;
    int noOfPlayerPlayed = 0;
    int nextPlayer = 0;
    int noOfSetComplete = 0;
    /**
     * Holds one of the GS_ constants. It starts at 0, which is GS_WAITING_FOR_START.
     */
    int GAME_STATE = 0;

    private ArrayList<Button> bidButtons = new ArrayList<Button>();
    int currentLeadGainer = -1;
    float touchedCardTdx = 0.0f;
    float touchedCardTdy = 0.0f;
    private ArrayList<String> result = new ArrayList<String>();


    final String AD_PROVIDER_AUDIENCE_NETWORK = "facebook";
    final String AD_PROVIDER_ADMOB = "admob";
    final String AD_PROVIDER_START_IO = "sa";

    String currentAdProvider;
    String primaryAdProvider = AD_PROVIDER_ADMOB;
    int currentAdProviderIndex = 0;
    ArrayList<String> adProviders = new ArrayList<String> ();
    Handler addDisplayHandler = new Handler();


    final int RESULT_SHOWING = 4;


    boolean isScoreButtonClicked = false;

    // Rebuilds the package name from its character codes
    private String getGeneratedPackName() {
        int[] chars = this.packNameArray;
        String name = "";
        // Each code is cast to char, so values must stay within 0 to 65535. A larger value wraps
        // to a different character.
        for (int i = 0; i < chars.length; i++) {
            name = name + Character.toString((char) chars[i]);
        }
        return name;
    }

    @Override
    public void onBackPressed() {

        // This opens a confirmation screen under request code 5. Only a reply of buttonPassed 2
        // for that code finishes the activity.
        Intent exitIntent = new Intent(MainActivity.this, ExitOnlineActivity.class);

        exitIntent.putExtra("message", "Are you sure you want to exit ?");

        // The extra must carry the same request code that is passed to startActivityForResult.
        exitIntent.putExtra("requestCode", 5);
        startActivityForResult(exitIntent, 5);


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent results) {


        super.onActivityResult(requestCode, resultCode, results);
        // Result code 2 is tested before any request code, so such a result takes this branch
        // whatever request started it.
        if (resultCode == 2) {

            int size = results.getExtras().getInt("NameKey1");

        } else if (requestCode == 1) {
            final int buttonclicked = results.getExtras().getInt("buttonPassed");


            if (buttonclicked == 2) {
                isNewGameStarted = true;
                // Dropping every pending runnable stops queued steps of the current game from
                // running after the new game starts 600 ms later.
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {


                        startNewGame();
                    }

                }, 600);

            }




        } else if (requestCode == 3) {

            int selectedCall = results.getExtras().getInt("selectedCall");




        } else if (requestCode == 4) {

            scoreTrickClicked();
        } else if (requestCode == 5) {
            int isOkPressed = results.getExtras().getInt("buttonPassed");
            if (isOkPressed == 2) {
                isGameClosed = true;
                // Pending game steps are cleared first, so none of them fire once the activity is
                // finishing.
                globalHandler1.removeCallbacksAndMessages(null);
                finish();
            }
        } else if (requestCode == 6) {
            int isOkPressed = results.getExtras().getInt("buttonPassed");
            if (isOkPressed == 2) {
                FlurryAgent.logEvent("Rate Now Clicked From Offline");
                SharedPreferences settings = getSharedPreferences("enter", 0);
                // Remember that the user chose to rate the app
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isRated", true);
                // commit writes synchronously, so the flag is stored before the user leaves for
                // the store.
                editor.commit();
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);

                // NO_HISTORY keeps the store page off the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getBaseContext().getPackageName())));
                }
            } else {
                FlurryAgent.logEvent("Rate Later Clicked From Offline");
            }
        } else if (requestCode == 7) {
            int isOkPressed = results.getExtras().getInt("buttonPassed");
        }

    }





    boolean isRateButtonClicked = false;
    int adShowingCount = 1;
    boolean isFirstAdLoaded = false;

    boolean isAdmobShowingTime = true;



    /**
     * These match the request codes handled in onActivityResult (1, 3, 5, 6, 7). Those branches
     * compare literal numbers, so changing a value here does not change how a result is handled.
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


}
