/*
 * Times a one-breath apnea session as a bound foreground service. Each second a Timer task writes
 * the phase seconds into the last Round and broadcasts a tick over LocalBroadcastManager. Clients
 * bind through LocalBinder and call switchPhase to alternate hold and breathe, startContractions
 * to mark contractions, then stopSession and saveSession. Oximeter readings that arrive by local
 * broadcast are kept with their elapsed time and stored with the session in Realm. onStartCommand
 * must run before the other calls, because startSession creates the first Round, and rounds.last()
 * throws on an empty list.
 */
package com.soltatec.freediveapneatimer.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.attributes.Speaker
import app.data.DeviceData
import app.data.TrainingHistory
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.logText
import com.soltatec.freediveapneatimer.utils.FirestoreUtils
import com.soltatec.freediveapneatimer.utils.SpeechSetup
import io.realm.Realm
import io.realm.RealmList
import org.koin.android.ext.android.inject
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.math.roundToInt

class OneBreathModeTimerService : Service() {

    /**
     * currentPhase lives in the companion, so it can be read without a bound instance and keeps
     * its value across service instances; only this class writes it.
     */
    companion object {
        private val TAG = OneBreathModeTimerService::class.java.simpleName

        // 1 - breathing, 2 - holding, 3 - paused
        var currentPhase: Int = 3
            private set
    }

