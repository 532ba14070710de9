/*
 * Runs a square-breathing session as a foreground service. A one-second Timer tick counts down
 * both the whole session and the current phase. When a phase ends, the tick moves on through
 * inhale, inside hold, exhale and outside hold, skipping any hold whose set time is zero. Bound
 * clients reach the instance through LocalBinder and watch its LiveData fields, which the tick
 * thread updates with postValue. Each phase lasts its base time plus breathCounter, which grows by
 * a set step every few cycles; pausing only makes ticks do nothing, since the timer keeps firing.
 */
package com.soltatec.freediveapneatimer.services

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.attributes.Speaker
import app.training.prefs.sqDynBySecCycle
import app.training.prefs.sqEachDynCycle
import app.training.prefs.sqExhaleTime
import app.training.prefs.sqHoldETime
import app.training.prefs.sqHoldITime
import app.training.prefs.sqInhaleTime
import app.training.prefs.sqTotalTime
import app.prefs.fromPrefs
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.VibrationHelper
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.logText
import com.soltatec.freediveapneatimer.utils.SpeechSetup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.android.ext.android.inject
import java.util.Timer
import java.util.TimerTask

class SquareTimerService : Service() {
    companion object {
        /**
         * Kept in the companion, so it is shared by every instance of the service; a session's
         * start and stop reset it, so no pause outlives its session.
         */
        private var lastPhase: BreathPhase = BreathPhase.STOP_PHASE
        // true while the session is paused
        private var paused = false
        fun isPaused(): Boolean = paused
    }

