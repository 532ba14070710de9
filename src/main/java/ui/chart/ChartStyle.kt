/*
 * Holds the drawing objects a line chart reuses: a fading fill brush, a reusable line path and a
 * rounded stroke.
 */
package ui.chart

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke

open class ChartStyle(private val color: Color) {
    /**
     * The fill fades from the color at half alpha at the top to fully transparent at the bottom.
     */
    val brush = Brush.verticalGradient(
        listOf(
            color.copy(alpha = 0.5f),
            color.copy(alpha = 0f)
        )
    )

    val linePath = Path()
    private val fillPath = Path()
    val stroke = Stroke(5f, cap = StrokeCap.Round)
}
