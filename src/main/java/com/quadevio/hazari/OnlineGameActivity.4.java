package com.quadevio.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    //UI tag
    RelativeLayout upperContainer, onlineContainer, blueToothContainer, privateTableContainer,tableInfoView,scoreBoard;
    LinearLayout adContainer;
    ImageView onlineMagnifier,imageViewDealer,imageViewLeftCoin,imageViewUserCoin,imageViewRightCoin,imageViewTopCoin;
    ImageView gainerArrow;
    GridView gridView;
    ImageButton undoBtn, sortBtn, centerOkBtn, scoreBtn;
    TextView bluetoothText1,timerTextView,arrangeCardTextView,bluetoothText2,nextRoundWaitingText;
    TextView roundCoinText;
    ProgressBar searchProgressBar,leftProgressBar,topProgressBar,rightProgressBar;
    Player downPlayer,leftPlayer,topPlayer,rightPlayer;

    AnimatorSet scaleAnimatorSet;

    Handler globalHandler1;



    boolean isGameClosed, isPopupActive = false; //in common alert activity

    //full screen coordinates
    Point mainViewSize;

    int noOfCoinOnBoard;//total coin on board may be played or onGround
    int USER_CURRENT_COIN,USER_MAX_COIN;//current player coin

    //state of game
    int GAME_STATE;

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


    int CARD_PLAYING_TIME;
    int CARD_PLAYING_TIME_GAP;
    int SCORE_SHOW_ANIMATION_TIME;
    int ALERT_BLUR_ANIMATION_TIME;

    int roundNo;

    String CoinPreference;

    /* game mode
    0=singleMode (Vs Bot)
    1=multiPlayerMode
    2=blueToothMode
    3=multiPlayer private mode
     */
    int playingMode,playerMode,tablePrize;

    boolean isLanMultiPlayer;

    boolean isInterstitialActive,isOnlineBannerOn;

    private ArrayList<Card>undoCards,downCards;

    float fdensity;
    int noArrangedComplete;

    BroadcastReceiver connectionBroadcastReceiver;

    boolean shouldShowAdmobAfterScoreCross;


    void updateUserCoinToSharePreference(){
        if (isGameClosed)
            return;
        // The max coin is raised before the negative check, so a negative current count still
        // updates USER_MAX_COIN in memory but skips the write.
        if (USER_MAX_COIN<USER_CURRENT_COIN)
            USER_MAX_COIN=USER_CURRENT_COIN;
        if (USER_CURRENT_COIN <0)
            return;
        SharedPreferences.Editor editor = getSharedPreferences("enter", 0).edit();
        editor.putInt("USER_CURRENT_COIN", USER_CURRENT_COIN);
        // The count is stored twice, as a plain int and as a string under CoinPreference. If
        // encoding throws, the string is the plain decimal value.
        String decryptedCurrentCoin=getEncryptedInt(USER_CURRENT_COIN);
        Log.d("GameDebug","decryptedCurrentCoin Online Activity:"+decryptedCurrentCoin);
        editor.putString(CoinPreference, decryptedCurrentCoin);
        editor.putInt("USER_MAX_COIN", USER_MAX_COIN);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }
    String getEncryptedInt(int receivedInt){
        String encryptedDecryptedMessage;
        try{
            byte[] encryptedMessage = HomeActivity.encryptMsg(String.valueOf(receivedInt), HomeActivity.generateKey());
            // The bytes are turned into a String with the platform default charset.
            encryptedDecryptedMessage = new String(encryptedMessage);
            return encryptedDecryptedMessage;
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
                        if (playingMode==1 || playingMode==3)
                            showCommonAlert("Error !","No Internet Connection. Please Connect to Internet.",0);
                    }
                }
            }
        };
        registerReceiver(connectionBroadcastReceiver, intentFilter);
    }
    //----------------------------UI Elements ---------------------------
    //----------For playing game---------




    //Common variables
    RelativeLayout mainLayout, gameView;
    int GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT;

    boolean isFirstAdLoaded;

    int adShowingCount;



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
        if (GAME_STATE==2 && !downPlayer.isCardArrangeComplete){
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
        if (GAME_STATE==6){
            System.out.println("Debug1000 setOnClickListener");
            // The state moves to 7 before the animation starts, so a second tap cannot play the
            // card twice.
            GAME_STATE =7;
            moveDownPlayerCardToMiddle(CARD_PLAYING_TIME);
        }
    }

    void userTakingCardClicked(){
        if (isGameClosed)
            return;
        if (GAME_STATE==9){
            // The state moves on before the delayed move, so repeat taps during the gap are
            // ignored.
            GAME_STATE=10;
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
            if (GAME_STATE == 11 && noOfCoinOnBoard > 0 && (isGameOverNow || isAllPlayerDisconnected())) {
                int downPlayerScore = downPlayer.finalScore;
                int rightPlayerScore = rightPlayer.finalScore;
                int topPlayerScore = topPlayer.finalScore;
                int leftPlayerScore = leftPlayer.finalScore;
                int maximumScore, winnerPlayer, secondWinner;
                // bots are not counted in online games
                if (playingMode == 1 || playingMode == 3) {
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
                    GAME_STATE=12;
                    roundNo++;
                    sendRoundCompleteData();
                }
            }
            else {
                shouldShowAdmobAfterScoreCross=false;
                if (GAME_STATE==11){
                    GAME_STATE=12;
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roundNo++;
                            // The new round is skipped if the state was set to 1 during the delay.
                            if (GAME_STATE !=1)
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
            if (GAME_STATE==11 && (playingMode==2 || playingMode==0)){//for bluetooth and single mode this sends the round complete data
                GAME_STATE=12;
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
                if (playingMode ==1) {
                    onlineContainer.setVisibility(View.VISIBLE);
                }
                else if (playingMode ==2) {
                    if (playerMode ==2){
                        TextView bluetoothText1=(TextView)findViewById(R.id.bluetoothText1);
                        bluetoothText1.setText("Joining bluetooth table...");
                    }
                    blueToothContainer.setVisibility(View.VISIBLE);
                }
                if (playingMode ==3){
                    privateTableContainer.setVisibility(View.VISIBLE);
                    if (playerMode == 2){
                        TextView privateTableText1=(TextView)findViewById(R.id.privateTableText1);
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
        SharedPreferences sharedPreferences = getSharedPreferences("enter", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (playingMode==0) {
            // Single mode is stored as 4, not 0. The preference is written even when the game is
            // already closed.
            editor.putInt("lastPlayingMode", 4);
        }
        else {
            editor.putInt("lastPlayingMode",playingMode);
        }
        editor.apply();
        if (isGameClosed)
            return;
        // Mode 0 leaves isLanMultiPlayer unchanged.
        if (playingMode==1 || playingMode==3){
            isLanMultiPlayer=false;
        }
        else if (playingMode==2){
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
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayOut);
        upperContainer = (RelativeLayout) findViewById(R.id.upperContainer);
        onlineContainer = (RelativeLayout) findViewById(R.id.onlineContainer);
        blueToothContainer = (RelativeLayout) findViewById(R.id.blueToothContainer);
        privateTableContainer = (RelativeLayout) findViewById(R.id.privateTableContainer);
        tableInfoView=(RelativeLayout)findViewById(R.id.tableInfoView);
        onlineMagnifier = (ImageView) findViewById(R.id.onlineMagnifier);
        searchProgressBar=(ProgressBar)findViewById(R.id.searchProgressBar);
        bluetoothText1=(TextView)findViewById(R.id.bluetoothText1);
        bluetoothText2=(TextView)findViewById(R.id.bluetoothText2);

        leftProgressBar=(ProgressBar)findViewById(R.id.leftProgressBar);
        topProgressBar=(ProgressBar)findViewById(R.id.topProgressBar);
        rightProgressBar=(ProgressBar)findViewById(R.id.rightProgressBar);

        timerTextView=(TextView)findViewById(R.id.timerTextView);
        arrangeCardTextView=(TextView)findViewById(R.id.arrangeCardTextView);
        nextRoundWaitingText=(TextView)findViewById(R.id.nextRoundWaitingText);
        adContainer = (LinearLayout) findViewById(R.id.adContainer);
        gameView = (RelativeLayout) findViewById(R.id.gameView);

        // mainViewSize must be set before this method runs, or this line throws.
        GAME_SCREEN_WIDTH = mainViewSize.x;
        gameView.getLayoutParams().height = mainViewSize.y;

        GAME_SCREEN_HEIGHT = mainViewSize.y;
        initializeVariable();
        initAllCards();
        roundCoinText =(TextView)findViewById(R.id.roundCoinText);
        imageViewDealer=(ImageView)findViewById(R.id.imageViewDealer);
        // The dealer image's top-left corner is placed at the screen centre.
        imageViewDealer.setX(GAME_SCREEN_WIDTH/2);
        imageViewDealer.setY(GAME_SCREEN_HEIGHT/2);

        imageViewLeftCoin=(ImageView)findViewById(R.id.imageViewLeftCoin);
        imageViewUserCoin=(ImageView)findViewById(R.id.imageViewUserCoin);
        imageViewRightCoin=(ImageView)findViewById(R.id.imageViewRightCoin);
        imageViewTopCoin=(ImageView)findViewById(R.id.imageViewTopCoin);
        if (playingMode==1 || playingMode==3){
            ImageButton chatBtn=(ImageButton)findViewById(R.id.chatBtn);
            chatBtn.setVisibility(View.VISIBLE);
        }
        resetPlayersCoinPosition();
        if (isOnlineBannerOn){
            ImageButton soundBtn=(ImageButton)findViewById(R.id.soundBtn);
            // With the online banner shown, the top buttons move down 55 dp to clear it.
            soundBtn.setTranslationY(55*fdensity);
            ImageButton vibrateBtn=(ImageButton)findViewById(R.id.vibrateBtn);
            vibrateBtn.setTranslationY(55*fdensity);

            ImageButton homeBtn=(ImageButton)findViewById(R.id.homeBtn);
            homeBtn.setTranslationY(55*fdensity);

            ImageButton themeChangeBtn=(ImageButton)findViewById(R.id.themeChangeBtn);
            themeChangeBtn.setTranslationY(55*fdensity);

            ImageButton backBtn=(ImageButton)findViewById(R.id.back);
            backBtn.setTranslationY(55*fdensity);
        }
        initAd();
        undoBtn=(ImageButton)findViewById(R.id.undoBtn);
        sortBtn=(ImageButton)findViewById(R.id.sortBtn);
        centerOkBtn=(ImageButton)findViewById(R.id.centerOkBtn);
        if (playingMode ==0)
            centerOkBtn.setVisibility(View.VISIBLE);
        scoreBtn=(ImageButton)findViewById(R.id.scoreBtn);
        gainerArrow=(ImageView)findViewById(R.id.gainerArrow);
        gridView=(GridView)findViewById(R.id.gridView1);
        scoreBoard=(RelativeLayout)findViewById(R.id.scoreBoard);
        // Duration 0 parks the score board just below the screen, 300 dp past its bottom, with no
        // visible animation.
        scoreBoard.animate().translationY(mainViewSize.y+300*fdensity).setDuration(0);
        ImageButton resultOkBtn=(ImageButton)findViewById(R.id.resultOkBtn);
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
}
