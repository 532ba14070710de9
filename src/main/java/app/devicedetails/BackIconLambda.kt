package app.devicedetails

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import theme.getOnToolbarColor

// Back icon, tinted with the toolbar colour derived from the theme's colour scheme.
internal val BackIconLambda: @Composable () -> Unit = {
    Icon(
        f0.a_2.a(e0.a_2.a.a()), "Back", tint = getOnToolbarColor(
            MaterialTheme.colorScheme
        )
    )
}
