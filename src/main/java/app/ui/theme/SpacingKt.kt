package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf

/**
 * Falls back to Spacing() defaults when no provider is above the caller.
 */
val LocalSpacing = compositionLocalOf { Spacing() }

val LocalViewSize = compositionLocalOf { ViewSize() }

/**
 * Reads the nearest provided Spacing.
 */
val MaterialTheme.spacing: Spacing
    @Composable
    @ReadOnlyComposable
    get() = LocalSpacing.current
