// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin), written for this project (called members only).
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in Google account. Only a test's own call makes one (new GoogleSignInAccount(..) plus
 * GoogleSignIn.setLastSignedInAccount); the stand-in has no sign-in screen.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    /** The id is null for the placeholder account that getAccountForExtension gives with no sign-in. */
    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return id == null ? "<<default account>>" : "GoogleSignInAccount{" + email + "}";
    }
}