    private var localBroadcastManager: LocalBroadcastManager? = null
    val phase: MutableLiveData<BreathPhase> =
        MutableLiveData<BreathPhase>().apply { value = BreathPhase.STOP_PHASE }
    /**
     * Number of cycles begun after the first; advancePhase adds one each time it re-enters
     * INHALE_PHASE, and computeCycleSeconds tests it against sqEachDynCycle.
     */
    val cycleCount: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }
    val sessionRemaining: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }
    val elapsedSeconds: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }
    val phaseTotal: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }
    /**
     * Extra seconds added to every phase length after the first inhale; it starts at 0, only
     * computeCycleSeconds raises it and stopTimers resets it to 0.
     */
    val breathCounter: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }
    /**
     * Seconds left in the current phase, e.g. phaseTotal 4 and elapsedSeconds 1 give 3; map
     * recomputes only when elapsedSeconds changes, reading whatever phaseTotal holds then.
     */
    val phaseTimeLeft: LiveData<Int?> = elapsedSeconds.map {
        phaseTotal.value?.minus(it)
    }
    private var timer: Timer? = null
    private var tickTask: TimerTask? = null

    private val binder = LocalBinder()

    private val announcer: Speaker by inject()

    private var startTime: Long = 0

    // null where the sound cannot be opened (create returns null then)
    private var metronomePlayer: MediaPlayer? = null

    inner class LocalBinder : Binder() {
        fun getService(): SquareTimerService = this@SquareTimerService
    }

    enum class BreathPhase { STOP_PHASE, INHALE_PHASE, HOLD_I_PHASE, EXHALE_PHASE, HOLD_E_PHASE }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        announcer.ensureEngine()
        metronomePlayer = MediaPlayer.create(this, R.raw.metronome)
    }

    /**
     * stopTimers posts STOP_PHASE so observers see the session end; the player is released only
     * here, so it lasts for the service's whole life.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimers()
        metronomePlayer?.release()
    }

    /**
     * Promotes the service to the foreground with the training notification before the session
     * starts; START_NOT_STICKY means the system does not recreate the service to resume a killed
     * session.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        startForeground(
            2349,
            AppUtils.buildTrainingNotification(
                this,
                SquareTimerService::class.java.simpleName
            )
        )
        startBreathing()
        return Service.START_NOT_STICKY
    }

    /**
     * Setting elapsedSeconds to phaseTotal makes run see the phase as finished, so the direct run
     * call advances the phase at once; that call also counts one session second. When paused, run
     * does nothing and pauseSession runs again, storing the current phase.
     */
    fun skipPhase() {
        elapsedSeconds.value = phaseTotal.value
        tickTask?.run()
        if (paused) {
            pauseSession()
        }
    }

    /**
     * Uses postValue because it is also called from the timer thread when the session ends; a
     * cancelled Timer cannot be scheduled again, so startBreathing builds a new one.
     */
    fun stopTimers() {
        tickTask?.cancel()
        timer?.cancel()
        phase.postValue(BreathPhase.STOP_PHASE)
        breathCounter.postValue(0)
        paused = false
        lastPhase = BreathPhase.STOP_PHASE
    }

    /**
     * Ticks keep arriving while paused but each returns early on isPaused, so elapsed and
     * remaining seconds freeze; the double-bang fails if phase holds null.
     */
    fun pauseSession() {
        lastPhase = phase.value!!
        paused = true
    }

    /**
     * Reposts the phase stored by pauseSession; ticks then continue from the frozen counts.
     */
    fun resumeSession() {
        phase.postValue(lastPhase)
        paused = false
    }


    /**
     * Sets up the first inhale directly, since advancePhase only handles moves between phases; the
     * inhale phrase is spoken here for the same reason.
     */
    private fun startBreathing() {
        paused = false
        lastPhase = BreathPhase.STOP_PHASE
        phase.value = BreathPhase.INHALE_PHASE
        timer = Timer(false)
        startTime = System.currentTimeMillis()
        sessionRemaining.value = sqTotalTime
        phaseTotal.value = sqInhaleTime
        announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.INHALE), 0)
        tickTask = timer?.let { activeTimer ->
            val task = object : TimerTask() {
                override fun run() {
                    // Example with sqInhaleTime 4: ticks one to three post elapsed 1, 2 and 3; the
                    // fourth computes 4, finds 4 <= 4, moves to the next phase and resets elapsed
                    // to 0.
                    if (!isPaused()) {
                        logText("Tick")
                        val secondsElapsed = elapsedSeconds.value?.plus(1)
                        val sessionSecondsLeft = sessionRemaining.value?.minus(1)
                        // sessionRemaining counts down the whole session, not the phase; when it
                        // reaches zero the service stops itself.
                        if (sessionSecondsLeft!! <= 0) {
                            announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.SQUARE_FINISHED), 0)
                            VibrationHelper.vibrate(applicationContext)
                            stopTimers()
                            stopSelf()
                            // the session is over: no next phase
                            return
                        } else {
                            // Zero on the last second of a phase, which announceSecond passes
                            // over.
                            val phaseSecondsLeft = phaseTotal.value?.minus(secondsElapsed!!)
                            announceSecond(phaseSecondsLeft)
                            // the metronome chip of the screen: a click every second
                            if (fromPrefs { getBoolean("sqUseMetronomeKey", false) }) metronomePlayer?.start()
                            sessionRemaining.postValue(sessionSecondsLeft)
                        }
                        if (phaseTotal.value!! <= secondsElapsed!!) {
                            phase.postValue(advancePhase())
                            elapsedSeconds.postValue(0)
                            VibrationHelper.vibrate(applicationContext)
                        } else {
                            elapsedSeconds.postValue(secondsElapsed)
                        }
                    }
                }
            }
            // The first tick comes one second after start, so every phase, the first included,
            // lasts its set seconds.
            activeTimer.scheduleAtFixedRate(task, 1000L, 1000L)
            task
        }
    }

    /**
     * Returns the phase after the current one and, along the way, speaks its phrase and posts its
     * length as base time plus breathCounter. Entering INHALE_PHASE counts a new cycle, whose
     * length may include a fresh step from computeCycleSeconds; STOP_PHASE or null maps to
     * STOP_PHASE.
     */
    private fun advancePhase(): BreathPhase {
        return when (phase.value) {
            BreathPhase.INHALE_PHASE ->
                if (sqHoldITime != 0) {
                    announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.HOLD), 0)
                    phaseTotal.postValue(sqHoldITime + breathCounter.value!!)
                    BreathPhase.HOLD_I_PHASE
                } else {
                    announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.EXHALE), 0)
                    phaseTotal.postValue(sqExhaleTime + breathCounter.value!!)
                    BreathPhase.EXHALE_PHASE
                }
            BreathPhase.HOLD_I_PHASE -> {
                announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.EXHALE), 0)
                phaseTotal.postValue(sqExhaleTime + breathCounter.value!!)
                BreathPhase.EXHALE_PHASE
            }
            BreathPhase.EXHALE_PHASE ->
                if (sqHoldETime != 0) {
                    announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.HOLD), 0)
                    phaseTotal.postValue(sqHoldETime + breathCounter.value!!)
                    BreathPhase.HOLD_E_PHASE
                } else {
                    announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.INHALE), 0)
                    val cycle = cycleCount.value?.plus(1)
                    phaseTotal.postValue(
                        sqInhaleTime + this@SquareTimerService.computeCycleSeconds(
                            cycle
                        )
                    )
                    cycleCount.postValue(cycle)
                    BreathPhase.INHALE_PHASE
                }
            BreathPhase.HOLD_E_PHASE -> {
                announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.INHALE), 0)
                val cycle = cycleCount.value?.plus(1)
                phaseTotal.postValue(sqInhaleTime + this@SquareTimerService.computeCycleSeconds(cycle))
                cycleCount.postValue(cycle)
                BreathPhase.INHALE_PHASE
            }
            else -> BreathPhase.STOP_PHASE
        }
    }


    // Every configured number of cycles the extra seconds grow by the configured step.
    private fun computeCycleSeconds(cycle: Int?): Int {
        // Example with sqEachDynCycle 3 and sqDynBySecCycle 2: cycle 3 raises breathCounter from 0
        // to 2 and returns 2, cycles 4 and 5 return 2, cycle 6 returns 4. A zero sqEachDynCycle or
        // a null cycle leaves the counter as it is.
        return if (sqEachDynCycle != 0 && cycle?.rem(sqEachDynCycle) == 0) {
            val extraSeconds = breathCounter.value?.plus(sqDynBySecCycle) ?: 0
            breathCounter.postValue(extraSeconds)
            extraSeconds
        } else breathCounter.value!!
    }


    // Speaks the countdown milestones enabled in the preferences.
    private fun announceSecond(secondsLeft: Int?): Boolean {
        // Only the first matching branch speaks, so seconds 1 to 5 are spoken as numbers while 10
        // and 30 get their own phrases; returns true when something was spoken. Each milestone is
        // on unless its preference is set false.
        return if (secondsLeft == null) {
            false
        } else if (fromPrefs { getBoolean("notify3sec", true) } && secondsLeft > 0 && secondsLeft < 6) {
            announcer?.speak(secondsLeft.toString())
            true
        } else if (fromPrefs { getBoolean("notify10sec", true) } && secondsLeft == 10) {
            announcer?.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.LAST_10_SECONDS))
            true
        } else if (fromPrefs { getBoolean("notify30sec", true) } && secondsLeft == 30) {
            announcer?.speak(SpeechSetup.formatPhrase(SpeechSetup.Phrase.LEFT_N_SECONDS, 30))
            true
        } else {
            false
        }
    }
}
