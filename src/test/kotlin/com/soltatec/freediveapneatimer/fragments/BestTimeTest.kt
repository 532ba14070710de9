/*
 * Tests the best-time screen and its BestTimeService: starting a hold, counting contractions,
 * stopping, and saving to Realm history, the record preference and, for premium users, Firestore.
 * They also cover rebuilding tables from a record, spoken period announcements, and pulse readings
 * from broadcasts or the camera. setUp clears history and opens the screen with real binding, so
 * nothing connects until start hands the service's binder to Robolectric and delivers the screen's
 * start command by hand. The hold counter moves in real seconds, so holdFor sleeps and idles until
 * it advances.
 */
package com.soltatec.freediveapneatimer.fragments

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.billing.BillingRepository
import app.data.TrainingHistory
import com.android.billingclient.api.Purchase
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.firestoredatamodel.FATrainingTableHistory
import com.soltatec.freediveapneatimer.services.BestTimeService
import com.soltatec.freediveapneatimer.utils.SpeechSetup
import com.soltatec.freediveapneatimer.utils.SpeechSetup.Phrase
import io.realm.Realm
import kankan.wheel.widget.WheelView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import kotlin.math.sin

// instrumented, so the service's System.currentTimeMillis() follows Robolectric's clock
@Config(instrumentedPackages = ["com.soltatec.freediveapneatimer.services"])
@RunWith(RobolectricTestRunner::class)
class BestTimeTest {
    private val app = Application.instance
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Set only by start, so tearDown destroys a service only in tests that built one.
     */
    private var service: ServiceController<BestTimeService>? = null

    @Before
    fun setUp() {
        // as on a phone, unbinding does not report a disconnection
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val realm = Realm.getInstance(app.getRealmConfig())
        // History is deleted first, so trainings() lists only the holds this test saved.
        realm.executeTransaction { it.where(TrainingHistory::class.java).findAll().deleteAllFromRealm() }
        realm.close()
        // No session runs yet, so the screen's attach-only bind finds no service, as on a phone.
        System.setProperty("robolectric.bindRealServices", "true")
        // The property is set before the activity is built, because the screen binds while it
        // opens.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        openScreen()
    }

