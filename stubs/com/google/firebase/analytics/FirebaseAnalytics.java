// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), written for this project (called members only).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Nothing is sent anywhere: logEvent does nothing. */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored, and one instance outlives every FirebaseApp; the real getInstance
     * uses the context to reach the app's Analytics.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
    }
}
