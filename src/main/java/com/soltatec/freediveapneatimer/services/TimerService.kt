/*
 * Runs an apnea training table as a foreground service: it counts down through prepare, hold and
 * rest phases, speaks and vibrates the countdown, and saves the finished session. onStartCommand
 * loads a detached copy of the table and calls startTimer, whose polling coroutine feeds onTick
 * each new whole second; onTick either updates the remaining time or calls nextPhase, which moves
 * through the rounds and ends in saveTraining. Phase, duration and pause flags live in the shared
 * TimerState object, so any observer of TimerState sees them. Oximeter readings collected
 * meanwhile are stored as time-stamped samples with the saved session.
 */
package com.soltatec.freediveapneatimer.services

import android.content.Intent
import android.content.SharedPreferences
import android.os.Binder
import android.os.IBinder
import android.os.PowerManager
import android.widget.Toast
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import camera.CameraEvent
import camera.CameraHelper
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.SoundPlayer
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.FirestoreUtils
import com.soltatec.freediveapneatimer.utils.SpeechSetup
import com.soltatec.freediveapneatimer.utils.logText
import app.feedback.HapticFeedback
import app.data.DeviceData
import app.data.TrainingHistory
import app.data.copy
import io.realm.Realm
import io.realm.RealmList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.training.prefs.Phase
import org.koin.android.ext.android.inject
import oximeter.DataHub
import oximeter.OximeterReading
import app.prefs.fromPrefs
import app.prefs.observePref
import app.attributes.Speaker
import timer.Progress
import timer.TimerState
import java.util.Date
import java.util.UUID
import kotlin.math.roundToInt

class TimerService : LifecycleService() {
    /**
     * Last whole second of the phase that onTick handled; addTenSeconds subtracts it from the new
     * duration to get the remaining time.
     */
    private var tickOffset = 0
    lateinit var trainingTable: TrainingTable
    private var preferences: SharedPreferences? = null
    private var premiumEnabled: Boolean = false
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Wall-clock time when the current pause began, or 0 when not paused.
     */
    private var pauseStartMillis = 0L
    /**
     * Set by discard when it skips a phase during a pause, so the next resume does not shift the
     * start of the new phase by the pause length.
     */
    private var ignoreNextPause: Boolean = false
    /**
     * Wall-clock start of the current phase; pauses push it forward so the elapsed time excludes
     * paused time.
     */
    private var phaseStartMillis: Long = 0
    private var phaseElapsedMillis: Long = 0
    private var currentRound: Round? = null
    private var tickJob: Job? = null
    /** The last whole second of the phase the ticker reported; a new phase starts it afresh (-1). */
    @Volatile private var prevTick = 0
    private var onlyDuringContractions: Boolean = false
    private val realm: Realm by lazy(RealmProvider)
    private val binder = TimerBinder()
    /**
     * One-based index of the current round, so rounds[roundIndex - 1] is the current round and
     * isLastRound compares it to the size.
     */
    private var roundIndex = 1
    /**
     * Start of the first hold in wall-clock millis, -1 until then; sensor samples are timed from
     * it and ignored while it is not positive.
     */
    private var startTime = -1L
    /**
     * pulseValues, spoValues and sampleTimes are appended together, so the same index in each
     * describes one reading.
     */
    private val pulseValues: MutableList<Byte> = ArrayList()
    private val spoValues: MutableList<Byte> = ArrayList()
    private val sampleTimes = RealmList<Long>()
    private val speaker: Speaker by inject()
    private val haptics: HapticFeedback by inject()
    private val timerState = TimerState
    private val actualTableState = timerState.trainingTable
    /**
     * Read once on first use, so changing the setting takes effect only in a new service instance.
     */
    private val prepareSeconds: Int by lazy { fromPrefs(PrepSecondsFromPrefs) }
    private var announceMinutes: Boolean = true
    private var announceThirtySeconds: Boolean = true
    private var announceTenSeconds: Boolean = true
    private var announceFinishSound: Boolean = true

    /**
     * phase, phaseDuration and isPaused read and write TimerState directly, so each assignment
     * here is published at once.
     */
    private var phase: Phase
        get() = timerState.phase.value
        set(value) {
            timerState.phase.value = value
        }

    private var phaseDuration: Int
        get() = timerState.phaseDuration.value
        set(value) {
            timerState.phaseDuration.value = value
        }

