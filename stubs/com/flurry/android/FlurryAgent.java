package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Flurry analytics agent (no analytics service here): events go to the log. */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void logEvent(String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session ended");
    }
}
