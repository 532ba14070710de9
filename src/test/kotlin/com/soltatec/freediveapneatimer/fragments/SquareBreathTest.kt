/*
 * Drives the square-breathing screen of MainActivity under Robolectric and plays the system's part
 * for SquareTimerService by hand. setUp makes the service unbindable, so the screen's bind stays
 * pending. After the start button, serviceComesUp builds the started service and passes its binder
 * to the screen's own ServiceConnection. Tests then read the service's LiveData and the screen's
 * text views. The service ticks on its own thread in real time, so waits pair Thread.sleep with
 * moving the main looper forward.
 */
package com.soltatec.freediveapneatimer.fragments

import android.content.ComponentName
import android.content.DialogInterface
import android.content.ServiceConnection
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.core.view.children
import androidx.preference.PreferenceManager
import app.ui.dialogs.SecondsPickerDialog
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.services.SquareTimerService
import com.soltatec.freediveapneatimer.services.SquareTimerService.BreathPhase
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.NumericWheelAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// instrumented, so the service's System.currentTimeMillis() follows Robolectric's clock
@Config(instrumentedPackages = ["com.soltatec.freediveapneatimer.services"])
@RunWith(RobolectricTestRunner::class)
class SquareBreathTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Started and stopped intents are checked against this component.
     */
    private val component = ComponentName(app, SquareTimerService::class.java)
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Set only by serviceComesUp, so tearDown destroys a service only when a test got that far.
     */
    private var running: ServiceController<SquareTimerService>? = null

    @Before
    fun setUp() {
        // Nothing runs yet: the screen's bind without BIND_AUTO_CREATE stays pending, as on a phone.
        shadowOf(app).declareComponentUnbindable(component)
        // a phone never calls onServiceDisconnected on unbind
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Opens the screen as a drawer tap does; the half second of idling lets the fragment
        // transaction and first layout finish.
        controller.get().binding.navView.menu.performIdentifierAction(R.id.nav_square_breath, 0)
        idle(500)
    }

    @After
    fun tearDown() {
        // The service goes first, then the activity, then Koin, so the next test's application can
        // start Koin again.
        running?.destroy()
        controller.pause().stop().destroy()
        stopKoin()
    }

    /**
     * Read on every use, since controller.recreate() puts a new activity behind the controller.
     */
    private val activity get() = controller.get()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A view of the square-breathing screen (the home screen under it has views of the same ids). */
    private fun <T : View> view(id: Int): T =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_content)!!.requireView().findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** Picks [seconds] in the seconds dialog of a phase box, as a user does. */
    private fun pick(boxId: Int, seconds: Int) {
        view<View>(boxId).performClick()
        idle()
        // The dialog is found by the tag the screen shows it under.
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog_secs") as SecondsPickerDialog
        val wheel = dialog.view!!.findViewById<WheelView>(R.id.wvSec)
        val adapter = wheel.viewAdapter as NumericWheelAdapter
        // The row is found by its text rather than by using the seconds as an index, since the
        // wheel need not start at 0. For example, on a wheel starting at 1, the value 2 s is at
        // index 1.
        wheel.currentItem = (0 until adapter.itemsCount).first { adapter.getItemText(it).toString().toInt() == seconds }
        // Only OK writes the choice back to the box; idling lets the screen redraw it.
        dialog.view!!.findViewById<View>(R.id.bOk).performClick()
        idle()
    }

    /** The round start/stop button of the control panel. */
    private fun pressStartStop() {
        // The start/stop button is picked as the one child button that is none of pause, discard
        // and plus-ten.
        val fam = view<FloatingActionMenu>(R.id.famControlPanel)
        fam.children.filterIsInstance<FloatingActionButton>()
            .first { it.id !in listOf(R.id.fabPause, R.id.fabDiscard, R.id.fabPlus10) }.performClick()
        // The second of idling gives the screen time to start the service and update its controls.
        idle(1000)
    }

    /** The system's part: the started service comes up and the screen's pending bind connects. */
    private fun serviceComesUp(): SquareTimerService {
        // Takes the intent the screen passed to startService; the assertion checks that it names
        // this service.
        val intent = shadowOf(app).nextStartedService
        assertEquals(component, intent.component)
        // create, then startCommand with start id 1, in the order the system calls them.
        val created = Robolectric.buildService(SquareTimerService::class.java, intent).create().startCommand(0, 1)
        running = created
        val binder = created.get().onBind(intent)
        // The binder goes straight to the screen's pending connection, since with the component
        // unbindable no bind connects by itself.
        screenConnection().onServiceConnected(component, binder)
        idle()
        return created.get()
    }

    /**
     * distinct drops a connection recorded more than once. single fails unless exactly one
     * connection belongs to SquareBreathFragment or a nested or anonymous class, whose names start
     * with the fragment's name.
     */
    private fun screenConnection() = shadowOf(app).boundServiceConnections.distinct()
        .single { it.javaClass.name.startsWith(SquareBreathFragment::class.java.name) }

    /** The service ticks on its own timer thread in real time; the main looper follows. */
    private fun waitFor(seconds: Long, until: () -> Boolean) {
        // The deadline is in real milliseconds, because the timer thread runs on real time.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // Each pass sleeps 10 ms for the timer thread and moves the main looper 10 ms, so
            // updates posted to the main thread reach the screen.
            idle(10)
        }
        // Checked once more after the loop, so a timeout fails with its message instead of the
        // test going on.
        assertTrue("timed out", until())
    }

    @Test
    fun aSessionRunsThroughItsPhasesWithTheChosenTimesHoldsOnPauseAndStopsAtTheEnd() {
        pick(R.id.llInhaleCont, 2)
        pick(R.id.llHoldICont, 1)
        pick(R.id.llExhaleCont, 1)
        pick(R.id.llHoldECont, 1)
        assertEquals(listOf("2", "1", "1", "1"), listOf(R.id.tvInhTime, R.id.tvHoldITime, R.id.tvExhTime, R.id.tvHoldETime).map(::text))
        // 6 s in all; every cycle adds 1 s to each phase
        prefs.edit { putInt("sqTotalTime", 6); putInt("sqEachDynCycle", 1); putInt("sqDynBySecCycle", 1) }

        pressStartStop()
        val service = serviceComesUp()
        // it runs in the foreground, with its notification, on this Android 15 as on older ones
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // phase, session seconds left and phase length at every change of phase
        val seen = mutableListOf<Triple<BreathPhase, Int?, Int?>>()
        // A triple is added only when the phase differs from the last one recorded. observeForever
        // also delivers the current phase at once, so the list begins with the running inhale.
        service.phase.observeForever { if (seen.lastOrNull()?.first != it) seen += Triple(it, service.sessionRemaining.value, service.phaseTotal.value) }
        assertEquals("Inhale", text(R.id.tvPhase))

        // a pause holds the time
        view<View>(R.id.fabPause).performClick()
        idle()
        assertEquals("Paused", text(R.id.tvPhase))
        val left = service.sessionRemaining.value
        // Both clocks move 1.5 s: real time for the timer thread and looper time for posted work.
        // The seconds left must stay as they were.
        Thread.sleep(1500)
        idle(1500)
        assertEquals(left, service.sessionRemaining.value)
        assertEquals(BreathPhase.INHALE_PHASE, service.phase.value)
        view<View>(R.id.fabPause).performClick()
        idle()
        assertEquals("Inhale", text(R.id.tvPhase))

        // Up to 15 s of real time for the service to stop itself at the end of the session.
        waitFor(15) { shadowOf(service).isStoppedBySelf }
        idle()
        // Traced: with 6 s left, inhale lasts 2; then hold at 4, exhale at 3 and hold at 2, each 1
        // s. With 1 s left, the second cycle's inhale is 3 s (2 plus the 1 s step), so the session
        // stops with the counters as they stood at that change.
        assertEquals(
            listOf(
                Triple(BreathPhase.INHALE_PHASE, 6, 2), Triple(BreathPhase.HOLD_I_PHASE, 4, 1),
                Triple(BreathPhase.EXHALE_PHASE, 3, 1), Triple(BreathPhase.HOLD_E_PHASE, 2, 1),
                // the second cycle's inhale is 1 s longer
                Triple(BreathPhase.INHALE_PHASE, 1, 3), Triple(BreathPhase.STOP_PHASE, 1, 3)
            ), seen
        )
        assertEquals(1, service.cycleCount.value)
        assertEquals("Cycles: 1", text(R.id.tvCycles))
        // the screen is back to its idle state with the chosen times
        idle(1000)
        assertEquals(View.INVISIBLE, view<View>(R.id.tvPhase).visibility)
        // 00:06 is the sqTotalTime of 6 s set above.
        assertEquals("00:06", text(R.id.tvTotalTimeLeft))
    }

    @Test
    fun backSkipsThePhaseAndTheStopButtonEndsTheSessionOnceConfirmedLeavingNoPause() {
        // Both phases last 30 s, so no phase ends by itself while the test runs.
        prefs.edit { putString("sqInhaleTime", "30"); putString("sqHoldITime", "30") }
        pressStartStop()
        val service = serviceComesUp()
        assertEquals(BreathPhase.INHALE_PHASE, service.phase.value)

        // On this screen back skips to the next phase, and the screen itself stays, as the last
        // assertion shows.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertEquals(BreathPhase.HOLD_I_PHASE, service.phase.value)
        assertEquals("Hold", text(R.id.tvPhase))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is SquareBreathFragment)

        // stopped while paused
        view<View>(R.id.fabPause).performClick()
        idle()
        // The stop button asks for confirmation; the positive button of the latest dialog gives
        // it.
        pressStartStop()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)
        // nextStoppedService shows that the screen asked the system to stop the service.
        assertEquals(component, shadowOf(app).nextStoppedService.component)
        assertEquals(BreathPhase.STOP_PHASE, service.phase.value)
        // The time field is back to the 30 s set above.
        assertEquals("00:30", text(R.id.tvTime))

        // the system's part: the stopped service is gone; the next session starts with inhale and counts
        running!!.destroy()
        // Destroying the service and calling onServiceDisconnected by hand do the system's part
        // once the stopped service is gone. The next press then starts a new service.
        screenConnection().onServiceDisconnected(component)
        pressStartStop()
        val next = serviceComesUp()
        assertEquals("Inhale", text(R.id.tvPhase))
        // The new service's seconds left must reach 419 within 3 s of real time, showing that it
        // counts down in inhale rather than staying stopped.
        waitFor(3) { next.sessionRemaining.value == 419 }
        assertEquals(BreathPhase.INHALE_PHASE, next.phase.value)
    }

    @Test
    fun aViewMadeAgainDuringASessionHasItsToolbarAndFollowsTheSession() {
        prefs.edit { putString("sqInhaleTime", "30"); putString("sqHoldITime", "30") }
        pressStartStop()
        serviceComesUp()

        // the view is made again, as on coming back from the back stack
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragment_content)!!
        // Detaching and then attaching at once destroys and remakes the fragment's view. The
        // fragment and its bound service stay in place.
        activity.supportFragmentManager.beginTransaction().detach(screen).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(screen).commitNow()
        idle()
        // The remade view must set the toolbar title again.
        assertEquals(activity.getString(R.string.nav_title_square_breath), view<Toolbar>(R.id.toolbar).title)
        assertEquals("Inhale", text(R.id.tvPhase))
        // Back still skips the phase after the view is remade.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertEquals("Hold", text(R.id.tvPhase))
    }

    @Test
    fun theSecondsDialogKeepsItsValueWhenTheScreenIsRecreated() {
        // inhale starts at 1 s, so the wheel's index is one less than the value
        view<View>(R.id.llInhaleCont).performClick()
        idle()
        controller.recreate()
        idle()
        // The restored dialog fragment is found under the same tag on the new activity.
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog_secs") as SecondsPickerDialog
        val wheel = dialog.view!!.findViewById<WheelView>(R.id.wvSec)
        assertNotNull(wheel)
        // Comparing the text at the current index, rather than the index, sidesteps the offset
        // noted above.
        assertEquals("05", (wheel.viewAdapter as NumericWheelAdapter).getItemText(wheel.currentItem))
    }
}
