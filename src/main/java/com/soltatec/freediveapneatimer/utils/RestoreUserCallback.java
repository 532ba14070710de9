/*
 * Applies a fetched users/<uid> document to the device. The stored best time overwrites the local
 * preference, and the JSON tables are parsed and upserted into Realm before MainActivity reloads
 * its list. The progress dialog is hidden at the end whether the read succeeded or failed.
 */
package com.soltatec.freediveapneatimer.utils;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.soltatec.freediveapneatimer.Application;
import com.soltatec.freediveapneatimer.MainActivity;
import com.soltatec.freediveapneatimer.firestoredatamodel.FAUser;
import com.soltatec.freediveapneatimer.realm.TrainingTable;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import io.realm.Realm;

import java.util.List;

class RestoreUserCallback implements OnCompleteListener<DocumentSnapshot> {

    /**
     * Cast to MainActivity each time the callback runs.
     */
    final Activity activity;

    RestoreUserCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            // Fields map by name onto FAUser, the same type that buildUser uploads. The server
            // best time then replaces the local one unconditionally, even when the local value is
            // higher.
            FAUser faUser = document.toObject(FAUser.class);


            //Update User param
            int bestTime = faUser.userBestTime;
            //Restore best result from server
            PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit()
                    .putInt("currentBestTimeRecord", bestTime)
                    .apply();

            //Update tables
            List<TrainingTable> updateTableList = UIUtils.INSTANCE.parse(faUser.trainingTables);

            // The tables are written with insertOrUpdate inside one transaction on this separately
            // opened realm, followed by commitTransaction() and close().
            Realm realm = Realm.getInstance(Application.getInstance().getRealmConfig());
            realm.beginTransaction();
            // Upserts the parsed list; local tables absent from the server list are not deleted.
            realm.insertOrUpdate(updateTableList);
            realm.commitTransaction();
            realm.close();


            ((MainActivity) activity).reloadTableList();

        } else {
            // On failure no preferences or tables are touched, and the dialog is still hidden
            // below.
            Toast.makeText(Application.getInstance(), "Error restore tables from server", Toast.LENGTH_LONG).show();
        }

        ((MainActivity) activity).hideProgressDialog();
    }
}
