/*
 * Runs one timed breath hold as a bound and started service. It runs an optional preparation
 * countdown, then a hold counter that advances once per second. Each tick and phase change goes
 * out as a local broadcast on "apnea_best_time_timer_action", and spoken cues go through the
 * Speaker. Oximeter broadcasts received outside the countdown are stored as pulse and SpO2
 * samples, each stamped with the elapsed hold time. Clients bind through LocalBinder to read
 * currentHoldTime and to call onContractionsStarted, saveBestTime or resetSession. onCreate opens
 * Realm and builds the receiver, onStartCommand starts the session and registers the receiver, and
 * onDestroy releases timers, speaker, Realm and receiver.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import attributes.CountdownTimer
import app.attributes.Speaker
import app.data.DeviceData
import app.data.TrainingHistory
import app.prefs.fromPrefs
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.VibrationHelper
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.FirestoreUtils
import com.soltatec.freediveapneatimer.utils.SpeechSetup
import com.soltatec.freediveapneatimer.utils.SpeechSetup.Phrase
import io.realm.Realm
import io.realm.RealmList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.math.floor
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

class BestTimeService : Service() {
    private val binder = LocalBinder()

    private val notifier: Speaker by inject()

    private var realm: Realm? = null
    private var holdTimer: Timer? = null
    /**
     * Whole seconds of hold. The hold TimerTask increments it on the timer thread, and
     * saveBestTime and onContractionsStarted read it.
     */
    var currentHoldTime = 0
    var contractionsStarted = false
        private set
    /**
     * Wall-clock milliseconds at which the hold phase began. elapsedHoldTime measures from this
     * point.
     */
    private var holdStartTime: Long = 0
    /**
     * Stays -1 until contractions are marked, then holds the hold second at which they were
     * marked. saveBestTime copies it only when it is above 0.
     */
    var avgContractionTime = -1
        private set
    private var isPremium = false
    private var prepareTimer: CountdownTimer? = null
    private var sharedPreferences: SharedPreferences? = null
    private var oximeterReceiver: BroadcastReceiver? = null
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * pulseValues, spoValues and timestamps grow together, one entry per accepted sample, so the
     * same index refers to the same sample. timestamps is a RealmList so saveBestTime can hand it
     * straight to DeviceData.
     */
    private val pulseValues = ArrayList<Byte>()
    private val spoValues = ArrayList<Byte>()
    private val timestamps = RealmList<Long>()

    override fun onBind(intent: Intent): IBinder {
        Log.d(TAG, "onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        realm = Realm.getInstance(Application.instance.getRealmConfig())
        broadcastManager = LocalBroadcastManager.getInstance(this)
        // Readies the speech engine here, before any cue is spoken. The receiver is built now but
        // registered only in onStartCommand.
        notifier.ensureEngine()
        registerOximeterReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPrepareTimer()
        // holdTimer is set only in startSession: a service bound but never started has none.
        holdTimer?.cancel()
        holdTimer?.purge()
        notifier.release()
        // Closing Realm here means saveBestTime has to run before the service is destroyed.
        realm!!.close()
        broadcastManager!!.unregisterReceiver(oximeterReceiver!!)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")
        // Promotes the service to the foreground with the training notification before timing
        // starts.
        startForeground(
            3214,
            AppUtils.buildTrainingNotification(this, BestTimeService::class.java.simpleName)
        )
        // Reads the premium flag under the key exactly as spelled; if the extra is absent it
        // defaults to false.
        isPremium = intent.getBooleanExtra("isPremuimKey", false)
        // Preparation length in seconds, defaulting to 10. A value of 0 or less skips straight to
        // the hold.
        val timePrep = sharedPreferences!!.getInt("timePrep", 10)
        startSession(timePrep)
        broadcastManager!!.registerReceiver(oximeterReceiver!!, IntentFilter("oximeter_data_action"))
        // START_NOT_STICKY means the system does not recreate the service if it is killed.
        return START_NOT_STICKY
    }

    /**
     * Milliseconds since holdStartTime. Each oximeter sample is stamped with this value.
     */
    val elapsedHoldTime: Long
        get() = System.currentTimeMillis() - holdStartTime


    inner class LocalBinder : Binder() {
        /**
         * Returns current instance of the service
         * to allow access to its public methods
         */
        val service: BestTimeService
            get() = this@BestTimeService
    }

    private fun registerOximeterReceiver() {
        oximeterReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val pulseVal = intent.getByteExtra("oximeter_pulse_val", 0.toByte())
                val spoVal = intent.getByteExtra("oximeter_spo_val", 0.toByte())
                // Masking with 0xFF reads the signed bytes as unsigned, so byte -1 becomes 255.
                // Pairs equal to 255/127 or 0/0 are dropped.
                val uPulseVal = pulseVal.toInt() and 0xFF
                val uSpoVal = spoVal.toInt() and 0xFF
                if (uPulseVal == 255 && uSpoVal == 127 || uPulseVal == 0 && uSpoVal == 0) {
                    return
                }
                // Samples arriving while the preparation countdown runs are not kept.
                if (prepareTimer != null && prepareTimer!!.isRunning) {
                    return
                }
                pulseValues.add(pulseVal)
                spoValues.add(spoVal)
                timestamps.add(elapsedHoldTime)
            }
        }
    }

    private fun stopPrepareTimer() {
        // Marks the state as stopped even when no countdown exists.
        timerState = 3
        if (prepareTimer != null) {
            prepareTimer?.cancel()
            prepareTimer = null
        }
    }

    private fun startSession(timePrepSeconds: Int) {
        // This phase-event intent gets its eventType later in startSession and is broadcast at the
        // end of startSession. The countdown's onFinish reuses it.
        val timerIntent = Intent("apnea_best_time_timer_action")
        // dataType 2 marks a phase event, 1 a timer tick
        timerIntent.putExtra("dataType", 2)
        // The hold timer uses a non-daemon thread. Nothing is scheduled on it until the hold phase
        // begins.
        holdTimer = Timer(false)
        val timerTask = object : TimerTask() {
            override fun run() {
                currentHoldTime++
                val intent = Intent("apnea_best_time_timer_action")
                intent.putExtra("dataType", 1)
                intent.putExtra("current_hold_time", currentHoldTime)
                intent.putExtra("phase", 2)
                intent.putExtra("isContractionsStarted", contractionsStarted)
                broadcastManager?.sendBroadcast(intent)
                // Reads the period on every tick, so a settings change applies mid-hold. A value
                // of 0 turns the cue off; a value of 30 speaks at 30, 60, 90 and so on.
                val notificationPeriod = this@BestTimeService.fromPrefs {
                    getInt("bestTimeNotificationPeriod", 30)
                }
                if (notificationPeriod != 0 && currentHoldTime % notificationPeriod == 0) {
                    notifier.speak(
                        SpeechSetup.formatPhrase(
                            Phrase.LEFT_N_SECONDS,
                            currentHoldTime
                        )
                    )
                }
            }
        }
        if (timePrepSeconds > 0) {
            notifier.speak(SpeechSetup.getPhrase(Phrase.START_PREPARE), 200)
            // Ticks come roughly every 200 ms, which matches the windows of about 200 ms in
            // announceCountdown, so each cue is spoken about once.
            prepareTimer = object : CountdownTimer(timePrepSeconds * 1000L, 200) {
                override fun onFinish() {
                    // Starts the hold counter with no delay and records the start time at once, so
                    // sample timestamps count from this moment.
                    holdTimer!!.scheduleAtFixedRate(timerTask, 0, 1000)
                    holdStartTime = System.currentTimeMillis()
                    timerState = 2
                    // Overwrites the eventType 7 set during setup with 8 and broadcasts the same
                    // intent again to mark the start of the hold.
                    timerIntent.putExtra("eventType", 8)
                    broadcastManager!!.sendBroadcast(timerIntent)
                    if (sharedPreferences!!.getBoolean("aidaNotifications", true)) {
                        notifier.speak(
                            SpeechSetup.getPhrase(Phrase.OFFICIAL_TOP),
                            0
                        )
                    } else {
                        notifier.speak(
                            SpeechSetup.getPhrase(Phrase.HOLD_BREATH),
                            0
                        )
                    }
                    VibrationHelper.vibrate(applicationContext)
                }

                override fun onTick(millisUntilFinished: Long) {
                    val timerIntent = Intent("apnea_best_time_timer_action")
                    timerIntent.putExtra("dataType", 1)
                    timerIntent.putExtra("current_prepare_time", millisUntilFinished)
                    timerIntent.putExtra("phase", 0)
                    broadcastManager!!.sendBroadcast(timerIntent)
                    if (sharedPreferences!!.getBoolean("aidaNotifications", true)) {
                        // Shifting by 1000 moves every cue a second earlier. With 6000 ms left,
                        // announceCountdown receives 5000 and speaks "5".
                        val remainingTime = millisUntilFinished - 1000
                        announceCountdown(remainingTime)
                    }
                }
            }.start()
            // Set only after the countdown has started. eventType 7 is broadcast at the end of
            // startSession.
            timerState = 0
            timerIntent.putExtra("eventType", 7)
        } else {
            // Without preparation, the hold counter starts after a 300 ms delay.
            holdTimer?.scheduleAtFixedRate(timerTask, 300, 1000)
            notifier.speak(SpeechSetup.getPhrase(Phrase.HOLD_BREATH), 0)
            holdStartTime = System.currentTimeMillis()
            timerState = 2
            timerIntent.putExtra("eventType", 8)
        }
        // Sends eventType 7 if a countdown began, or 8 if the hold began immediately.
        broadcastManager!!.sendBroadcast(timerIntent)
    }

    /**
     * Takes the Speaker from Koin rather than the notifier field. The first chain covers
     * whole-minute cues and the 1 to 5 countdown; the second, independent chain covers the 10, 20,
     * 30 and 90 second cues, each with a vibration.
     */
    fun announceCountdown(millisUntilFinished: Long) {
        val speaker: Speaker by KoinJavaComponent.inject<Speaker>(Speaker::class.java)
        val seconds = floor((millisUntilFinished / 1000).toDouble()).toInt()
        val millis = (millisUntilFinished - seconds * 1000).toInt()
        // Fires only in the first 200 ms after a whole minute of at least one. For 60150 ms,
        // seconds is 60 and millis is 150, so the service speaks one minute left and vibrates.
        if (millis < 201 && seconds > 58 && seconds % 60 == 0) {
            val minutesLeft = seconds / 60
            val minutesLeftText = SpeechSetup.formatPhrase(Phrase.MINUTES_LEFT, minutesLeft)
            speaker.speak(minutesLeftText)
            VibrationHelper.vibrate(Application.instance)
        } else if (millisUntilFinished <= 1000 && millisUntilFinished > 801) {
            speaker.speak("1", 0)
        } else if (millisUntilFinished <= 2000 && millisUntilFinished > 1801) {
            speaker.speak("2", 0)
        } else if (millisUntilFinished <= 3000 && millisUntilFinished > 2801) {
            speaker.speak("3", 0)
        } else if (millisUntilFinished <= 4000 && millisUntilFinished > 3801) {
            speaker.speak("4", 0)
        } else if (millisUntilFinished <= 5000 && millisUntilFinished > 4801) {
            speaker.speak("5", 0)
        }
        // None of these windows fall on a whole minute or inside the 1 to 5 second windows. 10 and
        // 20 use LEFT_N_SECONDS, while 30 and 90 use LEFT_N_SECONDS_LEFT.
        if (millisUntilFinished <= 10000 && millisUntilFinished > 9801) {
            speaker.speak(SpeechSetup.formatPhrase(Phrase.LEFT_N_SECONDS, 10))
            VibrationHelper.vibrate(Application.instance)
        } else if (millisUntilFinished <= 20000 && millisUntilFinished > 19801) {
            speaker.speak(SpeechSetup.formatPhrase(Phrase.LEFT_N_SECONDS, 20))
            VibrationHelper.vibrate(Application.instance)
        } else if (millisUntilFinished <= 30000 && millisUntilFinished > 29801) {
            speaker.speak(SpeechSetup.formatPhrase(Phrase.LEFT_N_SECONDS_LEFT, 30))
            VibrationHelper.vibrate(Application.instance)
        } else if (millisUntilFinished <= 90000 && millisUntilFinished > 89801) {
            speaker.speak(SpeechSetup.formatPhrase(Phrase.LEFT_N_SECONDS_LEFT, 90))
            VibrationHelper.vibrate(Application.instance)
        }
    }

    /**
     * Builds a history record with a random UUID id, the current date and the hold length in
     * seconds. Device data is attached only when at least one sample was accepted.
     */
    fun saveBestTime() {
        val tableRecord = TrainingHistory()
        tableRecord.id = UUID.randomUUID().toString()
        tableRecord.trainingDate = Date()
        tableRecord.bestTimeValue = currentHoldTime
        if (avgContractionTime > 0) {
            tableRecord.avgContractionTime = avgContractionTime
        }
        if (!timestamps.isEmpty()) {
            val deviceData = DeviceData()
            deviceData.time = timestamps
            deviceData.pulseValues = CommonUtils.toByteArray(pulseValues)
            deviceData.spoValues = CommonUtils.toByteArray(spoValues)
            tableRecord.deviceData = deviceData
        }
        // Realm was opened in onCreate, and Realm instances are confined to the thread that opened
        // them, so this must run on that thread.
        realm!!.beginTransaction()
        realm!!.insert(tableRecord)
        realm!!.commitTransaction()
        // Premium sessions are also sent through FirestoreUtils after the local commit.
        if (isPremium) {
            FirestoreUtils.saveTraining(tableRecord)
        }
    }

    fun onContractionsStarted() {
        contractionsStarted = true
        // Stores the current hold second, and a repeat call overwrites it. At 95 seconds the
        // announcement passes minutes 1 and seconds 35.
        avgContractionTime = currentHoldTime
        val minutes = currentHoldTime / 60
        val seconds = currentHoldTime % 60
        notifier.speak(SpeechSetup.formatPhrase(Phrase.CONTRACTIONS_STARTED_IN, minutes, seconds), 0)
    }

    /**
     * Stops both timers, but currentHoldTime and the collected samples stay in place for
     * saveBestTime. A cancelled Timer cannot be scheduled again; startSession creates a new one.
     */
    fun resetSession() {
        stopPrepareTimer()
        holdTimer!!.cancel()
        holdTimer!!.purge()
        timerState = 3
    }

    /**
     * timerState lives in the companion, so the process holds one value that other classes can
     * read without binding.
     */
    companion object {
        private val TAG = BestTimeService::class.java.simpleName
        // 0 - preparing, 2 - holding, 3 - stopped
        var timerState = 3
    }
}
