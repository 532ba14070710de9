// Stand-in for the Google Mobile Ads Consent SDK (com.google.ads.consent), written for this project (called members only).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
