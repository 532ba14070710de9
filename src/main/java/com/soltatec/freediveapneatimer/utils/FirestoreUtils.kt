/*
 * Mirrors the user's training history between the local Realm store and the Firestore collection
 * history/uid/userHistory, where each document holds the training as JSON in description, plus a
 * timestamp and two summary values. Sync reads every remote document, upserts it locally in an
 * async Realm transaction, then uploads local trainings whose ids were not seen remotely. Save,
 * delete and note updates each write one document and report the outcome in a toast through the
 * private result helpers.
 */
package com.soltatec.freediveapneatimer.utils

import android.util.Log
import android.widget.Toast
import app.data.TrainingHistory
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.firestoredatamodel.FATrainingTableHistory
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import io.realm.Realm
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object FirestoreUtils {
    /**
     * Looked up through the Application on each access rather than stored here.
     */
    @JvmStatic
    val firestore: FirebaseFirestore
        get() = Application.instance.getFirestore()

    /**
     * Tells the caller that the sync transaction has ended, whether it succeeded or failed.
     */
    interface TransactionCallback {
        fun onFinished()
    }

    private fun showRemoveResult(task: Task<Void?>) {
        if (task.isSuccessful) {
            Toast.makeText(Application.instance, R.string.training_removed_from_cloud, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(Application.instance, "ERROR. Training not removed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showSaveResult(task: Task<Void?>) {
        if (task.isSuccessful) {
            Toast.makeText(Application.instance, R.string.training_saved_to_cloud, Toast.LENGTH_SHORT).show()
        } else {
            task.exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
            Toast.makeText(Application.instance, R.string.training_saving_to_cloud_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showNoteUpdateResult(task: Task<Void?>) {
        if (task.isSuccessful) {
            Toast.makeText(Application.instance, "Note updated", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(Application.instance, R.string.training_saving_to_cloud_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fallback Gson adapter for dates stored as text in the pattern MMM dd, yyyy HH:mm:ss, read as
     * GMT; text that does not match returns null instead of throwing.
     */
    class DateDeserializer : JsonDeserializer<Date?> {
        override fun deserialize(element: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
            val dateAsString = element.asString
            val simpleDateFormat: DateFormat = SimpleDateFormat("MMM dd, yyyy HH:mm:ss")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            var date: Date? = null
            try {
                date = simpleDateFormat.parse(dateAsString)
            } catch (ignored: ParseException) {
            }
            return date
        }
    }

    /**
     * Two-way merge: remote documents overwrite local records with the same id, and local records
     * missing remotely are uploaded. A record deleted on one side is never removed from the other.
     */
    @JvmStatic
    fun syncHistoryFromCloud(realm: Realm?, transactionCallback: TransactionCallback?) {
        val db = firestore
        val uid = FirebaseUserSync.getCurrentUserId()
        // Tags crash reports with the same user id that forms the collection path.
        FirebaseCrashlytics.getInstance().setUserId(uid)
        val historyRef = db.collection("history/$uid/userHistory/")
        val fetchComplete = historyRef.get()
        fetchComplete.addOnCompleteListener { task ->
            Log.d("myTag", "Get history from cloud complete")
            // When the fetch fails, or the realm is null or closed, nothing runs and the callback
            // is never invoked.
            if (task.isSuccessful && realm != null && !realm.isClosed) {
                // The local snapshot is copied out of Realm before any remote record is upserted,
                // so the upload pass sees only trainings that existed locally when the sync began.
                realm.executeTransactionAsync(
                    { transactionRealm ->
                        // download remote training
                        val localHistory = transactionRealm.copyFromRealm(transactionRealm.where(TrainingHistory::class.java).findAll())
                        // Holds the id of every parsed remote document, so the upload loop can
                        // skip those trainings.
                        val remoteHistoryIds: MutableList<String?> = ArrayList<String?>(task.result.size())
                        val gson = Gson()
                        for (document in task.result) {
                            var training: TrainingHistory
                            // A description in plain Gson date form parses directly. Otherwise the
                            // text-date adapter is used, and the date is then replaced by the
                            // document's trainingDate timestamp, which must exist or the
                            // transaction fails.
                            try {
                                // correct parsing
                                training = gson.fromJson(document["description"] as String?, TrainingHistory::class.java)
                            } catch (e: JsonSyntaxException) {
                                // fallback to custom gson
                                val customGsonBuilder = GsonBuilder()
                                customGsonBuilder.registerTypeAdapter(Date::class.java, FirestoreUtils.DateDeserializer())
                                val customGson = customGsonBuilder.create()
                                training = customGson.fromJson(document["description"] as String?, TrainingHistory::class.java)
                                val date = document.getTimestamp("trainingDate")!!
                                training.trainingDate = date.toDate()
                            }
                            // re-save realm object
                            transactionRealm.copyToRealmOrUpdate(training)
                            remoteHistoryIds.add(training.id)
                        }
                        // upload local
                        for (training in localHistory) {
                            if (!remoteHistoryIds.contains(training.id)) {
                                val cloudTraining = FATrainingTableHistory()
                                cloudTraining.id = training.id
                                cloudTraining.trainingDate = Timestamp(training.trainingDate!!)
                                cloudTraining.description = gson.toJson(training)
                                cloudTraining.bestTimeValue = training.bestTimeValue
                                cloudTraining.avgContractionTime = training.avgContractionTime
                                Log.d("myTag", "set local training to cloud " + training.id)
                                // The upload has no completion listener, so its failures go
                                // unreported and do not change which callback path runs.
                                db.document("history/$uid/userHistory/" + training.id).set(cloudTraining)
                            }
                        }
                    },
                    {
                        Log.d("myTag", "Realm Transaction onSuccess")
                        // The callback runs on both the success path and the error path, so it
                        // signals that the transaction finished, not that it succeeded.
                        transactionCallback?.onFinished()
                    }, { error ->
                        Log.d("myTag", "Realm Transaction onError$error")
                        transactionCallback?.onFinished()
                    })
            }
        }
    }

    /**
     * Returns silently when no user is signed in or there is no network; a null trainingId throws.
     */
    fun deleteTraining(trainingId: String?) {
        val currentUserId = FirebaseUserSync.getCurrentUserId() ?: return
        val internetConnection = CommonUtils.isNetworkAvailable()
        if (!internetConnection) return

        val db = firestore
        val historyRef = db.collection("history/$currentUserId/userHistory/")
        val delete = historyRef.document(trainingId!!).delete()
        delete.addOnCompleteListener { task -> showRemoveResult(task) }
    }

    /**
     * Uses set, which replaces any existing document. Unlike delete and update, there is no
     * network check here, and trainingDate must not be null.
     */
    fun saveTraining(historyTrainingTable: TrainingHistory) {
        val currentUserId = FirebaseUserSync.getCurrentUserId() ?: return
        val db = firestore
        val gson = Gson()
        val history = FATrainingTableHistory()
        history.id = historyTrainingTable.id
        history.trainingDate = Timestamp(historyTrainingTable.trainingDate!!)
        history.description = gson.toJson(historyTrainingTable)
        history.bestTimeValue = historyTrainingTable.bestTimeValue
        history.avgContractionTime = historyTrainingTable.avgContractionTime
        val documentRef = db.document("history/" + currentUserId + "/userHistory/" + historyTrainingTable.id)
        val setComplete = documentRef.set(history)
        setComplete.addOnCompleteListener { task -> showSaveResult(task) }
    }

    /**
     * Rewrites only the description field with the training's current JSON. A Firestore update
     * fails when the document does not exist yet, and the error toast is then shown.
     */
    fun updateNote(historyTrainingTable: TrainingHistory) {
        val currentUserId = FirebaseUserSync.getCurrentUserId()
        if (currentUserId == null) {
            return
        }
        val internetConnection = CommonUtils.isNetworkAvailable()
        if (!internetConnection) {
            Toast.makeText(Application.instance, R.string.check_internet, Toast.LENGTH_SHORT).show()
            return
        }

        val db = firestore
        val gson = Gson()
        val documentRef = db.document("history/" + currentUserId + "/userHistory/" + historyTrainingTable.id)
        val setComplete = documentRef.update("description", gson.toJson(historyTrainingTable))
        setComplete.addOnCompleteListener { task -> showNoteUpdateResult(task) }
    }
}
