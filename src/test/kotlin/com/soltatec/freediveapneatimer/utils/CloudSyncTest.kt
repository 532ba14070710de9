/*
 * Runs MainActivity's account and cloud sync paths against the Firebase and billing test hooks.
 * start builds the activity and, for premium, delivers one owned purchase. signIn goes through the
 * account menu, signs the user in and returns OK from the sign-in screen. The tests then read
 * Firestore documents under users/<uid> and history/<uid>/userHistory/<id>, along with the
 * activity's Realm. They check uploads on first sign-in, restore into an empty app, two-way
 * history sync, note edits, offline deletes, the premium gate on sync and the refusal of
 * unverified emails.
 */
package com.soltatec.freediveapneatimer.utils

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.billing.BillingRepository
import app.data.TrainingHistory
import com.android.billingclient.api.Purchase
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.firestoredatamodel.FATrainingTableHistory
import com.soltatec.freediveapneatimer.firestoredatamodel.FAUser
import com.soltatec.freediveapneatimer.realm.TrainingTable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Getters, so each access asks for the current instance instead of one captured when the test
     * object was made.
     */
    private val store get() = FirebaseFirestore.getInstance()
    private val billing get() = BillingRepository.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        stopKoin()
        // Owned purchases are reported empty, so one test's premium state does not reach the next.
        runBlocking { billing.reportOwnedPurchasesForTest(emptyList()) }
        // the realm outlives the test: leave it empty, as the next app start finds it on a new install
        controller.get().realm!!.executeTransaction { it.deleteAll() }
        // The activity is taken down only after its realm has been emptied while still open.
        controller.pause().stop().destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(premium: Boolean): MainActivity {
        // setup() brings the activity to the resumed state before any purchase arrives.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        if (premium) {
            val purchase = Purchase(
                """{"orderId":"GPA.1","packageName":"com.soltatec.freediveapneatimer","productId":"${BillingRepository.Skus.SKU_SINGLE}",""" +
                    """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token","acknowledged":true}""",
                "signature"
            )
            // Delivered after the activity is up. The idle below lets it take effect.
            runBlocking { billing.deliverPurchasesForTest(listOf(purchase)) }
        }
        idle()
        return controller.get()
    }

    /** The account item opens the sign-in screen; the user signs in there and it returns OK. */
    private fun signIn(activity: MainActivity, uid: String, verified: Boolean = true) {
        shadowOf(activity).clickMenuItem(R.id.menu_account)
        val signInScreen = shadowOf(activity).nextStartedActivityForResult
        // The user is signed in before the result is delivered, so the activity finds a current
        // user when it handles RESULT_OK.
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Diver", "password", verified)
        shadowOf(activity).receiveResult(signInScreen.intent, Activity.RESULT_OK, null)
        idle()
    }

    /**
     * An unmanaged TrainingHistory with a fixed date. best becomes its bestTimeValue.
     */
    private fun history(id: String, best: Int) = TrainingHistory().apply {
        this.id = id
        trainingDate = Date(1700000000000)
        bestTimeValue = best
    }

    @Test
    fun aNewUserSigningInUploadsTheBestTimeAndTables() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putInt("currentBestTimeRecord", 150).commit()
        val activity = start(premium = true)

        signIn(activity, "u1")

        // The result is read without waiting, so the upload must already be done when signIn
        // returns.
        val user = store.document("users/u1").get().result.toObject(FAUser::class.java)!!
        assertEquals(150, user.userBestTime)
        assertEquals("Diver", user.name)
        // The two tables the app already has, ids 1 and 2, parsed back from the uploaded JSON.
        assertEquals(listOf(1, 2), UIUtils.parse(user.trainingTables).map { it.id })
        // Once signed in, the account item reads sign out.
        assertEquals(activity.getString(R.string.menu_sign_out), activity.binding.toolbar.menu.findItem(R.id.menu_account).title)

        // a new best time later updates only that field
        assertTrue(FirebaseUserSync.uploadUserBestTime(activity, 175))
        // Read back after the second upload: only userBestTime changed, and the tables string
        // equals the first upload's.
        val updated = store.document("users/u1").get().result.toObject(FAUser::class.java)!!
        assertEquals(175, updated.userBestTime)
        assertEquals(user.trainingTables, updated.trainingTables)
    }

    @Test
    fun signingInRestoresTheCloudBestTimeAndTablesIntoAnEmptyApp() {
        // Not premium, to show that restoring on sign-in does not need the purchase.
        val activity = start(premium = false)
        // The cloud user exists before sign-in. Its tables field is JSON in the form UIUtils
        // parses.
        store.document("users/u2").set(FAUser().apply {
            uid = "u2"
            userBestTime = 210
            trainingTables = """[{"id":7,"name":"Cloud table","rounds":[{"id":700,"roundNumber":1,"roundTime":90,"restTime":60}]}]"""
        })

        signIn(activity, "u2")

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals(210, prefs.getInt("currentBestTimeRecord", 0))
        val tables = activity.realm!!.where(TrainingTable::class.java).findAll()
        // The cloud table is added after the local ids 1 and 2.
        assertEquals(listOf(1, 2, 7), tables.map { it.id })
        assertEquals("Cloud table", tables[2]!!.name)
        // 150 is the single round's 90 s hold plus its 60 s rest.
        assertEquals(150, tables[2]!!.totalTime)
    }

    @Test
    fun aSavedTrainingGoesToTheCloudAndSyncBringsBackACloudOnlyOne() {
        val activity = start(premium = true)
        signIn(activity, "u3")

        FirestoreUtils.saveTraining(history("saved", 120))
        val saved = store.document("history/u3/userHistory/saved").get().result
        // Firestore returns integers as Long, hence 120L.
        assertEquals(120L, saved.get("bestTimeValue"))
        // description holds the whole TrainingHistory as Gson JSON.
        assertEquals("saved", Gson().fromJson(saved.get("description") as String, TrainingHistory::class.java).id)

        // another device saved this one
        store.document("history/u3/userHistory/cloud").set(FATrainingTableHistory().apply {
            id = "cloud"
            trainingDate = Timestamp(Date(1700000000000))
            bestTimeValue = 95
            description = Gson().toJson(history("cloud", 95))
        })
        // and this one was never uploaded
        activity.realm!!.executeTransaction { it.copyToRealm(history("local", 80)) }

        // The history written straight to Realm exists only locally. One sync must pull the
        // cloud-only history into Realm and push the local-only one up.
        shadowOf(activity).clickMenuItem(R.id.menu_sync)
        idle()

        val cloud = activity.realm!!.where(TrainingHistory::class.java).equalTo("id", "cloud").findFirst()!!
        assertEquals(95, cloud.bestTimeValue)
        assertEquals(80L, store.document("history/u3/userHistory/local").get().result.get("bestTimeValue"))
    }

    @Test
    fun aNoteEditRewritesOnlyTheDescriptionAndADeleteNeedsTheNetwork() {
        val activity = start(premium = true)
        signIn(activity, "u6")
        FirestoreUtils.saveTraining(history("t", 120))

        // The edited copy's bestTimeValue of 999 must not reach the cloud. Only the description is
        // rewritten.
        FirestoreUtils.updateNote(history("t", 999).apply { note = "calm" })
        val entry = store.document("history/u6/userHistory/t")
        assertEquals(120L, entry.get().result.get("bestTimeValue"))
        assertEquals("calm", Gson().fromJson(entry.get().result.get("description") as String, TrainingHistory::class.java).note)

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = shadowOf(connectivity)
        // Kept so the network can be restored after the offline attempt.
        val online = connectivity.activeNetworkInfo
        // With no active network, the delete leaves the document in place.
        network.setActiveNetworkInfo(null)
        FirestoreUtils.deleteTraining("t")
        assertTrue(entry.get().result.exists())
        network.setActiveNetworkInfo(online)
        FirestoreUtils.deleteTraining("t")
        assertFalse(entry.get().result.exists())
    }

    @Test
    fun unpaidTheSyncItemShowsThePremiumPromptAndSyncsNothing() {
        val activity = start(premium = false)
        signIn(activity, "u4")
        store.document("history/u4/userHistory/cloud").set(FATrainingTableHistory().apply {
            id = "cloud"
            description = Gson().toJson(history("cloud", 95))
        })

        shadowOf(activity).clickMenuItem(R.id.menu_sync)
        idle()

        // The one dialog still showing is the premium prompt.
        val prompt = ShadowDialog.getShownDialogs().single { it.isShowing }
        assertEquals(activity.getString(R.string.need_premium_message), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The cloud history was not pulled into Realm.
        assertEquals(0, activity.realm!!.where(TrainingHistory::class.java).findAll().size)
    }

    @Test
    fun anUnverifiedEmailIsAskedToVerifyAndSignedOutWithNothingUploaded() {
        val activity = start(premium = true)

        // verified = false signs in an account whose email is unverified.
        signIn(activity, "u5", verified = false)

        val dialog = ShadowDialog.getShownDialogs().single { it.isShowing }
        assertEquals(
            activity.getString(R.string.email_verifying_message, "u5@example.com"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // The user is signed out again and no user document exists. A later best-time upload then
        // reports false.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(store.document("users/u5").get().result.exists())
        assertFalse(FirebaseUserSync.uploadUserBestTime(activity, 100))
    }
}
