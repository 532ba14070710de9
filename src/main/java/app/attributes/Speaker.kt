/*
 * Wraps one TextToSpeech engine, created on first use by speak or init and rebuilt by initEngine.
 * The locale is applied in the engine's ready callback. shutdown and release drop the engine, so
 * the next speak builds a fresh one.
 */
package app.attributes

import android.content.Context
import android.speech.tts.TextToSpeech
import com.soltatec.freediveapneatimer.utils.SpeechSetup

/** Text-to-speech for the trainers' spoken cues, in the language of the speech_language_key setting. */
class Speaker(private val context: Context) {

    private var tts: TextToSpeech? = null

    fun init() = ensureEngine()

    fun ensureEngine() {
        if (tts == null) initEngine()
    }

    /** (Re)creates the engine, e.g. after the speech language changed. */
    fun initEngine() {
        shutdown()
        SpeechSetup.reloadLanguage()
        tts = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) tts?.language = SpeechSetup.locale
        }
    }

    /** Speaks [text] after [delayMs] of silence; [flush] drops what is still queued. */
    fun speak(text: String, delayMs: Int = 0, flush: Boolean = false) {
        ensureEngine()
        val engine = tts ?: return
        val mode = if (flush) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
        // With a delay, the silence takes the flush or add mode and the text is always queued
        // after it. For example, speak("ten", 1000, true) drops the queue, waits one second, then
        // says ten.
        if (delayMs > 0) {
            engine.playSilentUtterance(delayMs.toLong(), mode, null)
            engine.speak(text, TextToSpeech.QUEUE_ADD, null, text)
        } else {
            engine.speak(text, mode, null, text)
        }
    }

    fun stop() {
        tts?.stop()
    }

    fun release() = shutdown()

    fun shutdown() {
        tts?.shutdown()
        tts = null
    }
}
