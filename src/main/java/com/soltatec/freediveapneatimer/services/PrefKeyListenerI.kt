/*
 * Mirrors one SharedPreferences key into a MutableStateFlow. When a change is reported, it reads
 * the key with the getter chosen by the default's runtime type and assigns the result as the
 * flow's value. Changes to other keys leave the flow untouched.
 */
package com.soltatec.freediveapneatimer.services

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow

class PrefKeyListenerI(
    val key: String,
    val flow: MutableStateFlow<Boolean>,
    val prefs: SharedPreferences,
    val default: Any
) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Reads through the constructor's prefs, not the sharedPreferences argument. It acts only for
     * the key it was built with, and a null key never matches.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if(this.key == key) {
            // Read the changed key with the getter matching the default's type
            flow.value = when(default) {
                is String -> prefs.getString(this.key, this.default) as Boolean
                is Int -> prefs.getInt(this.key, this.default) as Boolean
                is Long -> prefs.getLong(this.key, this.default) as Boolean
                is Boolean -> prefs.getBoolean(this.key, this.default) as Boolean
                is Float -> prefs.getFloat(this.key, this.default) as Boolean
                is Set<*> -> prefs.getStringSet(this.key, this.default as Set<String>) as Boolean
                is MutableSet<*> -> prefs.getStringSet(this.key, this.default as MutableSet<String>) as Boolean
                else -> throw IllegalArgumentException("generic type not handle " +
                        Boolean::class.java.name)
            }
        }
    }
}
