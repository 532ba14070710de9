/*
 * Each helper runs a block with a SharedPreferences receiver. The top-level and PrefReader forms
 * use the default preferences of Application.instance. The Context form uses that context's
 * defaults, the Fragment form uses its context's defaults, and the SharedPreferences form uses the
 * receiver itself.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.soltatec.freediveapneatimer.Application

/** Reads the app's default SharedPreferences through a `SharedPreferences.() -> T` block. */
object PrefReader {
    fun <T> read(block: SharedPreferences.() -> T): T =
        PreferenceManager.getDefaultSharedPreferences(Application.instance).block()

    fun <T> fromPrefs(block: SharedPreferences.() -> T): T = read(block)
}

fun <T> fromPrefs(block: SharedPreferences.() -> T): T = PrefReader.read(block)

fun <T> SharedPreferences.fromPrefs(block: SharedPreferences.() -> T): T = block()

fun <T> Context.fromPrefs(block: SharedPreferences.() -> T): T =
    PreferenceManager.getDefaultSharedPreferences(this).block()

/**
 * requireContext throws when the fragment is not attached.
 */
fun <T> Fragment.fromPrefs(block: SharedPreferences.() -> T): T = requireContext().fromPrefs(block)
