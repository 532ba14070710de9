/*
 * Turns a SharedPreferences key into a Flow. Each collection creates its own MutableStateFlow and
 * a PrefListener that writes into it, then registers that listener. observePref collects such a
 * flow within a LifecycleOwner's scope.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.soltatec.freediveapneatimer.services.ObserveKeyCompletionHandler
import com.soltatec.freediveapneatimer.services.PrefListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * The stored value of [key] (or [default] while it is unset), then each new value it is given.
 * The type of [default] picks the getter. Each collection listens on its own and stops listening
 * when it ends.
 */
fun <T> SharedPreferences.observeKey(key: String, default: T): Flow<T> = flow {
    val value = MutableStateFlow(default)
    val listener = PrefListener(key, value, this@observeKey, default as Any)
    // The current stored value is read before the listener is registered, so the first value
    // emitted is what is stored now.
    listener.onSharedPreferenceChanged(this@observeKey, key)
    registerOnSharedPreferenceChangeListener(listener)
    // onCompletion also runs on cancellation or error, so the listener is handed to the completion
    // handler whichever way collection ends.
    emitAll(value.onCompletion { ObserveKeyCompletionHandler(this@observeKey, listener).onCompletion(it) })
}

/** Calls [onChange] with the setting's value, now and on each change, while this owner lives. */
fun <T> LifecycleOwner.observePref(key: String, default: T, onChange: (T) -> Unit) {
    // The owner's own context is not used. The values always come from the app's default
    // preferences.
    val prefs = PrefReader.read { this }
    // lifecycleScope is cancelled when the owner is destroyed, which ends the collection and runs
    // the completion handler.
    lifecycleScope.launch {
        prefs.observeKey(key, default).collect { onChange(it) }
    }
}
