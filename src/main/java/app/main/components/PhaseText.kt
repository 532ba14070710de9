/*
 * Shows the current phase label from mainState, coloured by phase and blinking while paused. A
 * paused state or the PREPARE phase uses colorTextPrepare, REST uses colorTextBreath, and any
 * other phase uses onBackground. So a paused REST phase shows the prepare colour and blinks.
 */
package app.main.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import app.mainscreen.MainState
import app.training.prefs.Phase
import com.soltatec.freediveapneatimer.R

@Composable
fun PhaseText(mainState: State<MainState>, modifier: Modifier) {
    // Pause takes precedence over the phase, so a paused session shows the prepare colour whatever
    // phase it is in.
    val color = if (mainState.value.isPaused
        || (mainState.value.currentPhase == Phase.PREPARE)) {
        colorResource(id = R.color.colorTextPrepare)
    } else {
        // PREPARE never reaches this branch, so only REST needs its own case.
        when(mainState.value.currentPhase) {
            Phase.REST -> colorResource(id = R.color.colorTextBreath)
            else -> MaterialTheme.colorScheme.onBackground
        }
    }

    // Blink the text while paused, show it fully otherwise
    val alpha = remember { Animatable(1f) }
    // Keyed on the paused flag, so the effect restarts only when pause toggles, and the running
    // blink is cancelled when it does.
    LaunchedEffect(key1 = mainState.value.isPaused) {
        // The check reads the current state when the effect launches, which matches the key the
        // effect restarted on.
        if (mainState.value.isPaused) {
            // An infinite repeat never completes. This suspends until unpausing cancels it: 500 ms
            // fade out, 500 ms back, one blink per second.
            alpha.animateTo(
                targetValue = 0F,
                animationSpec = infiniteRepeatable(
                    animation = tween(500),
                    repeatMode = RepeatMode.Reverse
                )
            )
        } else {
            // Cancelling may leave alpha mid-fade, so it is set straight back to fully visible.
            alpha.snapTo(targetValue = 1f)
        }
    }
    // alpha.value is read during composition, so each frame of the blink recomposes this Text with
    // the new alpha.
    Text(
        mainState.value.currentPhaseStr.asString(),
        modifier = modifier.graphicsLayer(alpha = alpha.value),
        color = color,
        style = MaterialTheme.typography.bodyLarge
    )
}
