// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), written for this project (called members only).
package com.google.firebase.auth;

/** One sign-in provider of a user ("password", "google.com", "phone", or "firebase"). */
public interface UserInfo {
    /**
     * The real UserInfo also declares getters such as getUid, getEmail and getDisplayName.
     */
    String getProviderId();
}
