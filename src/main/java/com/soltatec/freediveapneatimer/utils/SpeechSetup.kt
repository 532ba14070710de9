/*
 * Builds the spoken prompt text for the timer in Russian, French or English, chosen by the stored
 * speech_language_key preference. Phrase holds the fixed text for each language. formatPhrase
 * fills the phrases that take numbers, turning second counts into minute and second plurals
 * through getLocalizedPlural, which reads the plural resources in the chosen locale. The language
 * is read once when the object first loads, so reloadLanguage must run after the preference
 * changes.
 */
package com.soltatec.freediveapneatimer.utils

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R
import java.util.Locale

object SpeechSetup {

    /**
     * Each constant carries one text per language; the texts with %s, %1s or %2s are format
     * patterns that formatPhrase fills, not text spoken as is.
     */
    enum class Phrase(
        private var englishText: String,
        private var russianText: String,
        private var frenchText: String
    ) {
        START_PREPARE("Prepare", "Приготовьтесь", "Préparation"),
        HOLD("Hold!", "Задержка!", "Bloquer!"),
        BREATHE("Breathe!", "Дышиите!", "Respirer!"),
        HOLD_BREATH("Hold your breath", "Задержиите дыхание", "Retiens ta respiration"),
        LAST_10_SECONDS("10 seconds", "10 секунд", "10 secondes"),
        LEFT_10_SECONDS("10 seconds left. Ready!", "Осталось 10 секунд", "10 secondes restantes"),
        LEFT_N_SECONDS_LEFT("%s left", "Осталось %s", "%s restante"),
        LEFT_N_SECONDS("%s", "%s", "%s"),
        CONTRACTIONS_STARTED_IN(
            "Contractions started in %1s %2s",
            "Контракции начались в %1s %2s",
            "Début des contractions à %1s %2s"
        ),
        MINUTES_LEFT("%1s", "%1s", "%1s"),
        INHALE("Inhale", "Вдох...", "Inspirer"),
        EXHALE("Exhale", "Выдох...", "Souffler"),
        OFFICIAL_TOP("OFFICIAL TOP", "0", "OFFICIAL TOP"),
        SQUARE_FINISHED("Training is over", "Упражнение закончено", "La formation est terminée");

        /**
         * Matches the shared language value exactly: "rus" and "fr" pick those texts, and anything
         * else, including null or the default "english", falls back to English.
         */
        fun getText(): String {
            return when (language) {
                "rus" -> russianText
                "fr" -> frenchText
                else -> englishText
            }
        }
    }

    private var language: String? =
        PreferenceManager.getDefaultSharedPreferences(Application.instance).getString("speech_language_key", "english")

    /**
     * Derived again on every read: "rus" in any case gives Russian, "english" in any case gives US
     * English, and every other value, null included, gives French.
     */
    val locale: Locale
        get() = if (language.equals("rus", ignoreCase = true)) {
            Locale("ru")
        } else {
            if (language.equals("english", ignoreCase = true)) Locale.US else Locale.FRENCH
        }

    /**
     * Splits a second count into minutes and seconds. For example, 90 gives 1 and 30 and reads as
     * the minute plural, the conjunction, then the seconds plural; 120 keeps only the minute
     * plural and 45 only the seconds one. The argument must be an Int or the cast throws.
     */
    private fun formatTimeLeft(locale: Locale, arg: Any?): String {
        val seconds = arg as Int
        val min = seconds / 60
        val sec = seconds % 60
        val minLeftString =
            getLocalizedPlural(locale, R.plurals.speech_left_minutes, min, Application.instance)
        var result = getLocalizedPlural(
            locale,
            R.plurals.speech_left_seconds,
            sec,
            Application.instance
        )
        val conjElement = if ("rus" == language) "" else if ("fr" == language) "et" else "and"
        if (min > 0 && sec == 0) {
            result = minLeftString
        } else if (min > 0) {
            result = "$minLeftString $conjElement $result"
        }
        return result
    }


    @JvmStatic
    fun formatPhrase(phrase: Phrase, vararg args: Any?): String {
        val locale = locale

        return when (phrase) {
            Phrase.LEFT_N_SECONDS_LEFT -> String.format(phrase.getText(), formatTimeLeft(locale, args[0]))
            // Only the minute plural is returned; the phrase's own %1s text is not used in this
            // case.
            Phrase.MINUTES_LEFT -> getLocalizedPlural(
                locale,
                R.plurals.speech_minute,
                args[0] as Int,
                Application.instance
            )

            Phrase.LEFT_N_SECONDS -> String.format(phrase.getText(), formatTimeLeft(locale, args[0]))
            Phrase.CONTRACTIONS_STARTED_IN -> {
                val minutes = args[0] as Int
                val seconds = args[1] as Int
                // Russian drops the conjunction, French joins with "et", everything else with "and".
                val conjElement = if (language.equals("rus", ignoreCase = true)) "" else if ("fr" == language) "et" else "and"
                val minLeftString = getLocalizedPlural(
                    locale,
                    R.plurals.speech_start_contr_at_minutes,
                    minutes,
                    Application.instance
                )
                // With zero minutes the minute part and its conjunction are dropped, leaving only
                // the seconds; with 2 minutes 15 seconds the first slot holds the minute plural
                // plus the conjunction.
                val prefix = if (minutes > 0) "$minLeftString $conjElement" else ""
                val secLeftString = getLocalizedPlural(
                    locale,
                    R.plurals.speech_start_contr_at_seconds,
                    seconds,
                    Application.instance
                )

                val result = String.format(phrase.getText(), prefix, secLeftString)
                logText("Phrase: $result")
                result
            }

            Phrase.START_PREPARE,
            Phrase.HOLD,
            Phrase.HOLD_BREATH,
            Phrase.BREATHE,
            Phrase.LAST_10_SECONDS,
            Phrase.LEFT_10_SECONDS,
            Phrase.EXHALE,
            Phrase.INHALE,
            Phrase.OFFICIAL_TOP,
            Phrase.SQUARE_FINISHED -> phrase.getText()
        }
    }

    @JvmStatic
    fun reloadLanguage() {
        // Uses the same key and default as the initializer; getText, locale and the conjunction
        // choices all see the new value on their next call.
        language = PreferenceManager.getDefaultSharedPreferences(Application.instance).getString("speech_language_key", "english")
    }

    // Resolves a plural resource in the requested locale instead of the app's current one
    fun getLocalizedPlural(
        requestedLocale: Locale?,
        resourceId: Int,
        quantity: Int,
        context: Context
    ): String {
        // Works on a copy so the configuration of the passed context is not changed.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(requestedLocale)
        val localizedContext = context.createConfigurationContext(configuration)
        val localized = localizedContext.resources
        // quantity is passed twice, once to pick the plural form and once as its format argument,
        // so 3 yields that form's text with 3 in it.
        return localized.getQuantityString(resourceId, quantity, quantity)
    }

    /**
     * Passes a single null argument, so it fits only the fixed phrases, which never read args.
     */
    fun getPhrase(phrase: Phrase): String {
        return formatPhrase(phrase, null)
    }
}
