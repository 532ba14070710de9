package app.compose.autosize

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * This is the composed body behind Modifier.endBorder, and it works like the bottom border but
 * draws a vertical line.
 */
@Composable
internal fun endBorderModifier(width: Dp, color: Color): Modifier {
    // Density is read here, so a density change yields a new pixel width and rebuilds the draw
    // block.
    val strokeWidth = with(LocalDensity.current) { width.toPx() }
    // Draw modifier is remembered and only rebuilt when the stroke width or the color changes
    return remember(strokeWidth, color) {
        Modifier.drawBehind {
            // The line is placed half a stroke in from the right edge so the whole stroke stays
            // inside. For example, width 100 px with a 2 px stroke draws at x 99, covering 98 to
            // 100.
            val end = size.width - strokeWidth / 2
            drawLine(color, Offset(end, 0f), Offset(end, size.height), strokeWidth)
        }
    }
}
