package com.quadevio.hazari;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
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

/**
 * Online game screen. Arranges cards for disconnected or bot players and runs the
 * interstitial ad flow (loading, showing and closing ads).
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    private InterstitialAd admobInterstitialAd;
    String currentAdProvider;
    Player downPlayer;
    private com.facebook.ads.InterstitialAd fanInterstitialAd;
    Player leftPlayer;
    ProgressBar leftProgressBar;
    Player rightPlayer;
    ProgressBar rightProgressBar;
    Player topPlayer;
    ProgressBar topProgressBar;
    boolean shouldShowNewAd;
    int onlineAdFrequency;
    boolean isAppInBackground;
    boolean showOnlineAd;
    boolean showPrivateTableAd;
    boolean isInterstitialActive;
    boolean isGameClosed;
    int MAX_PROGRESS;
    int noArrangedComplete;
    int playingMode;
    boolean isLanMultiPlayer;
    TurnDataLAN updateTurnDataLan;
    int roundNo;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    CardShuffler cardShuffler;
    int GAME_STATE;
    String primaryAdProvider;
    int currentAdProviderIndex;
    ArrayList<String> adProviders;
    Handler addDisplayHandler;
    int adShowingCount;
    boolean isFirstAdLoaded;

    void playForRecentDisconnectedPlayer(int fromPlayerIndex) {
        //check if card array and other player has arranged card
        Log.d("GameDebug", "playForRecentDisconnectedPlayer:GAME_STATE:" + GAME_STATE);
        // Only GAME_STATE 2 is handled; calls in any other state change nothing.
        if (GAME_STATE == 2) {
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
        if (playingMode == 0 || playingMode == 1) {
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
                resetAdProvider();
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
                                if (addDisplayHandler != null) {
                                    addDisplayHandler.removeCallbacksAndMessages(null);
                                }
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                isInterstitialActive = false;
                                // Only modes 0, 1 and 4 close the round and request the next ad
                                // after a facebook dismissal.
                                if (playingMode == 0 || playingMode == 1 ||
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
        if (!(playingMode == 3 || playingMode == 2) &&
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
                        if (playingMode == 0 || playingMode == 1 ||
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
                        if (playingMode == 0 || playingMode == 1 ||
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
                if (addDisplayHandler != null) {
                    //release previous message if any
                    addDisplayHandler.removeCallbacksAndMessages(null);
                    // If the display callback never arrives, onInterstitialAdClosed still runs
                    // after 4000 ms. onInterstitialDisplayed removes this pending call.
                    addDisplayHandler.postDelayed(this::onInterstitialAdClosed, 4000);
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
        if (addDisplayHandler != null) {
            addDisplayHandler.removeCallbacksAndMessages(null);
        }
        // Mode 1 only cancels pending handler work here and does not advance the round.
        if (playingMode == 2 || playingMode == 0 || playingMode == 4) {
            // The state and round number change before sendRoundCompleteData, so the data it sends
            // sees the new roundNo.
            GAME_STATE = 12;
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
            return ((float) (fromIndex - 6) * 2.5f);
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