    private fun openScreen() {
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_best_time, 0)
        idle()
        // Clears the services started so far, so the next started service that start finds is the
        // one the panel tap started.
        shadowOf(app).clearStartedServices()
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.bindRealServices")
        // Resets owned purchases to none, so a premium purchase delivered in one test does not
        // carry over through the repository singleton.
        runBlocking { BillingRepository.getInstance(app).reportOwnedPurchasesForTest(emptyList()) }
        controller.pause().stop().destroy()
        service?.destroy()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // the screen's own views: the activity's layout has a timer panel with the same ids
    private fun view(id: Int): View =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_content)!!.requireView().findViewById(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /** Taps the control panel's button; the service comes up as the system would start it. */
    private fun tapControlPanel() {
        val panel = view(R.id.famControlPanel) as FloatingActionMenu
        // Taps the first FloatingActionButton among the panel's children and skips any other child
        // views.
        val button = (0 until panel.childCount).map { panel.getChildAt(it) }.first { it is FloatingActionButton }
        button.performClick()
    }

    /** Closing the panel stops the timer once its animation has run. */
    private fun stop() {
        tapControlPanel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun start(): BestTimeService {
        val created = Robolectric.buildService(BestTimeService::class.java).create()
        service = created
        // onBind is called directly to get the binder that Robolectric will hand to the screen's
        // bindService for this component.
        val binder = created.get().onBind(Intent(app, BestTimeService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BestTimeService::class.java), binder)
        tapControlPanel()
        // the panel opens, the screen starts and binds the service; its command runs before the
        // connection arrives, as on a phone
        var tries = 0
        // Steps one main-looper task at a time instead of calling idle, stopping as soon as a
        // started service is recorded. The 100-task cap ends the loop if the screen never starts
        // one, and requireNotNull below then fails with a message.
        while (shadowOf(app).peekNextStartedService() == null && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
        // startCommand(0, 1) delivers the recorded intent with flags 0 and start id 1.
        created.withIntent(requireNotNull(shadowOf(app).nextStartedService) { "the screen started no service" }).startCommand(0, 1)
        idle()
        return created.get()
    }

    /** Real seconds pass for the hold: its ticker is a java.util.Timer. */
    private fun holdFor(seconds: Int, service: BestTimeService) {
        // The counter holds whole seconds. At most 400 sleeps of 10 ms, about 4 s, bound the wait
        // if the timer stalls. Each idle runs updates posted to the main thread.
        val until = service.currentHoldTime + seconds
        var tries = 0
        while (service.currentHoldTime < until && tries++ < 400) {
            Thread.sleep(10)
            idle()
        }
        // A final short sleep and idle let updates from the last tick reach the screen.
        Thread.sleep(50)
        idle()
    }

    private fun resultDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun trainings(): List<TrainingHistory> {
        val realm = Realm.getInstance(app.getRealmConfig())
        // copyFromRealm detaches the results, so they stay readable after the Realm instance is
        // closed.
        val list = realm.copyFromRealm(realm.where(TrainingHistory::class.java).findAll())
        realm.close()
        return list
    }

    @Test
    fun aHoldWithAContractionIsSavedAsBestTimeAndInHistoryThenCleared() {
        val service = start()
        // it runs in the foreground, with its notification, on this Android 15 as on older ones
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // timerState is static, so it reflects the latest service. Here 0 goes with the
        // preparation text.
        assertEquals(0, BestTimeService.timerState)
        assertEquals(activity.getString(R.string.phase_prepare), text(R.id.tvPhase))
        // the default 10 s preparation, then the hold counts up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // After ten seconds of fake time the state is 2, paired with the hold text.
        assertEquals(2, BestTimeService.timerState)
        assertEquals(activity.getString(R.string.phase_hold), text(R.id.tvPhase))

        holdFor(2, service)
        view(R.id.fabContraction).performClick()
        idle()
        val contractionAt = service.avgContractionTime
        // avgContractionTime is taken after one tap made after holdFor(2), so it is at least 2.
        // The same value must reappear in the saved training.
        assertTrue(contractionAt >= 2)
        // Disabled after a tap during the hold; during preparation a tap leaves it enabled, as a
        // later test checks.
        assertFalse(view(R.id.fabContraction).isEnabled)
        holdFor(1, service)

        stop()
        val hold = service.currentHoldTime
        val dialog = resultDialog()
        // The message shows minutes and seconds without zero-padding the minutes, so a 3 s hold
        // reads 0:03. The string built here assumes a single-digit hold.
        assertEquals(activity.getString(R.string.best_time_alert_message, "0:0$hold"), message(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(hold, prefs.getInt("currentBestTimeRecord", 0))
        assertEquals(3, BestTimeService.timerState)
        val saved = trainings().single()
        assertEquals(hold, saved.bestTimeValue)
        assertEquals(contractionAt, saved.avgContractionTime)
        // The label pads the minutes to two digits: a 3 s hold shows 00:03.
        assertEquals(activity.getString(R.string.best_time, "00:0$hold"), text(R.id.tvBestTime))

        // The options menu is driven through onMenuItemSelected with a fake item, as if the user
        // chose it.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_clear_best))
        idle()
        // With a default of -1, reading 0 shows the key was rewritten to 0, not removed.
        assertEquals(0, prefs.getInt("currentBestTimeRecord", -1))
        assertEquals(View.GONE, view(R.id.tvBestTime).visibility)
    }

    @Test
    fun aServiceBoundButNeverStartedIsDestroyedWithoutACrash() {
        // The service only ever sees onBind; destroy must run even though no start command was
        // delivered.
        val bound = Robolectric.buildService(BestTimeService::class.java).create()
        bound.get().onBind(Intent(app, BestTimeService::class.java))
        bound.destroy()
    }

    @Test
    fun stoppingDuringThePreparationSavesNothing() {
        start()
        view(R.id.fabContraction).performClick()
        idle()
        // contractions count only in the hold
        assertTrue(view(R.id.fabContraction).isEnabled)
        stop()
        // Null, so no dialog at all was shown in this test.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(3, BestTimeService.timerState)
        // The recorded stop names this service, so the screen called stopService on it.
        assertEquals(Intent(app, BestTimeService::class.java).component, shadowOf(app).nextStoppedService.component)
        assertTrue(trainings().isEmpty())
    }

    @Test
    fun aHoldShorterThanTheRecordIsSavedButLeavesTheRecord() {
        // A 120 s record that the one-second hold below stays under.
        prefs.edit().putInt("currentBestTimeRecord", 120).apply()
        // A preparation of 0 skips the preparation phase, so the state is already 2 right after
        // start.
        prefs.edit().putInt("timePrep", 0).apply()
        FirebaseAuth.getInstance().signInForTest("u1", "u1@example.com", "Diver", "password", true)
        // Reopened so the screen is built after the preference and sign-in changes.
        openScreen()
        val service = start()
        assertEquals(2, BestTimeService.timerState)
        holdFor(1, service)
        stop()
        val dialog = resultDialog()
        assertEquals(activity.getString(R.string.best_time_alert_title), title(dialog))
        // only a new record offers to rebuild the tables
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(120, prefs.getInt("currentBestTimeRecord", 0))
        // A hold that is not a record is still stored in history.
        assertEquals(listOf(service.currentHoldTime), trainings().map { it.bestTimeValue })
        // the cloud copy is for premium users only
        assertFalse(FirebaseFirestore.getInstance().document("history/u1/userHistory/${trainings()[0].id}").get().result.exists())

        // the menu rebuilds the tables from the record
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_calculate_tables))
        idle()
        assertEquals(activity.getString(R.string.revuild_tables_title), title(resultDialog()))
        // The rebuild message uses the 120 s record, shown as 2:00.
        assertTrue(message(resultDialog()).contains("2:00"))
    }

    @Test
    fun aPremiumUsersHoldAlsoGoesToTheCloud() {
        // A purchase of the single SKU, built from the billing library's JSON form and fed to the
        // repository as if the store had delivered it.
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"com.soltatec.freediveapneatimer","productId":"${BillingRepository.Skus.SKU_SINGLE}",""" +
                """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token","acknowledged":true}""",
            "signature"
        )
        runBlocking { BillingRepository.getInstance(app).deliverPurchasesForTest(listOf(purchase)) }
        FirebaseAuth.getInstance().signInForTest("u1", "u1@example.com", "Diver", "password", true)
        prefs.edit().putInt("timePrep", 0).apply()
        idle()
        val service = start()
        holdFor(1, service)
        stop()
        resultDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val training = trainings().single()
        // The cloud copy lives under the signed-in uid at the training's Realm id.
        val cloud = FirebaseFirestore.getInstance().document("history/u1/userHistory/${training.id}").get().result
            .toObject(FATrainingTableHistory::class.java)!!
        assertEquals(training.bestTimeValue, cloud.bestTimeValue)
    }

    @Test
    fun aNewRecordIsSavedAndTurnedIntoTables() {
        prefs.edit().putInt("timePrep", 0).apply()
        val service = start()
        holdFor(1, service)
        stop()
        val hold = service.currentHoldTime
        val result = resultDialog()
        assertEquals(activity.getString(R.string.best_time_alert_title_new_record), title(result))
        // The neutral button is offered only for a new record. It saves like OK and then opens the
        // rebuild-tables dialog.
        result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(hold, prefs.getInt("currentBestTimeRecord", 0))
        assertEquals(listOf(hold), trainings().map { it.bestTimeValue })
        val rebuild = resultDialog()
        assertEquals(activity.getString(R.string.revuild_tables_title), title(rebuild))
        // A 1 s hold appears as 0:01 in the rebuild message.
        assertTrue(message(rebuild).contains("0:0$hold"))
    }

    @Test
    fun theHoldIsAnnouncedAtThePeriodChosenInTheMenu() {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_notification_period))
        idle()
        // The period picker is a DialogFragment found by tag. Wheel index 2 is stored as 2, as the
        // preference check below shows.
        val picker = (activity.supportFragmentManager.findFragmentByTag("notifPeriodDialog") as DialogFragment).dialog!!
        picker.findViewById<WheelView>(R.id.wvSec).currentItem = 2
        picker.findViewById<View>(R.id.bOk).performClick()
        idle()
        // The default is 30, so reading 2 proves the value was written.
        assertEquals(2, prefs.getInt("bestTimeNotificationPeriod", 30))

        prefs.edit().putInt("timePrep", 0).apply()
        val service = start()
        holdFor(3, service)
        val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList
        // With period 2 and about 3 s held, the phrase for 2 is spoken while those for 1 and 3 are
        // not, so announcements follow the chosen period rather than every second.
        assertTrue(SpeechSetup.formatPhrase(Phrase.LEFT_N_SECONDS, 2) in spoken)
        assertFalse(SpeechSetup.formatPhrase(Phrase.LEFT_N_SECONDS, 1) in spoken)
        assertFalse(SpeechSetup.formatPhrase(Phrase.LEFT_N_SECONDS, 3) in spoken)
    }

    /** A pulse/SpO2 reading as the sensors broadcast it; a frame passes so the screen redraws. */
    private fun reading(pulse: Int, spo: Int) {
        // Values are sent as bytes. 255 does not fit a signed Byte and becomes -1; 127 stays 127.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("oximeter_data_action")
            .putExtra("oximeter_pulse_val", pulse.toByte())
            .putExtra("oximeter_spo_val", spo.toByte()))
        // 20 ms of fake time lets a frame draw the new numbers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun anOximeterReadingShowsAndIsKeptWithTheHold() {
        prefs.edit().putInt("timePrep", 0).apply()
        val service = start()
        // The heart blinks without end. Robolectric ends an endless animation after one repeat and,
        // with frames running on their own, would replay the restarted blink within one idle.
        ShadowChoreographer.setPaused(true)
        reading(72, 97)
        assertEquals("72", text(R.id.tvHeartRate))
        assertEquals("97", text(R.id.tvSpo))
        // 255/127 is "no reading": blanked and not kept
        reading(255, 127)
        assertEquals("--", text(R.id.tvHeartRate))
        ShadowChoreographer.setPaused(false)

        holdFor(1, service)
        stop()
        resultDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val data = trainings().single().deviceData!!
        assertEquals(listOf<Byte>(72), data.pulseValues!!.toList())
        assertEquals(listOf<Byte>(97), data.spoValues!!.toList())
    }

    @Test
    fun aFingertipOnTheCameraGivesThePulseOfTheHold() {
        // The camera preference and CAMERA permission make the screen read the pulse from preview
        // frames; a preparation of 0 starts the hold at once.
        prefs.edit().putBoolean("isCameraUsePrefKey", true).putInt("timePrep", 0).apply()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        start()
        ShadowChoreographer.setPaused(true)
        // 15 s of 30 frames a second, their red level waving at 75 beats a minute (one beat in 800 ms)
        val size = activity.camera!!.parameters.previewSize
        for (frame in 0 until 450) {
            // The phase advances 33 ms per frame over an 800 ms beat; frame 12 (396 ms) is near
            // half a cycle. Red swings between 130 and 170.
            val red = (150 + 20 * sin(2 * Math.PI * frame * 33 / 800)).toInt().toByte()
            // NV21: the luma plane, then neutral chroma, so each pixel's red is its luma
            val pixels = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) red else 128.toByte() }
            shadowOf(activity.camera).invokePreviewCallback(pixels)
            // The fake clock moves 33 ms per frame, so the estimator sees frame timing of about 30
            // per second. 450 frames span about 15 s.
            ShadowSystemClock.advanceBy(Duration.ofMillis(33))
        }
        idle()
        // 75 beats a minute is expected. The range 72..78 allows for estimation error, and the
        // shown text is the failure message.
        assertTrue(text(R.id.tvHeartRate), text(R.id.tvHeartRate).toInt() in 72..78)
        // "no reading" stops the endless heart blink before frames run again
        reading(255, 127)
        ShadowChoreographer.setPaused(false)
        stop()
        // Stopping releases the camera and leaves the activity's reference null.
        assertNull(activity.camera)
    }
}
