package com.google.android.ump;

import androidx.annotation.Nullable;

/** Stand-in for Google's User Messaging Platform (UMP) SDK, which no registry serves as a jar: a consent form. */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
