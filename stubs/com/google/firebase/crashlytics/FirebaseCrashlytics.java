// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), written for this project (called members only).
package com.google.firebase.crashlytics;

/** Nothing is reported anywhere: every call does nothing. */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
    }

    public void setUserId(String identifier) {
    }
}
