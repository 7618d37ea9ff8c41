/*
 * Wraps the User Messaging Platform's ConsentInformation in one lazily made instance.
 * isPrivacyOptionsRequired reads its privacy-options status, and showPrivacyOptionsForm asks the
 * platform to show the form over an activity and report its dismissal to the listener.
 */
package com.quadevio.hazari.ad;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/** The user's consent for ads, kept by Google's User Messaging Platform. */
public class GoogleMobileAdsConsentManager {

    private static GoogleMobileAdsConsentManager instance;

    private final ConsentInformation consentInformation;

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        // Creation is lazy and unsynchronized, so the first caller's context is the one used and
        // later contexts are ignored.
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    /** True when the privacy options form must be offered to the user. */
    public boolean isPrivacyOptionsRequired() {
        // Any other status, including one not yet determined, gives false.
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity,
                                       ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }
}
