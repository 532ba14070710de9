/*
 * Runs TimerService through TimerController the way the app does, and follows the shared
 * TimerState as the clock moves on. startTable builds and binds the service, lets the controller
 * start a table and delivers the start intent by hand. advance moves Robolectric's clock and waits
 * for the service's ticker to catch up. The tests walk a CO2 table through prepare, holds, rests,
 * pause and skip to the saved Realm history. They also check that preparation, minute
 * announcements and the phase sound follow the preferences, even mid-training, and that an unknown
 * table id stops the service.
 */
package com.soltatec.freediveapneatimer.services

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.data.TrainingHistory
import app.training.prefs.Phase
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.SpeechSetup
import io.realm.Realm
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import oximeter.DataHub
import oximeter.OximeterReading
import timer.TimerController
import timer.TimerState
import java.time.Duration

// instrumented, so the service's System.currentTimeMillis() follows Robolectric's clock
@Config(instrumentedPackages = ["com.soltatec.freediveapneatimer.services"])
@RunWith(RobolectricTestRunner::class)
class TimerServiceTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The controller's coroutines run in this scope, which tearDown cancels.
     */
    private val scope = MainScope()
    private val controller = TimerController(scope)
    /**
     * Held so tearDown can destroy a service a test left running. It is null once a test has
     * destroyed the service itself.
     */
    private var service: ServiceController<TimerService>? = null

    @After
    fun tearDown() {
        // The order matters: the scope and service stop first, then TimerState is reset and the
        // Realm file is deleted. Realm refuses to delete a file while an instance on it is open.
        scope.cancel()
        service?.destroy()
        TimerState.reset()
        Realm.deleteRealm(app.getRealmConfig())
        stopKoin()
    }

    /** Starts table [tableId] through the controller; the service comes up as the system's would. */
    private fun startTable(tableId: Int): TimerService {
        val created = Robolectric.buildService(TimerService::class.java).create()
        service = created
        val binder = created.get().onBind(Intent(app, TimerService::class.java))
        // The binder is registered before the controller starts, so the controller's bindService
        // connects to this very service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TimerService::class.java), binder)
        controller.start(app, tableId, false)
        // Robolectric does not run the controller's startService. The intent is taken here and
        // delivered by hand below.
        val intent = shadowOf(app).nextStartedService
        // The default of -1 makes a missing extra fail.
        assertEquals(tableId, intent.getIntExtra("currentTableId", -1))
        created.withIntent(intent).startCommand(0, 1)
        idle()
        return created.get()
    }

    /** Moves the clock on, then waits for the service's ticker to follow. */
    private fun advance(seconds: Long, until: () -> Boolean = { true }) {
        // idleFor advances the clock and runs the main-thread tasks that fall due within those
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // The ticker works off the main thread, so it gets a moment to see the new time before
        // polling starts.
        Thread.sleep(50)
        var tries = 0
        // Polls up to 300 times at 10 ms each (about 3 s), idling the looper so that updates
        // posted to the main thread land. With the default condition, which is true, there is no
        // polling.
        while (!until() && tries++ < 300) {
            Thread.sleep(10)
            idle()
        }
        idle()
        assertTrue("the timer did not follow the clock", until())
    }

    private fun advanceToPhase(seconds: Long, phase: Phase) = advance(seconds) { TimerState.phase.value == phase }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The last text spoken by the most recently created TextToSpeech instance.
     */
    private fun lastSpoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    @Test
    fun aCo2TableRunsPhaseByPhaseAndIsSavedWithItsRoundsAndSamples() {
        val service = startTable(2)
        assertTrue(controller.isRunning())
        // it runs in the foreground, with its notification, on this Android 15 as on older ones
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(2, TimerState.trainingTable.value!!.id)
        // the default 10 s preparation comes first; sensor readings count only from the first hold
        assertEquals(Phase.PREPARE, TimerState.phase.value)
        // Table 2 uses the default 10 s preparation.
        assertEquals(10, TimerState.remainingTime.value)
        // This reading arrives during preparation and must not be stored.
        DataHub.readings.tryEmit(OximeterReading(60, 99))

        advanceToPhase(10, Phase.HOLD)
        // Table 2's holds are 75 s each.
        assertEquals(75, TimerState.phaseDuration.value)
        // an empty reading (0, 0) is left out
        DataHub.readings.tryEmit(OximeterReading(0, 0))
        // Only this reading from the hold should be saved.
        DataHub.readings.tryEmit(OximeterReading(72, 97))
        // 30 s into the 75 s hold leaves 45 s.
        advance(30) { TimerState.remainingTime.value == 45 }

        // a pause holds the countdown
        controller.pause()
        idle()
        assertTrue(TimerState.isPaused.value)
        // Twenty seconds pass while paused, and the remaining time does not change.
        advance(20)
        assertEquals(45, TimerState.remainingTime.value)
        controller.resume()
        idle()
        assertFalse(TimerState.isPaused.value)

        // 45 s after resuming, the first hold ends. Its rest lasts 90 s.
        advanceToPhase(45, Phase.REST)
        assertEquals(90, TimerState.phaseDuration.value)
        // skip ends the rest at once: round 2 holds
        controller.skip()
        idle()
        assertEquals(Phase.HOLD, TimerState.phase.value)
        assertTrue(controller.isInProgress())

        // Each round's rest is 15 s shorter than the last: 90, 75, 60, 45.
        advanceToPhase(75, Phase.REST)
        assertEquals(75, TimerState.phaseDuration.value)
        advanceToPhase(75, Phase.HOLD)
        advanceToPhase(75, Phase.REST)
        assertEquals(60, TimerState.phaseDuration.value)
        advanceToPhase(60, Phase.HOLD)
        // the last hold has no rest after it: the training ends and is saved
        advance(75) { TimerState.savedTrainingId.value != null }
        assertEquals(Phase.STOP, TimerState.phase.value)
        // The service stops itself once the training is stored.
        assertTrue(shadowOf(service).isStoppedBySelf)

        val realm = Realm.getInstance(app.getRealmConfig())
        val saved = realm.where(TrainingHistory::class.java).findAll()
        // Exactly one history is stored, and its id is the one TimerState published.
        assertEquals(listOf(TimerState.savedTrainingId.value), saved.map { it.id })
        val training = saved[0]!!
        assertEquals(app.getString(R.string.co2_table_name), training.name)
        // All four rest times are saved, including the 45 s that would follow the last hold, which
        // never ran.
        assertEquals(listOf(75, 75, 75, 75), training.rounds.map { it.roundTime })
        assertEquals(listOf(90, 75, 60, 45), training.rounds.map { it.restTime })
        // Only the 72/97 reading is stored. The preparation reading and the 0/0 one are not.
        assertEquals(listOf<Byte>(72), training.deviceData!!.pulseValues!!.toList())
        assertEquals(listOf<Byte>(97), training.deviceData!!.spoValues!!.toList())
        realm.close()

        // Destroying the service here and clearing the field keeps tearDown from destroying it a
        // second time. The controller then reports that it is not running.
        this.service!!.destroy()
        this.service = null
        assertFalse(controller.isRunning())
    }

    @Test
    fun theSettingsChooseThePreparationTheMinuteAnnouncementAndThePhaseSound() {
        // Written before the service starts, so its first read sees them.
        prefs.edit {
            putInt("timePrep", 0)
            putBoolean("announceMinutes", false)
            putBoolean("announceFinishSound", false)
        }
        val sounds = mutableListOf<ShadowMediaPlayer>()
        // Every MediaPlayer created from here on is collected, so phase_change sounds can be
        // counted.
        ShadowMediaPlayer.setCreateListener { _, shadow -> sounds += shadow }
        startTable(2)
        // no preparation: the hold starts at once
        assertEquals(Phase.HOLD, TimerState.phase.value)
        // The expected phrase for one minute left, built from the plural resource.
        val minuteLeft = app.resources.getQuantityString(R.plurals.speech_minute, 1, 1)

        // 15 s into the 75 s hold, 60 s remain. With announcements off, the last thing spoken is
        // still the hold phrase.
        advance(15) { TimerState.remainingTime.value == 60 }
        assertEquals(SpeechSetup.getPhrase(SpeechSetup.Phrase.HOLD), lastSpoken())

        // no sound at a phase change while it is off
        controller.skip()
        idle()
        assertEquals(Phase.REST, TimerState.phase.value)
        assertTrue(sounds.none { it.sourceResId == R.raw.phase_change })

        // the settings are followed while the training runs
        prefs.edit { putBoolean("announceMinutes", true); putBoolean("announceFinishSound", true) }
        // Idled so the changed preferences take effect before the next skip.
        idle()
        controller.skip()
        idle()
        assertEquals(Phase.HOLD, TimerState.phase.value)
        // Exactly one phase_change sound: the one for this change, with none from the earlier one.
        assertEquals(1, sounds.count { it.sourceResId == R.raw.phase_change })
        advance(15) { TimerState.remainingTime.value == 60 }
        assertEquals(minuteLeft, lastSpoken())
    }

    @Test
    fun aTableThatIsNotStoredDoesNotStart() {
        val service = startTable(99)
        // Table 99 is not stored. The service shows a toast, stops itself and leaves no table in
        // TimerState.
        assertEquals("Invalid table", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(Phase.STOP, TimerState.phase.value)
        assertNull(TimerState.trainingTable.value)
    }
}
