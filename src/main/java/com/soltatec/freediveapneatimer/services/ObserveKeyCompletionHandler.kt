/*
 * Ties a registered SharedPreferences listener to a flow's end: onCompletion fits the (Throwable?)
 * parameter of Flow.onCompletion and unregisters that listener from those preferences.
 */
package com.soltatec.freediveapneatimer.services

import android.content.SharedPreferences

class ObserveKeyCompletionHandler(
    private val preferences: SharedPreferences,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) {
    // Called when the observed flow completes; the throwable is null on normal completion.
    @Suppress("UNUSED_PARAMETER")
    fun onCompletion(throwable: Throwable?) {
        // Runs on any completion, error or not, so the listener stops receiving changes.
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
