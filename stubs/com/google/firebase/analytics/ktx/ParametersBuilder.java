// Stand-in for Firebase Analytics KTX (com.google.firebase:firebase-analytics-ktx), written for this project (called members only).
package com.google.firebase.analytics.ktx;

import android.os.Bundle;

/** Collects event parameters into a Bundle for FirebaseAnalytics.logEvent. */
public final class ParametersBuilder {

    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }

    public void param(String key, String value) {
        bundle.putString(key, value);
    }
}
