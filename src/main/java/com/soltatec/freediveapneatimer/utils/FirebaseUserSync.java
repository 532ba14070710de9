/*
 * Links sign-in to a Firestore document at users/<uid>, which holds the display name, the best
 * time read from default shared preferences under currentBestTimeRecord, and every local Realm
 * training table serialized to one JSON string with Gson. startSignIn launches the sign-in screen
 * with request code 123, and handleSignInResult, given that result, either sends a verification
 * email and signs the user out, or fetches the document and then restores from it or creates it.
 * The upload methods pass through checkUserVerified before writing. The methods that touch the UI
 * cast the given Activity to MainActivity, so callers must pass that activity.
 */
package com.soltatec.freediveapneatimer.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.soltatec.freediveapneatimer.Application;
import com.soltatec.freediveapneatimer.MainActivity;
import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.firestoredatamodel.FAUser;
import com.soltatec.freediveapneatimer.realm.TrainingTable;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.firebase.ui.auth.AuthUI;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FirebaseUserSync {

    /** The sign-in state this sync follows. */
    public FirebaseAuth getAuth() {
        // Returns the shared default instance on each call; this class keeps no state of its own.
        return FirebaseAuth.getInstance();
    }

    public static FAUser buildUser(FirebaseUser user) {
        // A null tables argument makes buildUserWithTables read every TrainingTable stored in
        // Realm.
        return buildUserWithTables(user, null);
    }

    public static FAUser buildUserWithTables(FirebaseUser user, RealmResults<TrainingTable> tables) {
        // Opens its own realm instance from the application config and closes it before returning,
        // so everything read must be detached first.
        Realm realm = Realm.getInstance(Application.getInstance().getRealmConfig());

        FAUser faUser = new FAUser();
        faUser.uid = user.getUid();
        faUser.name = user.getDisplayName();
        // Falls back to 0 when no best time was ever stored; RestoreUserCallback writes this same
        // key on restore.
        faUser.userBestTime = PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).getInt("currentBestTimeRecord", 0);
        // copyFromRealm turns the rows into plain objects that stay usable after close(), which
        // Gson needs in order to serialize them.
        List<TrainingTable> allTables = realm.copyFromRealm((tables == null) ? realm.where(TrainingTable.class).findAll() : tables);
        // The tables travel as a single JSON string field, which RestoreUserCallback parses back
        // into a list.
        faUser.trainingTables = new Gson().toJson(allTables);

        realm.close();

        return faUser;
    }

    /**
     * The document fetch and the history sync are started together and are not ordered. The
     * listeners are tied to the activity, and the progress dialog is hidden later by the restore
     * or create callbacks, or at once with an error message when the fetch fails.
     */
    private static void fetchAndRestoreUser(final Activity activity, FirebaseUser user) {
        final FirebaseFirestore firestore = FirestoreUtils.getFirestore();
        ((MainActivity) activity).showProgressDialog(true);
        // This first read only decides between restoring and creating; the success listener gets
        // the snapshot, and the failure listener hides the dialog.
        firestore.document("users/" + user.getUid())
                .get()
                .addOnSuccessListener(activity, document -> syncUserData(activity, firestore, user, document))
                .addOnFailureListener(activity, e -> {
                    ((MainActivity) activity).hideProgressDialog();
                    Toast.makeText(Application.getInstance(), "Error loading user data from server", Toast.LENGTH_LONG).show();
                });
        // History is synced only when getHistoryState().getValue() is non-null.
        if (((MainActivity) activity).getMainViewModel().getHistoryState().getValue() != null) {
            // Runs on MainActivity's realm, and the completion callback only logs.
            FirestoreUtils.syncHistoryFromCloud(((MainActivity) activity).getRealm(), () -> logSyncHistoryCompleted());
        }
    }

    public static String getCurrentUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Returns null when no one is signed in.
        if (user != null) {
            return user.getUid();
        }
        return null;
    }

    public static boolean isUserLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * True only for a non-null user that has a "password" provider (matched case-insensitively)
     * and whose isEmailVerified() is false. Users who signed in only through other providers never need
     * verification.
     */
    public static boolean needsEmailVerification(FirebaseUser user) {
        if (user != null) {
            boolean hasPasswordProvider = false;
            for (UserInfo provider : user.getProviderData()) {
                if ("password".equalsIgnoreCase(provider.getProviderId())) {
                    hasPasswordProvider = true;
                    break;
                }
            }
            return hasPasswordProvider && !user.isEmailVerified();
        }
        return false;
    }

    /**
     * On false the caller must not upload. A null user only logs. An unverified password user gets
     * reload() called and a toast.
     */
    public static boolean checkUserVerified(FirebaseUser user) {
        if (user == null) {
            Log.d("myTag", "User not login");
            return false;
        }
        if (needsEmailVerification(user)) {
            // reload() refreshes the cached verification flag so that a later check can pass once
            // the user has verified. Its result is not awaited, so this call still returns false.
            user.reload();
            Toast.makeText(Application.getInstance(), "Not saved. Please verify your email for saving data to server!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * When the document exists, it is read again and handed to RestoreUserCallback. Otherwise a
     * new document is written from local data and handed to CreateUserCallback.
     */
    private static void syncUserData(Activity activity, FirebaseFirestore firestore, FirebaseUser user, DocumentSnapshot document) {
        if (document.exists()) {
            ((MainActivity) activity).showMessageRes(R.string.upload_user_data, false);
            // A second get on the same path; RestoreUserCallback reads this result, not the
            // document already in hand.
            firestore.document("users/" + user.getUid())
                    .get()
                    .addOnCompleteListener(activity, new RestoreUserCallback(activity));
        } else {
            // buildUser reads all local tables, so the new document is seeded from local data.
            firestore.document("users/" + user.getUid())
                    .set(buildUser(user))
                    .addOnCompleteListener(activity, new CreateUserCallback(activity));
        }
    }

    private static void logSyncHistoryCompleted() {
        Log.d("myTag", "syncHistory completed");
    }

    public static void handleSignInResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 123 is the request code that startSignIn passes to startActivityForResult. Other codes
        // are ignored, as are cancelled or failed sign-ins.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                // Assumed non-null after RESULT_OK; the log line below dereferences it on both
                // branches.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                // A password user who still needs verification is signed out quietly after the
                // verification dialog (or at once when the email cannot be sent), so they never
                // stay logged in. Every other user goes on to the fetch and restore step.
                if (needsEmailVerification(user)) {
                    // The dialog and the sign-out run only once the email has been sent, and both
                    // listeners are scoped to the activity.
                    user.sendEmailVerification().addOnSuccessListener(activity, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void avoid) {
                            new MaterialAlertDialogBuilder(activity)
                                    .setTitle(R.string.email_verifying_title)
                                    .setMessage(activity.getString(R.string.email_verifying_message, user.getEmail()))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                            // Passing false suppresses the after-logout message that signOut can
                            // show.
                            signOut(((FragmentActivity) activity), false);
                        }
                    }).addOnFailureListener(activity, e -> signOut(((FragmentActivity) activity), false));

                } else {
                    ((MainActivity) activity).updateAuthMenu();
                    // updateAuthMenu runs first, so the menu reflects the signed-in state before
                    // the fetch completes.
                    fetchAndRestoreUser(activity, user);
                }
                Log.d("myTag", "User name:" + user.getDisplayName());
            }
        }
    }

    /**
     * Returns true once the write has been started, not once it succeeds. False means the user is
     * missing or unverified, and nothing was sent.
     */
    public static boolean uploadUserBestTime(Activity activity, final int bestTime) {
        Log.d("myTag", "sendUserBestTime");

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (!checkUserVerified(user)) return false;

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        Map<String, Object> data = new HashMap<>();
        // update() changes only this field and leaves the name and tables as they are; Firestore
        // fails an update when the document does not exist yet.
        data.put("userBestTime", bestTime);

        db.document("users/" + user.getUid())
                .update(data)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        // Only success hides the progress dialog; the failure branch does nothing.
                        if (task.isSuccessful()) {
                            Log.d("myTag", "set new user userBestTime complete " + bestTime);

                            ((MainActivity) activity).hideProgressDialog();
                        }
                    }
                });

        return true;
    }

    /**
     * As with uploadUserBestTime, true only means the write was started.
     */
    public static boolean uploadUserTables(Activity activity, final RealmResults<TrainingTable> tables) {
        Log.d("myTag", "sendUserTablesToServer");

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (!checkUserVerified(user)) return false;

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // Only the passed tables are serialized, together with the best time from preferences; a
        // null argument would upload all tables from Realm instead.
        FAUser faUser = buildUserWithTables(user, tables);

        // set() without merge replaces every field of users/<uid> with the built user.
        db.document("users/" + user.getUid())
                .set(faUser)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        if (task.isSuccessful()) {
                            Log.d("myTag", "set new user document complete");
                            ((MainActivity) activity).hideProgressDialog();
                        }
                    }
                });

        return true;
    }

    public static void startSignIn(Activity activity) {
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers =
                Arrays.asList(
                        new AuthUI.IdpConfig.EmailBuilder().build(),
                        new AuthUI.IdpConfig.PhoneBuilder().build(),
                        new AuthUI.IdpConfig.GoogleBuilder().build());

        Intent signInIntent =
                AuthUI.getInstance().createSignInIntentBuilder()
                        .setLogo(R.drawable.freedive_progress)
                        .setAvailableProviders(providers)
                        .build();

        // 123 must match the code that handleSignInResult checks.
        activity.startActivityForResult(signInIntent, 123);
    }

    /**
     * The progress dialog stays up while signing out. The completion listener hides it and
     * refreshes the menu whether the sign-out succeeded or not.
     */
    public static void signOut(FragmentActivity activity, boolean isShowLogoutMessage) {
        ((MainActivity) activity).showProgressDialog(true);
        AuthUI.getInstance()
                .signOut(activity)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        ((MainActivity) activity).hideProgressDialog();
                        ((MainActivity) activity).updateAuthMenu();
                        // A message follows only when the flag is true; handleSignInResult passes
                        // false.
                        if (isShowLogoutMessage)
                            ((MainActivity) activity).showMessageRes(R.string.after_logout_message, true);
                    }
                });
    }

}
