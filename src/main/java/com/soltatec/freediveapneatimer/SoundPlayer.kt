/*
 * Plays short trainer sounds from raw resources, with a fresh MediaPlayer for each call.
 */
package com.soltatec.freediveapneatimer

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes
import app.prefs.fromPrefs

/** Short signal sounds of the trainers. */
object SoundPlayer {
    enum class Sound(@RawRes val resId: Int) {
        BEEP(R.raw.beep),
        PHASE_CHANGES(R.raw.phase_change),
        FINISH(R.raw.finish)
    }

    /** Plays [sound] once and frees the player when it ends; does nothing if it cannot be played or sound signals are off. */
    fun play(context: Context, sound: Sound = Sound.BEEP) {
        // Reads notifySound, which counts as on when unset.
        if (!context.fromPrefs { getBoolean("notifySound", true) }) return
        val player = MediaPlayer.create(context, sound.resId) ?: return
        // Released when playback completes; separate calls get separate players, so overlapping
        // sounds play together.
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
