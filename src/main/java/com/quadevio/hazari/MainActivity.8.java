package com.quadevio.hazari;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;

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

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    Player leftPlayer;
    Player downPlayer;
    Player rightPlayer;
    Player topPlayer;

    CardGroup leftPlayedSet;
    CardGroup downPlayedSet;
    CardGroup rightPlayedSet;
    CardGroup topPlayedSet;

    int roundNo;
    int gameLevel;

    int SCORE_SHOW_ANIMATION_TIME;
    boolean isNewGameStarted;

    private ArrayList<Card> AllCards;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> middleCards;

    private ArrayList<String> result;

    int firstPlayingPlayer;
    int nextPlayer;
    int currentLeadGainer;
    int GAME_STATE;
    int noOfPlayerPlayed;
    int noOfSetComplete;
    Handler globalHandler1;

    public void saveValuesToSharedPreferences() {
        // State 0 writes nothing, so any earlier resume snapshot and isResumeAvailable flag stay
        // as they were.
        if (GAME_STATE == 0) return;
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
        // Marks that a snapshot exists. getValuesFromSharedPreferences returns immediately without
        // it.
        editor.putBoolean("isResumeAvailable", true);

        // Each list is written as a size followed by indexed keys. Restore reads only up to the
        // size, so keys left from a longer earlier list are ignored.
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

        // commit writes synchronously, so the data is stored when this returns.
        editor.commit();
    }

    public void getValuesFromSharedPreferences() {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        boolean isAvailable = sharedPreferences.getBoolean("isResumeAvailable", false);
        if (!isAvailable) return;

        // Lists and players are appended to, not replaced, so they should be empty before this
        // runs or restored cards land after existing ones.
        leftPlayer.getValuesFromSharedPreferences("leftPlayer", AllCards, sharedPreferences);
        downPlayer.getValuesFromSharedPreferences("downPlayer", AllCards, sharedPreferences);
        rightPlayer.getValuesFromSharedPreferences("rightPlayer", AllCards, sharedPreferences);
        topPlayer.getValuesFromSharedPreferences("topPlayer", AllCards, sharedPreferences);

        roundNo = sharedPreferences.getInt("roundNo", 0);
        GAME_STATE = sharedPreferences.getInt("gameState", 0);
        // When a key is missing, gameLevel defaults to 1 and the other counters to 0.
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
            // Stored values are imageValue, which maps back to AllCards at imageValue - 1, so a
            // stored 1 reads AllCards.get(0). AllCards must already hold every card in that order.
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

        // Played sets are picked from cardGroupSet by the completed set count, using indices 0 to
        // 3. At 4 or more the first set is used.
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

    String currentAdProvider;

    int adShowingCount;

    ArrayList<String> adProviders;

    Handler addDisplayHandler;
    boolean isAdmobShowingTime;
    boolean isFirstAdLoaded;
    boolean isInterstitialActive = false;
    String primaryAdProvider;

    // facebook ad
    private com.facebook.ads.InterstitialAd fanInterstitialAd;

    // admob ad
    private InterstitialAd admobInterstitialAd;

    // control facebook and admob ad showing statergy
    int currentAdProviderIndex;

    public void centerOkBtnClicked(View view) {

    }

    public void userProfileBtnClicked(View view) {
    }

    void initAd() {
        // The primary provider goes first and the others follow in a fixed order that
        // nextAdProvider walks on failure. adProviders must be empty before this.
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
            // An unknown primary was already added at the front, so the list is cleared and
            // rebuilt in the default order.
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
        // The Facebook object is created before the first request because the first provider may
        // be "facebook".
        requestInterstitialAd();
    }

    boolean nextAdProvider() {
        currentAdProviderIndex++;
        // Wrapping past the last provider returns false, so failure callbacks stop after each
        // provider has been tried once. The index is left on the first provider.
        if (currentAdProviderIndex >= adProviders.size()) {
            currentAdProviderIndex = 0;
            currentAdProvider = adProviders.get(currentAdProviderIndex);
            return false;
        } else {
            currentAdProvider = adProviders.get(currentAdProviderIndex);
            return true;
        }
    }

    void resetAdProvider() {
        currentAdProviderIndex = 0;
        currentAdProvider = adProviders.get(currentAdProviderIndex);
    }

    private void requestInterstitialAd() {
        switch (currentAdProvider) {
            case "admob":
                loadAdmobInterstitialAd();
                break;
            case "facebook":
                loadFacebookInterstitialAd();
                break;
            case "sa":
                // No loader exists for "sa". Reaching it just points back at the first provider
                // and ends the fallback chain without loading.
                resetAdProvider();
                break;
        }
    }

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

    void loadFacebookInterstitialAd() {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (addDisplayHandler != null) {
                    // Cancels the 8000 ms fallback posted in showInterstitial once the ad is
                    // really on screen, so the next round does not start behind the ad.
                    addDisplayHandler.removeCallbacksAndMessages(null);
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

    boolean isInterstitialAdLoaded() {
        // Returns true when either a held AdMob ad or a loaded, not invalidated Facebook ad is
        // available.
        if ((fanInterstitialAd == null || !fanInterstitialAd.isAdLoaded() || fanInterstitialAd.isAdInvalidated()) && admobInterstitialAd == null) {
            return false;
        } else {
            return true;
        }
    }

    boolean shouldShowAd() {
        // A missing ad starts a fresh load from the first provider, but the decision below does
        // not wait for it.
        if (!isInterstitialAdLoaded()) {
            resetAdProvider();
            requestInterstitialAd();
        }

        // Until one ad has been shown, every call is allowed to show one.
        if (!isFirstAdLoaded) {
            return true;
        }

        // Counting starts only after the first ad is shown. From then an ad is due on every third
        // call, at counts 3, 6, 9 and so on.
        adShowingCount++;
        if (adShowingCount % 3 == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean showInterstitial() {
        if (!shouldShowAd()) {
            return false;
        }

        if (isAdmobShowingTime || !isAdmobShowingTime) {
            // AdMob wins whenever an AdMob ad is held, even if a Facebook ad is also loaded.
            if (admobInterstitialAd != null) {
                // isFirstAdLoaded is set only when an ad is actually shown, which moves
                // shouldShowAd to every-third-call mode.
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

                        // An AdMob interstitial is shown once, so it is dropped and a new one
                        // requested from the first provider.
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

                if (addDisplayHandler != null) {
                    addDisplayHandler.removeCallbacksAndMessages(null);
                    // If the Facebook ad never reports being displayed, this fallback closes it
                    // after 8000 ms so the game carries on. This only happens when
                    // addDisplayHandler exists.
                    addDisplayHandler.postDelayed(this::onInterstitialAdClosed, 8000);
                }

                fanInterstitialAd.show();

                return true;
            } else {
                FlurryAgent.logEvent("Ad not Loaded");
                resetAdProvider();
                requestInterstitialAd();
                // Returns false so the caller carries on without an ad while the reload just
                // started runs.
                return false;
            }
        }

        return false;
    }

    void onInterstitialAdClosed() {
        if (addDisplayHandler != null) {
            addDisplayHandler.removeCallbacksAndMessages(null);
        }

        isInterstitialActive = false;
        GAME_STATE = 12;

        // Clearing pending callbacks first keeps a second close event, such as a dismiss after the
        // fallback timer, from scheduling a second new round.
        globalHandler1.removeCallbacksAndMessages(null);
        // Waits SCORE_SHOW_ANIMATION_TIME plus 20 ms, so 1500 becomes 1520 ms.
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                roundNo++;
                // GAME_STATE is read when the delay ends, so a switch to state 1 during the wait
                // stops the new round. roundNo still advances.
                if (GAME_STATE != 1) {
                    startNewRound();
                }
            }
        }, SCORE_SHOW_ANIMATION_TIME + 20);
    }

    float getAngleOfIndex(int index) {
        // Index 6 is the centre card with angle 0, and each step away tilts by 2.5. Index 2 gives
        // -10 and index 9 gives 7.5.
        if (index < 6) {
            return -2.5f * (6 - index);
        }

        if (index > 6) {
            return 2.5f * (index - 6);
        }

        return 0;
    }

}
