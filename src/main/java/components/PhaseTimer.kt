/*
 * Lays out the running phase as layers in one square box: the progress ring fills it, and a
 * centred column on top holds the phase name, the remaining time and a pulse chart. Each State is
 * read with .value inside composition, so a change to the main, time or chart data recomposes this
 * function.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.components.PhaseText
import app.mainscreen.CircularProgress
import app.mainscreen.MainState
import app.mainscreen.TimeState
import timer.PhaseUiState
import ui.chart.RealTimeChart

/**
 * The running phase: a ring that empties over the phase (its accent arc marks the second at which
 * contractions started), the phase name and the time left, over the live pulse wave.
 */
@Composable
fun PhaseTimer(
    mainState: State<MainState>,
    phaseState: State<PhaseUiState>,
    timeState: State<TimeState>,
    chartData: State<List<Int>>,
) {
    // aspectRatio 1 makes the box square, so the ring drawn over its whole size stays round.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // phaseState is passed on as a State and is not read here, so its changes recompose only
        // CircularProgress; contractionTime comes from mainState.
        CircularProgress(
            phaseState,
            mainState.value.contractionTime,
            Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 8.dp
        )
        // Seventy percent of the box keeps the text and the chart inside the ring.
        Column(
            Modifier.fillMaxSize(0.7f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PhaseText(mainState, Modifier)
            Text(timeState.value.mainTime, style = MaterialTheme.typography.displaySmall)
            RealTimeChart(chartData.value, Modifier.fillMaxWidth().height(40.dp))
        }
    }
}
