package themeconfig

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.soltatec.freediveapneatimer.R

/** The parts of a Material theme F3Theme applies; a null part keeps the enclosing theme's. */
data class ThemeConfig(
    val colorScheme: ColorScheme? = null,
    val typography: Typography? = null,
    val shapes: Shapes? = null
)

/**
 * The colour scheme for the app's screens. Dark only when [darkTheme] allows it and the system is in
 * night mode ([configuration]); on Android 12+ with [dynamicColor] the wallpaper colours, otherwise
 * the app's md_theme colours; [highContrast] puts text on pure black or white. On an activity the
 * status bar icons follow [lightStatusBar] and [navBarTransparent] clears the navigation bar.
 */
fun getColorSchemeByTheme(
    context: Context,
    configuration: Configuration,
    darkTheme: Boolean,
    dynamicColor: Boolean,
    highContrast: Boolean,
    lightStatusBar: Boolean,
    navBarTransparent: Boolean
): ThemeConfig {
    val dark = darkTheme &&
        (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    val scheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> darkScheme(context)
        else -> lightScheme(context)
    }
    val colorScheme = when {
        !highContrast -> scheme
        dark -> scheme.copy(
            background = Color.Black, surface = Color.Black,
            onBackground = Color.White, onSurface = Color.White
        )
        else -> scheme.copy(onBackground = Color.Black, onSurface = Color.Black)
    }
    (context as? Activity)?.window?.let { window ->
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
        if (navBarTransparent) {
            window.navigationBarColor = android.graphics.Color.TRANSPARENT
        }
    }
    return ThemeConfig(colorScheme = colorScheme)
}

private fun Context.color(id: Int) = Color(ContextCompat.getColor(this, id))

private fun lightScheme(context: Context) = with(context) {
    lightColorScheme(
        primary = color(R.color.md_theme_light_primary),
        onPrimary = color(R.color.md_theme_light_onPrimary),
        primaryContainer = color(R.color.md_theme_light_primaryContainer),
        onPrimaryContainer = color(R.color.md_theme_light_onPrimaryContainer),
        secondary = color(R.color.md_theme_light_secondary),
        onSecondary = color(R.color.md_theme_light_onSecondary),
        secondaryContainer = color(R.color.md_theme_light_secondaryContainer),
        onSecondaryContainer = color(R.color.md_theme_light_onSecondaryContainer),
        tertiary = color(R.color.md_theme_light_tertiary),
        onTertiary = color(R.color.md_theme_light_onTertiary),
        tertiaryContainer = color(R.color.md_theme_light_tertiaryContainer),
        onTertiaryContainer = color(R.color.md_theme_light_onTertiaryContainer),
        error = color(R.color.md_theme_light_error),
        onError = color(R.color.md_theme_light_onError),
        errorContainer = color(R.color.md_theme_light_errorContainer),
        onErrorContainer = color(R.color.md_theme_light_onErrorContainer),
        background = color(R.color.md_theme_light_background),
        onBackground = color(R.color.md_theme_light_onBackground),
        surface = color(R.color.md_theme_light_surface),
        onSurface = color(R.color.md_theme_light_onSurface),
        surfaceVariant = color(R.color.md_theme_light_surfaceVariant),
        onSurfaceVariant = color(R.color.md_theme_light_onSurfaceVariant),
        outline = color(R.color.md_theme_light_outline),
        outlineVariant = color(R.color.md_theme_light_outlineVariant),
        inverseSurface = color(R.color.md_theme_light_inverseSurface),
        inverseOnSurface = color(R.color.md_theme_light_inverseOnSurface),
        inversePrimary = color(R.color.md_theme_light_inversePrimary),
        surfaceTint = color(R.color.md_theme_light_surfaceTint),
        scrim = color(R.color.md_theme_light_scrim),
    )
}

private fun darkScheme(context: Context) = with(context) {
    darkColorScheme(
        primary = color(R.color.md_theme_dark_primary),
        onPrimary = color(R.color.md_theme_dark_onPrimary),
        primaryContainer = color(R.color.md_theme_dark_primaryContainer),
        onPrimaryContainer = color(R.color.md_theme_dark_onPrimaryContainer),
        secondary = color(R.color.md_theme_dark_secondary),
        onSecondary = color(R.color.md_theme_dark_onSecondary),
        secondaryContainer = color(R.color.md_theme_dark_secondaryContainer),
        onSecondaryContainer = color(R.color.md_theme_dark_onSecondaryContainer),
        tertiary = color(R.color.md_theme_dark_tertiary),
        onTertiary = color(R.color.md_theme_dark_onTertiary),
        tertiaryContainer = color(R.color.md_theme_dark_tertiaryContainer),
        onTertiaryContainer = color(R.color.md_theme_dark_onTertiaryContainer),
        error = color(R.color.md_theme_dark_error),
        onError = color(R.color.md_theme_dark_onError),
        errorContainer = color(R.color.md_theme_dark_errorContainer),
        onErrorContainer = color(R.color.md_theme_dark_onErrorContainer),
        background = color(R.color.md_theme_dark_background),
        onBackground = color(R.color.md_theme_dark_onBackground),
        surface = color(R.color.md_theme_dark_surface),
        onSurface = color(R.color.md_theme_dark_onSurface),
        surfaceVariant = color(R.color.md_theme_dark_surfaceVariant),
        onSurfaceVariant = color(R.color.md_theme_dark_onSurfaceVariant),
        outline = color(R.color.md_theme_dark_outline),
        outlineVariant = color(R.color.md_theme_dark_outlineVariant),
        inverseSurface = color(R.color.md_theme_dark_inverseSurface),
        inverseOnSurface = color(R.color.md_theme_dark_inverseOnSurface),
        inversePrimary = color(R.color.md_theme_dark_inversePrimary),
        surfaceTint = color(R.color.md_theme_dark_surfaceTint),
        scrim = color(R.color.md_theme_dark_scrim),
    )
}
