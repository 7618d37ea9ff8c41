package com.quadevio.hazari;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.flurry.android.FlurryAgent;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.util.ArrayList;
import java.util.Random;

/**
 * Single-device table with four seats. GAME_STATE drives both live play and the resume path, and
 * the settings and statistics are kept in SharedPreferences.
 */
public class MainActivity extends AppCompatActivity
{
    // layout specific
    Handler globalHandler1;

    Point mainViewSize;
    float fdensity;
    int GAME_SCREEN_WIDTH,GAME_SCREEN_HEIGHT;

    RelativeLayout mainLayout;
    LinearLayout  adContainer;
    boolean isOfflineBannerOn=true;
    boolean isInterstitialActive=false;
    int adViewHeight=35;

    RelativeLayout gameView;

    int CARD_HEIGHT;

    // buttons
    ImageButton newBtn,newBtnBegin, newGameBtn,playBtn,resumeBtn,scoreBtn,okBtn,undoBtn,sortBtn;
    TextView arrangeCardTextView;
    ImageView gainerArrow;

    int currentThemeNo;
    boolean isSoundOn,isVibrateOn,isAutoCardTakingOn;

    int noOfAllGamePlayed;
    int noOfAllWin;
    int noOfAllLose;
    int noOfGamePlayed,noOfWin,noOfLose,noOfEasyWin,noOfMediumWin,noOfHardWin,noOfAdvancedWin,noOfEasyLose,noOfMediumLose,noOfHardLose,noOfAdvancedLose;
    GridView gridView;

    RelativeLayout scoreBoard;


    boolean isNewGameStarted;
    int roundNo;
    /* Player types set in setPlayerType : computer(2,3) */
    Player leftPlayer,downPlayer,rightPlayer,topPlayer;
    private ArrayList<Card> AllCards ;

    private ArrayList<Card> downCards,undoCards;



    // Game state : deposit(1,2), waiting for a player's card(3,4,5,6,7), taking the trick(9), new set(10), result(11), new round(12)
    int noOfPlayerPlayed,nextPlayer,GAME_STATE;
    int currentLeadGainer;

    String primaryAdProvider;
    int adShowingCount;
    boolean isFirstAdLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences pre2 = getSharedPreferences("enter", 0);
        SharedPreferences.Editor editor = pre2.edit();
        editor.putInt("lastPlayingMode", 0);
        editor.apply();

        // Everything below is skipped when the package name differs, so the layout is never set
        // and every view field stays null; the mode write above happens in either case.
        if (!getPackageName().equals(getGeneratedPackName())) {
            return;
        }


        setContentView(R.layout.activity_online_game);

        mainViewSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(mainViewSize);
        fdensity = getResources().getDisplayMetrics().density;

        globalHandler1 = new Handler();

