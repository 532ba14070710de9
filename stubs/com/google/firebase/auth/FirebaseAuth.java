// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), written for this project (called members only).
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

/**
 * Nobody is signed in until a test calls signInForTest; signOut clears the user. A new
 * FirebaseApp (new Application) starts signed out.
 */
public final class FirebaseAuth {

    private static FirebaseAuth instance;
    private static FirebaseApp owner;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || owner != app) {
            instance = new FirebaseAuth();
            owner = app;
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** For tests: signs in an email/password user ("password" provider) whose email is verified. */
    public FirebaseUser signInForTest(String uid, String email, String displayName) {
        return signInForTest(uid, email, displayName, "password", true);
    }

    /**
     * For tests: signs in a user with the given provider id ("password", "google.com", "phone")
     * and email-verified state, replacing any current user.
     */
    public synchronized FirebaseUser signInForTest(String uid, String email, String displayName,
                                                   String providerId, boolean emailVerified) {
        currentUser = new FirebaseUser(uid, email, displayName, providerId, emailVerified);
        return currentUser;
    }
}
