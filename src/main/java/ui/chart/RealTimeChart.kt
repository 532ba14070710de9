/*
 * Draws integer values as a stroked line over a gradient fill on a Canvas. Each draw rebuilds the
 * remembered line path, copies it into a fill path closed down to the bottom edge, and paints the
 * fill before the line so the line stays on top.
 */
package ui.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.res.colorResource

import com.soltatec.freediveapneatimer.R

@Composable
fun RealTimeChart(
    valuesData: List<Int>,
    modifier: Modifier,
    color: Color = colorResource(R.color.colorMonitorViewLine),
    compact: Boolean = false,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        val chartStyle = remember { ChartStyle(color) }
        // the compact chart shows only the latest 31 values
        val chartValues = if (compact) valuesData.takeLast(31) else valuesData
        Canvas(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The horizontal step between points is the width floored to a multiple of ten,
            // divided by 10, then by 2 (compact) or 30; a width of 1085 gives 54 or 3.6.
            val intervalsNumberX =
                ((size.width - size.width % 10) / 10).div(if (compact) 2f else 30f)

            // The path object is reused across draws, so the old points must be cleared first.
            chartStyle.linePath.reset()
            chartStyle.linePath.apply {
                if (chartValues.isNotEmpty()) {
                    moveTo(
                        x = xCoordinate(1, intervalsNumberX),
                        y = yCoordinate(chartValues[0], size.height).toFloat()
                    )

                    for (i in 0 until chartValues.size) {
                        lineTo(
                            x = xCoordinate(i + 1, intervalsNumberX),
                            y = yCoordinate(chartValues[i], size.height).toFloat()
                        )
                    }
                }
            }

            // Copies the path so that closing the fill shape leaves the stroked line path open.
            val fillPath = android.graphics.Path(chartStyle.linePath.asAndroidPath())
                .asComposePath()
                .apply {
                    // Closes the shape along the bottom edge, from the last point's x back to the
                    // first point's x.
                    if (chartValues.size > 2) {
                        lineTo(
                            x = xCoordinate(chartValues.size, intervalsNumberX),
                            y = size.height
                        )
                        lineTo(
                            xCoordinate(1, intervalsNumberX),
                            size.height
                        )
                        close()
                    }
                }

            drawPath(fillPath, brush = chartStyle.brush)

            drawPath(
                chartStyle.linePath,
                color = color,
                style = chartStyle.stroke
            )
        }
    }
}

fun xCoordinate(x: Int, perX: Float) =
    perX * x

/**
 * Maps 0 to 90% and 100 to 10% down the height; a height of 1000 and a value of 50 give 500.
 */
fun yCoordinate(oximeterValue: Int, height: Float) =
    ((height - oximeterValue * (0.8f * height) / 100) - (height - (0.8f * height)) / 2).toInt()
