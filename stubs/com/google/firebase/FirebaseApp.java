// Stand-in for Firebase Core (com.google.firebase:firebase-common), written for this project (called members only).
package com.google.firebase;

import android.content.Context;

/**
 * Holds the application Context the other stand-ins need (Remote Config reads its defaults
 * through it). initializeApp with a new Application (each Robolectric test makes one) starts a
 * new default app, and with it a fresh Firestore store, a signed-out Auth and empty Remote Config,
 * as a new process would.
 */
public final class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The real FirebaseApp.initializeApp(Context) returns the existing default app whatever
        // context is passed; this stub replaces it when the application context differs, which
        // resets Auth and Firestore.
        if (defaultApp == null || defaultApp.applicationContext != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
