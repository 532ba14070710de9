// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), written for this project (called members only).
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/**
 * There is no sign-in screen: the sign-in Intent has no component, so starting it for a result
 * opens nothing (under Robolectric the start is only recorded; on a device it would throw
 * ActivityNotFoundException). A test signs a user in with FirebaseAuth.signInForTest and then
 * delivers the result itself. signOut signs the FirebaseAuth user out.
 */
public final class AuthUI {

    private static AuthUI instance;
    private static FirebaseApp owner;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || owner != app) {
            instance = new AuthUI();
            owner = app;
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Signs out of FirebaseAuth only and returns an already completed task, whereas the real
     * signOut also signs out of the identity providers and completes later.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** One sign-in method offered on the (absent) sign-in screen. */
    public static final class IdpConfig {

        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        @Override
        public String toString() {
            return "IdpConfig{" + providerId + "}";
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static final class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public final class SignInIntentBuilder {

        private SignInIntentBuilder() {
        }

        /** Nothing shows a logo here. */
        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        /** Nothing offers the providers here. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        /** An Intent with no component: see the class comment. */
        public Intent build() {
            return new Intent();
        }
    }
}
