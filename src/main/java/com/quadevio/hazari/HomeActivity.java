/*
 * Home screen of the card game. Startup stops unless a native check passes and the package name
 * matches. It then loads persisted settings and coin balances from the "enter" SharedPreferences,
 * and overlays Firebase Remote Config values and server config received over the shared Socket.IO
 * connection. Mode buttons lead to offline, practice, online, private-table or Bluetooth play;
 * online modes first sign in through AuthClient by device id or Facebook, and when the socket is
 * down the follow-up step waits in onConnectAction until onConnect runs it. Popups are activities
 * started for result, most paired with showAlertBlur, and onActivityResult dispatches on the
 * request code to clear the blur and continue. Rewarded videos fall through an ordered provider
 * list when a load fails, and a finished video credits chips locally and to the server, keeping
 * the amount pending when the server cannot take it.
 */
package com.quadevio.hazari;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.quadevio.hazari.ad.GoogleMobileAdsConsentManager;
import com.quadevio.hazari.cards.AllCardBitmap;
import com.quadevio.hazari.socketio.MultiplayerClient;
import com.quadevio.hazari.socketio.MultiplayerProfile;
import com.quadevio.hazari.socketio.ServerConfig;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.quadevio.hazari.socketio.TableConfig;
import com.quadevio.hazari.socketio.auth.AuthClient;
import com.quadevio.hazari.socketio.requests.GetServerConfigRequest;
import com.quadevio.hazari.socketio.requests.Response;
import com.quadevio.hazari.socketio.requests.ResponseError;
import com.quadevio.hazari.utils.Action;
import com.facebook.AccessToken;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity that is also the socket event handler: subscribeToScoketSystemEvents binds
 * the shared application socket's connection events to the on* callbacks below, and
 * unsubscrbeToSocketSystemEvents in onDestroy removes them again.
 */
public class HomeActivity extends AppCompatActivity implements SocketSystemEventHandler {

    // Used to load the 'native-lib' library on application startup.
    static {
        // Runs once when the class is first initialized, before any instance exists; if the
        // library is absent, loadLibrary throws UnsatisfiedLinkError and the class cannot be used
        // at all.
        System.loadLibrary("native-lib");

    }

    private com.facebook.ads.InterstitialAd fanInterstitialAd;
    /**
     * Audience Network rewarded video; loadFacebookRewardedAd destroys and replaces it on every
     * call, and onDestroy destroys it.
     */
    private RewardedVideoAd fanRewardedVideoAd;
    /**
     * AdMob interstitial; held from a successful load until it is dismissed or fails to show, then
     * set to null so the same ad is not shown twice.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitialAd;
    /**
     * AdMob rewarded video; non-null means a loaded, unshown ad, which is what
     * isRewardedVideoLoaded relies on, so each dismissal and show failure sets it back to null.
     */
    private com.google.android.gms.ads.rewarded.RewardedAd admobRewardedAd;

    /**
     * Mode picked by the last button (OFFLINE, ONLINE, PRIVATE_TABLE, BLUETOOTH, ONLINE_PRACTICE)
     * or MODE_NONE; read after sign-in by showTablePrizeSelectionView and goOnlineActivity to
     * decide where to go.
     */
    int playingModeClicked;

    int CARD_HEIGHT, CARD_WIDTH;

    /**
     * Set when a game screen is started and cleared in onResume, so repeated taps before the new
     * screen covers this one start only one game.
     */
    boolean isGameActivityActive = false;
    ImageButton rateUsBtn, bluetoothBtn, privateRoomBtn, onlineBtn, offlineBtn, onlinePracticeBtn, freeChipsBtn, fbLoginOutBtn;

    final int INVISINLE = -1;
    final int FRONT = 0;
    final int BACK = 1;

    boolean shouldGoToOnlineAfterLogin = false;
    /**
     * Blocks stacking popups: set when a result-returning popup starts, cleared at the top of
     * onActivityResult and in onRewardedVideoAdClosed.
     */
    boolean isPopupActive = false;

    int tablePrize = 5000;
    /**
     * Chips granted for a watched video, unless the player holds less than minTablePrize and
     * minTablePrize is larger, in which case minTablePrize is granted instead; overwritten from
     * preferences and from server config.
     */
    int freeVideoCoin = 2000;
    /**
     * Compared with currentVersionCode by checkForceUpdate: with forced updates on, 27 here
     * against 26 blocks online play and shows the update screen, while equal or lower values let
     * play continue.
     */
    int updatedVersionCode = 26;

    int currentVersionCode = 26;

    /**
     * Entry threshold checked by goOnlineActivity; once server config arrives it equals the first
     * listed table's bet.
     */
    int minTablePrize = 5000;
    /**
     * Table index returned by the table picker and passed on to the game and create/join screens.
     */
    int onlineTableId = 0;
    int noOfDynamicTablePrizeNew = 1;
    int onlinePracticeTablePrize = 1000;

    boolean isForceUpdateOn = false;

    /**
     * Preference keys for the encrypted copies of the current and pending balances; the plain ints
     * live under USER_CURRENT_COIN and USER_PENDING_COIN.
     */
    String CoinPreference = "displayHome";
    String PendingCoinPreference = "displayOnline";

    final int PROGRESS_WAITING_TIME = 30;
    /**
     * Milliseconds before the table picker opens; sign-in chosen from a popup sets it to 500 so
     * the closing blur finishes first, and goTablePrizeView puts it back to 0 when the picker
     * opens.
     */
    int TABLE_PRIZE_SHOWING_DELAY = 0;

    boolean showNewGameButton = false;
    /**
     * Cross-promotion image source and target package; both can be replaced by remote config and
     * are persisted, and a saved promo image is reused only while its saved source matches this
     * value.
     */
    String newGamePromoBgUrl = "https://ibin.co/4ZiKNCozJzN8.png", newGamePackageName = "com.dynamitegamesltd.hazari";

    /**
     * Bets of the public tables in server order; rebuilt from preferences at launch and from
     * server config in onConnect, and persisted as a size key plus one key per index.
     */
    private ArrayList<Integer> TABLE_PRIZES = new ArrayList<>();
    /**
     * Selected table index, restored from preferences, handed to the picker, and saved again when
     * the picker returns a choice.
     */
    int USER_CURRENT_TABLE_SELECTION = 1;

    /**
     * In-memory balances. USER_CURRENT_COIN is reloaded from the plain preference in onResume and
     * replaced by the server profile on sign-in; USER_MAX_COIN only rises locally, except on
     * sign-in or logout.
     */
    int USER_CURRENT_COIN = 0, USER_PENDING_COIN = 0, USER_MAX_COIN = 0;

    ImageView imgBgBlur2;
    /**
     * Blurred screenshot shown behind popups; the previous one is recycled when replaced and again
     * in onDestroy.
     */
    Bitmap blurBitmap;

    @Deprecated
    boolean isRewardAdInitialzed = false; // just to determine rewarded ad initialize called

    int ALERT_BLUR_ANIMATION_TIME = 300;

    /**
     * Once true, showAlertBlur reuses the existing blurred image for later popups instead of
     * capturing the screen again.
     */
    boolean isBlurImageGenerated = false;

    final int RC_GOOGLE_API_CHECK = 10005;

    final int HOME_BANNER = 0;
    final int HOME_INTERSTITIAL = 1;
    final int HOME_REWARDED = 2;

    /**
     * True while a full-screen ad is up; showCommonAlert and rateUsBtnClicked return early while
     * it is set, and the ad close callbacks clear it.
     */
    boolean isInterstitialActive = false;

    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;

    /**
     * Promoted app; updatePromoAdUI shows its button only while its package has no launch intent
     * and isPromoAdOn is set.
     */
    String promoAppName = "Twenty Nine", promoAppPackageName = "com.dynamitegamesltd.twentynineonline";

    FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Static, so the last downloaded or cached promo image stays reachable for the life of the
     * process, across instances of this activity.
     */
    static Bitmap promotionalBg;

    boolean isPromoAdOn = false;

    // remote config values  -----------------------------------------------------------------------
    boolean isCoinFunctionOn = true;

    boolean showOnlineAd = false;
    boolean showPrivateTableAd = false;

    /**
     * Read from preferences before onCreate creates the socket and passed to createSocketOnce; a
     * fetched remote value is persisted and picked up when preferences are read at the next
     * launch.
     */
    boolean isLongPollingDisabled = true;
    boolean isOnlineBannerOn = true;
    boolean isTesting = false;

    boolean isBlueToothOn = false;
    boolean isPrivateTableOn = true;
    boolean isOnlineOn = true;
    boolean isOnlinePracticeOn = true;
    boolean isOfflineOn = true;

    boolean showCustomAd = true;
    boolean openDirectRewardedVideo = false;
    /**
     * When false, popups use the static blur drawable instead of a blurred screenshot of the
     * screen.
     */
    boolean shouldMakeBlurImage = false;

    int onlineGameLength = 500;
    int privateTableGameLength = 1000, blueToothGameLength = 1000;
    int onlinePracticePlayingTimeDelay = 150;


    /**
     * Each waiting delay defaults to its playing delay plus 30, matching the preference fallbacks
     * 150/180, 600/630 and 300/330.
     */
    int playingTimeDelay = 150, playingWaitingTimeDelay = 150 + 30;
    int bluetoothPlayingTimeDelay = 600, bluetoothPlayingWaitingTimeDelay = 600 + 30, privatePlayingTimeDelay = 300, privatePlayingWaitingTimeDelay = 300 + 30;
    /**
     * Bonus amount shown in the sign-in popups.
     */
    int socialSignInBonusCoin = 100000;

    /**
     * Fetched from remote config and persisted; this class does not otherwise read them.
     */
    int user_unresponsive_count_limit = 2, user_kick_out_limit = 3;
    int user_auto_play_limit = 10;
    // --------------------------------------------------------------------------------------------
    int onlineAdFrequency = 3;

    /**
     * Ids compared with the remote primaryAdProvider string; the third id has no loader here, and
     * requestRewardedVideoAd just resets the rotation when it comes up.
     */
    final String AD_PROVIDER_AUDIENCE_NETWORK = "facebook", AD_PROVIDER_ADMOB = "admob", AD_PROVIDER_START_IO = "sa";
    String primaryAdProvider = "facebook";
    int currentAdProviderIndex = 0;
    /**
     * Ordered fallback list built once in initAd; currentAdProviderIndex points at the provider
     * the next load will use.
     */
    ArrayList<String> adProviders = new ArrayList<>();

    String currentAdProvider;

    boolean showHomeReturnAd = false;

    /**
     * Set by either provider's reward callback and consumed once by onRewardedVideoAdClosed, so a
     * video closed before its reward grants nothing.
     */
    boolean isRewarded = false;

    ACProgressFlower progressHud;
    /**
     * Carries only the 30-second HUD auto-dismiss, so hideProgressHud can clear it with
     * removeCallbacksAndMessages(null) without affecting other posted work.
     */
    Handler progressHud_waiting_handler;

    int USER_PROFILE_SHOWING_ANIMATION_TIME = 300;

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so every code
     * must stay distinct. The LOGIN_OPTION variants record which action to resume after sign-in.
     */
    final int USER_PROFILE = 1;
    final int SETTING = 200;
    final int ONLINE_ACTIVITY = 3;

    final int HELP = 400;
    final int LEADER_BOARD = 401;

    final int FREE_COIN = 5;
    final int RATE = 6;
    final int FORCE_UPDATE = 7;
    final int CUSTOM_AD = 8;
    final int CUSTOM_REMOTE_AD = 9;
    final int DAILY_BONUS = 10;
    final int LOGIN_OPTION = 11;
    final int LOGIN_OPTION_LEADERBOARD = 1101;
    final int LOGIN_OPTION_USER_PROFILE = 1102;
    final int TABLE_PRIZE_OPTION = 12;
    final int WEEKLY_BONUS = 13;

    final String TAG = "GameDebug";

    // playing mode state
    final int MODE_NONE = -1;
    /**
     * These values are persisted as lastPlayingMode and sent to game screens as playingMode, so
     * renumbering them changes the meaning of stored data.
     */
    final int OFFLINE = 0;
    final int ONLINE = 1;
    final int BLUETOOTH = 2;
    final int PRIVATE_TABLE = 3;
    final int ONLINE_PRACTICE = 4;

    // login type
    final int GUEST_LOGIN = 1;
    /**
     * Same numbering as AuthClient.getAuthMethod() and the persisted authMethod key, where 0 means
     * no sign-in has been recorded.
     */
    final int FB_LOGIN = 2;
    int lastLoginType = 0;

    /**
     * Lets a guest see the sign-in popup once per activity instance before online or private play
     * goes ahead as guest.
     */
    boolean isLoginAlertShowed = false;

    // remote config data putting with shared preference
    int noOfPlayer = 3;
    boolean isFirstTimePlaying = true;

    /**
     * Set only on a first launch; callFireBaseAfterSomeDelay uses it to show a single offline
     * warning, then clears it.
     */
    boolean isFirstTimeFireBaseCalling = false;
    boolean isFirstTimeSignInCalling = false;

    /**
     * Becomes true after a successful remote fetch; until then the connectivity receiver schedules
     * further fetches while fireBaseCalledAfterConnectedInternet is below 2.
     */
    boolean isFireBaseDataLoaded = false;
    int fireBaseCalledAfterConnectedInternet = 0;
    int signInCallAfterConnectInternet = 0;

    /**
     * Top banner slid in by showNotification; fdensity turns its -45 dp hidden offset into pixels.
     */
    RelativeLayout noInternetView;
    TextView notificationText;
    float fdensity;

    String playerName = "";
    String randomPlayerName = "";

    /**
     * Created on the main thread along with the activity; carries the delayed sign-in popups,
     * leaderboard opening, sign-in retries and banner hiding.
     */
    final Handler handler = new Handler();


    /**
     * Character codes that getGeneratedPackName joins into the package name this build expects;
     * onCreate, onActivityResult and the ad methods return early when getPackageName() differs.
     */
    private final int[] packNameArray = new int[]
            {

                    99, 111, 109, 46, 100, 121, 110, 97, 109, 105, 116, 101, 103, 97, 109, 101, 115,

                    108, 116, 100, 46, 104, 97, 122, 97, 114, 105, 111, 110, 108, 105, 110, 101

            };

    /**
     * Casts each code to a char and appends it, rebuilding the string on every call, then prints
     * the result to standard output.
     */
    private String getGeneratedPackName() {

        String nameApp = "";

        for (int letter : packNameArray) {

            nameApp += Character.toString((char) letter);

        }

        System.out.println("debug1 GeneratedPackName:" + nameApp);

        return nameApp;

    }

    // social media auth
    MultiplayerClient multiplayerClient;
    TableConfig[] onlinePublicTableConfigs;

