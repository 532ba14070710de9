/*
 * Wraps content in MaterialTheme using the colour scheme, typography and shapes from
 * getColorSchemeByTheme. It also provides spacing through LocalSpacing and onSurface as the
 * default content colour. Any part the config leaves null falls back to the enclosing
 * MaterialTheme, or to its defaults when there is none. The toolbar colour extensions read
 * MaterialTheme.colorScheme, not the scheme they are called on.
 */
package app.ui.theme

import android.content.Context

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalConfiguration

import themeconfig.getColorSchemeByTheme

/**
 * Parameters take effect only on first composition, because the remember below has no keys.
 */
@Composable
fun F3Theme(
    context: Context = LocalContext.current,
    darkTheme: Boolean = true,
    dynamicColor: Boolean = true,
    highContrast: Boolean = true,
    lightStatusBar: Boolean = false,
    navBarTransparent: Boolean = false,
    content: @Composable () -> Unit
) {
    // Captured together with the arguments by the remember below, so later configuration changes
    // do not rebuild the theme config.
    val configuration = LocalConfiguration.current

    // Computed once and kept across recompositions; missing parts fall back to the current MaterialTheme values
    val themeConfig = remember {
        getColorSchemeByTheme(
            context,
            configuration,
            darkTheme = darkTheme,
            dynamicColor = dynamicColor,
            highContrast = highContrast,
            lightStatusBar = lightStatusBar,
            navBarTransparent = navBarTransparent
        )
    }

    // Only spacing is provided here, so LocalViewSize keeps its default ViewSize().
    CompositionLocalProvider(LocalSpacing provides Spacing()) {
        // The fallbacks read the MaterialTheme in effect outside this call, before the new one
        // applies.
        MaterialTheme(
            colorScheme = themeConfig.colorScheme ?: MaterialTheme.colorScheme,
            typography = themeConfig.typography ?: MaterialTheme.typography,
            shapes = themeConfig.shapes ?: MaterialTheme.shapes,
        ) {
            // Set inside MaterialTheme so that colorScheme reads the scheme just applied, not the
            // outer one.
            CompositionLocalProvider(
                LocalContentColor provides MaterialTheme.colorScheme.onSurface,
                content = content
            )
        }
    }
}

/**
 * Follows the system dark mode setting, not F3Theme's darkTheme argument.
 */
val ColorScheme.toolbarColor: Color
    @Composable
    get() = if (isSystemInDarkTheme()) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.primary
    }

/**
 * The color is the same in light and dark themes, at 92% opacity.
 */
val ColorScheme.onToolbarColor: Color
    /**
     * The colour is fixed, so it does not follow any scheme or theme setting.
     */
    @Composable
    get() = Color.White.copy(alpha = 0.92f)
