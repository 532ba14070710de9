// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin), written for this project (called members only).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * No account is signed in unless a test's own call to setLastSignedInAccount signs one in. The
 * account is kept in the app's SharedPreferences, so each Robolectric test starts signed out.
 */
public final class GoogleSignIn {
    private static final String PREFS = "google_sign_in";
    private static final String KEY_ID = "id";
    private static final String KEY_EMAIL = "email";

    private GoogleSignIn() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        // The account is rebuilt from the stored id and email alone, whereas a real account also
        // carries granted scopes and tokens.
        return id == null ? null : new GoogleSignInAccount(id, prefs.getString(KEY_EMAIL, null));
    }

    /** The signed-in account, or (as the real API does) a placeholder account when none is. */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        GoogleSignInAccount account = getLastSignedInAccount(context);
        return account != null ? account : new GoogleSignInAccount(null, null);
    }

    /** The real call opens the consent screen; there is none here, so nothing happens. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension... extensions) {
    }

    /** Stand-in only: how a test signs an account in (null signs out). */
    public static void setLastSignedInAccount(Context context, GoogleSignInAccount account) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (account == null || account.getId() == null) {
            editor.clear();
        } else {
            editor.putString(KEY_ID, account.getId()).putString(KEY_EMAIL, account.getEmail());
        }
        editor.apply();
    }
}
