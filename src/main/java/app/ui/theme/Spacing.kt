/*
 * Defines dp spacing steps and provides them and view sizes to Compose through composition locals.
 */
package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Spacing(
    val default: Dp = 0.dp,
    val extraSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 32.dp,
    val extraLarge: Dp = 64.dp,
    val topPadding: Dp = 8.dp,
    val bottomPadding: Dp = 16.dp
)

/**
 * Without an enclosing provider, reads get a Spacing built from these defaults.
 */
val LocalSpacing = compositionLocalOf { Spacing() }

val LocalViewSize = compositionLocalOf { ViewSize() }

/**
 * Lets composables read the currently provided LocalSpacing value as MaterialTheme.spacing.
 */
val MaterialTheme.spacing: Spacing
    @Composable
    @ReadOnlyComposable
    get() = LocalSpacing.current