    private var isPaused: Boolean
        get() = timerState.isPaused.value
        set(value) {
            timerState.isPaused.value = value
        }

    inner class TimerBinder : Binder() {
        fun getService(): TimerService = this@TimerService
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        timerState.isServiceRunning.value = true
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "FreedivingTrainer:WakeLock"
        )
        // The wake lock has a ten-hour timeout, so it is released automatically even if onDestroy
        // never runs.
        wakeLock?.acquire(10 * 60 * 60 * 1000L /*10 hours*/)

        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        speaker.init()

        // Each observer seeds the flag with its current value and overwrites it whenever the
        // stored preference changes, so announcements follow the settings while a table runs.
        observePref("announceOnlyDuringContractions", onlyDuringContractions) { onlyDuringContractions = it }
        observePref("announceMinutes", announceMinutes) { announceMinutes = it }
        observePref("announceThirtySeconds", announceThirtySeconds) { announceThirtySeconds = it }
        observePref("announceTenSeconds", announceTenSeconds) { announceTenSeconds = it }
        observePref("announceFinishSound", announceFinishSound) { announceFinishSound = it }

        lifecycleScope.launch {
            DataHub.readings.collectLatest { reading ->
                onSensorReading(reading)
            }
        }

        lifecycleScope.launch {
            timerState.pauseRequests.collectLatest {
                // A pause request from any observer of TimerState toggles the pause here; the
                // service itself never pauses on its own.
                togglePause()
            }
        }

