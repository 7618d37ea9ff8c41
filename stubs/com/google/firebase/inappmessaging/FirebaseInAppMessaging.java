package com.google.firebase.inappmessaging;

import android.util.Log;

/** Stand-in for Firebase In-App Messaging (no campaign service here): triggers go to the log. */
public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging instance = new FirebaseInAppMessaging();

    public static FirebaseInAppMessaging getInstance() {
        return instance;
    }

    public void triggerEvent(String eventName) {
        Log.d("FirebaseInAppMessaging", eventName);
    }
}
