/*
 * Resolves the app locale from the "prefLanguage" preference, which holds "system", a language, or
 * "language_COUNTRY". wrapContext sets the JVM default locale. On API 24+ it returns a new
 * configuration context. Older versions get their resources updated in place and receive the same
 * context back.
 */
package com.soltatec.freediveapneatimer.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import androidx.preference.PreferenceManager
import java.util.Locale

object LocaleHelper {
    private fun createLocaleContext(context: Context, locale: Locale): Context {
        val config = context.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * Mutates the context's own Resources configuration, so every user of those resources sees the
     * new locale.
     */
    private fun updateLocaleLegacy(context: Context, locale: Locale): Context {
        val resources = context.resources
        val config = resources.configuration
        config.locale = locale
        config.setLayoutDirection(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
        return context
    }

    /**
     * Parsing: "en_US" splits into two parts and gives Locale("en","US"), "de" gives Locale("de"),
     * and "a_b_c" has three parts, so the whole string becomes the language.
     */
    fun getLocale(context: Context?): Locale {
        var currentLocale = getLanguagePref(context)

        val locale: Locale
        if (currentLocale == "system") { // Use system locale
            locale = getSystemLocale()
        } else {
            val args: List<String> =
                currentLocale.split("_")
            if (args.size == 2) {
                locale = Locale(args[0], args[1])
            } else {
                locale = Locale(currentLocale)
            }
        }
        return locale
    }

    fun getLanguagePref(context: Context?): String {
        val prefs: SharedPreferences? = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        // A null context and a missing key both yield "system".
        var currentLocale= prefs?.getString("prefLanguage", "system") ?: "system"
        return currentLocale
    }

    fun getSystemLocale(): Locale {
        val systemLocale: Locale
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // API 24 introduced a locale list, and its first entry is the user's top choice.
            systemLocale = Resources.getSystem().configuration.locales[0]
        } else {
            systemLocale = Resources.getSystem().configuration.locale
        }
        return systemLocale
    }

    /**
     * Parses localeSpec the same way getLocale parses the stored preference.
     */
    fun wrapContext(context: Context, localeSpec: String?): Context {
        val locale: Locale
        if (localeSpec == "system") { // Use system locale
            locale = getSystemLocale()
        } else {
            val args: List<String?>? = localeSpec?.split("_")
            if ((args != null) && args.size == 2) {
                locale = Locale(args[0].toString(), args[1].toString())
            } else {
                locale = Locale(localeSpec)
            }
        }

        // Changes the process-wide default, which also affects locale-sensitive formatting
        // elsewhere.
        Locale.setDefault(locale)
        return if (android.os.Build.VERSION.SDK_INT >= 24) {
            createLocaleContext(context, locale)
        } else {
            updateLocaleLegacy(context, locale)
        }
    }
}
