/*
 * Supplies the title, back icon and empty actions slot as values kept in an object, so callers
 * reuse the same lambdas rather than building new ones. The title and icon take their color from
 * the theme's onToolbarColor at composition time.
 */
package app.devicelist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.ui.theme.onToolbarColor

import com.soltatec.freediveapneatimer.R

/**
 * Composable lambdas used by the devices screen, one instance each.
 */
object DevicesScreenSingletons {
    /**
     * The text comes from string resources, so it follows the device locale.
     */
    val supportedDevicesTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.supported_devices), color = MaterialTheme.colorScheme.onToolbarColor)
    }

    /**
     * The "Back" content description is a fixed literal, unlike the title, so it is not localized.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onToolbarColor)
    }

    // Empty actions slot of the top app bar
    val topAppBarContent: @Composable RowScope.() -> Unit = {}

}
