/*
 * Pairs each vibration with an optional beep. Short cues vibrate IN_PHASE with a 150 ms beep, and
 * end cues vibrate FINISH with a 600 ms beep. setSoundEnabled affects only later calls.
 */
package app.feedback

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import com.soltatec.freediveapneatimer.VibrationHelper

/** Vibration (as the notifyVibrate setting allows) and, with the notifySound setting, a short beep. */
class HapticFeedback(private val context: Context, private var soundEnabled: Boolean) {

    fun setSoundEnabled(enabled: Boolean) {
        soundEnabled = enabled
    }

    fun shortVibrate() = feedback(VibrationHelper.VibrationType.IN_PHASE, 150)

    fun longVibrate() = feedback(VibrationHelper.VibrationType.FINISH, 600)

    private fun feedback(type: VibrationHelper.VibrationType, beepMs: Int) {
        VibrationHelper.vibrate(context, type)
        if (soundEnabled) {
            // Each beep gets a new ToneGenerator at full volume on the notification stream.
            // startTone returns at once while the tone plays for beepMs.
            ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME)
                .startTone(ToneGenerator.TONE_PROP_BEEP, beepMs)
        }
    }
}
