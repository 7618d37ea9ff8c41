package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google's User Messaging Platform (UMP) SDK, which no registry serves as a jar. No consent service
 * is reached: privacy options are not required, and the privacy options form closes at once with no error.
 */
public class UserMessagingPlatform {

    private static final ConsentInformation consentInformation =
            () -> ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
