// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), written for this project (called members only).
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.List;

/** A signed-in user, made only by FirebaseAuth.signInForTest. */
public final class FirebaseUser {

    private final String uid;
    private final String email;
    private final String displayName;
    private final String providerId;
    private final boolean emailVerified;

    FirebaseUser(String uid, String email, String displayName, String providerId, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.providerId = providerId;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Users signed in here have no profile picture. */
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** The "firebase" entry followed by the provider the user signed in with. */
    public List<? extends UserInfo> getProviderData() {
        return Arrays.<UserInfo>asList(() -> "firebase", () -> providerId);
    }

    /** No mail is sent; the task succeeds. */
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }

    /** There is no server to reload from; the task succeeds and nothing changes. */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }
}
