package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError; the stand-in ads never fail, so nothing makes one. */
public class AdError {
}