    /**
     * Forwards the result to the auth client's callback manager before anything else, so a
     * Facebook login result reaches it even when the package check below ends the method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (AuthClient.getClient().callbackManager != null) {
            AuthClient.getClient().callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored when the running package name differs from the expected one.
        if (!getPackageName().equals(getGeneratedPackName())) {
            return;
        }

        // The popup that returned is now closed, so another may open.
        isPopupActive = false;

        if (requestCode == SETTING) {
            hideAlertBlur();

        } else if (requestCode == DAILY_BONUS) {
            hideAlertBlur();

        } else if (requestCode == WEEKLY_BONUS) {
            hideAlertBlur();

        } else if (requestCode == TABLE_PRIZE_OPTION) {

            hideAlertBlur();

            // A negative tableSelected means no table was picked; selection, preferences and
            // navigation then stay untouched.
            final int tableSelected = data.getExtras().getInt("tableSelected");

            if (tableSelected >= 0) {

                USER_CURRENT_TABLE_SELECTION = tableSelected;

                SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();


                // Saved under the key getValueFromSharePreference restores, so the picker shows
                // the same selection at the next launch.
                editor.putInt("USER_CURRENT_TABLE_SELECTION", USER_CURRENT_TABLE_SELECTION);
                editor.commit();

                onlineTableId = tableSelected;

                View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                // Posted to the root view so goOnlineActivity runs on a later main-thread pass,
                // after this result callback has returned.
                rootView.post(this::goOnlineActivity);

            }

        } else if (requestCode == LOGIN_OPTION) {
            hideAlertBlur();

            // 2 means Facebook sign-in and 1 guest sign-in; any other value just closes the popup.
            final int buttonPassed = data.getExtras().getInt("buttonPassed");
            Log.d(TAG, "buttonPassed:" + buttonPassed);
            if (buttonPassed == 2) {
                // After this sign-in the table picker waits 500 ms, longer than the 300 ms blur
                // fade started above.
                TABLE_PRIZE_SHOWING_DELAY = 500;

                View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                rootView.post(new Runnable() {
                    @Override
                    public void run() {

                        callLoginOnOptionClicked(FB_LOGIN);
                    }
                });

            } else if (buttonPassed == 1) {
                TABLE_PRIZE_SHOWING_DELAY = 500;

                View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                rootView.post(new Runnable() {
                    @Override
                    public void run() {

                        callLoginOnOptionClicked(GUEST_LOGIN);
                    }
                });

            }

        } else if (requestCode == LOGIN_OPTION_LEADERBOARD) {
            hideAlertBlur();

            // Same choice codes as LOGIN_OPTION, but a successful sign-in opens the leaderboard.
            final int buttonPassed = data.getExtras().getInt("buttonPassed");
            Log.d(TAG, "buttonPassed:" + buttonPassed);
            if (buttonPassed == 2) {
                TABLE_PRIZE_SHOWING_DELAY = 500;
                callLoginOnLeaderboardButtonClicked(FB_LOGIN);

            } else if (buttonPassed == 1) {
                TABLE_PRIZE_SHOWING_DELAY = 500;
                callLoginOnLeaderboardButtonClicked(GUEST_LOGIN);

            }

        } else if (requestCode == LOGIN_OPTION_USER_PROFILE) {
            hideAlertBlur();

            // Same choice codes again, but a successful sign-in ends in the user profile.
            final int buttonPassed = data.getExtras().getInt("buttonPassed");
            if (buttonPassed == 2) {
                TABLE_PRIZE_SHOWING_DELAY = 500;
                callLoginOnUserProfileButtonClicked(FB_LOGIN);

            } else if (buttonPassed == 1) {
                TABLE_PRIZE_SHOWING_DELAY = 500;

                callLoginOnUserProfileButtonClicked(GUEST_LOGIN);
            }


        } else if (requestCode == HELP) {
            hideAlertBlur();

        } else if (requestCode == LEADER_BOARD) {
            hideAlertBlur();

        } else if (resultCode == 1) {
            hideAlertBlur();

            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {

                                          }
                                      }
                    , 200);

        } else if (requestCode == ONLINE_ACTIVITY) {
            Log.d(TAG, "requestCode == ONLINE_ACTIVITY");

            // The game screen reports whether the player was removed for inactivity; the alert
            // uses request code 0, which no branch handles beyond resetting isPopupActive.
            boolean showKickedOutAlert = data.getExtras().getBoolean("showKickedOutAlert");

            if (showKickedOutAlert) {
                showCommonAlert("Sorry", "You have been removed from the table because you were not active.", 0);

            }

        } else if (requestCode == FREE_COIN) {
            hideAlertBlur();

            int buttonPassed = data.getExtras().getInt("buttonPassed");

            // The video plays only if one is still loaded when the popup closes; otherwise the tap
            // ends here.
            if (buttonPassed == 2) {

                if (isRewardedVideoLoaded()) {
                    View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    // Posted so the ad starts after this callback returns.
                    rootView.post(this::showRewardVideoAd);

                }

            }

        } else if (requestCode == RATE) {
            hideAlertBlur();

            int buttonPassed = data.getExtras().getInt("buttonPassed");
            Log.d(TAG, "buttonPassed " + buttonPassed);

            if (buttonPassed == 2) {
                FlurryAgent.logEvent("Rate Now Clicked From Home");

                SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // isRated stops onRewardedVideoAdClosed from asking for a rating again.
                editor.putBoolean("isRated", true);

                editor.commit();


                // The market scheme opens the store app; when no app handles it,
                // ActivityNotFoundException falls back to the store web page.
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // Opens the store page as its own document task and keeps it out of the history
                // stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                // Marks the coming pause as intended so onPause keeps the socket connected.
                isGoingToAnotherActivity = true;

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                }
            } else {
                FlurryAgent.logEvent("Rate Later Clicked From Home");

            }

        } else if (requestCode == FORCE_UPDATE) {
            hideAlertBlur();

            int buttonPassed = data.getExtras().getInt("buttonPassed");

            if (buttonPassed == 2) {
                FlurryAgent.logEvent("Update Now Clicked From Home");

                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                }

            } else {
                FlurryAgent.logEvent("Update Later Clicked From Home");

            }

        } else if (requestCode == CUSTOM_AD) {
            hideAlertBlur();

            int buttonPassed = data.getExtras().getInt("buttonPassed");

            if (buttonPassed == 2) {
                FlurryAgent.logEvent("Custom ad download Clicked From Home");
                // A fixed package: launched directly with isOpenFromOtherApp when it has a launch
                // intent, otherwise its store page is opened.
                String packageName = "com.dinamitegamesltd.ninecards";
                android.content.pm.PackageManager pm = getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.putExtra("isOpenFromOtherApp", true);

                    startActivity(intent);
                } else {

                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }

            } else {
                FlurryAgent.logEvent("Custom ad Later Clicked From Home");

            }

        } else if (requestCode == CUSTOM_REMOTE_AD) {
            hideAlertBlur();

            int buttonPassed = data.getExtras().getInt("buttonPassed");

            if (buttonPassed == 2) {
                FlurryAgent.logEvent("Custom remote ad download Clicked From Home");

                android.content.pm.PackageManager pm = getPackageManager();
                // Same flow as CUSTOM_AD, but with the remotely configured package.
                Intent intent = pm.getLaunchIntentForPackage(newGamePackageName);
                if (intent != null) {
                    intent.putExtra("isOpenFromOtherApp", true);

                    startActivity(intent);
                } else {

                    Uri uri = Uri.parse("market://details?id=" + newGamePackageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + newGamePackageName)));
                    }
                }

            } else {
                FlurryAgent.logEvent("Custom remote ad Later Clicked From Home");

            }
        }
    }

    /**
     * Encrypts the decimal text of s with generateKey's AES key and Base64 encodes it without line
     * breaks; if any step throws, the plain decimal text is returned instead, which
     * getDecryptedInt parses back.
     */
    String getEncryptedInt(int s) {

        try {

            final SecretKey key = generateKey();

            byte[] chiper = encryptMsg(String.valueOf(s), key);


            return Base64.encodeToString(chiper, Base64.NO_WRAP);


        } catch (Exception e) {
        }

        return String.valueOf(s);

    }

    /**
     * Reverses getEncryptedInt. If decoding, decrypting or parsing throws, s is parsed as plain
     * digits: "1500" decodes to 3 bytes, not a whole AES block, so decryption fails and 1500 is
     * returned. Text that is neither makes the final parseInt throw NumberFormatException to the
     * caller.
     */
    int getDecryptedInt(String s) {

        try {

            SecretKey key = generateKey();

            String plain = decryptMsg(Base64.decode(s, Base64.NO_WRAP), key);

            return Integer.parseInt(plain);


        } catch (Exception e) {
        }

        return Integer.parseInt(s);
    }

