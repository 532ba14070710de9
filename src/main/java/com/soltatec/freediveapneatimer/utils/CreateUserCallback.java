package com.soltatec.freediveapneatimer.utils;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.soltatec.freediveapneatimer.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs after a new user document is written. Success hides the progress dialog and shows the
 * confirmation; a failure hides it and shows an error.
 */
class CreateUserCallback implements OnCompleteListener<Void> {

    final Activity activity;

    CreateUserCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d("myTag", "set new user document complete");
            ((MainActivity) activity).hideProgressDialog();
            ((MainActivity) activity).showMessage("User successfully created", false);
        } else {
            ((MainActivity) activity).hideProgressDialog();
            ((MainActivity) activity).showMessage("Error creating user on server", true);
        }
    }
}
