/*
 * Vibrates the device for timer events if the "notifyVibrate" preference is on. Calls within 600
 * ms of the last vibration are dropped. Each type maps to a duration: Android S and later play a
 * VibrationEffect through VibratorManager, and older versions use the deprecated duration call.
 */
package com.soltatec.freediveapneatimer

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.preference.PreferenceManager
import com.soltatec.freediveapneatimer.utils.logText

object VibrationHelper {
    enum class VibrationType {
        IN_PHASE,
        PHASE_CHANGES,
        FINISH
    }

    /**
     * This is shared process-wide across every call. Its start value of 0 lets the first call
     * through.
     */
    private var lastVibrateTime: Long = 0

    fun vibrate(context: Context?, type: VibrationType = VibrationType.IN_PHASE) {
        // A null context throws here.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context!!)

        val isEnabled = prefs.getBoolean("notifyVibrate", false)

        if (!isEnabled) {
            return
        }

        val currentTime = System.currentTimeMillis()

        // Dropped calls are not queued, and the timestamp moves only when a vibration fires. For
        // example, with calls at 1000, 1500 and 1601, the call at 1500 is dropped (difference 500)
        // and the call at 1601 fires (difference 601).
        if (currentTime - lastVibrateTime > 600) {
            lastVibrateTime = currentTime

            logText("VIBRATE type:$type")

            val duration = when (type) {
                VibrationType.IN_PHASE -> 200L
                VibrationType.PHASE_CHANGES -> 500L
                VibrationType.FINISH -> 800L
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibrationEffect = when (type) {
                    VibrationType.IN_PHASE -> VibrationEffect.createOneShot(
                        duration,
                        VibrationEffect.MAX_AMPLITUDE
                    )
                    VibrationType.PHASE_CHANGES -> VibrationEffect.createOneShot(
                        duration,
                        VibrationEffect.MAX_AMPLITUDE
                    )
                    // Timings and amplitudes pair up index by index, -1 means no repeat, and the
                    // total is 950 ms, so FINISH's 800 ms duration is unused on this path.
                    VibrationType.FINISH -> VibrationEffect.createWaveform(
                        longArrayOf(200, 50, 200, 100, 400),
                        intArrayOf(255, 0, 255, 50, 255),
                        -1
                    )
                }

                val vibratorManager =
                    context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager

                val vibrator: Vibrator = vibratorManager.getDefaultVibrator()
                vibrator.vibrate(vibrationEffect)
            } else {
                // The older path takes the service from Application.instance, not from the passed
                // context.
                val vibrator =
                    Application.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                @Suppress("DEPRECATION")
                vibrator.vibrate(duration)
            }
        }
    }
}