        val isUseCameraPrefKey = "isCameraUsePrefKey"
        if (fromPrefs { getBoolean(isUseCameraPrefKey, false) }) {
            CameraHelper.getInstance().post(CameraEvent.Start)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing TimerState first lets observers see that the timer has stopped before the
        // ticker and speaker are shut down.
        timerState.reset()
        cancelTick()
        try {
            wakeLock?.release()
            wakeLock = null
        } catch (e: Throwable) {
            // release failures are ignored
        }

        speaker.shutdown()

        realm.close()

        val isUseCameraPrefKey = "isCameraUsePrefKey"
        if (fromPrefs { getBoolean(isUseCameraPrefKey, false) }) {
            CameraHelper.getInstance().post(CameraEvent.Stop)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val currentTableId = "currentTableId"
        val isPremuimKey = "isPremuimKey"
        val tableId = intent?.getIntExtra(currentTableId, -1)
        // A missing intent leaves premiumEnabled false, and tableId is then null, which matches no
        // table.
        premiumEnabled = intent?.getBooleanExtra(isPremuimKey, false) ?: false
        val managedTable = realm.where(TrainingTable::class.java).equalTo("id", tableId).findFirst()

        if (managedTable != null && managedTable.rounds.isNotEmpty()) {
            val channelId = TimerService::class.java.simpleName
            val notification = AppUtils.buildTrainingNotification(this, channelId)
            startForeground(3214, notification)
            // The table is copied out of Realm so rounds can be changed from the ticker and from
            // callers without a write transaction.
            val table = realm.copyFromRealm(managedTable)
            trainingTable = table
            actualTableState.update { trainingTable }

            // Cancelling any running ticker before startTimer keeps a repeated start command from
            // running two ticker loops.
            tickJob?.cancel()
            startTimer()
        } else {
            val text = "Invalid table"
            val duration = Toast.LENGTH_SHORT
            val toast = Toast.makeText(this, text, duration)
            toast.show()
            // Without a usable table the service stops at once and never enters the foreground.
            stopSelf()
        }
        return START_NOT_STICKY
    }

    fun isLastRound(): Boolean = roundIndex == trainingTable.rounds.size

    fun cancelTick() {
        tickJob?.cancel()
    }

    /**
     * Skips the rest of the current phase by reporting its full duration as elapsed, which makes
     * onTick see zero seconds left and call nextPhase. When paused, ignoreNextPause keeps the
     * resume from also shifting the new phase start by the pause length.
     */
    fun discard() {
        if (tickJob?.isActive == true) {
            if (isPaused) {
                ignoreNextPause = true
            }
            lifecycleScope.launch {
                onTick(phaseDuration)
            }

            speaker.stop()
        }
    }

    /**
     * Extends the running phase: with phaseDuration 60 and tickOffset 45, the duration becomes 70
     * and the remaining time 25. During hold or rest the ten seconds are also added to the round's
     * extra time, so the saved history includes them; during prepare only the countdown changes.
     */
    fun addTenSeconds() {
        phaseDuration += 10
        setRemainingTime(phaseDuration - tickOffset)
        val round = trainingTable.rounds[roundIndex - 1]

        when (phase) {
            Phase.HOLD -> round?.let { it.extraRoundTime += 10 }
            Phase.REST -> round?.let { it.extraRestTime += 10 }
            else -> {}
        }

        // A copy is published so collectors of the table state see a new value rather than the
        // same instance.
        actualTableState.value = trainingTable.copy()
    }

    /**
     * Records how far into the hold contractions began: with phaseElapsedMillis 95400, time is 95,
     * spoken as 1 minute 35 seconds. Calls outside a hold are ignored.
     */
    fun startContractions() {
        if (phase != Phase.HOLD) {
            return
        }

        val round = trainingTable.rounds[roundIndex - 1]
        val time = (phaseElapsedMillis / 1000).toInt()
        val mins = time / 60
        val secs = time % 60
        round?.contractionTime = time
        timerState.isContractionsStarted.value = true
        timerState.contractionTime.value = time

        lifecycleScope.launch {
            speaker.speak(
                SpeechSetup.formatPhrase(SpeechSetup.Phrase.CONTRACTIONS_STARTED_IN, mins, secs),
                0
            )
        }
    }

    /**
     * On resume the pause length is added to phaseStartMillis, so a phase 20 s in, paused for 12
     * s, resumes at 20 s rather than 32 s. The ticker loop skips its work while isPaused is true.
     */
    fun togglePause() {
        if (isPaused) {
            val pauseDuration = System.currentTimeMillis() - pauseStartMillis
            if (ignoreNextPause) {
                ignoreNextPause = false
            } else {
                // shift the phase start so the countdown resumes where it was paused
                phaseStartMillis += pauseDuration
            }
            isPaused = false
            pauseStartMillis = 0L
        } else {
            pauseStartMillis = System.currentTimeMillis()
            isPaused = true
        }
    }

    private fun millisSinceStart(): Long = System.currentTimeMillis() - startTime

    private fun setRemainingTime(value: Int) {
        // Progress gets the full phase length together with the remaining seconds so the display
        // can show the fraction left.
        timerState.progress.value = Progress(phaseDuration, value)
        timerState.remainingTime.value = value
    }

    /**
     * Starts at round one with a prepare phase when prepareSeconds is positive, otherwise directly
     * in the first hold, whose length here is roundTime alone. The remaining time is set directly
     * because the ticker never reports second 0 of this first phase.
     */
    private fun startTimer() {
        roundIndex = 1
        currentRound = trainingTable.rounds[0]?.also { it.isActive = true }

        phase = if (prepareSeconds > 0) Phase.PREPARE else Phase.HOLD
        val duration = if (prepareSeconds > 0) {
            prepareSeconds
        } else {
            currentRound?.roundTime ?: 0
        }
        phaseDuration = duration
        setRemainingTime(duration)

        speaker.speak(
            SpeechSetup.getPhrase(
                if (prepareSeconds > 0) SpeechSetup.Phrase.START_PREPARE else SpeechSetup.Phrase.HOLD
            )
        )
        phaseStartMillis = System.currentTimeMillis()
        if (prepareSeconds <= 0) {
            // With a prepare phase, startTime is set later, when nextPhase enters the first hold.
            startTime = phaseStartMillis
        }

        // Starting at 0 means the first report comes at whole second 1, once the displayed
        // remaining time has already been set above.
        prevTick = 0

        // polls the clock and reports each new whole second of the current phase
        tickJob = lifecycleScope.launch(Dispatchers.IO) {
            while (true) {
                if (!isPaused) {
                    val currentTime = System.currentTimeMillis()
                    phaseElapsedMillis = currentTime - phaseStartMillis
                    val tick = (phaseElapsedMillis / 1000).toInt()

                    if (prevTick != tick) {
                        prevTick = tick
                        onTick(tick)
                    }
                }
                delay(10L)
            }
        }
    }

    /**
     * Turns elapsed seconds into seconds left: with phaseDuration 30, tick 12 shows 18 left and
     * may trigger an announcement, while tick 30 gives 0 and moves to the next phase.
     * Announcements are launched separately so speech does not hold up the ticker.
     */
    private suspend fun onTick(sincePhaseStartValue: Int) {
        tickOffset = sincePhaseStartValue

        val secondsLeft = phaseDuration - sincePhaseStartValue
        if (secondsLeft > 0) {
            setRemainingTime(secondsLeft)
            lifecycleScope.launch {
                announceCountdownOf(phase, secondsLeft)
            }
        } else {
            logText("Need go to next phase")
            phase = nextPhase()
        }
    }

    /**
     * Chooses the next phase and sets phaseDuration for it: prepare leads to the first hold, a
     * hold leads to rest while rounds remain, and otherwise the session is saved and stopped. A
     * rest leads to the next round's hold. In a two-round table the second hold ends with
     * roundIndex 2, and 3 <= 2 fails, so it stops.
     */
    private suspend fun nextPhase(): Phase {
        val prevPhase = phase
        val nextPhase = when (prevPhase) {
            Phase.PREPARE -> {
                startTime = System.currentTimeMillis()
                phaseDuration = (currentRound?.roundTime ?: 0) + (currentRound?.extraRoundTime ?: 0)
                Phase.HOLD
            }
            Phase.HOLD -> {
                if (roundIndex + 1 <= trainingTable.rounds.size) {
                    phaseDuration = (currentRound?.restTime ?: 0) + (currentRound?.extraRestTime ?: 0)
                    Phase.REST
                } else {
                    lifecycleScope.launch {
                        saveTraining()
                    }
                    Phase.STOP
                }
            }
            Phase.REST -> {
                advanceRound()
                Phase.HOLD
            }
            else -> Phase.STOP
        }
        // The new phase begins timing now, and prevTick -1 makes the ticker report second 0, which
        // shows the full new duration at once.
        phaseStartMillis = System.currentTimeMillis()
        prevTick = -1

        // A phase of zero length is passed silently: no announcement is made, and the next tick
        // finds zero seconds left and moves on again. For STOP, phaseDuration keeps the value of
        // the hold that just ended.
        if (phaseDuration > 0) {
            lifecycleScope.launch {
                onPhaseChanged(prevPhase, nextPhase)
            }
        }

        // Clearing the contraction time marks that no contraction time is recorded for the new
        // phase.
        if (timerState.contractionTime.value != -1) {
            timerState.contractionTime.value = -1
        }

        return nextPhase
    }

    private fun advanceRound() {
        // The contraction flag is reset so the contractions-only announcement filter starts off
        // for the new hold.
        timerState.isContractionsStarted.value = false
        roundIndex += 1
        currentRound?.isActive = false
        currentRound = trainingTable.rounds[roundIndex - 1]
        currentRound?.isActive = true
        phaseDuration = (currentRound?.roundTime ?: 0) + (currentRound?.extraRoundTime ?: 0)
    }

    /**
     * Announces a phase change by voice, then plays the phase or finish sound if enabled, and
     * always gives a long vibration.
     */
    private fun onPhaseChanged(prevPhase: Phase, nextPhase: Phase) {
        if (nextPhase == Phase.HOLD) {
            speaker.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.HOLD), 0)
        }

