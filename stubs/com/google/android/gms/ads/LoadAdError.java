package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError; the stand-in ads always load. */
public class LoadAdError extends AdError {
}
