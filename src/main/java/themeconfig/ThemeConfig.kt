/*
 * Builds the Material 3 colour scheme the app theme uses. getColorSchemeByTheme picks dynamic,
 * dark or light colours from resources resolved for the given configuration, may overwrite the
 * text colours for high contrast, and as a side effect sets the status and navigation bars of the
 * activity behind the context. The result is wrapped in ThemeConfig with only the colour scheme
 * filled in.
 */
package themeconfig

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
import androidx.core.view.WindowCompat
import com.soltatec.freediveapneatimer.R
import ui.compose.utils.findActivity

/** What F3Theme hands to MaterialTheme; a null part keeps the enclosing theme's. */
class ThemeConfig(
    val colorScheme: ColorScheme?,
    val typography: Typography? = null,
    val shapes: Shapes? = null,
)

/**
 * The app's colour scheme for [configuration]: its md_theme colours, or the wallpaper colours on
 * Android 12 and later when [dynamicColor] is set; [highContrast] turns text on backgrounds and
 * surfaces black (light) or white (dark). The status bar icons and navigation bar of the activity
 * behind [context] follow [lightStatusBar] and [navBarTransparent].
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
    /**
     * Colour resources and the dynamic palettes are read for this configuration, not for the
     * context's own, so the caller's night mode or locale choice applies.
     */
    val res = context.createConfigurationContext(configuration)
    /**
     * Turns a resource's ARGB int into a Compose Color.
     */
    fun color(id: Int) = Color(res.getColor(id))
    var scheme = when {
        // Dynamic colour needs API 31 (S); on older devices the flag is ignored and the md_theme
        // colours are used.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(res) else dynamicLightColorScheme(res)
        // Colour roles not passed here, such as the error containers and surface variants, keep
        // Material 3's dark defaults instead of following the app's palette; the light scheme
        // below works the same way.
        darkTheme -> darkColorScheme(
            primary = color(R.color.md_theme_dark_primary),
            onPrimary = color(R.color.md_theme_dark_onPrimary),
            primaryContainer = color(R.color.md_theme_dark_primaryContainer),
            onPrimaryContainer = color(R.color.md_theme_dark_onPrimaryContainer),
            secondary = color(R.color.md_theme_dark_secondary),
            onSecondary = color(R.color.md_theme_dark_onSecondary),
            tertiary = color(R.color.md_theme_dark_tertiary),
            onTertiary = color(R.color.md_theme_dark_onTertiary),
            error = color(R.color.md_theme_dark_error),
            background = color(R.color.md_theme_dark_background),
            onBackground = color(R.color.md_theme_dark_onBackground),
            surface = color(R.color.md_theme_dark_surface),
            onSurface = color(R.color.md_theme_dark_onSurface),
        )
        else -> lightColorScheme(
            primary = color(R.color.md_theme_light_primary),
            onPrimary = color(R.color.md_theme_light_onPrimary),
            primaryContainer = color(R.color.md_theme_light_primaryContainer),
            onPrimaryContainer = color(R.color.md_theme_light_onPrimaryContainer),
            secondary = color(R.color.md_theme_light_secondary),
            onSecondary = color(R.color.md_theme_light_onSecondary),
            tertiary = color(R.color.md_theme_light_tertiary),
            onTertiary = color(R.color.md_theme_light_onTertiary),
            error = color(R.color.md_theme_light_error),
            background = color(R.color.md_theme_light_background),
            onBackground = color(R.color.md_theme_light_onBackground),
            surface = color(R.color.md_theme_light_surface),
            onSurface = color(R.color.md_theme_light_onSurface),
        )
    }
    /**
     * High contrast replaces only onBackground and onSurface. The other on-colours keep their
     * values, and dynamic schemes are overridden too.
     */
    if (highContrast) {
        val text = if (darkTheme) Color.White else Color.Black
        scheme = scheme.copy(onBackground = text, onSurface = text)
    }
    /**
     * With no activity behind the context, as in a preview or a plain application context, the
     * bars are left as they are.
     */
    context.findActivity()?.window?.let { window ->
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
        // A false navBarTransparent leaves the current navigation bar colour in place; it does not
        // restore an earlier one.
        if (navBarTransparent) window.navigationBarColor = android.graphics.Color.TRANSPARENT
    }
    /**
     * Typography and shapes stay null, so MaterialTheme keeps the enclosing ones.
     */
    return ThemeConfig(scheme)
}