        if (nextPhase == Phase.REST) {
            speaker.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.BREATHE), 0)
        }

        if (nextPhase == Phase.STOP) {
            speaker.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.BREATHE))
            speaker.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.SQUARE_FINISHED), 0, true)
            if (announceFinishSound) SoundPlayer.play(applicationContext, SoundPlayer.Sound.FINISH)
        } else if (announceFinishSound) {
            SoundPlayer.play(applicationContext, SoundPlayer.Sound.PHASE_CHANGES)
        }

        haptics.longVibrate()
    }

    /**
     * For prepare and rest: whole minutes are spoken first (120 gives a two-minute phrase), then 1
     * to 5 are counted aloud, then 10, 20, 30 and 90 seconds get a phrase; 45 says nothing. Each
     * spoken value also plays a sound and a short vibration.
     */
    private fun announceRestCountdown(secondsLeft: Int) {
        var text: String? = when {
            secondsLeft % 60 == 0 -> SpeechSetup.formatPhrase(SpeechSetup.Phrase.MINUTES_LEFT, secondsLeft / 60)
            secondsLeft in 1..5 -> secondsLeft.toString()
            else -> null
        }
        if (text == null) {
            text = if (secondsLeft == 10 || secondsLeft == 20 || secondsLeft == 30 || secondsLeft == 90) {
                SpeechSetup.formatPhrase(SpeechSetup.Phrase.LEFT_N_SECONDS, secondsLeft)
            } else {
                null
            }
        }
        if (text != null) {
            speaker.speak(text, 0, true)
            SoundPlayer.play(Application.instance)
            haptics.shortVibrate()
        }
    }

    private fun announceCountdownOf(phase: Phase, secondsLeft: Int) {
        if (phase == Phase.PREPARE || phase == Phase.REST) {
            announceRestCountdown(secondsLeft)
        }
        if (phase == Phase.HOLD) {
            // The last three seconds of a hold are always counted, even when announcements are
            // limited to after contractions start.
            if (secondsLeft in 1..3) {
                speaker.speak(secondsLeft.toString(), 0)
            }
            if (onlyDuringContractions && !timerState.isContractionsStarted.value) {
                return
            }
            if (announceMinutes && secondsLeft % 60 == 0) {
                val text = SpeechSetup.formatPhrase(SpeechSetup.Phrase.MINUTES_LEFT, secondsLeft / 60)
                speaker.speak(text, flush = true)
                SoundPlayer.play(applicationContext)
                haptics.shortVibrate()
            } else if (secondsLeft % 30 == 0 && secondsLeft < 59 && announceThirtySeconds) {
                speaker.speak(SpeechSetup.formatPhrase(SpeechSetup.Phrase.LEFT_N_SECONDS, 30), flush = true)
                SoundPlayer.play(applicationContext)
                haptics.shortVibrate()
            } else if (secondsLeft == 10 && announceTenSeconds) {
                speaker.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.LAST_10_SECONDS), flush = true)
                SoundPlayer.play(applicationContext)
                haptics.shortVibrate()
            }
        }
    }

    /**
     * Stops the ticker, then builds a history entry from the table rounds, including contraction
     * times and extra times. The average contraction time counts only rounds with a recorded time:
     * 40 and 55 give 47.5, rounded to 48.
     */
    private fun saveTraining() {
        tickJob?.cancel()
        val id = UUID.randomUUID().toString()
        val training = TrainingHistory().apply {
            this.id = id
            name = trainingTable.name
            description = trainingTable.description
            trainingDate = Date()
            rounds = trainingTable.rounds
        }

        var contractionsCount = 0
        var contractionsDuration = 0
        training.rounds.forEach {
            if (it.contractionTime > 0) {
                contractionsDuration += it.contractionTime
                contractionsCount += 1
            } else {
                val roundTime = it.roundTime
                val roundTimeExtra = it.extraRoundTime
                val roundDuration = roundTime + roundTimeExtra
            }
        }

        if (contractionsCount > 0) {
            training.avgContractionTime = (contractionsDuration.toDouble() / contractionsCount).roundToInt()
        }

        // Device data is attached only when at least one sensor reading arrived after the first
        // hold began.
        if (!sampleTimes.isEmpty()) {
            val deviceData = DeviceData().apply {
                time = sampleTimes
                pulseValues = CommonUtils.toByteArray(this@TimerService.pulseValues)
                spoValues = CommonUtils.toByteArray(this@TimerService.spoValues)
            }
            training.deviceData = deviceData
        }

        // The history is written in its own transaction because nothing else in the service holds
        // a Realm transaction open.
        realm.beginTransaction()
        realm.insert(training)
        realm.commitTransaction()

        if (premiumEnabled) {
            FirestoreUtils.saveTraining(training)
        }

        // Publishing the new id tells TimerState observers which session was saved before the
        // service stops itself.
        timerState.savedTrainingId.value = id

        stopSelf()
    }

    private fun onSensorReading(reading: OximeterReading) {
        val pulse = reading.pulse ?: 0
        val spo = reading.spo ?: 0
        // Readings whose pulse and spo are 255 and 127, or 0 and 0, are dropped, as are all
        // readings before startTime is set; missing values count as 0.
        if ((pulse != 255 || spo != 127) && (pulse != 0 || spo != 0) && startTime > 0) {
            val elapsedTime = millisSinceStart()
            logText("Receive sensor data to service $reading elapsedTime$elapsedTime")

            // The three lists are appended in step so each sample keeps its time offset in
            // milliseconds from the first hold.
            pulseValues.add(pulse.toByte())
            spoValues.add(spo.toByte())
            sampleTimes.add(elapsedTime)
        }
    }
}
