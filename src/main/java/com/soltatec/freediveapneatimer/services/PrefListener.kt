/*
 * Keeps a MutableStateFlow in step with one SharedPreferences key: once an instance is registered
 * as the preferences' change listener, it rereads that key on each matching change.
 */
package com.soltatec.freediveapneatimer.services

import android.content.SharedPreferences

import kotlinx.coroutines.flow.MutableStateFlow

// Pushes the stored value into the flow whenever the watched key changes.
class PrefListener<T>(
    private val key: String,
    private val liveData: MutableStateFlow<T>,
    private val preferences: SharedPreferences,
    private val defaultValue: Any
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        // Changes to any other key, including a null key, are ignored.
        if (key == changedKey) {
            // The runtime type of defaultValue picks the typed getter, which reads from the stored
            // preferences rather than the callback argument; the cast to T is unchecked, so
            // defaultValue's type must match T.
            @Suppress("UNCHECKED_CAST")
            liveData.value = when(defaultValue) {
                is String -> preferences.getString(key, defaultValue)
                is Int -> preferences.getInt(key, defaultValue)
                is Long -> preferences.getLong(key, defaultValue)
                is Boolean -> preferences.getBoolean(key, defaultValue)
                is Float -> preferences.getFloat(key, defaultValue)
                is Set<*> -> preferences.getStringSet(key, defaultValue as Set<String>)
                is MutableSet<*> -> preferences.getStringSet(key, defaultValue as MutableSet<String>)
                else -> throw IllegalArgumentException("generic type not handle ${Boolean::class.javaObjectType.name}")
            } as T
        }
    }
}
