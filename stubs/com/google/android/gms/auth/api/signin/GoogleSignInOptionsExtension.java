// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin), written for this project (called members only).
package com.google.android.gms.auth.api.signin;

/** Marker for option sets that ask for extra sign-in scopes (FitnessOptions is one). */
public interface GoogleSignInOptionsExtension {
}
