/*
 * Composition local for the registry entry set; reading it without a provider gives null.
 */
@file:JvmName("LazyRegistry")

package app.registry

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val registry: ProvidableCompositionLocal<Set<RegistryEntry>?> = staticCompositionLocalOf {
    null
}