    /**
     * Generates a {@link SecretKey} for "AES algorithm".
     *
     * @return secretKey to encrypt and decrypt
     * @throws NoSuchAlgorithmException if cipher algorithm is not available.
     * @throws InvalidKeySpecException   if generated key is invalid.
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Key bytes are the native dynamickey string in the platform default charset; Cipher.init
        // rejects lengths other than 16, 24 or 32 bytes with InvalidKeyException, which both
        // callers catch.
        SecretKey secretKey = new SecretKeySpec((NativeCaller.dynamickey()).getBytes(), "AES");

        return secretKey;
    }

    /**
     * Encrypt the give plaintext message.
     *
     * @param plainText the plain text message that needs to be encrypted
     * @param secret    The secret used to encrypt.
     * @return encrypted message(cipher text).
     * @throws NoSuchAlgorithmException           if cipher algorithm is not available.
     * @throws NoSuchPaddingException             if padding scheme specified is not available.
     * @throws InvalidKeyException                if key specification is invallid.
     * @throws InvalidParameterSpecException      if cipher parameters are invallid.
     * @throws IllegalBlockSizeException          if input data cannot be encrypted.
     * @throws BadPaddingException                if padded bytes of input data are not padded as expected.
     * @throws UnsupportedEncodingException       if specified charset is unavailable
     */
    public static byte[] encryptMsg(String plainText, SecretKey secret) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        /* Encrypt the message. */
        Cipher cipher = null;
        // ECB with PKCS5 padding: the decimal text of an int (at most 11 characters) pads to one
        // 16-byte block, which Base64 turns into 24 characters.
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);

        byte[] encryptedBytesFromBuffer = cipher.doFinal(plainText.getBytes("UTF-8"));
        return encryptedBytesFromBuffer;
    }

    /**
     * Decrypt the give cipher text.
     *
     * @param cipherText the data to be decrypted.
     * @param secret     secret to use to decrypt.
     * @return decrypted message.
     * @throws NoSuchPaddingException             if padding scheme specified is not available.
     * @throws NoSuchAlgorithmException           if cipher algorithm is not available.
     * @throws InvalidParameterSpecException       if cipher parameters are invalid.
     * @throws InvalidAlgorithmParameterException if algorithm parameters are invalid.
     * @throws InvalidKeyException                if key specification is invallid.
     * @throws BadPaddingException                if padded bytes of input data are not padded as expected.
     * @throws IllegalBlockSizeException          if input data cannot be decrypted.
     * @throws UnsupportedEncodingException       if specified charset is unavailable
     */
    public static String decryptMsg(final byte[] cipherText, final SecretKey secret)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidParameterSpecException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, UnsupportedEncodingException {
        // Needs the same transformation and key as encryptMsg; a wrong key or altered data
        // typically fails the padding check with BadPaddingException.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

        cipher.init(Cipher.DECRYPT_MODE, secret);


        // Converts the byte[] into a String based on some charset
        String plaintxt = new String(cipher.doFinal(cipherText), "UTF-8");

        return plaintxt;
    }


    /**
     * Skipped while a full-screen ad is showing; code serves as both the resultCode extra and the
     * request code.
     */
    void showCommonAlert(String title, String message, int code) {


        if (isInterstitialActive) {
            return;
        }
        Intent intent = new Intent(this, CommonAlertActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        intent.putExtra("resultCode", code);

        isGoingToAnotherActivity = true;
        startActivityForResult(intent, code);
    }

    /**
     * Startup order matters: preferences are loaded before the coin label and buttons read them,
     * the socket is created only after remote config defaults are applied, and ads load with the
     * provider order read from preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Integer> arrayList = new ArrayList<Integer>(Arrays.asList(new Integer[10]));

        arrayList.add(0, 100);

        // Startup ends here, before any view is set, when the native check returns false.
        if (NativeCaller.b()) {

        } else {
            return;
        }

        // A package name other than the expected one also ends startup before the layout is set.
        if (getPackageName().equals(getGeneratedPackName())) {

        } else {

            return;
        }

        setContentView(R.layout.activity_home);

        // Dedicated handler for the HUD timeout; see hideProgressHud.
        progressHud_waiting_handler = new Handler();

        progressHud = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .bgAlpha(0)
                .text("")
                .fadeColor(Color.DKGRAY)
                .build();

        imgBgBlur2 = findViewById(R.id.imgBgBlur2);
        imgBgBlur2.setVisibility(View.GONE);


        // Initializes sound playback with this activity as context.
        SoundPlayer.initSounds(this);

        // Logs the network country code reported by the telephony service as a Flurry event.
        FlurryAgent.logEvent("launched From NetworkCountryIso:" + ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso());
        DisplayMetrics display = this.getResources().getDisplayMetrics();
        fdensity = display.density;

        currentVersionCode = 26;

        Log.d(TAG, "currentVersionCode:" + currentVersionCode);

        // Must run before the coin label and updateButtonUI, which read the fields it fills.
        getValueFromSharePreference();


        (findViewById(R.id.chipsImage)).setVisibility(View.VISIBLE);

        TextView userChipsText = findViewById(R.id.userChipsText);
        userChipsText.setVisibility(View.VISIBLE);

        userChipsText.setText(getCoinTextOfAmount(USER_CURRENT_COIN));


        if (getPackageName().equals(getGeneratedPackName())) {

            updateButtonUI();

            // Always true for a new instance, since the flag starts false and only a successful
            // fetch sets it.
            if (!isFireBaseDataLoaded) {

                // fireBase defaults
                mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // Once defaults are applied, the socket is created from the serverURL value, or
                // from a fixed fallback lobby address when that is empty, and initOnlineComponent
                // runs with the socket in place.
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.firebasedata).addOnCompleteListener(task -> {
                    MainApplication mainApplication = (MainApplication) getApplication();
                    String url = mFirebaseRemoteConfig.getString("serverURL");
                    if (url.isEmpty()) {
                        url = "http://203.0.113.10:8080/lobby"; // if remote config has no value
                    }
                    mainApplication.createSocketOnce(url, isLongPollingDisabled);
                    initOnlineComponent();
                });
            }

            // The first remote fetch runs 500 ms after startup.
            new Handler().postDelayed(this::callFireBaseAfterSomeDelay, 500);
        }

        noInternetView = findViewById(R.id.noInternetView);
        notificationText = findViewById(R.id.notificationText);

        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);

        float logicalDensity = display.density;

        // Uses primaryAdProvider as read from preferences; a newly fetched provider only takes
        // effect when initAd runs on a later launch.
        initAd();

        initAllCardBitmap();


        // Returns at once if the socket does not exist yet; the defaults callback above calls it
        // again once the socket has been created.
        initOnlineComponent();

        // Fills the static country-name map from assets.
        loadCountryJSON();

        FirebaseInAppMessaging.getInstance().triggerEvent("promo_ad_display_home");

        // The privacy options button appears only when the consent manager reports the options are
        // required.
        if (GoogleMobileAdsConsentManager.getInstance(this).isPrivacyOptionsRequired()) {

            findViewById(R.id.privacyOptionsBtn).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.privacyOptionsBtn).setVisibility(View.GONE);

        }

    }

    /**
     * Records OFFLINE as the last mode so the next launch's initOnlineComponent does not sign in
     * automatically.
     */
    @Override
    public void onBackPressed() {

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();


        editor.putInt("lastPlayingMode", OFFLINE);
        editor.commit();

        super.onBackPressed();
    }

    /**
     * Needs the application socket and does nothing until it exists. It initializes AuthClient
     * once, subscribes this activity to socket events, then either signs in again (last mode
     * online or private, network present) or, for an existing Facebook session, shows the logout
     * icon and loads the profile picture. Last it builds the MultiplayerClient with the current
     * user id.
     */
    private void initOnlineComponent() {

        MainApplication application = (MainApplication) getApplication();
        // Create Socket Loader. components
        if (application.getSocket() == null) {
            return;
        }
        if (!AuthClient.getClient().isInitialized()) {
            AuthClient.getClient().init((MainApplication) getApplication());
        }
        subscribeToScoketSystemEvents(application.getSocket());

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        int lastPlayingMode = sharedPreferences.getInt("lastPlayingMode", OFFLINE);
        // A stored authMethod of 0 matches neither inner branch, so no sign-in is attempted.
        if (lastPlayingMode == ONLINE || lastPlayingMode == PRIVATE_TABLE) {
            // call online login

            if (isNetworkConnected()) {
                if (lastLoginType == FB_LOGIN) {

                    // call fb login
                    callLogin(FB_LOGIN);

                } else if (lastLoginType == GUEST_LOGIN) {

                    // call guest login
                    callLogin(GUEST_LOGIN);
                }
            }
        } else {
            //show user auth status
            if (AuthClient.getClient().isAuthenticated() && AuthClient.getClient().getAuthMethod() == FB_LOGIN) {

                // update ui
                fbLoginOutBtn.setImageResource(R.drawable.fblogout);

                // Graph API picture request with redirect=false returns JSON holding the image URL
                // under data.url instead of the image itself; type=large asks for the larger size.
                com.facebook.GraphRequest request = com.facebook.GraphRequest.newGraphPathRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/" + AuthClient.getClient().getUserId() + "/picture", new com.facebook.GraphRequest.Callback() {
                            @Override
                            public void onCompleted(com.facebook.GraphResponse response) {
                                if (response != null) {
                                    JSONObject jsonObject = response.getJSONObject();

                                    if (jsonObject != null) {

                                        try {
                                            String url = jsonObject.getJSONObject("data").getString("url");

                                            ProflieImageButton profileBtn = findViewById(R.id.userProfileBtn);

                                            profileBtn.loadImageFromUrl(url, null);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                parameters.putBoolean("redirect", false);
                parameters.putString("type", "large");

                request.setParameters(parameters);
                request.executeAsync();
            }
        }

        // Created with whatever user id AuthClient reports now; addUserCoinToServer and
        // onAuthSuccess send chip updates through it.
        multiplayerClient = new MultiplayerClient((MainApplication) getApplication(), false);
        multiplayerClient.setUserId(AuthClient.getClient().getUserId());

    }

    /**
     * Expects a Wrapper array of {Code, Name} objects in countryISO.json; a later duplicate Code
     * replaces the earlier name. Parse errors are printed and leave whatever entries were already
     * added.
     */
    void loadCountryJSON() {
        try {
            JSONObject j = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = j.getJSONArray("Wrapper");


            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String Code = jo_inside.getString("Code");
                String Name = jo_inside.getString("Name");

                hashMapCountry.put(Code, Name);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Static, so all instances share one map; loading the same file again just rewrites the same
     * entries.
     */
    public static HashMap<String, String> hashMapCountry = new HashMap<String, String>();

    /**
     * Reads the whole asset in a single read sized by available(); returns null after printing an
     * IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("countryISO.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    void initAllCardBitmap() {

        Log.d(TAG, "initAllCardBitmap Home");

        // Card images are prepared through the shared AllCardBitmap instance.
        AllCardBitmap.getInstance().initAllCardBitmap(this);

        ringBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring);

    }

    /**
     * Static, so the decoded ring image outlives this instance; each initAllCardBitmap call
     * decodes it again.
     */
    public static Bitmap ringBitmap;

    /**
     * Value 12 looks up drawable c12 in the fixed package name passed to getIdentifier, which
     * returns 0 when no such resource exists.
     */
    Bitmap cardBitmapFromValue(int value) {
        String imageName = "c" + String.valueOf(value);
        int resourceID = getResourceId(imageName, "drawable", "com.dynamitegamesltd.hazarionline");
        return BitmapFactory.decodeResource(getResources(), resourceID);
    }

    /**
     * getIdentifier reports a missing resource as 0; -1 is returned only if the lookup throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * exp is floor(log base 1000 of value) and picks the suffix: 1,234,567 gives exp 2, 1.23 and
     * M, so 1.23M. Values under 1000, including 0 and negatives, come back as plain digits.
     * String.format uses the default locale, so the decimal separator follows the device.
     */
    String getCoinTextOfAmount(int value) {

        if (value < 1000) return "" + value;
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format("%.2f%c",
                value / Math.pow(1000, exp),
                "KMBTPE".charAt(exp - 1));


    }

    /**
     * Same scaling as getCoinTextOfAmount with no decimals: 25,600 gives 25.6, rounded half up to
     * 26K.
     */
    String getIntCoinTextOfAmount(int value) {

        if (value < 1000) return "" + value;
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format("%.0f%c",
                value / Math.pow(1000, exp),
                "KMBTPE".charAt(exp - 1));


    }

    BroadcastReceiver connectionBroadcastReceiver;

    /**
     * Called from onStart and paired with unregisterReceiver in onStop. CONNECTIVITY_ACTION is a
     * sticky broadcast, so the receiver also fires right after registration with the current
     * state. On a connection it schedules a remote config fetch while data is missing and fewer
     * than two retries have run, and restarts the rewarded video load from the first provider if
     * none is ready.
     */
    private void initNetworkStatusUpdate() {

        // Create a Broadcast receiver to fire when network status changes
        connectionBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "Network connectivity change");
                if (intent.getExtras() != null) {
                    NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // isConnectedOrConnecting also accepts a network that is still coming up.
                    if (ni != null && ni.isConnectedOrConnecting()) {

                        Log.i(TAG, "Network " + ni.getTypeName() + " connected");

                        if (isFireBaseDataLoaded == false && fireBaseCalledAfterConnectedInternet < 2) {


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The retry counter rises only when the delayed fetch actually
                                    // runs.
                                    fireBaseCalledAfterConnectedInternet++;
                                    callFireBaseAfterSomeDelay();
                                }
                            }, 500);

                        }

                        if (!isRewardedVideoLoaded()) {

                            resetAdProvider();

                            requestRewardedVideoAd();
                        }


                    } else if (intent.getBooleanExtra("noConnectivity", false)) {
                        // Loss of connectivity is only logged; nothing is reset.
                        Log.d(TAG, "There's no network connectivity");


                    }

                }
            }

        };

        // Register the broadcast receiver
        registerReceiver(connectionBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * On a first launch without network it shows one warning and stops; the flag is cleared first,
     * so later calls skip this check and fetch. fetch(0) asks for values with no cache age; on
     * success activate is requested, every remote field is copied, the server URL and all settings
     * are persisted, and the buttons are refreshed. A failed fetch only logs.
     */
    void callFireBaseAfterSomeDelay() {
        Log.d(TAG, "callFireBaseAfterSomeDelay");

        if (isFirstTimeFireBaseCalling && isFireBaseDataLoaded == false) {
            isFirstTimeFireBaseCalling = false;
            if (!isNetworkConnected()) {
                //show msg

                if (USER_CURRENT_COIN == 0) {
                    // A zero balance means nothing has been earned yet, so the warning asks for
                    // sign-in to get the first chips.
                    showCommonAlert("No Internet Connection", "Please Sign in to get initial free Coin.", 0);

                } else {
                    showCommonAlert("No Internet Connection", "Please connect Internet to get all features.", 0);

                }

                return;
            }

        }

        // get remote config data for enabling and disabling the buttons
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // task successful. Activate the remote config settings which was fetched.

                isFireBaseDataLoaded = true;

                mFirebaseRemoteConfig.activate();

                isPromoAdOn = mFirebaseRemoteConfig.getBoolean("isPromoAdOn");

                promoAppName = mFirebaseRemoteConfig.getString("promoAppName");
                promoAppPackageName = mFirebaseRemoteConfig.getString("promoAppPackageName");

                showOnlineAd = mFirebaseRemoteConfig.getBoolean("showOnlineAd");
                showPrivateTableAd = mFirebaseRemoteConfig.getBoolean("showPrivateTableAd");

                isCoinFunctionOn = mFirebaseRemoteConfig.getBoolean("isCoinFunctionOn");
                isForceUpdateOn = mFirebaseRemoteConfig.getBoolean("isForceUpdateOn");

                // Remote key minOnlinePlayer is stored under the preference key noOfPlayer.
                noOfPlayer = (int) mFirebaseRemoteConfig.getLong("minOnlinePlayer");
                isOnlineBannerOn = mFirebaseRemoteConfig.getBoolean("isOnlineBannerOn");

                isBlueToothOn = mFirebaseRemoteConfig.getBoolean("isBlueToothOn");
                isPrivateTableOn = mFirebaseRemoteConfig.getBoolean("isPrivateTableOn");
                isOnlineOn = mFirebaseRemoteConfig.getBoolean("isOnlineOn");
                isOnlinePracticeOn = mFirebaseRemoteConfig.getBoolean("isOnlinePracticeOn");
                isOfflineOn = mFirebaseRemoteConfig.getBoolean("isOfflineOn");
                isLongPollingDisabled = mFirebaseRemoteConfig.getBoolean("isLongPollingDisabled");

                showCustomAd = mFirebaseRemoteConfig.getBoolean("showCustomAd");
                openDirectRewardedVideo = mFirebaseRemoteConfig.getBoolean("openDirectRewardedVideo");
                shouldMakeBlurImage = mFirebaseRemoteConfig.getBoolean("shouldMakeBlurImage");

                blueToothGameLength = (int) mFirebaseRemoteConfig.getLong("blueToothGameLength");
                onlinePracticePlayingTimeDelay = (int) mFirebaseRemoteConfig.getLong("onlinePracticePlayingTimeDelay");

                bluetoothPlayingTimeDelay = (int) mFirebaseRemoteConfig.getLong("bluetoothPlayingTimeDelay");
                bluetoothPlayingWaitingTimeDelay = (int) mFirebaseRemoteConfig.getLong("bluetoothPlayingWaitingTimeDelay");

                user_unresponsive_count_limit = (int) mFirebaseRemoteConfig.getLong("user_unresponsive_count_limit");
                user_kick_out_limit = (int) mFirebaseRemoteConfig.getLong("user_kick_out_limit");
                user_auto_play_limit = (int) mFirebaseRemoteConfig.getLong("user_auto_play_limit");

                onlineAdFrequency = (int) mFirebaseRemoteConfig.getLong("onlineAdFrequency");

                onlinePracticeTablePrize = (int) mFirebaseRemoteConfig.getLong("onlinePracticeTablePrize");

                noOfDynamicTablePrizeNew = (int) mFirebaseRemoteConfig.getLong("noOfDynamicTablePrizeNew");


                updatedVersionCode = (int) mFirebaseRemoteConfig.getLong("updatedVersionCode");

                showNewGameButton = mFirebaseRemoteConfig.getBoolean("showNewGameButton");

                newGamePromoBgUrl = mFirebaseRemoteConfig.getString("newGamePromoBgUrl");

                newGamePackageName = mFirebaseRemoteConfig.getString("newGamePackageName");

                primaryAdProvider = mFirebaseRemoteConfig.getString("primaryAdProvider");

                SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Persisted for readers of the serverURL preference; onCreate itself takes the URL
                // straight from remote config.
                String serverURL = mFirebaseRemoteConfig.getString("serverURL");
                editor.putString("serverURL", serverURL);
                editor.commit();

                // Persists everything, including values from server config, then refreshes the
                // buttons from the updated fields.
                updateFireBaseDataToSharePreference();
                updateButtonUI();

            } else {

                Log.d(TAG, "FirebaseRemoteConfig is unSuccessful");

            }


        });
    }

    /**
     * Hides the promo button and label, then shows them only when isPromoAdOn and the promoted
     * package has no launch intent. Font size steps down with name length: under 10 characters
     * 18sp, 10-11 15sp, 12-13 13sp, 14-15 12sp, longer 10sp; e.g. a 12-character name gets 13sp.
     */
    void updatePromoAdUI() {

        TextView promoAdText = findViewById(R.id.promoAdText);
        promoAdText.setVisibility(View.INVISIBLE);
        findViewById(R.id.promoAdBtn).setVisibility(View.INVISIBLE);

        if (getPackageManager().getLaunchIntentForPackage(promoAppPackageName) == null && isPromoAdOn) {
            findViewById(R.id.promoAdBtn).setVisibility(View.VISIBLE);
            promoAdText.setVisibility(View.VISIBLE);
            if (promoAppName.length() < 10) {
                promoAdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (promoAppName.length() < 12) {
                promoAdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if (promoAppName.length() < 14) {
                promoAdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else if (promoAppName.length() < 16) {
                promoAdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                promoAdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            }
            promoAdText.setText(promoAppName);
        }


    }

    /**
     * Also caches the button references, including freeChipsBtn and fbLoginOutBtn used by ad and
     * sign-in callbacks, so it must run before those fire. Disabled online modes show the
     * coming-soon image while their click handlers return early; a disabled offline mode is hidden
     * instead.
     */
    void updateButtonUI() {

        updatePromoAdUI();

        // With the new-game button on, the promo image comes from cache or a download, and the
        // button is shown once an image exists.
        if (showNewGameButton && newGamePromoBgUrl != null) {
            downloadPromotionalBg();


        } else {
            ImageButton customRemoteAdBtn = findViewById(R.id.customRemoteAdBtn);
            customRemoteAdBtn.setVisibility(View.INVISIBLE);
        }

        rateUsBtn = findViewById(R.id.rateUsBtn);
        bluetoothBtn = findViewById(R.id.bluetoothBtn);
        privateRoomBtn = findViewById(R.id.privateRoomBtn);
        onlineBtn = findViewById(R.id.onlineBtn);
        offlineBtn = findViewById(R.id.offlineBtn);
        onlinePracticeBtn = findViewById(R.id.onlinePracticeBtn);
        freeChipsBtn = findViewById(R.id.freeChipsBtn);

        fbLoginOutBtn = findViewById(R.id.fbLoginOutBtn);

        if (isOfflineOn == false) {
            offlineBtn.setVisibility(View.INVISIBLE);

        } else {
            offlineBtn.setVisibility(View.VISIBLE);

        }

        if (isBlueToothOn == false) {
            bluetoothBtn.setImageResource(R.drawable.coming_soon);

        } else {
            bluetoothBtn.setImageResource(R.drawable.home_bluetooth);

        }

        if (isPrivateTableOn == false) {
            privateRoomBtn.setImageResource(R.drawable.coming_soon);

        } else {
            privateRoomBtn.setImageResource(R.drawable.home_private_table);

        }

        if (isOnlineOn == false) {
            onlineBtn.setImageResource(R.drawable.coming_soon);

        } else {
            onlineBtn.setImageResource(R.drawable.home_online);

        }

        if (isOnlinePracticeOn == false) {
            onlinePracticeBtn.setImageResource(R.drawable.coming_soon);

        } else {
            onlinePracticeBtn.setImageResource(R.drawable.online_practise);

        }
    }

    /**
     * Builds the fallback order: the primary provider first, then the other two. Primary admob
     * gives [admob, facebook, sa], and so does an unrecognized primary string. It then starts the
     * first loads.
     */
    void initAd() {

        adProviders.add(primaryAdProvider);
        switch (primaryAdProvider) {
            case AD_PROVIDER_AUDIENCE_NETWORK:
                adProviders.add(AD_PROVIDER_ADMOB);
                adProviders.add(AD_PROVIDER_START_IO);

                break;
            case AD_PROVIDER_ADMOB:
                adProviders.add(AD_PROVIDER_AUDIENCE_NETWORK);
                adProviders.add(AD_PROVIDER_START_IO);

                break;
            case AD_PROVIDER_START_IO:
                adProviders.add(AD_PROVIDER_ADMOB);
                adProviders.add(AD_PROVIDER_AUDIENCE_NETWORK);

                break;
            default:
                // Clearing drops the unrecognized string added above, so the list still holds
                // exactly three known ids.
                adProviders.clear();
                adProviders.add(AD_PROVIDER_ADMOB);
                adProviders.add(AD_PROVIDER_AUDIENCE_NETWORK);
                adProviders.add(AD_PROVIDER_START_IO);

                break;

        }

        // Every load round starts at the primary provider.
        currentAdProviderIndex = 0;
        currentAdProvider = adProviders.get(0);

        requestInterstitialAd();
        requestRewardedVideoAd();

    }


    /**
     * Advances the rotation. Past the last provider it wraps to index 0 and returns false, which
     * stops the failure chain, so one round tries each provider once: with three providers,
     * failures at 0 and 1 move on to 1 and 2, and a failure at 2 returns false.
     */
    boolean nextAdProvider() {
        currentAdProviderIndex++;
        if (currentAdProviderIndex >= adProviders.size()) {
            currentAdProviderIndex = 0;
            currentAdProvider = adProviders.get(0);
            return false;
        } else {
            currentAdProvider = adProviders.get(currentAdProviderIndex);
        }

        return true;
    }

    /**
     * Restarts the rotation at the primary provider; called before a fresh load round.
     */
    void resetAdProvider() {
        currentAdProviderIndex = 0;
        currentAdProvider = adProviders.get(0);
    }

    /**
     * Loads from the current provider only; failure callbacks advance with nextAdProvider and call
     * back here. Nothing loads while online play is switched off or the package name differs.
     */
    public void requestRewardedVideoAd() {

        if (!getPackageName().equals(getGeneratedPackName())) {
            return;
        }

        if (!isOnlineOn) {
            return;
        }

        switch (currentAdProvider) {
            case AD_PROVIDER_AUDIENCE_NETWORK:
                loadFacebookRewardedAd();
                break;
            case AD_PROVIDER_ADMOB:
                loadAdmobRewardedAd();
                break;
            case AD_PROVIDER_START_IO:
                // No loader exists for this id, so the round ends with the rotation back at the
                // primary provider.
                resetAdProvider();
                break;
        }

        isRewardAdInitialzed = true;

    }

    /**
     * On failure the AdMob slot is cleared and the next provider is tried while the round has one
     * left; on success the free chips button switches from its loading image.
     */
    void loadAdmobRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.admob_rewarded_ad_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d(TAG, loadAdError.toString());
                        admobRewardedAd = null;

                        if (nextAdProvider()) {
                            requestRewardedVideoAd();
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Log.d(TAG, "admob Ad was loaded.");
                        admobRewardedAd = rewardedAd;

                        // Runs in the load callback, so freeChipsBtn must already be set by
                        // updateButtonUI.
                        freeChipsBtn.setImageResource(R.drawable.home_free_chips);

                    }
                });

    }

    /**
     * Destroys any previous Audience Network ad before creating a new one, so at most one instance
     * is alive. Completion marks the reward, closing runs the shared close path, and errors
     * advance the provider rotation.
     */
    void loadFacebookRewardedAd() {
        if (fanRewardedVideoAd != null) {
            fanRewardedVideoAd.destroy();
            fanRewardedVideoAd = null;
        }

        // Create the ad and settings for fan
        fanRewardedVideoAd =
                new RewardedVideoAd(
                        this, getString(R.string.fan_home_activity_rewarded_video_ad_id));
        RewardedVideoAdListener rewardedVideoAdListener =
                new RewardedVideoAdListener() {

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(TAG, "fan onRewarded Video Ad Loaded");
                        // Rewarded video ad was loaded successfully
                        freeChipsBtn.setImageResource(R.drawable.home_free_chips);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Rewarded video ad was clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Rewarded Video ad impression - the event will fire when the
                        // video starts playing
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Only marks the reward; chips are credited when the video closes.
                        isRewarded = true;

                        Log.d(TAG, "fan onRewarded");

                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        // The Rewarded Video ad was closed - this can occur during the video
                        // by closing the app, or closing the end card.
                        Log.d(TAG, "fan onRewardedVideoAdClosed");

                        onRewardedVideoAdClosed();

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e(TAG, "fan ad load error " + error.getErrorMessage());

                        if (nextAdProvider()) {
                            requestRewardedVideoAd();
                        }
                    }
                };

        // Request an ad
        RewardedVideoAd.RewardedVideoLoadAdConfig config = fanRewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build();
        fanRewardedVideoAd.loadAd(config);

    }

    /**
     * Ready when the Audience Network ad is loaded and not invalidated, or when an AdMob ad object
     * is held, since that slot is set to null on dismissal and show failure.
     */
    boolean isRewardedVideoLoaded() {
        return (fanRewardedVideoAd != null && fanRewardedVideoAd.isAdLoaded() && !fanRewardedVideoAd.isAdInvalidated()) || admobRewardedAd != null;
    }

    // Show the ad if it's ready. Otherwise, load an ad.
    public void showRewardVideoAd() {

        if (!getPackageName().equals(getGeneratedPackName())) {
            return;
        }

        // AdMob is tried first when both are ready. Showing blocks new full-screen ads for 30 s
        // through the static shouldShowNewAd flag, marks an ad as active and keeps the socket
        // connected over the coming pause.
        if (admobRewardedAd != null) {
            shouldShowNewAd = false;
            // The cooldown reopens after 30 s regardless of what happens to the video.
            new Handler().postDelayed(() -> shouldShowNewAd = true, 30000);

            isInterstitialActive = true;

            isGoingToAnotherActivity = true;

            admobRewardedAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    // Cleared before the close path runs, so isRewardedVideoLoaded reports false
                    // and a new load starts.
                    admobRewardedAd = null;
                    onRewardedVideoAdClosed();


                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    admobRewardedAd = null;
                    // A failed show goes through the same close path; isRewarded is still false,
                    // so no chips are granted.
                    onRewardedVideoAdClosed();

                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }
            });

            admobRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();

                    // Marks the reward; the amount actually credited is chosen in
                    // onRewardedVideoAdClosed.
                    isRewarded = true;
                }
            });

            // Shows the loading image until the next video finishes loading.
            freeChipsBtn.setImageResource(R.drawable.loading_ad);

        } else if (fanRewardedVideoAd != null && fanRewardedVideoAd.isAdLoaded() && !fanRewardedVideoAd.isAdInvalidated()) {
            shouldShowNewAd = false;
            new Handler().postDelayed(() -> shouldShowNewAd = true, 30000);

            isInterstitialActive = true;

            isGoingToAnotherActivity = true;

            // Show the ad
            fanRewardedVideoAd.show();

            freeChipsBtn.setImageResource(R.drawable.loading_ad);

        } else {
            // Nothing ready: start a fresh load round from the primary provider.
            resetAdProvider();
            requestRewardedVideoAd();
        }
    }


    /**
     * Shared close path for both providers. If the reward flag is set, chips are credited 500 ms
     * later: minTablePrize when the player is below it and it exceeds freeVideoCoin, else
     * freeVideoCoin; e.g. 1,200 chips with minTablePrize 5,000 and freeVideoCoin 2,000 credits
     * 5,000. It then preloads the next video from the primary provider and, until the player has
     * rated, opens the rate popup after 200 ms.
     */
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed");

        isPopupActive = false;
        isInterstitialActive = false;


        if (isRewarded) {

            new Handler().postDelayed(() -> {
                if (USER_CURRENT_COIN < minTablePrize && minTablePrize > freeVideoCoin) {
                    addUserCoinToServer(minTablePrize);
                } else {
                    addUserCoinToServer(freeVideoCoin);
                }
            }, 500);

            // Cleared right away, before the delayed credit runs, so a second close callback
            // cannot grant again.
            isRewarded = false;
        }

        resetAdProvider();
        requestRewardedVideoAd();

        // ask for a rating until the user has rated
        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        boolean isRated = sharedPreferences.getBoolean("isRated", false);

        if (!isRated) {
            // The flags cleared above let rateUsBtnClicked past its popup and ad checks.
            new Handler().postDelayed(() -> rateUsBtnClicked(null), 200);
        }
    }

    /**
     * On failure the slot is cleared and the next provider is requested while the round has one
     * left.
     */
    void loadAdmobInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.admob_interstitial_test_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The admobInterstitialAd reference will be null until
                        // an ad is loaded.
                        admobInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG, loadAdError.toString());
                        admobInterstitialAd = null;

                        if (nextAdProvider()) {
                            requestInterstitialAd();
                        }

                    }
                });
    }

    /**
     * Builds its config from fanInterstitialAd, so that field must hold an ad object before this
     * is called. Dismissal clears the active flag and restarts the rotation; errors advance it.
     */
    void loadFacebookInterstitialAd() {

        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                fanInterstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(
                                new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial displayed callback
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback

                                        isInterstitialActive = false;

                                        resetAdProvider();
                                        requestInterstitialAd();

                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        Log.e(TAG, "fan ad couldn't be loaded. " + adError.getErrorMessage());

                                        if (nextAdProvider()) {
                                            requestInterstitialAd();
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        Log.d(TAG, "fan ad loaded");
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                })
                        .build();

        fanInterstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Static cooldown shared by all instances: cleared when a full-screen ad is shown and set back
     * after 30 s for rewarded videos or 60 s for interstitials.
     */
    public static boolean shouldShowNewAd = true;

    /**
     * Returns at once when fromResume is true, which is what onResume passes. Otherwise, with the
     * cooldown open and no ad up, it shows AdMob first, then Audience Network, and with neither
     * ready restarts loading from the primary provider.
     */
    void showInterstitialAd(boolean fromResume) {

        if (fromResume) {
            return;
        }

        if (shouldShowNewAd && !isInterstitialActive) {

            if (!getPackageName().equals(getGeneratedPackName())) {
                return;
            }

            if (admobInterstitialAd != null) {

                isInterstitialActive = true;

                isGoingToAnotherActivity = true;

                admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(TAG, "Ad dismissed fullscreen content.");
                        isInterstitialActive = false;
                        admobInterstitialAd = null;
                        resetAdProvider();
                        requestInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        Log.e(TAG, "Ad failed to show fullscreen content.");
                        isInterstitialActive = false;
                        admobInterstitialAd = null;
                        resetAdProvider();
                        requestInterstitialAd();
                    }

                    @Override
                    public void onAdImpression() {
                        Log.d(TAG, "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(TAG, "Ad showed fullscreen content.");
                    }
                });

                admobInterstitialAd.show(this);

                // Starts the 60-second cooldown before another full-screen ad may show.
                shouldShowNewAd = false;
                new Handler().postDelayed(() -> shouldShowNewAd = true, 60000);

            } else if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded() && !fanInterstitialAd.isAdInvalidated()) {

                isInterstitialActive = true;

                isGoingToAnotherActivity = true;

                fanInterstitialAd.show();

                shouldShowNewAd = false;
                new Handler().postDelayed(() -> shouldShowNewAd = true, 60000);

            } else {

                if (isNetworkConnected() && fromResume && showCrossPromotionalAd()) {
                    new Handler().postDelayed(() -> customRemoteAdBtnClicked(null), 500);

                    shouldShowNewAd = false;
                    new Handler().postDelayed(() -> shouldShowNewAd = true, 60000);
                }

                Log.d(TAG, "Interstitial Not Loaded");

                resetAdProvider();
                requestInterstitialAd();
            }
        }
    }

    private void requestInterstitialAd() {

    }

    /**
     * Restores every persisted setting with its fallback, gives a first launch a random name, then
     * checks each plain balance against its encrypted copy: the decrypted value wins, negatives
     * become 0, and a missing encrypted copy counts as 0. E.g. plain 900,000 with an encrypted
     * 5,000 loads 5,000 and rewrites the plain key.
     */
    void getValueFromSharePreference() {
        Log.i(TAG, "getValueFromSharePreference");

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);

        isFirstTimePlaying = sharedPreferences.getBoolean("isFirstTimePlaying", true);

        if (isFirstTimePlaying) {
            isFirstTimeFireBaseCalling = true;
            isFirstTimeSignInCalling = true;

            // A first launch gets a three-letter name, stored as both the player name and the
            // random name.
            playerName = randomPlayerName = randomPlayerName();

        }

        lastLoginType = sharedPreferences.getInt("authMethod", 0);

        // Defaults give seven tables with bets 50,000 × (i + 1): 50,000, 100,000 and so on up to
        // 350,000.
        int tablePrizesSize = sharedPreferences.getInt("tablePrizesSize", 7);
        TABLE_PRIZES.clear();

        for (int i = 0; i < tablePrizesSize; i++) {

            int table = sharedPreferences.getInt("tablePrize" + i, 5000 * (i + 1) * 10);
            TABLE_PRIZES.add(table);
        }

        minTablePrize = sharedPreferences.getInt("minTablePrize", 5000);

        USER_CURRENT_TABLE_SELECTION = sharedPreferences.getInt("USER_CURRENT_TABLE_SELECTION", 1);

        USER_CURRENT_COIN = sharedPreferences.getInt("USER_CURRENT_COIN", 0);
        USER_PENDING_COIN = sharedPreferences.getInt("USER_PENDING_COIN", 0);
        USER_MAX_COIN = sharedPreferences.getInt("USER_MAX_COIN", 0);
        showOnlineAd = sharedPreferences.getBoolean("showOnlineAd", false);
        showPrivateTableAd = sharedPreferences.getBoolean("showPrivateTableAd", false);
        // Several preference fallbacks differ from the field initializers (isCoinFunctionOn,
        // isLongPollingDisabled, noOfPlayer, user_auto_play_limit) and replace them on every
        // launch.
        isCoinFunctionOn = sharedPreferences.getBoolean("isCoinFunctionOn", false);
        isForceUpdateOn = sharedPreferences.getBoolean("isForceUpdateOn", false);
        noOfPlayer = sharedPreferences.getInt("noOfPlayer", 1);
        isOnlineBannerOn = sharedPreferences.getBoolean("isOnlineBannerOn", true);

        isBlueToothOn = sharedPreferences.getBoolean("isBlueToothOn", true);
        isPrivateTableOn = sharedPreferences.getBoolean("isPrivateTableOn", true);
        isOnlineOn = sharedPreferences.getBoolean("isOnlineOn", true);
        isOnlinePracticeOn = sharedPreferences.getBoolean("isOnlinePracticeOn", true);
        isOfflineOn = sharedPreferences.getBoolean("isOfflineOn", true);
        isLongPollingDisabled = sharedPreferences.getBoolean("isLongPollingDisabled", false);

        showCustomAd = sharedPreferences.getBoolean("showCustomAd", true);

        showNewGameButton = sharedPreferences.getBoolean("showNewGameButton", false);

        newGamePromoBgUrl = sharedPreferences.getString("newGamePromoBgUrl", newGamePromoBgUrl);

        newGamePackageName = sharedPreferences.getString("newGamePackageName", newGamePackageName);

        openDirectRewardedVideo = sharedPreferences.getBoolean("openDirectRewardedVideo", false);
        shouldMakeBlurImage = sharedPreferences.getBoolean("shouldMakeBlurImage", false);

        onlineGameLength = sharedPreferences.getInt("onlineGameLength", 500);
        privateTableGameLength = sharedPreferences.getInt("privateTableGameLength", 1000);

        blueToothGameLength = sharedPreferences.getInt("blueToothGameLength", 1000);

        onlinePracticePlayingTimeDelay = sharedPreferences.getInt("onlinePracticePlayingTimeDelay", 150);

        playingTimeDelay = sharedPreferences.getInt("playingTimeDelay", 150);
        playingWaitingTimeDelay = sharedPreferences.getInt("playingWaitingTimeDelay", 180);

        bluetoothPlayingTimeDelay = sharedPreferences.getInt("bluetoothPlayingTimeDelay", 600);
        bluetoothPlayingWaitingTimeDelay = sharedPreferences.getInt("bluetoothPlayingWaitingTimeDelay", 630);
        privatePlayingTimeDelay = sharedPreferences.getInt("privatePlayingTimeDelay", 300);
        privatePlayingWaitingTimeDelay = sharedPreferences.getInt("privatePlayingWaitingTimeDelay", 330);

        socialSignInBonusCoin = sharedPreferences.getInt("socialSignInBonusCoin", 100000);

        user_unresponsive_count_limit = sharedPreferences.getInt("user_unresponsive_count_limit", 2);
        user_kick_out_limit = sharedPreferences.getInt("user_kick_out_limit", 3);
        user_auto_play_limit = sharedPreferences.getInt("user_auto_play_limit", 13);

        onlineAdFrequency = sharedPreferences.getInt("onlineAdFrequency", 3);

        tablePrize = sharedPreferences.getInt("tablePrize", 5000);
        onlinePracticeTablePrize = sharedPreferences.getInt("onlinePracticeTablePrize", 1000);
        freeVideoCoin = sharedPreferences.getInt("freeVideoCoin", 2000);
        noOfDynamicTablePrizeNew = sharedPreferences.getInt("noOfDynamicTablePrizeNew", 1);


        updatedVersionCode = sharedPreferences.getInt("updatedVersionCode", 26);

        primaryAdProvider = sharedPreferences.getString("primaryAdProvider", AD_PROVIDER_AUDIENCE_NETWORK);

        isPromoAdOn = sharedPreferences.getBoolean("isPromoAdOn", false);
        promoAppName = sharedPreferences.getString("promoAppName", promoAppName);
        promoAppPackageName = sharedPreferences.getString("promoAppPackageName", promoAppPackageName);

        SharedPreferences.Editor editor = sharedPreferences.edit();


        if (isFirstTimePlaying) {
            editor.putBoolean("isFirstTimePlaying", false);
            editor.putString("playerName", playerName);
            editor.putString("randomPlayerName", randomPlayerName);

        }


        // check the current coin against its encrypted copy
        String currentCoinEncrypted = sharedPreferences.getString(CoinPreference, "");
        // An empty string means no encrypted copy exists yet, which counts as 0.
        int decryptedCurrentCoin = (currentCoinEncrypted.equals("")) ? 0 :
                getDecryptedInt(currentCoinEncrypted);

        Log.d(TAG, "decryptedCurrentCoin S:" + currentCoinEncrypted + " V:" + decryptedCurrentCoin);

        // Any mismatch, such as an edited plain value, is resolved in favour of the decrypted
        // value.
        if (USER_CURRENT_COIN != decryptedCurrentCoin) {
            USER_CURRENT_COIN = (decryptedCurrentCoin >= 0) ? decryptedCurrentCoin : 0;
            editor.putInt("USER_CURRENT_COIN", USER_CURRENT_COIN);
        }


        // check the pending coin against its encrypted copy
        String currentPendingCoinEncrypted = sharedPreferences.getString(PendingCoinPreference, "");
        int decryptedPendingCoin = (currentPendingCoinEncrypted.equals("")) ? 0 :
                getDecryptedInt(currentPendingCoinEncrypted);

        Log.d(TAG, "decryptedPendingCoin S:" + currentPendingCoinEncrypted + " V:" + decryptedPendingCoin);

        if (USER_PENDING_COIN != decryptedPendingCoin) {
            USER_PENDING_COIN = (decryptedPendingCoin >= 0) ? decryptedPendingCoin : 0;
            editor.putInt("USER_PENDING_COIN", USER_PENDING_COIN);
        }

        // One commit for the first-launch flags and any corrected balances.
        editor.commit();
    }

    /**
     * Raises USER_MAX_COIN to the current balance if needed, then writes the plain balance, its
     * encrypted twin and the maximum in one commit, keeping the pair consistent for
     * getValueFromSharePreference.
     */
    void updateUserCoinToSharePreference() {

        if (USER_MAX_COIN < USER_CURRENT_COIN) {
            USER_MAX_COIN = USER_CURRENT_COIN;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // first pure coin
        editor.putInt("USER_CURRENT_COIN", USER_CURRENT_COIN);
        // second encrypted coin
        String encryptedCurrentCoin = getEncryptedInt(USER_CURRENT_COIN);

        Log.d(TAG, "encryptedCurrentCoin:" + encryptedCurrentCoin);
        editor.putString(CoinPreference, encryptedCurrentCoin);
        editor.putInt("USER_MAX_COIN", USER_MAX_COIN);

        editor.commit();
    }

    /**
     * Writes each tunable field back under the keys getValueFromSharePreference reads. Called
     * after a remote fetch and after server config arrives, so whichever ran last is what the next
     * launch loads. TABLE_PRIZES is stored as a size plus indexed entries; older tablePrizeN keys
     * past a smaller size remain but are never read, because the size bounds the loop.
     */
    void updateFireBaseDataToSharePreference() {

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("noOfPlayer", noOfPlayer);

        editor.putInt("onlineGameLength", onlineGameLength);
        editor.putInt("privateTableGameLength", privateTableGameLength);
        editor.putInt("blueToothGameLength", blueToothGameLength);
        editor.putInt("onlinePracticePlayingTimeDelay", onlinePracticePlayingTimeDelay);

        editor.putInt("playingTimeDelay", playingTimeDelay);
        editor.putInt("playingWaitingTimeDelay", playingWaitingTimeDelay);
        editor.putInt("bluetoothPlayingTimeDelay", bluetoothPlayingTimeDelay);
        editor.putInt("bluetoothPlayingWaitingTimeDelay", bluetoothPlayingWaitingTimeDelay);
        editor.putInt("privatePlayingTimeDelay", privatePlayingTimeDelay);
        editor.putInt("privatePlayingWaitingTimeDelay", privatePlayingWaitingTimeDelay);
        editor.putInt("socialSignInBonusCoin", socialSignInBonusCoin);

        editor.putInt("user_unresponsive_count_limit", user_unresponsive_count_limit);
        editor.putInt("user_kick_out_limit", user_kick_out_limit);
        editor.putInt("user_auto_play_limit", user_auto_play_limit);

        editor.putInt("onlineAdFrequency", onlineAdFrequency);

        editor.putInt("tablePrize", tablePrize);
        editor.putInt("onlinePracticeTablePrize", onlinePracticeTablePrize);
        editor.putInt("freeVideoCoin", freeVideoCoin);

        editor.putInt("noOfDynamicTablePrizeNew", noOfDynamicTablePrizeNew);

        editor.putInt("updatedVersionCode", updatedVersionCode);

        editor.putBoolean("showOnlineAd", showOnlineAd);
        editor.putBoolean("showPrivateTableAd", showPrivateTableAd);

        editor.putBoolean("isCoinFunctionOn", isCoinFunctionOn);
        editor.putBoolean("isForceUpdateOn", isForceUpdateOn);
        editor.putBoolean("isOnlineBannerOn", isOnlineBannerOn);

        editor.putBoolean("isBlueToothOn", isBlueToothOn);
        editor.putBoolean("isPrivateTableOn", isPrivateTableOn);
        editor.putBoolean("isOnlineOn", isOnlineOn);
        editor.putBoolean("isOnlinePracticeOn", isOnlinePracticeOn);
        editor.putBoolean("isOfflineOn", isOfflineOn);
        editor.putBoolean("isLongPollingDisabled", isLongPollingDisabled);

        editor.putBoolean("showCustomAd", showCustomAd);

        editor.putBoolean("openDirectRewardedVideo", openDirectRewardedVideo);
        editor.putBoolean("shouldMakeBlurImage", shouldMakeBlurImage);

        editor.putBoolean("showNewGameButton", showNewGameButton);
        editor.putString("newGamePromoBgUrl", newGamePromoBgUrl);
        editor.putString("newGamePackageName", newGamePackageName);

        editor.putBoolean("isPromoAdOn", isPromoAdOn);
        editor.putString("promoAppName", promoAppName);
        editor.putString("promoAppPackageName", promoAppPackageName);

        editor.putInt("tablePrizesSize", TABLE_PRIZES.size());

        for (int i = 0; i < TABLE_PRIZES.size(); i++) {
            editor.putInt("tablePrize" + i, TABLE_PRIZES.get(i));
        }

        editor.putInt("minTablePrize", minTablePrize);

        editor.putString("primaryAdProvider", primaryAdProvider);

        editor.commit();
    }


    /**
     * Three letters, the first uppercase and the rest lowercase; nextInt(25) yields 0-24, so
     * letters run from A to Y and from a to y.
     */
    public String randomPlayerName() {
        Random rand = new Random();

        StringBuilder builder = new StringBuilder();
        for (int nextChar = 0; nextChar < 3; nextChar++) {
            if (nextChar == 0) {
                builder.append((char) (rand.nextInt(25) + 'A'));
            } else {
                builder.append((char) (rand.nextInt(25) + 'a'));
            }
        }

        return builder.toString();
    }

    public void settingBtnClicked(View v) {

    }


    /**
     * Launches the promoted app when it has a launch intent, otherwise opens its store page.
     */
    public void promoAdBtnClicked(View v) {

        Intent intent2 = getPackageManager().getLaunchIntentForPackage(promoAppPackageName);

        if (intent2 != null) {

            startActivity(intent2);

        } else {

            final Uri uri = Uri.parse("market://details?id=" + promoAppPackageName);

            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + promoAppPackageName)));
            }
        }

    }

    /**
     * Shows the cross-promotion popup over the blur; its result is handled as CUSTOM_REMOTE_AD.
     */
    public void customRemoteAdBtnClicked(View v) {

        FlurryAgent.logEvent("Custom remote ad clicked");

        showAlertBlur();
        Intent intent = new Intent(this, CustomAdActivityRemote.class);

        intent.putExtra("message", "To play online multiplayer please update this game to new version.");

        isGoingToAnotherActivity = true;
        startActivityForResult(intent, CUSTOM_REMOTE_AD);
    }

    /**
     * Offline play needs no server, so the socket is disconnected before the game screen starts.
     */
    public void offlineOldBtnClicked(View v) {

        if (!isOfflineOn) return;

        if (isGameActivityActive) {
            return;
        }
        playingModeClicked = OFFLINE;

        FlurryAgent.logEvent("Offline Old Btn Clicked");

        showHomeReturnAd = true;

        Intent intent = new Intent(this, MainActivity.class);

        isGameActivityActive = true;

        isGoingToAnotherActivity = true;

        ((MainApplication) getApplication()).disconnectSocket();


        startActivity(intent);


    }

    /**
     * Starts the online game screen in practice form: playingMode OFFLINE, three players and a
     * fixed room number, with the socket disconnected first.
     */
    public void OnlinePracticeBtnClicked(View v) {

        if (!isOnlinePracticeOn) return;

        if (isGameActivityActive) {
            return;
        }
        FlurryAgent.logEvent("Online PracticeBtn Btn Clicked");

        showHomeReturnAd = true;

        playingModeClicked = ONLINE_PRACTICE;

        Intent intent = new Intent(this, OnlineGameActivity.class);
        intent.putExtra("playingMode", OFFLINE);
        intent.putExtra("playerMode", 1);
        intent.putExtra("noOfPlayer", 3);
        intent.putExtra("onlineTableId", onlineTableId);
        intent.putExtra("roomNumber", 696969);

        isGameActivityActive = true;

        isGoingToAnotherActivity = true;

        ((MainApplication) getApplication()).disconnectSocket();


        startActivity(intent);


    }

    /**
     * With the socket up: not signed in opens the sign-in popup, a guest sees it once per activity
     * instance, and otherwise play continues to table selection. With the socket down, a signed-in
     * user connects and the same check runs after 3 s.
     */
    public void onlineBtnClicked(View v) {

        if (!isOnlineOn) return;

        if (isNetworkConnected() == false) {
            showNotification("No Internet Connection !");

            return;
        }


        FlurryAgent.logEvent("Online Btn Clicked");

        showHomeReturnAd = false;
        playingModeClicked = ONLINE;

        MainApplication app = (MainApplication) getApplication();

        if (app.getSocket().connected()) {

            if (!AuthClient.getClient().isAuthenticated()) {
                showLoginAlert();
            } else if (AuthClient.getClient().getAuthMethod() == GUEST_LOGIN && !isLoginAlertShowed) {
                isLoginAlertShowed = true;
                showLoginAlert();
            } else {
                callLoginOnButtonClicked();
            }
        } else {
            if (!AuthClient.getClient().isAuthenticated()) {
                showLoginAlert();
            } else {
                connectSocketAndSearchRoom(ONLINE);
            }
        }

    }

    /**
     * Signed in: straight to table selection. Otherwise signs in by device id for stored
     * authMethod 0 or guest, now if the socket is connected or through onConnectAction once it
     * connects; on success the table flow continues on the UI thread with no bonus popups.
     */
    public void callLoginOnButtonClicked() {

        if (AuthClient.getClient().isAuthenticated()) {
            showTablePrizeSelectionView();
        } else {
            showProgressHud();

            // Read fresh from preferences, shadowing the field of the same name.
            int lastLoginType = getSharedPreferences("enter", MODE_PRIVATE).getInt("authMethod", 0);

            final MainApplication application = (MainApplication) getApplication();
            Socket socket = application.getSocket();

            switch (lastLoginType) {
                case 0:
                    // no login type , default device type login
                case GUEST_LOGIN: {

                    if (application.isSocketConnected()) {
                        AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                            @Override
                            public void OnSuccess(MultiplayerProfile profile) {
                                onAuthSuccess(profile, false);

                                // Posted to the UI thread because the next step starts an activity
                                // and touches views.
                                runOnUiThread(HomeActivity.this::showTablePrizeSelectionView);

                            }

                            @Override
                            public void OnError(ResponseError error) {
                                onAuthFailed(error);
                            }
                        });

                    } else {

                        application.connectSocket();
                        // onConnectAction holds one pending step; a later sign-in call replaces
                        // this one if it runs before the connect.
                        onConnectAction = new Action() {
                            @Override
                            public void invoke() {
                                AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                    @Override
                                    public void OnSuccess(MultiplayerProfile profile) {
                                        onAuthSuccess(profile, false);

                                        runOnUiThread(HomeActivity.this::showTablePrizeSelectionView);


                                    }

                                    @Override
                                    public void OnError(ResponseError error) {
                                        onAuthFailed(error);
                                    }
                                });
                            }
                        };
                    }
                }
                break;
                case FB_LOGIN: {

                    if (application.isSocketConnected()) {
                        Log.d(TAG, "socket is connected. sending auth request");

                    } else {
                        application.connectSocket();

                        onConnectAction = new Action() {
                            @Override
                            public void invoke() {

                            }
                        };

                    }

                }

                break;

            }
        }
    }

    /**
     * Used after the sign-in popup: already signed in with the chosen method goes straight to
     * table selection; otherwise it signs in with that method, connecting the socket first if
     * needed. Choosing a method other than the current session's starts a new sign-in.
     */
    public void callLoginOnOptionClicked(int type) {

        if (AuthClient.getClient().isAuthenticated() && AuthClient.getClient().getAuthMethod() == type) {
            showTablePrizeSelectionView();
        } else {

            showProgressHud();

            Socket socket = ((MainApplication) getApplication()).getSocket();

            switch (type) {
                case 0:
                    // no login type , default device type login
                case GUEST_LOGIN: {

                    if (socket.connected()) {
                        AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                            @Override
                            public void OnSuccess(MultiplayerProfile profile) {

                                onAuthSuccess(profile, false);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTablePrizeSelectionView();
                                    }
                                });


                            }

                            @Override
                            public void OnError(ResponseError error) {
                                onAuthFailed(error);
                            }
                        });
                    } else {
                        socket.connect();

                        onConnectAction = new Action() {
                            @Override
                            public void invoke() {
                                AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                    @Override
                                    public void OnSuccess(MultiplayerProfile profile) {

                                        onAuthSuccess(profile, false);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showTablePrizeSelectionView();

                                            }
                                        });

                                    }

                                    @Override
                                    public void OnError(ResponseError error) {
                                        onAuthFailed(error);
                                    }
                                });
                            }
                        };

                    }
                }
                break;
                case FB_LOGIN: {

                    if (socket.connected()) {
                        // Facebook sign-in leaves this screen for its login UI, so the flag keeps
                        // onPause from dropping the socket meanwhile.
                        isGoingToAnotherActivity = true;
                        AuthClient.getClient().authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                            @Override
                            public void OnSuccess(MultiplayerProfile profile) {
                                onAuthSuccess(profile, false);

                                runOnUiThread(HomeActivity.this::showTablePrizeSelectionView);

                            }

                            @Override
                            public void OnError(ResponseError error) {
                                onAuthFailed(error);
                            }
                        });

                    } else {
                        socket.connect();

                        onConnectAction = new Action() {
                            @Override
                            public void invoke() {
                                isGoingToAnotherActivity = true;
                                AuthClient.getClient().authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                                    @Override
                                    public void OnSuccess(MultiplayerProfile profile) {
                                        onAuthSuccess(profile, false);

                                        runOnUiThread(HomeActivity.this::showTablePrizeSelectionView);

                                    }

                                    @Override
                                    public void OnError(ResponseError error) {
                                        onAuthFailed(error);
                                    }
                                });
                            }
                        };

                    }

                }

                break;

            }

        }
    }

    /**
     * Same sign-in flow as callLoginOnOptionClicked, ending in the leaderboard.
     */
    void callLoginOnLeaderboardButtonClicked(int type) {

        if (AuthClient.getClient().isAuthenticated() && AuthClient.getClient().getAuthMethod() == type) {
            showLeaderboard();
        } else {

            showProgressHud();

            Socket socket = ((MainApplication) getApplication()).getSocket();

            switch (type) {
                case 0:
                    // no login type , default device type login
                case GUEST_LOGIN: {

                    if (socket.connected()) {
                        AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                            @Override
                            public void OnSuccess(MultiplayerProfile profile) {
                                onAuthSuccess(profile, false);

                                runOnUiThread(HomeActivity.this::showLeaderboard);
                            }

                            @Override
                            public void OnError(ResponseError error) {
                                onAuthFailed(error);
                            }
                        });
                    } else {
                        socket.connect();

                        onConnectAction = new Action() {
                            @Override
                            public void invoke() {
                                AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                    @Override
                                    public void OnSuccess(MultiplayerProfile profile) {
                                        onAuthSuccess(profile, false);

                                        runOnUiThread(HomeActivity.this::showLeaderboard);
                                    }

                                    @Override
                                    public void OnError(ResponseError error) {
                                        onAuthFailed(error);
                                    }
                                });
                            }
                        };

                    }
                }
                break;
                case FB_LOGIN: {

                    if (socket.connected()) {
                        isGoingToAnotherActivity = true;
                        AuthClient.getClient().authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                            @Override
                            public void OnSuccess(MultiplayerProfile profile) {
                                onAuthSuccess(profile, false);

                                runOnUiThread(HomeActivity.this::showLeaderboard);
                            }

                            @Override
                            public void OnError(ResponseError error) {
                                onAuthFailed(error);
                            }
                        });

                    } else {
                        socket.connect();

                        onConnectAction = new Action() {
                            @Override
                            public void invoke() {
                                isGoingToAnotherActivity = true;
                                AuthClient.getClient().authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                                    @Override
                                    public void OnSuccess(MultiplayerProfile profile) {
                                        onAuthSuccess(profile, false);

                                        runOnUiThread(HomeActivity.this::showLeaderboard);
                                    }

                                    @Override
                                    public void OnError(ResponseError error) {
                                        onAuthFailed(error);
                                    }
                                });
                            }
                        };

                    }

                }

                break;

            }

        }
    }

    /**
     * Same sign-in flow again, ending in the user profile.
     */
    void callLoginOnUserProfileButtonClicked(int type) {

        if (AuthClient.getClient().isAuthenticated() && AuthClient.getClient().getAuthMethod() == type) {
            showUserProfile();
        } else {

            showProgressHud();

            Socket socket = ((MainApplication) getApplication()).getSocket();

            switch (type) {
                case 0:
                    // no login type , default device type login
                case GUEST_LOGIN: {

                    if (socket.connected()) {
                        AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                            @Override
                            public void OnSuccess(MultiplayerProfile profile) {
                                onAuthSuccess(profile, false);

                                runOnUiThread(HomeActivity.this::showUserProfile);
                            }

                            @Override
                            public void OnError(ResponseError error) {
                                onAuthFailed(error);
                            }
                        });
                    } else {
                        socket.connect();

                        onConnectAction = new Action() {
                            @Override
                            public void invoke() {
                                AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                    @Override
                                    public void OnSuccess(MultiplayerProfile profile) {
                                        onAuthSuccess(profile, false);

                                        runOnUiThread(HomeActivity.this::showUserProfile);
                                    }

                                    @Override
                                    public void OnError(ResponseError error) {
                                        onAuthFailed(error);
                                    }
                                });
                            }
                        };

                    }
                }
                break;
                case FB_LOGIN: {

                    if (socket.connected()) {
                        isGoingToAnotherActivity = true;
                        AuthClient.getClient().authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                            @Override
                            public void OnSuccess(MultiplayerProfile profile) {
                                onAuthSuccess(profile, false);

                                runOnUiThread(HomeActivity.this::showUserProfile);
                            }

                            @Override
                            public void OnError(ResponseError error) {
                                onAuthFailed(error);
                            }
                        });

                    } else {
                        socket.connect();

                        onConnectAction = new Action() {
                            @Override
                            public void invoke() {
                                isGoingToAnotherActivity = true;
                                AuthClient.getClient().authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                                    @Override
                                    public void OnSuccess(MultiplayerProfile profile) {
                                        onAuthSuccess(profile, false);

                                        runOnUiThread(HomeActivity.this::showUserProfile);
                                    }

                                    @Override
                                    public void OnError(ResponseError error) {
                                        onAuthFailed(error);
                                    }
                                });
                            }
                        };

                    }

                }

                break;

            }

        }
    }


    /**
     * MODE_NONE, set when signing in from the Facebook button, stops here, and a pending forced
     * update blocks the flow. Private tables skip the picker, as does online play when only one
     * table exists; e.g. server config with one table sends online players straight to the game.
     */
    void showTablePrizeSelectionView() {

        if (playingModeClicked == MODE_NONE) {
            return;
        }


        if (!checkForceUpdate()) {

            return;
        }

        if (playingModeClicked == PRIVATE_TABLE || TABLE_PRIZES.size() == 1) {

            goOnlineActivity();

        } else if (playingModeClicked == ONLINE) {

            goTablePrizeView();

        }
    }

    /**
     * isPopupActive is set at once although the picker opens after TABLE_PRIZE_SHOWING_DELAY, so
     * taps during the delay are ignored. The picker receives the balance, the current selection
     * and the bet list.
     */
    void goTablePrizeView() {
        if (isPopupActive) {
            return;
        }

        if (isGameActivityActive) {
            return;
        }

        showHomeReturnAd = false;

        new Handler().postDelayed(() -> {
            TABLE_PRIZE_SHOWING_DELAY = 0;

            showAlertBlur();
            Intent intent = new Intent(this, FreeCoinActivity.class);
            intent.putExtra("message", "noMessage");

            intent.putExtra("USER_CURRENT_COIN", USER_CURRENT_COIN);
            intent.putExtra("USER_CURRENT_TABLE_SELECTION", USER_CURRENT_TABLE_SELECTION);
            // TABLE_PRIZES is an ArrayList, so it travels as a Serializable extra.
            intent.putExtra("TABLE_PRIZES", TABLE_PRIZES);


            intent.putExtra("requestCode", TABLE_PRIZE_OPTION);

            isGoingToAnotherActivity = true;
            startActivityForResult(intent, TABLE_PRIZE_OPTION);
        }, TABLE_PRIZE_SHOWING_DELAY);


        isPopupActive = true;

    }


    /**
     * Checks in order: no game already starting, enough chips for the cheapest table, no forced
     * update, socket connected. E.g. 3,000 chips against a 5,000 minimum shows the
     * not-enough-chips notice. Only ONLINE and PRIVATE_TABLE lead to a screen.
     */
    void goOnlineActivity() {

        if (isGameActivityActive) {
            return;
        }

        if (USER_CURRENT_COIN < minTablePrize) {
            // show not enough coin
            showNotification("You don't have enough chips.");
            return;
        }

        if (!checkForceUpdate()) {

            return;
        }

        MainApplication mainApplication = ((MainApplication) getApplication());

        if (mainApplication.isSocketConnected() == false) {
            showNotification("Connection Error !");

            return;
        }

        if (playingModeClicked == ONLINE) {
            Intent intent = new Intent(this, OnlineGameActivity.class);
            intent.putExtra("playingMode", ONLINE);
            intent.putExtra("onlineTableId", onlineTableId);


            isGameActivityActive = true;

            isGoingToAnotherActivity = true;

            startActivity(intent);

        } else if (playingModeClicked == PRIVATE_TABLE) {

            Intent intent = new Intent(this, CreateJoinActivity.class);
            intent.putExtra("playingMode", PRIVATE_TABLE);
            intent.putExtra("onlineTableId", onlineTableId);

            isGameActivityActive = true;

            isGoingToAnotherActivity = true;

            startActivity(intent);
        }

    }

    /**
     * Each call with a HUD present starts another 30 s timer that cancels it, so a callback that
     * never arrives cannot leave the HUD up for good.
     */
    void showProgressHud() {

        if (progressHud != null) {
            progressHud.show();

            startProgressHudStopTimer();
        }
    }

    void hideProgressHud() {
        // Also drops every pending auto-dismiss timer.
        progressHud_waiting_handler.removeCallbacksAndMessages(null);

        if (progressHud != null) {
            progressHud.cancel();


        }
    }

    void startProgressHudStopTimer() {

        progressHud_waiting_handler.postDelayed(() -> {
            if (progressHud != null) {
                progressHud.cancel();
            }
        }, 30000);
    }


    /**
     * Returns true when play may continue. It shows the update screen and returns false only when
     * forced updates are on and updatedVersionCode is higher, e.g. 27 against currentVersionCode
     * 26.
     */
    boolean checkForceUpdate() {

        if (isForceUpdateOn) {
            if (updatedVersionCode > currentVersionCode) {

                // makes it force update
                showForceUpdateAlert();
                return false;
            }
        }


        return true;
    }

    void showForceUpdateAlert() {

        showHomeReturnAd = false;

        showAlertBlur();

        Intent intent = new Intent(this, ForceUpdateActivity.class);
        intent.putExtra("message", "To play online multiplayer please update this game to new version.");

        isGoingToAnotherActivity = true;

        startActivityForResult(intent, FORCE_UPDATE);
    }

    /**
     * Requires Google Play services; the check shows a resolution dialog when they are
     * unavailable.
     */
    public void bluetoothBtnClicked(View v) {

        if (!isBlueToothOn) return;

        if (isGameActivityActive) {
            return;
        }

        if (!checkGooglePlayServices(this)) return;

        FlurryAgent.logEvent("Bluetooth Btn Clicked");

        playingModeClicked = BLUETOOTH;

        showHomeReturnAd = true;

        Intent intent = new Intent(this, CreateJoinActivity.class);
        intent.putExtra("playingMode", BLUETOOTH);

        isGameActivityActive = true;

        isGoingToAnotherActivity = true;

        ((MainApplication) getApplication()).disconnectSocket();


        startActivity(intent);

    }

    /**
     * Returns true only when coarse location is already granted. Otherwise it requests the
     * permission, unless the platform says a rationale should be shown first, in which case
     * nothing is requested, and returns false; the user's answer arrives later through the
     * permission result callback.
     */
    boolean requestDangerousPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

            } else {

                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }

            return false;
        } else {
            // Permission has already been granted

            return true;
        }
    }

    /**
     * Same checks as onlineBtnClicked with PRIVATE_TABLE as the mode, so a successful sign-in
     * leads to the create/join screen.
     */
    public void privateBtnClicked(View v) {

        if (!isPrivateTableOn) return;

        if (isNetworkConnected() == false) {
            showNotification("No Internet Connection !");

            return;
        }

        FlurryAgent.logEvent("Private Table Btn Clicked");

        MainApplication app = (MainApplication) getApplication();

        playingModeClicked = PRIVATE_TABLE;

        if (app.isSocketConnected()) {

            if (!AuthClient.getClient().isAuthenticated()) {
                showLoginAlert();
            } else if (AuthClient.getClient().getAuthMethod() == GUEST_LOGIN && !isLoginAlertShowed) {
                isLoginAlertShowed = true;
                showLoginAlert();
            } else {
                callLoginOnButtonClicked();
            }
        } else {
            if (!AuthClient.getClient().isAuthenticated()) {
                showLoginAlert();
            } else {
                connectSocketAndSearchRoom(PRIVATE_TABLE);
            }
        }

    }

    /**
     * Needs network and sign-in; without sign-in it shows a notice and a second later opens the
     * sign-in popup tagged so that sign-in ends in the profile.
     */
    public void userProfileBtnClicked(View v) {
        if (isPopupActive) {
            return;
        }


        if (isNetworkConnected() == false) {
            showNotification("No Internet Connection !");

            return;
        }

        if (!AuthClient.getClient().isAuthenticated()) {
            showNotification("Authentication required to see Profile.");
            handler.postDelayed(this::showLoginAlertOnUserProfileClick, 1000);

            return;
        }

        showUserProfile();

    }

    /**
     * Sends the current profile image scaled to at most 100 px on its longer side, keeping the
     * Intent extra small.
     */
    void showUserProfile() {
        FlurryAgent.logEvent("User MultiplayerProfile Table Btn Clicked From Home");

        showAlertBlur();
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("isFromHomeScreen", true);
        ProflieImageButton profileBtn = findViewById(R.id.userProfileBtn);
        intent.putExtra("userProfileImage", resizeBitmap(profileBtn.getBitmap(), 100));

        intent.putExtra("participantId", AuthClient.getClient().getUserId());

        isGoingToAnotherActivity = true;

        startActivityForResult(intent, USER_PROFILE);

        isPopupActive = true;
    }

    /**
     * Scales the longer side to max and the other side proportionally: 400×200 with max 100
     * becomes 100×50. Images already within max keep their size. Filtering is off.
     */
    public Bitmap resizeBitmap(Bitmap source, int max) {
        int outWidth;
        int outHeight;
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();
        if (inWidth >= inHeight && inWidth > max) {
            outWidth = max;
            outHeight = (int) (max / ((double) inWidth / inHeight));
        } else if (inHeight >= inWidth && inHeight > max) {
            outHeight = max;
            outWidth = (int) (max / ((double) inHeight / inWidth));
        } else {
            // already small enough
            outWidth = inWidth;
            outHeight = inHeight;
        }

        return Bitmap.createScaledBitmap(source, outWidth, outHeight, false);
    }

    public void tutorialBtnClicked(View v) {
        if (isPopupActive) {
            return;
        }

        FlurryAgent.logEvent("Tutorial Btn Clicked From Home");

        showAlertBlur();
        Intent intent = new Intent(this, HelpActivity_online.class);
        intent.putExtra("requestCode", HELP);

        isGoingToAnotherActivity = true;

        startActivityForResult(intent, HELP);

        isPopupActive = true;
    }

    /**
     * With the socket down it starts connecting and opens the leaderboard after a fixed second,
     * without waiting for the connect event.
     */
    public void leaderBoardBtnClicked(View v) {

        if (isPopupActive) {
            return;
        }

        if (isNetworkConnected() == false) {
            showNotification("No Internet Connection !");

            return;
        }

        if (AuthClient.getClient().isAuthenticated() == false) {

            showNotification("Authentication required to see Leaderboard.");
            handler.postDelayed(this::showLoginAlertOnLeaderboardClick, 1000);

            return;
        }

        MainApplication application = (MainApplication) getApplication();

        if (application.isSocketConnected()) {

            showLeaderboard();
        } else {
            application.connectSocket();
            handler.postDelayed(this::showLeaderboard, 1000);
        }

    }

    /**
     * Opens the same help activity as the tutorial, with LEADER_BOARD as both the requestCode
     * extra and the request code.
     */
    void showLeaderboard() {
        FlurryAgent.logEvent("Tutorial Btn Clicked From Home");

        showAlertBlur();
        Intent intent = new Intent(this, HelpActivity_online.class);
        intent.putExtra("requestCode", LEADER_BOARD);

        isGoingToAnotherActivity = true;

        startActivityForResult(intent, LEADER_BOARD);

        isPopupActive = true;
    }


    /**
     * v can be null when called from code, as in onRewardedVideoAdClosed.
     */
    public void rateUsBtnClicked(View v) {
        if (isPopupActive || isInterstitialActive) {
            return;
        }

        Log.d(TAG, "rateUsBtnClicked");

        showAlertBlur();
        Intent intent = new Intent(this, RateActivityNew.class);

        isGoingToAnotherActivity = true;

        startActivityForResult(intent, RATE);

        isPopupActive = true;
    }


    /**
     * Shares a store link for this package through the system chooser.
     */
    public void shareBtnClicked(View v) {

        FlurryAgent.logEvent("Share Btn Clicked From Home");

        String shareText = "Let's play Hazari. It's an awesome multiplayer card game. \n" +
                "http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "\n\n");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        isGoingToAnotherActivity = true;

        startActivity(Intent.createChooser(intent, "Title"));

    }

    /**
     * No video ready: a notice explains why. With openDirectRewardedVideo on, the intro popup
     * appears only the first time ever (isFreeCoinAlertShowed) and later taps play the video
     * directly. The popup quotes the amount onRewardedVideoAdClosed will credit.
     */
    public void freeChipsBtnClicked(View v) {
        if (isPopupActive) {
            return;
        }

        if (!isRewardedVideoLoaded()) {

            if (isNetworkConnected() == false) {
                showNotification("No Internet Connection !");
            } else {
                showNotification("Rewarded video is loading, please wait.");

            }

            return;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        // Whether the free-chips intro popup has ever been shown; written true below before the
        // popup opens.
        boolean isAlertShowed = sharedPreferences.getBoolean("isFreeCoinAlertShowed", false);

        if (openDirectRewardedVideo && isAlertShowed) {
            if (isRewardedVideoLoaded()) {
                isPopupActive = true;
                showRewardVideoAd();
            }
            return;

        }

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("isFreeCoinAlertShowed", true);
        editor.commit();

        showAlertBlur();
        Intent intent = new Intent(this, FreeCoinActivity.class);
        if (USER_CURRENT_COIN < minTablePrize && minTablePrize > freeVideoCoin) {
            intent.putExtra("message", "Watch a video and get " + String.valueOf(minTablePrize) + " free chips.");

        } else {

            intent.putExtra("message", "Watch a video and get " + String.valueOf(freeVideoCoin) + " free chips.");
        }

        intent.putExtra("requestCode", FREE_COIN);

        isGoingToAnotherActivity = true;

        startActivityForResult(intent, FREE_COIN);

        isPopupActive = true;
    }


    /**
     * Toggles Facebook: an active Facebook session is logged out and local balances reset;
     * otherwise Facebook sign-in starts with MODE_NONE so the table flow does not follow it.
     */
    public void fbLoginOutBtnClicked(View view) {

        if (isNetworkConnected() == false) {
            showNotification("No Internet Connection !");

            return;
        }

        if (AuthClient.getClient().getAuthMethod() == FB_LOGIN) {
            Log.d(TAG, "fbLoginOutBtnClicked Log Out Call");

            AuthClient.getClient().logOutOfFacebook();

            // update shareprefecnce
            resetValueAndUIAfterFbLogOut();

        } else {
            Log.d(TAG, "fbLoginOutBtnClicked Log In Call");

            playingModeClicked = MODE_NONE;

            callLogin(FB_LOGIN);
        }


    }

    public void openPrivacyPolicyLink(View view) {

        String url = getString(R.string.privacy_policy_url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Shows the consent form; dismissal needs no follow-up here.
     */
    public void openPrivacyOption(View view) {

        GoogleMobileAdsConsentManager.getInstance(this).showPrivacyOptionsForm(this, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(@Nullable FormError formError) {

            }
        });


    }

    /**
     * Stores the auth method AuthClient reports after logout, zeroes balances and writes them
     * through updateUserCoinToSharePreference, so the encrypted copy is 0 too; updateUserCoinText
     * then reads back the 0 just written.
     */
    void resetValueAndUIAfterFbLogOut() {
        playerName = "";
        USER_CURRENT_COIN = 0;
        USER_MAX_COIN = 0;

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("authMethod", AuthClient.getClient().getAuthMethod());

        editor.commit();

        fbLoginOutBtn.setImageResource(R.drawable.fblogin);

        ProflieImageButton profileBtn = findViewById(R.id.userProfileBtn);
        profileBtn.setImageResource(R.drawable.home_user_profile);

        updateUserCoinToSharePreference();
        updateUserCoinText();
    }

    /**
     * coin is passed as plain digits, unlike the weekly reward, which is abbreviated.
     */
    public void showDailyBonusAlert(int coin) {

        if (isPopupActive) {
            return;
        }
        showAlertBlur();
        Intent intent = new Intent(this, FreeCoinActivity.class);
        intent.putExtra("message", String.valueOf(coin));
        intent.putExtra("requestCode", DAILY_BONUS);

        isGoingToAnotherActivity = true;
        startActivityForResult(intent, DAILY_BONUS);

        isPopupActive = true;
    }

    /**
     * Amount abbreviated and rank given as an ordinal: 25,000 and 22 give 25K and 22nd.
     */
    public void showWeeklyRewardAlert(int coin, int rank) {

        if (isPopupActive) {
            return;
        }
        showAlertBlur();
        Intent intent = new Intent(this, FreeCoinActivity.class);
        intent.putExtra("message", getIntCoinTextOfAmount(coin));
        intent.putExtra("rank", String.valueOf(rank) + getPositionPrefix(rank));
        intent.putExtra("requestCode", WEEKLY_BONUS);

        isGoingToAnotherActivity = true;
        startActivityForResult(intent, WEEKLY_BONUS);

        isPopupActive = true;
    }

    /**
     * 11, 12 and 13 take th; other positions use the last digit: 1 st, 2 nd, 3 rd, anything else
     * th. E.g. 21 gives st, 13 gives th, 4 gives th.
     */
    String getPositionPrefix(int position) {
        switch (position) {
            case 11:
            case 12:
            case 13:
                return "th";
            default:
                switch (position % 10) {
                    case 1:
                        return "st";
                    case 2:
                        return "nd";
                    case 3:
                        return "rd";
                    default:
                        return "th";
                }
        }
    }

    /**
     * FreeCoinActivity doubles as the sign-in popup, showing the sign-in bonus; the three variants
     * differ only in request code, which tells onActivityResult what to open after sign-in.
     */
    public void showLoginAlert() {

        if (isPopupActive) {
            return;
        }

        showHomeReturnAd = false;
        showAlertBlur();
        Intent intent = new Intent(this, FreeCoinActivity.class);
        intent.putExtra("message", String.valueOf(socialSignInBonusCoin));
        intent.putExtra("requestCode", LOGIN_OPTION);

        isGoingToAnotherActivity = true;
        startActivityForResult(intent, LOGIN_OPTION);

        isPopupActive = true;
    }


    private void showLoginAlertOnLeaderboardClick() {


        if (isPopupActive) {
            return;
        }

        showHomeReturnAd = false;
        showAlertBlur();
        Intent intent = new Intent(this, FreeCoinActivity.class);
        intent.putExtra("message", String.valueOf(socialSignInBonusCoin));
        intent.putExtra("requestCode", LOGIN_OPTION_LEADERBOARD);

        isGoingToAnotherActivity = true;
        startActivityForResult(intent, LOGIN_OPTION_LEADERBOARD);

        isPopupActive = true;
    }

    private void showLoginAlertOnUserProfileClick() {

        if (isPopupActive) {
            return;
        }

        showHomeReturnAd = false;
        showAlertBlur();
        Intent intent = new Intent(this, FreeCoinActivity.class);
        intent.putExtra("message", String.valueOf(socialSignInBonusCoin));
        intent.putExtra("requestCode", LOGIN_OPTION_USER_PROFILE);

        isGoingToAnotherActivity = true;
        startActivityForResult(intent, LOGIN_OPTION_USER_PROFILE);

        isPopupActive = true;
    }


    /**
     * Sign-in that reports hasLoginAction true, so a weekly or daily bonus popup may follow. Not
     * signed in: guest or Facebook sign-in as requested. Already signed in: only a Facebook
     * sign-in is repeated. With the socket down, an earlier connect in this process means a timed
     * retry (1 s, or 500 ms for a repeated Facebook sign-in) instead of waiting for onConnect.
     */
    public void callLogin(int lastLoginType) {

        final MainApplication application = (MainApplication) getApplication();
        final AuthClient client = AuthClient.getClient();
        showProgressHud();

        if (client.isAuthenticated() == false) {
            if (lastLoginType == GUEST_LOGIN) {

                if (application.getSocket().connected()) {
                    client.authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile profile) {
                            onAuthSuccess(profile, true);
                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });
                } else {

                    application.getSocket().connect();


                    // isOnConnectCalledOnce is static, so after any earlier connect in this
                    // process a fixed delay replaces onConnectAction.
                    if (isOnConnectCalledOnce) {
                        handler.postDelayed(() -> {
                            client.authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile profile) {
                                    onAuthSuccess(profile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }, 1000);


                    } else {
                        onConnectAction = () -> {
                            client.authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile profile) {
                                    onAuthSuccess(profile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });

                        };
                    }
                }

            } else if (lastLoginType == FB_LOGIN) {

                if (application.isSocketConnected()) {

                    isGoingToAnotherActivity = true;
                    client.authWithFacebookId(this, new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile profile) {
                            onAuthSuccess(profile, true);
                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });

                } else {

                    application.connectSocket();


                    if (isOnConnectCalledOnce) {
                        isGoingToAnotherActivity = true;
                        // Cleared so an older pending step does not also run on the next connect.
                        onConnectAction = null;
                        handler.postDelayed(() -> {

                            client.authWithFacebookId(this, new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile profile) {
                                    onAuthSuccess(profile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }, 1000);


                    } else {
                        onConnectAction = () -> {
                            isGoingToAnotherActivity = true;

                            client.authWithFacebookId(this, new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile profile) {
                                    onAuthSuccess(profile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });


                        };

                    }


                }
            }
        } else {

            if (lastLoginType == FB_LOGIN) {


                if (application.isSocketConnected()) {


                    isGoingToAnotherActivity = true;
                    client.authWithFacebookId(this, new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile profile) {
                            onAuthSuccess(profile, true);
                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });
                } else {

                    application.connectSocket();

                    if (isOnConnectCalledOnce) {
                        onConnectAction = null;
                        handler.postDelayed(() -> {
                            isGoingToAnotherActivity = true;

                            client.authWithFacebookId(this, new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile profile) {
                                    onAuthSuccess(profile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }, 500);
                    } else {
                        onConnectAction = () -> {
                            isGoingToAnotherActivity = true;

                            client.authWithFacebookId(this, new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile profile) {
                                    onAuthSuccess(profile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });

                        };

                    }

                }

            }

        }


    }

    /**
     * True whenever an active network is reported, including one still connecting.
     */
    boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;

    }

    /**
     * Vibrates, slides the banner into view and hides it after 3 s; overlapping calls each
     * schedule their own hide, and the last text set stays.
     */
    void showNotification(String text) {
        vibrateForUserResponse();

        notificationText.setText(text);

        noInternetView.animate()
                .translationY(0)
                .setDuration(200);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNetworkAlert();
            }
        }, 3000);
    }

    /**
     * Moves the banner up by 45 dp; at density 3 that is 135 px.
     */
    void hideNetworkAlert() {

        noInternetView.animate()
                .translationY(-45 * fdensity)
                .setDuration(200);

    }

    /**
     * API 26 and later need a VibrationEffect; older versions use the millisecond overload.
     */
    void vibrateForUserResponse() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrate for 200 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            v.vibrate(200);
        }

    }

    /**
     * Connects, then after a fixed 3 s runs the same guest-popup-once or sign-in check as the mode
     * buttons.
     */
    void connectSocketAndSearchRoom(int mode) {
        showProgressHud();
        ((MainApplication) getApplication()).connectSocket();
        handler.postDelayed(() -> {

            hideProgressHud();
            if (AuthClient.getClient().getAuthMethod() == GUEST_LOGIN && !isLoginAlertShowed) {
                isLoginAlertShowed = true;
                showLoginAlert();
            } else {
                callLoginOnButtonClicked();
            }

        }, 3000);
    }

    /**
     * The receiver is registered on every start and removed in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initNetworkStatusUpdate();

    }

    /**
     * The socket belongs to the application and outlives this screen, so only this screen's
     * listeners are removed. Ads and the blur bitmap are released and HUD timers cancelled.
     */
    @Override
    protected void onDestroy() {

        if (fanInterstitialAd != null) {
            fanInterstitialAd.destroy();
            fanInterstitialAd = null;
        }
        if (fanRewardedVideoAd != null) {
            fanRewardedVideoAd.destroy();
            fanRewardedVideoAd = null;
        }

        unsubscrbeToSocketSystemEvents(((MainApplication) getApplication()).getSocket());
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        progressHud_waiting_handler.removeCallbacksAndMessages(null);
        progressHud = null;
        super.onDestroy();
    }

    /**
     * Unregisters the receiver registered in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        if (connectionBroadcastReceiver != null)
            unregisterReceiver(connectionBroadcastReceiver);

    }


    /**
     * Set before starting any screen that should keep the connection; onPause disconnects the
     * socket only while it is false, and onResume clears it.
     */
    boolean isGoingToAnotherActivity = false;

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause Home " + isGoingToAnotherActivity);

        if (!isGoingToAnotherActivity) {
            ((MainApplication) getApplication()).disconnectSocket();
        }
        super.onPause();
    }

    /**
     * Returning here refreshes the free chips icon, resets navigation flags and reloads the
     * balance from preferences, picking up changes made on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();


        Log.d(TAG, "onResume Home");

        if (isRewardedVideoLoaded()) {
            freeChipsBtn.setImageResource(R.drawable.home_free_chips);
        }

        isGoingToAnotherActivity = false;
        showHomeReturnAd = false;

        showInterstitialAd(true);

        isGameActivityActive = false;
        updateUserCoinText();
    }

    /**
     * Reads the plain preference balance, not the encrypted copy, and overwrites the field with
     * it.
     */
    void updateUserCoinText() {
        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);

        USER_CURRENT_COIN = sharedPreferences.getInt("USER_CURRENT_COIN", 0);

        TextView userChipsText = findViewById(R.id.userChipsText);

        userChipsText.setText(getCoinTextOfAmount(USER_CURRENT_COIN));


    }

    /**
     * Credits locally first: field, both preference copies and label. When online, signed in and
     * connected, the delta goes to the server and the error callback keeps it as pending;
     * otherwise it goes straight to pending, which onAuthSuccess sends after the next sign-in.
     */
    private void addUserCoinToServer(int coin) {
        USER_CURRENT_COIN += coin;
        Log.d(TAG, "addUserCoinToServer USER_CURRENT_COIN:" + USER_CURRENT_COIN);

        updateUserCoinToSharePreference();

        TextView userChipsText = findViewById(R.id.userChipsText);
        userChipsText.setText(getCoinTextOfAmount(USER_CURRENT_COIN));

        MainApplication app = (MainApplication) getApplication();

        if (isNetworkConnected() && AuthClient.getClient().isAuthenticated() && app.isSocketConnected()) {
            multiplayerClient.updateUserChips(coin, null, e -> {
                updatePendingCoinToSharePreference(coin);
            });

        } else {
            updatePendingCoinToSharePreference(coin);

        }
    }

    /**
     * Adds value to the stored pending amount, not the field, and writes plain and encrypted
     * copies in one commit; a negative value subtracts. E.g. stored 2,000 plus 5,000 gives 7,000.
     */
    void updatePendingCoinToSharePreference(int value) {
        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        int USER_PENDING_COIN_TEMP = sharedPreferences.getInt("USER_PENDING_COIN", 0);
        USER_PENDING_COIN = USER_PENDING_COIN_TEMP + value;
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("USER_PENDING_COIN", USER_PENDING_COIN);
        Log.d(TAG, "updatePendingCoinToSharePreference " + USER_PENDING_COIN);

        String encryptedPendingCoin = getEncryptedInt(USER_PENDING_COIN);
        Log.d(TAG, "encryptedPendingCoin:" + encryptedPendingCoin);
        editor.putString(PendingCoinPreference, encryptedPendingCoin);

        editor.commit();
    }

    /**
     * Returns true only for SUCCESS. For the five listed failure codes it shows Google's
     * resolution dialog; any other code returns false without a dialog.
     */
    public boolean checkGooglePlayServices(Activity context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {

            return true;
        } else {
            // If Google Play services is not available
            if (result == ConnectionResult.SERVICE_MISSING) {
                Log.d(TAG, "ConnectionResult.service_missing -" + result);
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(context, ConnectionResult.SERVICE_MISSING, RC_GOOGLE_API_CHECK);
                dialog.show();
            } else if (result == ConnectionResult.SERVICE_DISABLED) {
                Log.d(TAG, "ConnectionResult.service_disabled -" + result);
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(context, ConnectionResult.SERVICE_DISABLED, RC_GOOGLE_API_CHECK);
                dialog.show();

            } else if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(context, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, RC_GOOGLE_API_CHECK);
                dialog.show();
            } else if (result == ConnectionResult.SERVICE_UPDATING) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(context, ConnectionResult.SERVICE_UPDATING, RC_GOOGLE_API_CHECK);
                dialog.show();

            } else if (result == ConnectionResult.SERVICE_INVALID) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(context, ConnectionResult.SERVICE_INVALID, RC_GOOGLE_API_CHECK);
                dialog.show();

            }
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * The server profile replaces local balances. Pending chips are then sent; on server success
     * the same amount leaves pending and joins the balance. On the UI thread it refreshes the
     * label, shows a weekly reward (preferred) or daily bonus only when hasLoginAction, and
     * updates the sign-in icons. Finally it stores the auth method and, for Facebook, loads the
     * profile picture.
     */
    private void onAuthSuccess(MultiplayerProfile profile, boolean hasLoginAction) {
        // login completed

        hideProgressHud();

        USER_CURRENT_COIN = (int) profile.chips;
        USER_MAX_COIN = (int) profile.highestChips;
        updateUserCoinToSharePreference();

        // Chips won or lost while signed out or in practice are handed on; they stay pending if the server refuses.
        int pendingCoin = getSharedPreferences("enter", MODE_PRIVATE).getInt("USER_PENDING_COIN", 0);
        if (pendingCoin != 0) {
            // pendingCoin is captured, so only the amount sent is removed: 7,000 sent while 2,000
            // more is queued leaves 2,000 pending.
            multiplayerClient.updateUserChips(pendingCoin, () -> {
                updatePendingCoinToSharePreference(-pendingCoin);
                USER_CURRENT_COIN += pendingCoin;
                updateUserCoinToSharePreference();
                runOnUiThread(this::updateUserCoinText);
            }, null);
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUserCoinText();

                if (profile.hasWeeklyReward && hasLoginAction) {
                    showWeeklyRewardAlert((int) profile.weeklyRewardAmount, profile.weeklyRewardRank);

                } else if (profile.hasDailyBonus && hasLoginAction) {

                    showDailyBonusAlert(profile.dailyBonusAmount);
                }

                if (AuthClient.getClient().getAuthMethod() == FB_LOGIN) {
                    fbLoginOutBtn.setImageResource(R.drawable.fblogout);

                } else {
                    ProflieImageButton profileBtn = findViewById(R.id.userProfileBtn);
                    profileBtn.setImageResource(R.drawable.guest);
                }
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("authMethod", AuthClient.getClient().getAuthMethod());

        editor.commit();

        if (AuthClient.getClient().getAuthMethod() == FB_LOGIN) {
            com.facebook.GraphRequest request = com.facebook.GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + AuthClient.getClient().getUserId() + "/picture", new com.facebook.GraphRequest.Callback() {
                        @Override
                        public void onCompleted(com.facebook.GraphResponse response) {
                            if (response != null) {
                                JSONObject jsonObject = response.getJSONObject();

                                if (jsonObject != null) {
                                    Log.d(TAG, jsonObject.toString());

                                    try {
                                        String url = jsonObject.getJSONObject("data").getString("url");
                                        Log.d(TAG, url);

                                        ProflieImageButton profileBtn = findViewById(R.id.userProfileBtn);

                                        profileBtn.loadImageFromUrl(url, null);
                                        Log.d(TAG, "ProfileImageLoaded");

                                    } catch (JSONException e) {
                                        Log.d(TAG, "Json Error");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

            Bundle parameters = new Bundle();
            parameters.putBoolean("redirect", false);
            parameters.putString("type", "large");

            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Codes -10 and -11 carry messages shown as they are; other failures get a generic notice.
     */
    private void onAuthFailed(final ResponseError error) {
        Log.d(TAG, "Auth failed");
        Log.d(TAG, error.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressHud();
                if (error.code == -10 || error.code == -11) {
                    showNotification(error.message);
                } else {
                    showNotification("Lonin failed, try again");
                }
            }
        });
    }

    /* For blur view */

    void showAlertBlur() {
        // Builds the blurred image only once per instance and only with blurring on; otherwise the
        // view's existing image is shown. The overlay fades in over ALERT_BLUR_ANIMATION_TIME.
        if (isBlurImageGenerated == false && shouldMakeBlurImage) {
            imgBgBlur2.setImageBitmap(getAlertBitmap());

        }
        imgBgBlur2.setVisibility(View.VISIBLE);
        imgBgBlur2.animate().alpha(1.f).setDuration(ALERT_BLUR_ANIMATION_TIME);
    }

    /**
     * Fades to 0.05 and hides the view 20 ms after the 300 ms fade ends; showAlertBlur brings
     * alpha back to 1.
     */
    void hideAlertBlur() {
        imgBgBlur2.animate().alpha(0.05f).setDuration(ALERT_BLUR_ANIMATION_TIME);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgBgBlur2.setVisibility(View.GONE);
            }

        }, (ALERT_BLUR_ANIMATION_TIME + 20));

    }

    /**
     * Falls back to the static blur drawable when blurring is off or the screen cannot be captured
     * yet; a new capture replaces and recycles the old bitmap.
     */
    Bitmap getAlertBitmap() {

        if (!shouldMakeBlurImage) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.blur);
        }

        Bitmap blurBitmapTemp = createBlurBitmap();
        if (blurBitmapTemp != null) {

            if (blurBitmap != null) {

                blurBitmap.recycle();

                blurBitmap = null;

            }
            blurBitmap = blurBitmapTemp;
            isBlurImageGenerated = true;
            return blurBitmapTemp;
        } else {
            return BitmapFactory.decodeResource(getResources(), R.drawable.blur);
        }


    }

    /**
     * Captures the game view and blurs it in place; returns null when the view has not been
     * measured.
     */
    public Bitmap createBlurBitmap() {
        Bitmap bitmap = captureView(findViewById(R.id.gameView));

        if (bitmap != null) {
            // Instantiate a new Renderscript
            RenderScript rs = RenderScript.create(this);
            // Blur the captured bitmap in place
            blurBitmapWithRenderscript(rs, bitmap);
            rs.destroy();
        }

        return bitmap;
    }

    /**
     * Blurs bitmapToBlur in place at radius 25, the largest ScriptIntrinsicBlur accepts, writing
     * the output allocation back into the same bitmap.
     */
    public void blurBitmapWithRenderscript(RenderScript rs, Bitmap bitmapToBlur) {

        // Create script
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Load input for script
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmapToBlur);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        // Do the work!
        intrinsicBlur.setRadius(25f);
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(bitmapToBlur);
    }

    /**
     * Returns null until the view has been measured. Draws the view, then redraws the bitmap onto
     * itself with SRC_IN and a lighting filter that keeps each colour channel and adds 0x22 (34),
     * lightening pixels while keeping their alpha: a channel of 100 becomes 134, and 240 clamps to
     * 255.
     */
    public Bitmap captureView(View v) {
        if (v.getMeasuredWidth() == 0 || v.getMeasuredHeight() == 0) {
            return null;
        }

        Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);

        Paint grayPaint = new Paint();

        grayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        grayPaint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x222222));

        canvas.drawBitmap(returnedBitmap, 0, 0, grayPaint);
        return returnedBitmap;
    }

    /**
     * True only when the promo button is visible and the stored promoted package has no launch
     * intent.
     */
    public boolean showCrossPromotionalAd() {
        Log.d(TAG, "showCrossPromotionalAd");
        ImageButton customRemoteAdBtn = findViewById(R.id.customRemoteAdBtn);

        if (customRemoteAdBtn.getVisibility() == View.VISIBLE) {

            Log.d(TAG, "customRemoteAdBtn VISIBLE");

            SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
            String newGamePackageName = sharedPreferences.getString("newGamePackageName", "com.dinamitegamesltd.ninecards");

            android.content.pm.PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(newGamePackageName);
            if (intent == null) {
                return true;

            } else {

                return false;
            }


        } else {

            return false;
        }
    }

    /**
     * Uses the cached image when it was saved from the current source; otherwise downloads it in
     * the background.
     */
    public void downloadPromotionalBg() {

        Bitmap promoImageBitmap = getSavedPromoImage();

        if (promoImageBitmap != null) {

            promotionalBg = promoImageBitmap;

            ImageButton customRemoteAdBtn = findViewById(R.id.customRemoteAdBtn);
            customRemoteAdBtn.setVisibility(View.VISIBLE);

        } else {

            AsyncTaskLoadImage loadImage = new AsyncTaskLoadImage();
            loadImage.execute(newGamePromoBgUrl);

        }
    }
    // Class to do it in a async task to not overload the main thread

    public class AsyncTaskLoadImage extends AsyncTask<String, String, Bitmap> {
        private static final String TAG = "Gamedebug";

        /**
         * Runs off the main thread; decodeStream returns null for data that is not an image, and
         * an IOException also yields null, which onPostExecute ignores.
         */
        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            } catch (IOException e) {
                Log.e(TAG, "AsyncTaskLoadImage Failed" + e.getMessage());
            }
            return bitmap;
        }

        /**
         * Runs on the main thread: keeps the image, caches it in preferences and shows the button.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap2) {
            if (bitmap2 == null) {
                return;
            }

            Log.e(TAG, "AsyncTaskLoadImage successful");
            promotionalBg = bitmap2;

            SavePromoImageBitmap(promotionalBg);

            ImageButton customRemoteAdBtn = findViewById(R.id.customRemoteAdBtn);
            customRemoteAdBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a cached image only if one was saved, it came from the current source, and the
     * stored string exists; otherwise null, which makes downloadPromotionalBg download again.
     */
    public Bitmap getSavedPromoImage() {

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);

        if (sharedPreferences.getBoolean("isPromoImageSaved", false) == false) {
            return null;
        }

        String urlSaved = sharedPreferences.getString("promoImageUrl", "notSaved");

        if (urlSaved.equals(newGamePromoBgUrl) == false) {
            return null;
        }

        String promoImageBitmapString = sharedPreferences.getString("promoImageBitmapString", "notsaved");

        if (promoImageBitmapString.equals("notsaved")) {
            return null;
        }

        Bitmap bitmap = decodeBase64(promoImageBitmapString);

        return bitmap;


    }

    /**
     * Stores the image with the source it belongs to, which getSavedPromoImage compares before
     * reuse.
     */
    public void SavePromoImageBitmap(Bitmap promoImageBitmap) {

        String promotionalBgBitmapString = encodeTobase64(promoImageBitmap);

        SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("isPromoImageSaved", true);
        editor.putString("promoImageUrl", newGamePromoBgUrl);
        editor.putString("promoImageBitmapString", promotionalBgBitmapString);

        editor.commit();
    }

    /**
     * PNG ignores the quality setting; Base64.DEFAULT inserts line breaks, which decodeBase64
     * accepts. The whole string is logged.
     */
    public String encodeTobase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d(TAG, imageEncoded);
        return imageEncoded;
    }

    /**
     * Flag 0 is Base64.DEFAULT; returns null when the bytes are not a decodable image.
     */
    public Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory
                .decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Binds the connection events of the given socket to this activity's callbacks; connect errors
     * also log each argument.
     */
    @Override
    public void subscribeToScoketSystemEvents(Socket socket) {
        Log.d(TAG, "subscribeToScoketSystemEvents");
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnect();
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onDisconnected();
            }
        });
        socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                for (int i = 0; i < args.length; i++) {
                    Log.e("Error", args[i].toString());
                }
                onConnectError();
            }
        });
        socket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnecTimeout();
            }
        });
        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnect();
            }
        });
        socket.on("reconnect_attempt", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectAttempt();
            }
        });
        socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectFailed();
            }
        });

    }

    /**
     * off(event) removes every listener for that event on the shared socket, including any
     * registered elsewhere.
     */
    @Override
    public void unsubscrbeToSocketSystemEvents(Socket socket) {
        Log.d(TAG, "unsubscrbeToSocketSystemEvents");

        socket.off(Socket.EVENT_CONNECT);
        socket.off(Socket.EVENT_DISCONNECT);
        socket.off(Socket.EVENT_CONNECT_ERROR);
        socket.off("error");
        socket.off("reconnect");
        socket.off("reconnect_attempt");
        socket.off("reconnect_failed");

    }

    /**
     * Marks that a connection happened, requests server config, then runs and clears the pending
     * onConnectAction. The action runs right after the request is sent, not after the reply, so a
     * sign-in may finish before the new table list arrives.
     */
    @Override
    public void onConnect() {
        isOnConnectCalledOnce = true;

        Log.d(TAG, "onConnect");
        GetServerConfigRequest request = new GetServerConfigRequest();
        MainApplication application = (MainApplication) getApplication();

        try {
            request.send(application.getSocket(), args -> {
                Log.d(TAG, "recieved server config");
                JSONObject data = (JSONObject) args[0];
                Log.d(TAG, data.toString());
                Gson gson = new Gson();
                // The reply is parsed with Gson into the generic response type; server values
                // replace delays, table bets, video reward, update settings and sign-in bonus,
                // which are then persisted.
                Type type = new TypeToken<Response<GetServerConfigRequest.GetServerConfigResult>>() {
                }.getType();
                Response<GetServerConfigRequest.GetServerConfigResult> response = gson.fromJson(data.toString(), type);
                ServerConfig serverConfig = response.result.serverConfig;

                onlineGameLength = serverConfig.onlineGameLength;
                privateTableGameLength = serverConfig.privateTableGameLength;
                playingTimeDelay = serverConfig.playingTimeDelay;
                playingWaitingTimeDelay = serverConfig.playingWaitingTimeDelay;
                privatePlayingTimeDelay = serverConfig.privatePlayingTimeDelay;
                privatePlayingWaitingTimeDelay = serverConfig.privatePlayingWaitingTimeDelay;
                tablePrize = serverConfig.tablePrize;

                onlinePublicTableConfigs = serverConfig.onlineTableConfigs;

                TABLE_PRIZES.clear();

                for (int i = 0; i < onlinePublicTableConfigs.length; i++) {
                    Log.d(TAG, onlinePublicTableConfigs[i].toString());
                    TABLE_PRIZES.add(onlinePublicTableConfigs[i].betAmount);
                }

                // The first listed table's bet becomes the entry minimum, e.g. tables [5,000,
                // 20,000, 100,000] give 5,000.
                minTablePrize = TABLE_PRIZES.get(0);

                freeVideoCoin = serverConfig.freeVideoCoin;
                updatedVersionCode = serverConfig.updatedVersionCode;
                isForceUpdateOn = serverConfig.isForceUpdateOn;
                socialSignInBonusCoin = serverConfig.socialSignInBonusCoin;
                updateFireBaseDataToSharePreference();
            });

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "Json Error");

        }


        if (onConnectAction != null) {
            onConnectAction.invoke();
            onConnectAction = null;
        }

    }

    /**
     * Static, so it stays true for the rest of the process once any instance sees a connect;
     * callLogin then uses timed retries.
     */
    static boolean isOnConnectCalledOnce = false;

    /**
     * Disconnects are only logged; reconnection is started by the mode buttons and the sign-in and
     * leaderboard paths.
     */
    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected");

    }

    @Override
    public void onConnectError() {

        Log.d(TAG, "connection error");
    }

    @Override
    public void onConnecTimeout() {
        Log.d(TAG, "connection timeout");

    }

    @Override
    public void onConnecting() {
        Log.d(TAG, "onConnecting");

    }

    @Override
    public void onError() {

    }

    @Override
    public void onMessage() {

    }

    @Override
    public void onPing() {

    }

    @Override
    public void onPong() {

    }

    @Override
    public void onReconnect() {
        Log.d(TAG, "onReconnect");


    }

    @Override
    public void onReconnectAttempt() {
        Log.d(TAG, "onReconnectAttempt");


    }

    @Override
    public void onReconnectErropr() {
        Log.d(TAG, "onReconnectErropr");


    }

    @Override
    public void onReconnectFailed() {
        Log.d(TAG, "onReconnectFailed");

    }

    @Override
    public void onReconnecting() {
        Log.d(TAG, "onReconnecting");

    }

    /**
     * One slot for work waiting on the next connect; each sign-in path overwrites it, and
     * onConnect runs it and then clears it.
     */
    Action onConnectAction = null;

}
