package com.quadevio.hazari;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.quadevio.hazari.utils.Action;
import com.flurry.android.FlurryAgent;

import io.socket.client.Socket;
import java.util.Date;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    ImageButton autoDepositBtn;
    Handler card_distribution_waiting_handler;
    Handler downChatCloseHandler;
    Handler globalHandler1;
    Handler globalHandler2;
    Handler globalHandler3;
    Handler leftChatCloseHandler;
    Handler notificationHandler;
    Handler rightChatCloseHandler;
    Handler round_complete_waiting_handler;
    Handler topChatCloseHandler;
    RelativeLayout upperContainer;
    int noOfCoinOnBoard;
    int noOfDynamicTablePrizeNew;
    int USER_CURRENT_COIN;
    int USER_PENDING_COIN;
    String PendingCoinPreference;
    int USER_MAX_COIN;
    int tablePrize;
    int freeVideoCoin;
    int updatedVersionCode;
    int onlineAdFrequency;
    boolean showOnlineAd;
    boolean showPrivateTableAd;
    boolean isCoinFunctionOn;
    boolean isUserTapPlayOn;
    String playerName;
    boolean isFirstTimePlaying;
    boolean isGameClosed;
    int COUNT_DOWN_LIFE_CIRCLE;
    int USER_UNRESPONSIVE_COUNT_LIMIT;
    int USER_KICK_OUT_LIMIT;
    int USER_AUTO_PLAY_LIMIT;
    int COUNT_DOWN_LIFE_CIRCLE_2;
    int playingMode;
    int onlineTableId;
    int playerMode;
    int roomNumber;
    int noOfPlayer;
    int MIN_LAN_PLAYER;
    boolean isTableCreator;
    boolean isUserAutoPlayOn;
    boolean isSoundOn;
    boolean isVibrateOn;
    boolean isAutoCardTakingOn;
    int currentThemeNo;
    int GAME_LENGTH;
    int GAME_STATE;
    int GAME_STATE_SIO;
    String primaryAdProvider;
    boolean isRateButtonClicked;
    int private_room_number;

    private int packNameArray[] = {99, 111, 109, 46, 100,
            121, 110, 97, 109, 105, 116, 101, 103, 97, 109, 101, 115, 108, 116, 100,
            46, 104, 97, 122, 97, 114, 105, 111, 110, 108, 105, 110, 101};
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
    boolean isPopupActive = false;
    @Override
    public void onBackPressed() {
        if(isGameClosed)
            return;
        Intent intent = new Intent(OnlineGameActivity.this,ExitOnlineActivity.class);
        if(playingMode!=2) {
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
        intent.putExtra("requestCode",5);
        startActivityForResult(intent,5);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(isGameClosed)
            return;
        switch (requestCode) {
            case 1: {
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
        else if(requestCode==13){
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
        else if(requestCode==1){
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
        else if(requestCode==3){
            data.getExtras().getInt("selectedCall");
        }
        else if(requestCode==4){
            // The score view opens only in GAME_STATE 11, and never in bluetooth mode.
            if(GAME_STATE==11){
                if(playingMode==0||playingMode==1||playingMode==3)
                    scoreTrickClicked();
            }
        }
        else if(requestCode==5){
            int num = data.getExtras().getInt("buttonPassed");
            if( num == 2){
                resetValueBeforeExit();
                finish();
            }
        }
        else if(requestCode==6){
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
        else if(requestCode==7){
            data.getExtras().getInt("buttonPassed");
        }
        else if(requestCode==1714){
            resetValueBeforeExit();
            finish();
        }
        else if(requestCode==17350){
            resetValueBeforeExit();
            finish();
        }
    }

    Point mainViewSize;
    float fdensity;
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

        if(playingMode == 2){
            if(playerMode==1) {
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
        else if(playingMode==3){
            if(playerMode==2){
                // A joining player gets the room and the player count packed into one number, with
                // the count as the last digit: 12344 gives room 1234 and 4 players. The creator
                // keeps noOfPlayer from the extras.
                private_room_number = (roomNumber/10);
                noOfPlayer = roomNumber%10;
            }
            Log.d("GameDebug", "noOfPlayer:" + noOfPlayer);
            TextView tableNoText = (TextView)findViewById(R.id.tableNoText);
            tableNoText.setText(String.valueOf(roomNumber));
        }
        else if(playingMode!=1) { //for practice
            upperContainer.setVisibility(View.GONE);
            ((ProflieImageButton)findViewById(R.id.leftPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ProflieImageButton)findViewById(R.id.topPlayerImage)).setImageResource(R.drawable.online_bot);
            ((ProflieImageButton)findViewById(R.id.rightPlayerImage)).setImageResource(R.drawable.online_bot);
        }
        // Socket system events are wired only for online and private-table games.
        if(playingMode==1||playingMode==3){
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

    MultiplayerClient multiplayerClient;
    Action onConnectAction;

    @Override
    public void onConnect() {
        Log.d("GameDebug", "onConnect");
        runOnUiThread(this::hideNotification);
        if (onConnectAction != null) {
            onConnectAction.invoke();
            onConnectAction = null;
        } else if (GAME_STATE_SIO < 256 || playingMode == 3) {//attempt for reconnect to socket server if real time multiplayer.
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
        Log.d("GameDebug", "connection code");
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
        if(playingMode==1){
            COUNT_DOWN_LIFE_CIRCLE = prefs.getInt("playingTimeDelay",150);
            COUNT_DOWN_LIFE_CIRCLE_2 = prefs.getInt("playingWaitingTimeDelay",180);
        }
        else if(playingMode==3){
            COUNT_DOWN_LIFE_CIRCLE = prefs.getInt("privatePlayingTimeDelay",300);
            COUNT_DOWN_LIFE_CIRCLE_2 = prefs.getInt("privatePlayingWaitingTimeDelay",330);
        }
        else if(playingMode==2){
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
        else if(playingMode==1)
            GAME_LENGTH = prefs.getInt("onlineGameLength",1000);
        else if(playingMode==3)
            GAME_LENGTH = prefs.getInt("privateTableGameLength",1000);
        else if(playingMode==2)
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
        RelativeLayout bottomContainer = (RelativeLayout)findViewById(R.id.bottomContainer);
        ImageView imgViewTable = (ImageView)findViewById(R.id.imgViewTable);
        ImageButton themeChangeBtn = (ImageButton)findViewById(R.id.themeChangeBtn);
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
        autoDepositBtn = (ImageButton)findViewById(R.id.autoDepositBtn);
        if(isAutoCardTakingOn==false){
            autoDepositBtn.setImageResource(R.drawable.auto_off);
        }
        else{
            autoDepositBtn.setImageResource(R.drawable.auto_on);
        }
        //this is to display user total COIN when starting.
        TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
        userChipsText.setText("You: " + getCoinTextOfAmount(USER_CURRENT_COIN));
        // The coin total is shown for any table prize of 0 or more, but never in bluetooth mode.
        if((tablePrize>=0)&&playingMode!=2){
            userChipsText.setVisibility(View.VISIBLE);
        }
    }
    private void addUserCoinToServer(int totalCoin){
        Log.d("GameDebug", "addUserCoinToServer amount:" + totalCoin);
        if(isGameClosed)
            return;
        // Bluetooth games never add coins.
        if(playingMode==2){
            return;
        }
        // The new balance is saved and shown right away. In practice mode the same amount is also
        // added to the pending total.
        USER_CURRENT_COIN = USER_CURRENT_COIN +totalCoin;
        updateUserCoinToSharePreference();
        TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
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
        TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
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
        String decryptedCurrentCoin = getEncryptedInt(USER_PENDING_COIN);
        Log.d("GameDebug", "decryptedCurrentCoin:" + decryptedCurrentCoin);
        // The pending total is kept twice: as a plain int, and as the getEncryptedInt form under
        // the key in PendingCoinPreference.
        editor.putString(PendingCoinPreference, decryptedCurrentCoin);
        // commit writes synchronously, so the new totals are on disk before the method returns.
        editor.commit();
    }
}
