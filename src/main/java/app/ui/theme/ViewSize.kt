/*
 * Default dp sizes for icons and medium views, supplied through LocalViewSize.
 */
package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ViewSize(
    val default: Dp = 0.dp,
    val iconSize: Dp = 40.dp,
    val mediumWidth: Dp = 80.dp,
    val mediumHeight: Dp = 80.dp
)
