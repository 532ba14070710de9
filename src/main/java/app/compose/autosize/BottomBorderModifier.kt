/*
 * Builds a Modifier that draws a horizontal line of the given color and thickness along the
 * element's bottom edge, behind its content.
 */
package app.compose.autosize

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
internal fun bottomBorderModifier(width: Dp, color: Color): Modifier {
    val strokeWidth = with(LocalDensity.current) { width.toPx() }
    // Draw modifier is remembered and only rebuilt when the stroke width or the color changes
    return remember(strokeWidth, color) {
        Modifier.drawBehind {
            // Moves the line up by half the stroke so all of it stays inside the bounds, e.g.
            // height 48px and stroke 2px put it at y=47, covering 46 to 48.
            val height = size.height - strokeWidth / 2
            drawLine(color, Offset(0f, height), Offset(size.width, height), strokeWidth)
        }
    }
}
