package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform (UMP) SDK, which no registry serves as a jar: the consent state.
 * No consent message is ever gathered here, so privacy options are never required.
 */
public interface ConsentInformation {

    enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED, UNKNOWN
    }

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();
}
