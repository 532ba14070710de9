/*
 * Runs the one-breath mode screen against its real timer service under Robolectric. openScreen
 * builds MainActivity with real service binding turned on, and startSession creates the service,
 * registers its binder and passes it the start intent the screen sends. tap, waitForTimer and stop
 * then drive the phases through the floating action buttons. The service ticks once a second in
 * real time, so waits sleep briefly and drain the main looper, while taps advance Robolectric's
 * clock a second so recorded times match the seconds shown. Sensor readings arrive as synchronous
 * local broadcasts, and saved trainings are read back from Realm as detached copies.
 */
package com.soltatec.freediveapneatimer.fragments

import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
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
import com.soltatec.freediveapneatimer.services.OneBreathModeTimerService
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// instrumented, so the service's System.currentTimeMillis() follows Robolectric's clock; a phone's
// height, so the rounds list below the timer has room for rows
@Config(instrumentedPackages = ["com.soltatec.freediveapneatimer.services"], qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class OneBreathModeTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Null before startSession and after stop has destroyed the service, so tearDown only stops a
     * session that is still running.
     */
    private var service: ServiceController<OneBreathModeTimerService>? = null

    @After
    fun tearDown() {
        // A JVM-wide system property, so it is cleared here or it would stay set for later tests.
        System.clearProperty("robolectric.bindRealServices")
        service?.get()?.stopSession()
        service?.destroy()
        stopKoin()
        runBlocking { BillingRepository.getInstance(app).reportOwnedPurchasesForTest(emptyList()) }
        // Empties the activity's Realm so that savedTrainings() in the next test starts from
        // nothing.
        controller.get().realm!!.executeTransaction { it.deleteAll() }
        controller.pause().stop().destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Looked up on every use, so it follows a fragment view that has been made again.
     */
    private val screen: View get() = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_content)!!.requireView()

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Opens the screen from the drawer. No session runs yet, so its attach-only bind finds no service, as on a phone. */
    private fun openScreen(premium: Boolean = false) {
        // Set before the activity is built, so binds made from it go through to real services.
        System.setProperty("robolectric.bindRealServices", "true")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The purchase is delivered after setup but before the screen opens, so the screen is
        // already premium when it opens.
        if (premium) {
            val purchase = Purchase(
                """{"orderId":"GPA.1","packageName":"com.soltatec.freediveapneatimer","productId":"${BillingRepository.Skus.SKU_SINGLE}",""" +
                    """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token","acknowledged":true}""",
                "signature"
            )
            runBlocking { BillingRepository.getInstance(app).deliverPurchasesForTest(listOf(purchase)) }
        }
        controller.get().binding.navView.menu.performIdentifierAction(R.id.nav_one_breath, 0)
        idle()
    }

    private fun menu() = screen.findViewById<FloatingActionMenu>(R.id.famControlPanel)

    private fun menuButton(): View = menu().let { m ->
        (0 until m.childCount).map { m.getChildAt(it) }.first { it is FloatingActionButton && it.id != R.id.fabNextPhase }
    }

    /** Taps start; the system starts the service with the screen's intent, then the screen's bind connects to it. */
    private fun startSession(): Intent {
        // Created up front so its binder can be registered before the screen binds.
        val created = Robolectric.buildService(OneBreathModeTimerService::class.java).create()
        service = created
        val component = ComponentName(app, OneBreathModeTimerService::class.java)
        // bindService for this component now returns the created service's binder, so the screen's
        // connection receives the live service.
        shadowOf(app).setComponentNameAndServiceForBindService(component, created.get().onBind(Intent(app, OneBreathModeTimerService::class.java)))
        // Cleared so that the next started service seen is the one the tap requests.
        shadowOf(app).clearStartedServices()
        menuButton().performClick()
        var tries = 0
        // The start request may be posted rather than immediate, so tasks run one at a time, at
        // most 1000, until it appears.
        while (shadowOf(app).peekNextStartedService() == null && tries++ < 1000) {
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
        val intent = shadowOf(app).nextStartedService
        assertEquals(component, intent.component)
        // Hands the screen's own intent to onStartCommand, as the system would, then idles so the
        // connection is delivered.
        created.withIntent(intent).startCommand(0, 1)
        idle()
        return intent
    }

    /** Waits (in real time: the service ticks once a second) until the timer shows [shown]. */
    private fun waitForTimer(shown: String) {
        var tries = 0
        // At most 400 sleeps of 10 ms, about 4 s of real time, for the service's next tick to
        // reach the screen.
        while (text(R.id.tvTime) != shown && tries++ < 400) {
            Thread.sleep(10)
            idle()
        }
        assertEquals(shown, text(R.id.tvTime))
    }

    /**
     * Only the seconds after the colon, so 00:07 gives 7; this holds only while the timer stays
     * under a minute.
     */
    private fun shownSeconds() = text(R.id.tvTime).substringAfter(':').toInt()

    /**
     * A tap after the clock has moved on a second (the button ignores taps closer together); returns
     * the seconds the timer showed at the tap, the time the service records then.
     */
    private fun tap(id: Int): Int {
        // Advancing the clock a second gets past the button's tap spacing, and the instrumented
        // service reads the same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val shown = shownSeconds()
        screen.findViewById<View>(id).performClick()
        idle()
        return shown
    }

    private fun positive() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)

    /** Stop: the confirmation, then the result dialog with its save button; returns the seconds last shown. */
    private fun stop(save: Boolean): Int {
        // Pressed while a session runs, the toggle asks for confirmation before stopping.
        menuButton().performClick()
        idle()
        positive().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val lastShown = shownSeconds()
        // The result dialog is recognised by its best-time title before its save or discard button
        // is pressed.
        val result = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.best_time_alert_title), result.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        result.getButton(if (save) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Stopping must end the service, set the static phase to 3 and reset the timer text to
        // 00:00.
        assertEquals(ComponentName(app, OneBreathModeTimerService::class.java), shadowOf(app).nextStoppedService.component)
        assertEquals(3, OneBreathModeTimerService.currentPhase)
        assertEquals("00:00", text(R.id.tvTime))
        // Destroyed and cleared here, so tearDown does not stop it a second time.
        service!!.destroy()
        service = null
        return lastShown
    }

    /**
     * A sensor reading, delivered at once: Robolectric clamps the heart animator's endless repeat to
     * one, so the blinking it starts must be stopped (by the next "no reading") before frames run.
     */
    private fun reading(pulse: Int, spo: Int) {
        // sendBroadcastSync runs the receivers before it returns, so the fields can be checked
        // straight after; pulse and SpO2 are sent as bytes.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
            Intent("oximeter_data_action").putExtra("oximeter_pulse_val", pulse.toByte()).putExtra("oximeter_spo_val", spo.toByte())
        )
    }

    private fun savedTrainings(): List<TrainingHistory> {
        val realm = Realm.getInstance(app.getRealmConfig())
        // A detached list, still readable after the instance is closed.
        val saved = realm.copyFromRealm(realm.where(TrainingHistory::class.java).findAll())
        realm.close()
        return saved
    }

    @Test
    fun twoHoldAndBreatheCyclesAreListedLiveAndSavedWithTheirTimes() {
        openScreen()
        assertEquals(app.getString(R.string.nav_title_one_breath_mode), controller.get().title)
        val intent = startSession()
        // The default of true makes a missing extra fail too, so the intent must carry false for a
        // non-premium user.
        assertFalse(intent.getBooleanExtra("isPremuimKey", true))
        // it runs in the foreground, with its notification, on this Android 15 as on older ones
        assertNotNull(shadowOf(service!!.get()).lastForegroundNotification)
        assertEquals(app.getString(R.string.phase_hold), text(R.id.tvPhase))

        // a sensor reading shows and is kept; the "no reading" pair shows dashes and is left out
        reading(72, 97)
        assertEquals("72", text(R.id.tvHeartRate))
        assertEquals("97", text(R.id.tvSpo))
        // 0xff and 0x7f sent as bytes are the "no reading" pair; they show as dashes and are not
        // stored, so only 72 and 97 are saved.
        reading(0xff, 0x7f)
        assertEquals("--", text(R.id.tvHeartRate))
        assertEquals("--", text(R.id.tvSpo))

        waitForTimer("00:01")
        // Each tap returns the seconds shown at that moment, for example 2 if the clock moved from
        // 00:01 to 00:02 just before the tap.
        val hold1 = tap(R.id.fabNextPhase)
        assertEquals(app.getString(R.string.phase_breath), text(R.id.tvPhase))
        waitForTimer("00:01")
        val rest1 = tap(R.id.fabNextPhase)
        assertEquals(app.getString(R.string.phase_hold), text(R.id.tvPhase))

        // round 1 is listed with its times while round 2 holds
        val rounds = screen.findViewById<RecyclerView>(R.id.rvCurrentTable)
        // A tenth of a second lets the list's update post and lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(3, rounds.adapter!!.itemCount)
        val row1 = rounds.findViewHolderForAdapterPosition(1)!!.itemView
        // Shown as m:ss, so a 2 s hold reads 0:02; building the text this way assumes single-digit
        // seconds.
        assertEquals("0:0$hold1", row1.findViewById<TextView>(R.id.tvHold).text.toString())
        assertEquals("0:0$rest1", row1.findViewById<TextView>(R.id.tvBreathe).text.toString())

        // a contraction is marked once per hold
        waitForTimer("00:01")
        val contraction = tap(R.id.fabContraction)
        // After one mark the contraction button is disabled for the rest of this hold.
        assertFalse(screen.findViewById<View>(R.id.fabContraction).isEnabled)
        waitForTimer("00:02")
        val hold2 = tap(R.id.fabNextPhase)
        val best = maxOf(hold1, hold2)
        assertEquals(app.getString(R.string.best_time, "0:0$best"), text(R.id.tvBestTime))
        waitForTimer("00:01")

        // The second breath is timed up to the stop, so its length is the seconds last shown.
        val rest2 = stop(save = true)

        val training = savedTrainings().single()
        assertEquals(listOf(1, 2), training.rounds.map { it.roundNumber })
        assertEquals(listOf(hold1, hold2), training.rounds.map { it.roundTime })
        assertEquals(listOf(rest1, rest2), training.rounds.map { it.restTime })
        // Round 1 had no mark and stores 0; the average leaves it out, so marks of 0 and 3 average
        // to 3.
        assertEquals(listOf(0, contraction), training.rounds.map { it.contractionTime })
        assertEquals(contraction, training.avgContractionTime)
        // stored negative: history tells one-breath trainings apart by it
        assertEquals(-best, training.bestTimeValue)
        assertEquals(listOf<Byte>(72), training.deviceData!!.pulseValues!!.toList())
        assertEquals(listOf<Byte>(97), training.deviceData!!.spoValues!!.toList())
    }

    @Test
    fun aViewMadeAgainHasItsToolbarAndBlinksTheHeart() {
        openScreen()
        // the heart blinks; frames wait, as Robolectric would replay the endless blink at once
        ShadowChoreographer.setPaused(true)
        reading(72, 97)

        // the view is made again, as on coming back from the back stack
        val fragments = controller.get().supportFragmentManager
        val fragment = fragments.findFragmentById(R.id.fragment_content)!!
        // Detaching and reattaching destroys and recreates the fragment's view while keeping the
        // same fragment instance.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        idle()
        assertEquals(app.getString(R.string.nav_title_one_breath_mode), screen.findViewById<Toolbar>(R.id.toolbar).title)

        // the next reading shows and starts the blink on the new view's heart
        reading(72, 97)
        assertEquals("72", text(R.id.tvHeartRate))
        // The private pulseAnimator is read by reflection; it must be running and aimed at the new
        // view's heart, not the destroyed one.
        val blink = OneBreathModeFragment::class.java.getDeclaredField("pulseAnimator").apply { isAccessible = true }.get(fragment) as ObjectAnimator
        assertTrue(blink.isStarted)
        assertSame(screen.findViewById<View>(R.id.ivHeart), blink.target)
        // "no reading" stops the blink before frames run again
        reading(0xff, 0x7f)
        // Unpaused only after the blink has been stopped, so queued frames do not replay it.
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun aSessionStoppedWithoutSavingLeavesNoHistory() {
        openScreen()
        startSession()
        waitForTimer("00:01")

        stop(save = false)

        assertTrue(savedTrainings().isEmpty())
    }

    @Test
    fun aPremiumUsersSavedSessionAlsoGoesToTheCloud() {
        openScreen(premium = true)
        // A signed-in test user, under whose id the cloud copy is stored.
        FirebaseAuth.getInstance().signInForTest("u1", "u1@example.com", "Diver", "password", true)
        val intent = startSession()
        // The premium purchase reaches the service as a true isPremuimKey extra.
        assertTrue(intent.getBooleanExtra("isPremuimKey", false))
        waitForTimer("00:01")

        stop(save = true)

        val training = savedTrainings().single()
        // The cloud copy sits under the user's history collection, keyed by the saved training's
        // id, and must match it in id and best time.
        val cloud = FirebaseFirestore.getInstance().document("history/u1/userHistory/${training.id}").get().result
            .toObject(FATrainingTableHistory::class.java)!!
        assertEquals(training.id, cloud.id)
        assertEquals(training.bestTimeValue, cloud.bestTimeValue)
    }
}