    /**
     * Hands the client this service instance, so an in-process caller invokes its public methods
     * directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): OneBreathModeTimerService = this@OneBreathModeTimerService
    }

    private val binder = LocalBinder()

    private var preferences: SharedPreferences? = null
    private val messenger: Speaker by inject()

    /**
     * Longest finished hold in seconds; it is raised only when switchPhase ends a hold.
     */
    var bestTimeData: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }
        private set
    /**
     * Incremented after each tick broadcast, so when a tick has reported n the counter already
     * reads n+1; that is why switchPhase and startContractions subtract one.
     */
    private var currentPhaseTime: Int = 0


    var isContractionsStarted: Boolean = false
        private set
    /**
     * Stays -1 until startContractions runs.
     */
    private var contractionTime: Int = -1

    // Realm
    private var realm: Realm? = null

    private var phaseStartTime = 0L
    /**
     * phaseStartTime is set once in startSession and not on phase switches, so oximeter timestamps
     * count from the session start.
     */
    val elapsedTime: Long
        get() = System.currentTimeMillis() - phaseStartTime

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * pulseValues, spoValues and timeValues grow together, so one index is one reading.
     */
    private val pulseValues = ArrayList<Byte>()
    private val spoValues = ArrayList<Byte>()
    private val timeValues = RealmList<Long>()
    private var isPremium = false

    var rounds: MutableList<Round> = ArrayList<Round>()
        private set


    private lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Data type 2 sets phase and contraction notices apart from the per-second ticks (type 1) sent
     * on the same action.
     */
    private fun broadcastPhase() {
        val intent = Intent("one_breath_timer_action")
        // data type 2: phase switch
        intent.putExtra(
            "dataType",
            2
        )
        intent.putExtra(
            "phase",
            currentPhase
        )
        localBroadcastManager.sendBroadcast(intent)
    }

    private fun cancelTimers() {
        timerTask?.cancel()
        timer?.cancel()
    }

    private lateinit var oximeterReceiver: BroadcastReceiver

    /**
     * Only builds the receiver; onCreate registers it.
     */
    private fun registerOximeterReceiver() {
        oximeterReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val pulse = intent.getByteExtra("oximeter_pulse_val", 0)
                val spo = intent.getByteExtra("oximeter_spo_val", 0)
                // Masking turns the signed byte into 0..255, so byte -1 becomes 255.
                val pulseInt = pulse.toInt() and 0xFF
                val spoInt = spo.toInt() and 0xFF
                // skip readings without valid sensor data
                if (((pulseInt == 255) && (spoInt == 127)) ||
                    ((pulseInt == 0) && (spoInt == 0))) return
                val time = elapsedTime
                pulseValues.add(pulse)
                spoValues.add(spo)
                timeValues.add(time)
            }
        }
    }


    /**
     * Ending a hold sets roundTime to the last broadcast value: after ticks 0..12 the counter is
     * 13, so roundTime is 12. Ending a rest records restTime and appends a fresh Round, so each
     * Round holds one hold followed by its rest.
     */
    fun switchPhase() {
        val round: Round = rounds.last()
        if (currentPhase == 2) {
            round.roundTime = currentPhaseTime - 1
            if (bestTimeData.value!! < round.roundTime) {
                bestTimeData.value = round.roundTime
            }
            currentPhase = 1
            messenger.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.BREATHE))
        } else {
            isContractionsStarted = false
            round.restTime = currentPhaseTime - 1
            round.roundNumber = rounds.size
            rounds.add(Round())
            currentPhase = 2
            messenger.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.HOLD))
        }
        currentPhaseTime = 0
        // Runs one tick at once on the caller's thread, which broadcasts 0 for the new phase and
        // moves the counter to 1; scheduled ticks keep their own cadence.
        timerTask?.run()
        broadcastPhase()
    }

    private fun startSession() {
        currentPhase = 2
        // A new Timer is made per session, because a cancelled Timer cannot be scheduled again.
        timer = Timer(false)
        phaseStartTime = System.currentTimeMillis()
        rounds.clear()
        rounds.add(Round())
        timerTask = timer?.let { runningTimer ->
            val task = object : TimerTask() {
                override fun run() {
                    logText(
                        "onTick " +
                                "mCurrentPhaseTimeValue = $currentPhaseTime"
                    )

                    // Overwrites the current phase field every second, so the last Round stays
                    // current even if the session stops without a switch.
                    val round: Round = rounds.last()

                    if (currentPhase == 2) {
                        round.roundTime = currentPhaseTime
                    } else {
                        round.restTime = currentPhaseTime
                    }

                    val intent = Intent("one_breath_timer_action")
                    // data type 1: tick
                    intent.putExtra(
                        "dataType",
                        1
                    )
                    intent.putExtra(
                        "phase",
                        currentPhase
                    )
                    intent.putExtra(
                        "current_phase_time",
                        currentPhaseTime
                    )
                    intent.putExtra(
                        "isContractionsStarted",
                        isContractionsStarted
                    )
                    localBroadcastManager.sendBroadcast(intent)
                    currentPhaseTime++
                }
            }
            // Zero delay and a 1000 ms period, so the first tick reports 0 at once.
            runningTimer.scheduleAtFixedRate(
                task,
                0,
                1000
            )
            task
        }
        messenger.speak(SpeechSetup.getPhrase(SpeechSetup.Phrase.HOLD_BREATH), 0)
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.d(TAG, "onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        realm = Realm.getInstance(Application.instance.getRealmConfig())
        messenger.ensureEngine()
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        registerOximeterReceiver()
        // Registered on the local manager, so only broadcasts from inside this process reach it.
        localBroadcastManager.registerReceiver(oximeterReceiver, IntentFilter("oximeter_data_action"))
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")
        // Running as a foreground service with the training notification lets the timer continue
        // while the app is in the background.
        startForeground(
            3215,
            AppUtils.buildTrainingNotification(this, TAG)
        )
        isPremium = intent.getBooleanExtra("isPremuimKey", false)
        startSession()
        // The service is not recreated after the system kills it, so an interrupted session is not
        // resumed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        cancelTimers()
        realm?.close()
        localBroadcastManager.unregisterReceiver(oximeterReceiver)
    }

    /**
     * contractionTime is the last broadcast second: counter 95 gives 94, spoken as 1 minute 34
     * seconds.
     */
    fun startContractions() {
        isContractionsStarted = true
        contractionTime = currentPhaseTime - 1
        messenger.speak(
            SpeechSetup.formatPhrase(
                SpeechSetup.Phrase.CONTRACTIONS_STARTED_IN,
                contractionTime / 60,
                contractionTime % 60
            ), 0
        )
        rounds.last().contractionTime = contractionTime
        broadcastPhase()
    }

    fun saveSession() {
        val id: String = UUID.randomUUID().toString()
        val history = TrainingHistory()
        history.id = id
        val currentDate = Date()
        history.trainingDate = currentDate
        val roundList = RealmList<Round>()

        // Gives the final Round its number, which only a rest-to-hold switch would otherwise
        // assign.
        val round: Round = rounds.last()
        round.roundNumber = rounds.size
        roundList.addAll(rounds)
        history.rounds = roundList

        // The best time is stored negated: 120 becomes -120, and a null value becomes 1.
        history.bestTimeValue = (bestTimeData.value ?: -1) * -1
        // Averages only rounds whose contractionTime is above zero; integer division truncates
        // first, so 95 and 100 give 97.
        var count = 0
        var sum = 0
        for (historyRound in history.rounds) {
            if (historyRound.contractionTime > 0) {
                sum += historyRound.contractionTime
                count += 1
            }
        }
        if (count > 0)
            history.avgContractionTime = (sum / count).toFloat().roundToInt()
        // Device data is attached only when at least one oximeter reading was kept.
        if (!timeValues.isEmpty()) {
            val deviceData = DeviceData()
            deviceData.time = timeValues
            deviceData.pulseValues = CommonUtils.toByteArray(pulseValues)
            deviceData.spoValues = CommonUtils.toByteArray(spoValues)
            history.deviceData = deviceData
        }
        // The history and its rounds are written in one Realm transaction.
        realm?.beginTransaction()
        realm?.insert(history)
        realm?.commitTransaction()

        // The Firestore copy is made only when the start intent set the premium flag.
        if (isPremium) {
            FirestoreUtils.saveTraining(history)
        }
    }

    /**
     * Keeps rounds and readings, so saveSession can still be called afterwards with the final
     * state.
     */
    fun stopSession() {
        cancelTimers()
        currentPhase = 3
    }
}
