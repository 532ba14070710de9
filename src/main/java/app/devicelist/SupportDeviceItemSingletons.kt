package app.devicelist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Composable lambda used by the supported device item, one instance.
 */
object SupportDeviceItemSingletons {
    // Icon tinted with a half-transparent theme color
    val supportDeviceIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.KeyboardArrowRight, null, tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f))
    }

}
