/*
 * Detaches one preference change listener from one SharedPreferences instance whenever this object
 * is invoked.
 */
package com.soltatec.freediveapneatimer.services

import android.content.SharedPreferences
import kotlinx.coroutines.flow.FlowCollector

class PrefKeyCleanupG(
    private val prefs: SharedPreferences,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) {
    suspend operator fun invoke(fcb: FlowCollector<Boolean>, throwable: Throwable?) {
        // Both arguments are ignored, so a null or non-null throwable unregisters the same way.
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
