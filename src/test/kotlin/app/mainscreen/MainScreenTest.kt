/*
 * Drives the real MainActivity under Robolectric and reads the home screen through Compose
 * semantics. The tests choose and run a preloaded table against a TimerService they start by hand,
 * go to statistics and back, show and then expire readings published to DataHub, and check the
 * live chart's drawing. start sets up the binding and a frame clock tied to the looper. waitFor
 * and advance step the main looper while the service ticks on its own thread. tearDown destroys
 * everything and resets the shared TimerState and Koin so each test starts clean.
 */
package app.mainscreen

import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.preference.PreferenceManager
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.main.MainViewModel
import com.soltatec.freediveapneatimer.fragments.StatisticsFragment
import com.soltatec.freediveapneatimer.services.TimerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import oximeter.DataHub
import oximeter.OximeterReading
import oximeter.scan.BluetoothScanFragment
import timer.TimerState
import ui.chart.RealTimeChart
import kotlinx.coroutines.launch
import java.time.Duration

// instrumented, so TimerService's System.currentTimeMillis() follows Robolectric's clock
// tall enough for the whole table
@Config(instrumentedPackages = ["com.soltatec.freediveapneatimer.services"], qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    private var activity: ActivityController<MainActivity>? = null
    /**
     * Built in start, but created only by a test that runs the training.
     */
    private var service: ServiceController<TimerService>? = null
    /** [service] once created and started. */
    private var running: ServiceController<TimerService>? = null

    @After
    fun tearDown() {
        // Safe calls, because a test that never called start has no activity.
        activity?.pause()?.stop()?.destroy()
        running?.destroy()
        // lets the last frames run, so the next test's screen gets frames of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // TimerState and Koin live for the whole process, so without this the next test would see
        // this one's training.
        TimerState.reset()
        stopKoin()
    }

    /** The app as started from its launcher; [service] is the TimerService the system would bind to. */
    private fun start(): MainActivity {
        // frames follow the clock, as on a phone: the drop-down's popup asks for one each frame
        ShadowChoreographer.setPaused(true)
        // With the choreographer paused, frames come only as looper time moves, one every 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // devices migrated already: no migration copies devices alongside these tests
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("REALM_ROOM_DEVICES_MIGRATED_KEY", true).commit()
        // Only built, not created: the binding gets this instance's binder, and a test creates and
        // starts the service itself when the timer must run.
        val service = Robolectric.buildService(TimerService::class.java).also { service = it }
        // Robolectric answers bindService for TimerService with this instance's binder, which is
        // how TimerController reaches the service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TimerService::class.java), service.get().TimerBinder()
        )
        // setup takes the activity through create, start, postCreate and resume.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { activity = it }.get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 rounds of 100 ms of looper time, about ten seconds of clock. Each round ends
        // with a short real sleep so other threads can catch up, and a failure lists the screen's
        // texts.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met: ${screenTexts()}")
    }

    /** Moves the clock on; the service's ticker follows it on its own thread. */
    private fun advance(seconds: Long) {
        // Looper time moves first, then real time passes so the service's thread sees the new
        // clock and posts its updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(100)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun semantics(root: ViewRootForTest): SemanticsNode {
        // Measures and lays out first, so the semantics tree reflects the latest composition.
        root.measureAndLayoutForTest()
        return root.semanticsOwner.unmergedRootSemanticsNode
    }

    /**
     * Depth-first search for the first view that is a Compose root.
     */
    private fun findRoot(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRoot(g.getChildAt(it)) } }

    private fun home(): MainFragment =
        activity!!.get().supportFragmentManager.findFragmentById(R.id.fragment_content) as MainFragment

    /**
     * The home fragment's ComposeView holds its Compose root as its first child.
     */
    private fun screen(): SemanticsNode = semantics((home().view as ComposeView).getChildAt(0) as ViewRootForTest)

    /** The open drop-down menu, a window of its own. */
    @Suppress("UNCHECKED_CAST")
    private fun popup(): SemanticsNode? {
        // Popups are separate windows outside the activity's view tree, so WindowManagerGlobal's
        // list of window root views is read by reflection.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        // The last PopupLayout is the most recently opened menu.
        return views.lastOrNull { it.javaClass.simpleName == "PopupLayout" }?.let { findRoot(it) }?.let { semantics(it) }
    }

    /**
     * Text and content descriptions of a node and all its descendants, in tree order; timer relies
     * on that order.
     */
    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            n.children.flatMap { texts(it) }

    private fun screenTexts() = texts(screen())

    /**
     * Every node with a click action, parent before children.
     */
    private fun clickables(n: SemanticsNode): List<SemanticsNode> =
        (if (n.config.getOrNull(SemanticsActions.OnClick) != null) listOf(n) else emptyList()) +
            n.children.flatMap { clickables(it) }

    private fun click(n: SemanticsNode, text: String) {
        // A parent's texts include its children's, so the last match in tree order is usually the
        // inner clickable that actually holds the text.
        clickables(n).last { text in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private val phases by lazy {
        // Phase names in the app's current language, resolved once per test instance.
        listOf(R.string.phase_prepare, R.string.phase_hold, R.string.phase_breath, R.string.phase_paused).map { app.getString(it) }
    }

    /** The phase timer: its phase name and the seconds it shows (the first phase name on the screen is its own). */
    private fun timer(): Pair<String, Int> {
        val texts = screenTexts()
        // The text right after the first phase name is read as the timer's time in m:ss.
        val i = texts.indexOfFirst { it in phases }
        // With no phase name, or no m:ss text after it, the result is "" and -1, which the tests
        // read as no timer shown.
        val time = texts.getOrNull(i + 1)?.split(":")?.takeIf { i >= 0 && it.size == 2 } ?: return "" to -1
        // For example, 1:15 becomes 1 * 60 + 15 = 75 seconds.
        return texts[i] to time[0].toInt() * 60 + time[1].toInt()
    }

    @Test
    fun theChosenPreloadedTableRunsAndPauseSkipAndResetActOnIt() {
        start()
        val o2 = app.getString(R.string.o2_table_name)
        val co2 = app.getString(R.string.co2_table_name)
        // The O2 table's name appears once the home screen has loaded, and it serves as the
        // drop-down's label.
        waitFor { o2 in screenTexts() }

        // the drop-down lists the preloaded tables; the CO2 table is chosen
        click(screen(), o2)
        waitFor { popup() != null }
        assertTrue(texts(popup()!!).containsAll(listOf(o2, co2)))
        click(popup()!!, co2)
        waitFor { co2 in screenTexts() }
        // its rests, the last one left out
        assertTrue(screenTexts().containsAll(listOf("1:30", "1:15", "1:00")))
        assertFalse("0:45" in screenTexts())

        click(screen(), "Start and Stop")
        shadowOf(Looper.getMainLooper()).idle()
        // (binding to the service is recorded as a start too, without extras)
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.hasExtra("currentTableId") }
        assertEquals(TimerService::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("currentTableId", -1))
        // the app is unpaid
        assertFalse(intent.getBooleanExtra("isPremuimKey", true))
        // The test plays the system's part: it creates the service and delivers the screen's
        // intent with start id 1.
        running = service!!.create().withIntent(intent).startCommand(0, 1)
        val prepare = app.getString(R.string.phase_prepare)
        waitFor { timer().first == prepare }
        val started = timer().second
        advance(3)
        // Three seconds of clock must take at least three seconds off the count; <= allows an
        // extra tick.
        waitFor { timer().second <= started - 3 }

        // pause holds the time shown, a second press goes on
        click(screen(), "Pause")
        waitFor { timer().first == app.getString(R.string.phase_paused) }
        val paused = timer().second
        advance(5)
        assertEquals(paused, timer().second)
        click(screen(), "Pause")
        // A second press returns to the prepare phase, not to a new one.
        waitFor { timer().first == prepare }

        // skip ends the preparation: the 75 s hold of round 1
        click(screen(), "Skip")
        // 70..75 allows for the hold's first seconds ticking by before the check.
        waitFor { timer().first == app.getString(R.string.phase_hold) && timer().second in 70..75 }

        // reset asks first, then ends the training without saving it
        click(screen(), "Reset")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !confirm.isShowing }
        // Robolectric only records stopService, so the test then destroys the running instance
        // itself.
        assertEquals(TimerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        running!!.destroy()
        running = null
        // After reset, both the skip control and the phase timer are gone.
        waitFor { "Skip" !in screenTexts() && timer().first == "" }
        // The screen falls back to 0:00 with the CO2 table still chosen; a failure message lists
        // the texts.
        assertTrue(screenTexts().toString(), screenTexts().containsAll(listOf("0:00", co2)))
    }

    @Test
    fun statisticsOpensFromTheTopBarAndBackComesHomeThenLeaves() {
        val activity = start()
        waitFor { app.getString(R.string.title_statistics) in screenTexts() }

        click(screen(), app.getString(R.string.title_statistics))
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is StatisticsFragment }

        // The first back press pops statistics off the back stack; the second, from home, finishes
        // the activity.
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is MainFragment }
        assertFalse(activity.isFinishing)
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sensorReadingsShowWhileTheyKeepComingAndItsButtonOpensTheSensorScreen() {
        val activity = start()
        waitFor { "SpO2" in screenTexts() }
        // With no reading yet, the values show as --.
        assertTrue("--" in screenTexts())

        // the SpO2 chart gets each reading
        val model = ViewModelProvider(home())[MainViewModel::class.java]
        val charted = mutableListOf<List<Int>>()
        // Collected in the view model's scope, so collection ends with the model.
        model.viewModelScope.launch { model.accumulatedHrSpo.collect { charted += it.spo.toList() } }
        // Pulse 72 and SpO2 97; the screen check below looks for both numbers.
        DataHub.readings.tryEmit(OximeterReading(72, 97))
        waitFor { screenTexts().containsAll(listOf("72", "97")) }
        // The chart's latest list holds only this one SpO2 value.
        assertEquals(listOf(97), charted.last())

        // five seconds without a reading: the sensor counts as gone
        advance(6)
        waitFor { "72" !in screenTexts() }
        assertTrue("--" in screenTexts())

        // the sensor button, the one without a label
        clickables(screen()).single { texts(it).isEmpty() }.config[SemanticsActions.OnClick].action!!.invoke()
        // A short looper step lets the fragment transaction commit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is BluetoothScanFragment)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theChartLineReachesTheNewestValue() {
        // A bare ComponentActivity hosts the chart alone, away from the app's screens.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { RealTimeChart(listOf(0, 0, 100), Modifier.size(300.dp, 100.dp), Color.Red, compact = true) }
        shadowOf(Looper.getMainLooper()).idle()
        val chart = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The chart view is drawn into a bitmap; native graphics mode is what makes the pixels
        // real.
        val bitmap = Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)
        chart.draw(Canvas(bitmap))
        // 0 lies low in the chart; only the newest value, 100, lifts the line into its top half
        assertTrue((0 until bitmap.width).any { x -> (0 until bitmap.height / 2).any { y -> bitmap.getPixel(x, y) == android.graphics.Color.RED } })
    }
}
