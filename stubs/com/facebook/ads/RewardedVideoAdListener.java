/*
 * Standalone here, unlike Audience Network, where this interface extends AdListener.
 */
package com.facebook.ads;

/** Stand-in for Audience Network's RewardedVideoAdListener. */
public interface RewardedVideoAdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();

    void onError(Ad ad, AdError error);
}
