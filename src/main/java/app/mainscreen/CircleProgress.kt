/*
 * Draws a 40dp circular countdown indicator for a timer phase: a faint full-circle track, then an
 * arc whose length is animated from the phase's current step and total. CircularProgress keeps one
 * Animatable across recompositions. A LaunchedEffect keyed on the phase retargets it whenever a
 * new phase value arrives, so the Canvas redraws on each animation frame. A non-negative index
 * adds a second, static arc in the accent color over the animated one, while a negative index
 * draws only the animated arc in the accent color. Both drawing helpers inset their arcs by half a
 * stroke width.
 */
package app.mainscreen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import timer.PhaseUiState

@Composable
fun CircularProgress(
    phaseState : State<PhaseUiState>,
    index : Int,
    modifier: Modifier = Modifier,
    color: Color = ProgressIndicatorDefaults.circularColor,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth
) {
    val density = LocalDensity.current
    val stroke = with(density) { Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Butt ) }
    // Fixed 1dp stroke, used to inset the background track
    val borderStroke = with(density) { Stroke(width = 1.dp.toPx(),cap = StrokeCap.Butt) }

    val onSurfaceColor = MaterialTheme.colorScheme.onSurface
    val phase = phaseState.value
    val rememberedPhase = remember { mutableStateOf(phase) }
    // The initial value uses the same formula as the effect, so the first frame shows no jump;
    // with total 4, step 1 gives 1.0 and step 4 gives 0.25, and a zero total gives an empty
    // circle.
    val progress = remember {
        Animatable(
            when (phase.total) {
                0 -> 0f
                else -> 1f - (phase.current - 1).toFloat()/phase.total
            }
        )
    }

    // Keyed on the phase value, so each new PhaseUiState cancels the running animation and starts
    // a new one toward its own target.
    LaunchedEffect(phase) {
        val target = when (phase.total) {
            0 -> 0f
            else -> 1f - (phase.current - 1).toFloat()/phase.total
        }
        // On the last step start the animation from an empty circle
        if (phase.total == phase.current) {
            // Without the snap, the last step would shrink from the previous fraction; with total
            // 4 it instead grows from 0 to 0.25.
            progress.snapTo(0f)
        }
        progress.animateTo(
            target,
            tween(durationMillis = 1010, easing = LinearEasing)
        )
    }

    Canvas(modifier = modifier.progressSemantics(progress.value).size(40.dp)) {
        // In Compose, 270 degrees is the top of the circle and positive sweeps run clockwise, so
        // every arc here grows clockwise from twelve o'clock.
        val sweep = progress.value * 360f

        // Draw the background track first
        drawTrack(
            color = color.copy(alpha = 0.12f),
            stroke = stroke,
            indicatorStroke = borderStroke,

            )

        if (index >= 0) {
            // The static arc covers the fraction index/total of a full turn; for example, index 2
            // with total 4 gives 180 degrees.
            val workOutBorderSweepAngle = (index.toFloat() / phase.total) * 360f

            drawArcSegment( // Animated counter first (underneath)
                startAngle = 270f,
                sweepAngle = sweep, // Animated value
                color = onSurfaceColor,
                stroke = stroke
            )
            // Drawn after the animated arc, so this accent arc covers it wherever the two overlap.
            drawArcSegment(
                startAngle = 270f,
                sweepAngle = workOutBorderSweepAngle,
                color = color,
                stroke = stroke
            )
        } else {
            // Draw the highlighted (filled) counter

            drawArcSegment(
                startAngle = 270f,
                sweepAngle = sweep, // Animated value
                color = color,
                stroke = stroke
            )

        }
    }
}


private fun DrawScope.drawArcSegment(
    startAngle: Float,
    sweepAngle: Float,
    color: Color,
    stroke: Stroke
) {
    // Standard arc drawing properties
    val strokeWidthPx = stroke.width
    // A stroke is centered on the arc path, so insetting by half its width keeps it inside the
    // canvas edges; only the width sets the diameter, so the arc stays circular even if the canvas
    // is not square.
    val inset = strokeWidthPx / 2f
    val diameter = size.width - 2 * inset

    drawArc(
        color = color,
        startAngle = startAngle,
        sweepAngle = sweepAngle,
        useCenter = false,
        topLeft = Offset(inset, inset),
        size = Size(diameter, diameter),
        style = stroke
    )
}

/**
 * Draws the full circle track.
 */
private fun DrawScope.drawTrack(
    color: Color,
    stroke: Stroke,
    indicatorStroke: Stroke
) {
    // The inset is taken from the indicator stroke, the style from the track stroke
    val strokeWidthPx = indicatorStroke.width
    val inset = strokeWidthPx / 2f
    val diameter = size.width - 2 * inset

    // Draw the full circle (360 degrees)
    drawArc(
        color = color,
        startAngle = 0f, // <-- Starts from 0 degrees (East)
        sweepAngle = 360f, // <-- Sweeps the full 360 degrees
        useCenter = false,
        topLeft = Offset(inset, inset),
        size = Size(diameter, diameter),
        style = stroke
    )
}