        // The ad counter starts at 1, not 0.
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
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayOut);
        adContainer=findViewById(R.id.adContainer);

        gameView=  (RelativeLayout) findViewById(R.id.gameView);
        arrangeCardTextView = (TextView) findViewById(R.id.arrangeCardTextView);


        // Width in dp is pixels over density. For example, 2560 px at density 2.0 gives 1280 dp
        // and shifts the top buttons down 55 dp. 1080 px at density 3.0 gives 360 dp and leaves
        // them at the 35 dp default.
        if (((mainViewSize.x / fdensity) > 580) && isOfflineBannerOn) {
            ImageButton imgButton1 = (ImageButton) findViewById(R.id.soundBtn);
            imgButton1.setTranslationY(55*fdensity);
            imgButton1 = (ImageButton) findViewById(R.id.vibrateBtn);
            imgButton1.setTranslationY(55*fdensity);
            imgButton1 = (ImageButton) findViewById(R.id.newBtn);
            imgButton1.setTranslationY(55*fdensity);
            imgButton1 = (ImageButton) findViewById(R.id.homeBtn);
            imgButton1.setTranslationY(55*fdensity);
            imgButton1 = (ImageButton) findViewById(R.id.themeChangeBtn);
            imgButton1.setTranslationY(55*fdensity);

            // Taller banner allowance used on wide screens, in place of the 35 dp default.
            adViewHeight=55;

        }

        GAME_SCREEN_WIDTH=mainViewSize.x;
        // The game view is forced to the full display height, matching GAME_SCREEN_HEIGHT.
        gameView.getLayoutParams().height=mainViewSize.y;
        GAME_SCREEN_HEIGHT=mainViewSize.y;

        initializeVariable();

        // initialize all cards
        initAllCards();

        initAd();

        ImageButton imgButton = (ImageButton) findViewById(R.id.undoBtn);
        undoBtn = imgButton;

        imgButton = (ImageButton) findViewById(R.id.sortBtn);
        sortBtn = imgButton;


        // new button opens the exit screen
        newBtn = (ImageButton) findViewById(R.id.newBtn);
        newBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The scoreboard is hidden by moving it below the screen, so a translation under
                // the screen height means it is showing, and taps are ignored.
                if(scoreBoard.getTranslationY()< mainViewSize.y){
                    return;
                }

                if (!isNewGameStarted) {
                    Intent exitOnlineActivity = new Intent(MainActivity.this, ExitOnlineActivity.class);
                    // The exit screen gets request code 1 both as an extra and as the result code.
                    // It only opens when no new game is in progress.
                    exitOnlineActivity.putExtra("requestCode", 1);
                    startActivityForResult(exitOnlineActivity, 1);
                }

            }
        });


        playBtn = new ImageButton(this);
        playBtn.setImageResource(R.drawable.play_new);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
        gameView.addView(playBtn);

        Bitmap mainImgBitMap=BitmapFactory.decodeResource(getResources(), R.drawable.play_new);

        // decodeResource scales to screen density, so the bitmap width matches the drawn button.
        // For example, a 1080 px screen and a 300 px image give x = 390.
        playBtn.setX((int)(GAME_SCREEN_WIDTH/2-mainImgBitMap.getWidth()/2));
        // CARD_HEIGHT is an int field and reads 0 unless the init calls above have set it. At 0
        // this puts the button's top edge at mid-screen.
        playBtn.setY((int)(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2));
        playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                playBtnClicked();
            }
        });

        newBtnBegin = (ImageButton) findViewById(R.id.newBtnBegin);
        newBtnBegin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                playBtnClicked();
            }
        });


        resumeBtn = (ImageButton) findViewById(R.id.resume);
        resumeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                resumeBtnClicked();
            }
        });


        // if resume avaliable show resume button
        SharedPreferences pre = getPreferences(0);
        boolean isResumeAvailable = pre.getBoolean("isResumeAvailable", false);
        if (isResumeAvailable) {
            playBtn.setVisibility(View.GONE);
            newBtnBegin.setVisibility(View.VISIBLE);
            resumeBtn.setVisibility(View.VISIBLE);
        }


        newGameBtn = new ImageButton(this);
        newGameBtn.setImageResource(R.drawable.newgame);
        newGameBtn.setBackgroundColor(Color.TRANSPARENT);
        gameView.addView(newGameBtn);

        mainImgBitMap=BitmapFactory.decodeResource(getResources(), R.drawable.newgame);

        // Centred like playBtn, then nudged 10 dp left and 26 dp up.
        newGameBtn.setX(GAME_SCREEN_WIDTH/2-mainImgBitMap.getWidth()/2-10*fdensity);
        newGameBtn.setY(GAME_SCREEN_HEIGHT / 2 - mainImgBitMap.getHeight() / 2-26*fdensity);
        newGameBtn.setVisibility(View.INVISIBLE);
        newGameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hidden before starting so a second tap cannot start another game.
                v.setVisibility(View.INVISIBLE);
                startNewGame();

            }
        });

        okBtn = new ImageButton(this);
        okBtn.setImageResource(R.drawable.ready_online);
        okBtn.setBackgroundColor(Color.TRANSPARENT);
        gameView.addView(okBtn);

        mainImgBitMap=BitmapFactory.decodeResource(getResources(), R.drawable.ready_online);

        okBtn.setX((int)(GAME_SCREEN_WIDTH/2-mainImgBitMap.getWidth()/2));
        okBtn.setY(GAME_SCREEN_HEIGHT / 2 - 70 * fdensity);
        okBtn.setVisibility(View.INVISIBLE);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ready only acts in state 2. Group sets must be built from downCards before the
                // undo list is cleared and play begins.
                if (GAME_STATE == 2) {
                    isInterstitialActive = false;
                    // place group set cards on deck
                    downPlayer.generateGroupSetForUser(downCards);

                    undoCards.clear();
                    undoBtn.setAlpha(0f);


                    playNextPlayerCard();

                    v.setVisibility(View.INVISIBLE);
                    sortBtn.setVisibility(View.INVISIBLE);
                    arrangeCardTextView.setVisibility( View.INVISIBLE );

                    ImageButton button = (ImageButton) findViewById(R.id.autoDepositBtn);
                    // The auto button first appears once the deposit is done.
                    if (button.getVisibility() == View.INVISIBLE) {
                        button.setVisibility(View.VISIBLE);
                    }


                }
            }
        });


        scoreBtn = (ImageButton) findViewById(R.id.scoreBtn);
        gridView = (GridView) findViewById(R.id.gridView1);


        gainerArrow = new ImageView(this);
        Bitmap mIcon = BitmapFactory.decodeResource(this.getResources(),R.drawable.arrow);
        gainerArrow.setImageBitmap(mIcon);
        gameView.addView(gainerArrow);

        gainerArrow.setX((int)(GAME_SCREEN_WIDTH/2-mIcon.getWidth()/2));
        gainerArrow.setY(GAME_SCREEN_HEIGHT / 2 - mIcon.getHeight() / 2-14*fdensity);
        gainerArrow.setVisibility(View.INVISIBLE);


        scoreBoard = (RelativeLayout) findViewById(R.id.scoreBoard);
        // hide scoreBoard
        scoreBoard.animate().translationY(mainViewSize.y+300*fdensity).setDuration(0);
        ImageButton imgButton1 = (ImageButton) findViewById(R.id.resultOkBtn);
        imgButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideScoreBoard();
                scoreTrickClicked();
            }
        });


        // Seat numbers: left 0, down 1, right 2, top 3. rearrangeCardPosition and nextPlayer use
        // the same numbering.
        leftPlayer.playerNo = 0;
        downPlayer.playerNo = 1;
        rightPlayer.playerNo = 2;
        topPlayer.playerNo = 3;

        // getSettingValue calls setSettingsUI, which looks up views, so it has to run after
        // setContentView and the view lookups.
        SoundPlayer.initSounds(this);
        getStatisticsValue();
        getSettingValue();

        // promo_ad_display_offline key
        FirebaseInAppMessaging.getInstance().triggerEvent("promo_ad_display_offline");
    }

    void getSettingValue() {

        SharedPreferences pre = getSharedPreferences("enter", 0);
        isSoundOn = pre.getBoolean("isSoundOn", true);
        isVibrateOn = pre.getBoolean("isVibrateOn", true);
        isAutoCardTakingOn = pre.getBoolean("isAutoCardTakingOn", false);
        // Ad provider falls back to "admob" when no value has been saved.
        primaryAdProvider= pre.getString("primaryAdProvider","admob");
        currentThemeNo = pre.getInt("currentThemeNo", 0);
        setSettingsUI();
    }

    void setSettingsUI() {
        ImageButton imgButton = (ImageButton) findViewById(R.id.themeChangeBtn);

        imgButton.setVisibility(View.INVISIBLE);


        imgButton = (ImageButton) findViewById(R.id.vibrateBtn);
        imgButton.setVisibility(View.VISIBLE);

        // theme backgrounds and button image
        RelativeLayout bottomContainerLayout= (RelativeLayout)findViewById(R.id.bottomContainer);
        ImageView imgViewTable= (ImageView)findViewById(R.id.imgViewTable);

        // Only themes 0 and 1 set backgrounds; any other stored value leaves the layout's own
        // defaults.
        if (currentThemeNo == 0) {
            bottomContainerLayout.setBackgroundResource(R.drawable.online_game_screenbg_1);
            imgViewTable.setBackgroundResource(R.drawable.table1);
            imgButton.setImageResource(R.drawable.bg_change_btn_2);
        } else if (currentThemeNo == 1) {
            bottomContainerLayout.setBackgroundResource(R.drawable.online_game_screenbg_2);

            imgViewTable.setBackgroundResource(R.drawable.table2);
            imgButton.setImageResource(R.drawable.bg_change_btn_1);
        }


        ImageButton button = (ImageButton) findViewById(R.id.autoDepositBtn);
        button = (ImageButton) findViewById(R.id.autoDepositBtn);
        if (!isAutoCardTakingOn) {
            button.setImageResource(R.drawable.auto_off);
        } else {
            button.setImageResource(R.drawable.auto_on);
        }


    }

    public void autoDepositBtnClicked(View view) {

        if(scoreBoard.getTranslationY()< mainViewSize.y){
            return;
        }

        ImageButton button = (ImageButton) findViewById(R.id.autoDepositBtn);

        if (isAutoCardTakingOn) {
            isAutoCardTakingOn = false;
            button.setImageResource(R.drawable.auto_off);

        } else {
            isAutoCardTakingOn = true;
            button.setImageResource(R.drawable.auto_on);

            // if click when card take
            if (GAME_STATE == 9) {
                moveGainedCardToPlayer();
            }

        }
        SharedPreferences pre = getSharedPreferences("enter", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isAutoCardTakingOn", isAutoCardTakingOn);
        // commit writes synchronously, so the toggle survives even if the activity is killed right
        // after.
        editor.commit();

    }

    void setPlayerType() {
        // randomisely select computer player (type 3)
        Random random = new Random();
        // nextInt(3) yields 0 to 2, mapped to left, top and right; the down seat is never picked.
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
        // When both draws hit the same seat, that seat keeps type 3 and no seat gets type 2.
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
     * Per-level counters live in this activity's own preferences, while the all-mode totals live
     * in the shared "enter" file. Missing keys read as 0.
     */
    void getStatisticsValue() {
        SharedPreferences pre = getPreferences(0);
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


        pre = getSharedPreferences("enter", 0);
        noOfAllGamePlayed = pre.getInt("noOfAllGamePlayed", 0);
        noOfAllWin = pre.getInt("noOfAllWin", 0);
        noOfAllLose = pre.getInt("noOfAllLose", 0);

    }

    /**
     * Writes the same two stores read by getStatisticsValue. The key names must match exactly or
     * the counters reset to 0.
     */
    void setStatisticsValue() {
        SharedPreferences pre = getPreferences(0);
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


        pre = getSharedPreferences("enter", 0);
        editor = pre.edit();
        editor.putInt("noOfAllGamePlayed", noOfAllGamePlayed);
        editor.putInt("noOfAllWin", noOfAllWin);
        editor.putInt("noOfAllLose", noOfAllLose);
        editor.commit();
    }

    void playBtnClicked() {

        // make resume button disable because game state will be new
        SharedPreferences pre = getPreferences(0);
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

        // Drops any step still queued on the handler from an earlier game, so it cannot run into
        // the new one.
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        }, 50);

    }

    /**
     * Rebuilds the table from the saved state and then continues play from the seat that was due.
     */
    void resumeBtnClicked() {

        // restore the saved game
        getValuesFromSharedPreferences();

        uiResetAfterResumeBtnClicked();

        // All player cards drawing
        System.out.println("Debug1000 GAME_STATE:" +GAME_STATE+" "+nextPlayer);
        // States 1 and 2 both resume as state 2, so an interrupted deposit always restarts at the
        // Ready and sort screen.
        if (GAME_STATE == 1 || GAME_STATE == 2) {
            rearrangeCardPosition(1, 0);
            rearrangeCardPosition(0, 0);
            rearrangeCardPosition(3, 0);
            rearrangeCardPosition(2, 0);

            GAME_STATE = 2;

            okBtn.setVisibility(View.VISIBLE);
            sortBtn.setVisibility(View.VISIBLE);
        }

        // Waiting states: the state number says whose card is awaited (5 down, 6 and 7 right, 3
        // top, 4 left). noOfPlayerPlayed says how many cards are already on the table. They are
        // redrawn in play order, and then the waited-for seat is asked again.
        if (GAME_STATE == 5 || GAME_STATE == 7 || GAME_STATE == 3|| GAME_STATE == 4 || GAME_STATE == 6) {

            ImageButton button = (ImageButton) findViewById(R.id.autoDepositBtn);
            button.setVisibility(View.VISIBLE);
            rearrangeCardPosition(1, 0);
            rearrangeCardPosition(0, 0);
            rearrangeCardPosition(3, 0);
            rearrangeCardPosition(2, 0);

            // For example, state 5 with noOfPlayerPlayed 3 shows right, top and left, then sets
            // down (seat 1) to play.
            if (GAME_STATE == 5) {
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


            } else  if (GAME_STATE == 7 || GAME_STATE == 6) {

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

            else  if (GAME_STATE == 3) {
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


            } else if (GAME_STATE == 4) {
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
        } else if( GAME_STATE == 9){

            rearrangeCardPosition(1, 0);
            rearrangeCardPosition(0, 0);
            rearrangeCardPosition(3, 0);
            rearrangeCardPosition(2, 0);

            moveLeftPlayerCardToMiddle(0) ;
            moveDownPlayerCardToMiddle(0) ;
            moveRightPlayerCardToMiddle(0) ;
            moveTopPlayerCardToMiddle(0) ;
            // State 9: all four cards are on the table and the arrow points at the seat taking the
            // trick.
            showGainerArrow( currentLeadGainer );


        } else if( GAME_STATE == 10){

            rearrangeCardPosition(1, 0);
            rearrangeCardPosition(0, 0);
            rearrangeCardPosition(3, 0);
            rearrangeCardPosition(2, 0);

            // State 10 redraws the hands before dealing the next set.
            startNewSet();

        }else if( GAME_STATE == 11){

            // show the score board
            showScoreBoard( 0 );

        } else if( GAME_STATE == 12) {

            startNewRound();
        }


        // Cards are made visible only after every position above is set, so they appear already in
        // place.
        for (int i = 0; i < AllCards.size(); i++) {
            AllCards.get(i).setVisibility(View.VISIBLE);
        }

    }

}
