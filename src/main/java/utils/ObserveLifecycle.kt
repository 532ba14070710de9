/*
 * Ties a lifecycle observer's registration to the caller's presence in composition.
 */
package utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/** Adds [observer] to [lifecycle] while the caller is in the composition. */
@Composable
@NonRestartableComposable
fun observeLifecycle(observer: LifecycleObserver, lifecycle: Lifecycle) {
    // Keyed on both values, so a change to either removes the observer from the old lifecycle and
    // adds it to the new one.
    DisposableEffect(observer, lifecycle) {
        lifecycle.addObserver(observer)
        // Removing the observer on leaving composition keeps the lifecycle from holding it after
        // the screen is gone.
        onDispose { lifecycle.removeObserver(observer) }
    }
}
