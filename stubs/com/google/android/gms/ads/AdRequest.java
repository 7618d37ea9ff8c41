package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: an empty request that the ad stand-ins accept. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
