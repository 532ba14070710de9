/*
 * Draws the home training screen in Compose from a MainViewModel's flows. MainScreen ties the view
 * model to the host lifecycle and runs its launch effects. It then collects each flow into State
 * and passes those holders to MainScreenContent. The content is a fixed-ratio row of three
 * columns: readings with the sensor button, the phase timer or charts, and the session controls.
 * Below sits a card with the table dropdown, a best-time star and the selected table. User actions
 * leave only as MainScreenEvent values through obtainEvent, which is viewModel::sendEvent. The
 * star and the premium check reach MainActivity directly.
 */
package com.soltatec.freediveapneatimer.fragments.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.TrainingTable
import ui.chart.RealTimeChart
import components.PhaseTimer
import app.main.components.Table
import app.main.components.TableDropdown
import app.mainscreen.InitLaunchEffects
import app.mainscreen.MainState
import app.mainscreen.TimeState
import oximeter.OximeterReading
import timer.PhaseUiState
import app.prefs.fromPrefs
import app.ui.theme.spacing
import app.training.prefs.Phase
import ui.compose.utils.findActivity
import utils.observeLifecycle

// ----------------------------
// Main Screen Entry Point
// ----------------------------
@Composable
fun MainScreen(viewModel: MainViewModel) {
    // observeLifecycle gets the lifecycle of whichever owner hosts this composition.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    observeLifecycle(viewModel, lifecycle)
    InitLaunchEffects(viewModel = viewModel)

    Scaffold(
        topBar = MainScreenTopBarComposable
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // collectAsState without an initial value needs a StateFlow, so each State starts at
            // the flow's current value; collection stops when this composable leaves composition.
            val timeState = viewModel.timeState.collectAsState()
            val sensorsState = viewModel.latestSample.collectAsState()
            val phaseState = viewModel.sessionStats.collectAsState()
            val chartDataState = viewModel.hrSamples.collectAsState()
            val trainings = viewModel.tables.collectAsState()
            val currentTable = viewModel.selectedTable.collectAsState()
            // mainState and accumulatedHrSpo are collected inline in the call, like the named ones
            // above.
            MainScreenContent(
                viewModel.mainState.collectAsState(),
                timeState,
                sensorsState,
                chartDataState,
                phaseState,
                trainings,
                currentTable,
                viewModel::sendEvent,
                viewModel.accumulatedHrSpo.collectAsState(),
            )
        }
    }
}

/**
 * This takes State holders, not plain values. Each .value read happens inside this function, so a
 * change to any of them recomposes this content.
 */
@Composable
fun MainScreenContent(
    mainState: State<MainState>,
    timeState: State<TimeState>,
    sensorsState: State<OximeterReading>,
    chartDataState: State<List<Int>>,
    phaseState: State<PhaseUiState>,
    trainings: State<List<TrainingTable>>,
    currentTable: State<TrainingTable?>,
    obtainEvent: (MainScreenEvent) -> Unit,
    accumulatedSensorData: State<MainViewModel.AccumulatedHrSpoData>,
) {
    // From top to bottom: the fixed-ratio control row, a spacer, then the table card across the
    // full width.
    Column(
        Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Width to height is 1.4. At 1400 px wide the row is 1000 px tall, and the 0.2/0.6/0.2
        // weights give 280, 840 and 280 px columns.
        Row(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.4f)
        ) {
            // Left column, 0.2 of the row: SpO2 and pulse readings above the sensor button.
            ConstraintLayout(
                Modifier
                    .fillMaxSize()
                    .weight(0.2f)
            ) {
                // Drives the sensor button color. It uses surface while disconnected and primary
                // once connected.
                val isSensorDisconnected = !mainState.value.isSensorConnected
                // Three references, one for each constrained child below.
                val (spo2Ref, heartRateRef, sensorButtonRef) = createRefs()
                // SpO2 and heart rate are stacked in a packed chain above the sensor button
                createVerticalChain(
                    spo2Ref,
                    heartRateRef.withChainParams(topMargin = MaterialTheme.spacing.small),
                    chainStyle = ChainStyle.Packed(0.23f)
                )
                Column(
                    Modifier.constrainAs(spo2Ref) {
                        // The chain runs from this top link to the heart row's bottom link, and
                        // Packed(0.23f) sets the pair 23% down the free space between them. With
                        // 200 dp free, 46 dp sits above the pair and 154 dp below.
                        top.linkTo(parent.top)
                        bottom.linkTo(heartRateRef.top)
                        // Ends at the heart row's end, so the SpO2 value lines up on the right
                        // with the pulse number.
                        end.linkTo(heartRateRef.end)
                    },
                    horizontalAlignment = Alignment.End
                ) {
                    // The label is dimmed to 70% opacity.
                    Text(text = "SpO2", modifier = Modifier.alpha(0.7f))
                    // When there is no SpO2 reading yet, a dash placeholder shows instead of a
                    // number.
                    Text(
                        text = (sensorsState.value.spo?.toString() ?: " --"),
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
                Row(
                    Modifier.constrainAs(heartRateRef) {
                        // The heart rate row's bottom aligns with the sensor button's bottom, not
                        // the parent's, so the readings stay above the button area.
                        bottom.linkTo(sensorButtonRef.bottom)
                        top.linkTo(spo2Ref.bottom)
                        // The row's end sits 6 dp in from the button's end, and the icon and
                        // number are spaced 6 dp apart.
                        end.linkTo(sensorButtonRef.end, 6.dp)
                    },
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // A 14 dp cyan heart, centered vertically against the number.
                    Icon(
                        painter = painterResource(R.drawable.ic_heart),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.dp)
                            .align(Alignment.CenterVertically),
                        tint = Color.Cyan
                    )
                    // When there is no heart rate reading, this shows "--".
                    Text(
                        text = sensorsState.value.pulse?.toString() ?: "--",
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
                // Every tap sends ConnectSensorEvent, whether or not a sensor is already
                // connected.
                FloatingActionButton(
                    onClick = { obtainEvent(MainScreenEvent.ConnectSensorEvent) },
                    modifier = Modifier.constrainAs(sensorButtonRef) {
                        // Centered across the left column and pinned to its bottom.
                        centerHorizontallyTo(parent)
                        bottom.linkTo(parent.bottom)
                    },
                    containerColor = if (isSensorDisconnected) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.primary
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_heart),
                        contentDescription = null
                    )
                }
            }

            // Held only by remember, so a configuration change resets it to true and PhaseTimer
            // shows again.
            var isTrainingExpanded by remember {
                mutableStateOf(true)
            }
            // Middle column, 0.6 of the row, with its content centered vertically.
            Column(
                Modifier
                    .fillMaxSize()
                    .weight(0.6f),
                verticalArrangement = Arrangement.Center
            ) {
                if (isTrainingExpanded) {
                    // PhaseTimer receives the State holders themselves and reads their values
                    // where it draws.
                    PhaseTimer(mainState, phaseState, timeState, chartDataState)
                } else { // temporal charts
                    // Each chart fills 55% of the column's width and height, so in the 840 px
                    // middle column from the example above each is 462 px wide. The second plots
                    // the accumulated SpO2 in compact form.
                    Column {
                        RealTimeChart(chartDataState.value, Modifier.fillMaxSize(0.55f))
                        RealTimeChart(accumulatedSensorData.value.spo, Modifier.fillMaxSize(0.55f), compact = true)
                    }
                }
            }

            // Right column, 0.2 of the row: controls stacked from the bottom up and centered.
            Column(
                Modifier
                    .fillMaxSize()
                    .weight(0.2f),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Pause, reset and skip appear only while a phase is running, and they animate in
                // and out when the phase leaves or reaches STOP.
                AnimatedVisibility(visible = mainState.value.currentPhase != Phase.STOP) {
                    Column {
                        // One button toggles. It sends OnResumeClick while paused and OnPauseClick
                        // otherwise, and shows play while paused and pause while running.
                        SmallFloatingActionButton(
                            onClick = { obtainEvent(if (mainState.value.isPaused) MainScreenEvent.OnResumeClick else MainScreenEvent.OnPauseClick) },
                            modifier = Modifier.padding(bottom = MaterialTheme.spacing.medium),
                            containerColor = MaterialTheme.colorScheme.surface
                        ) {
                            Icon(
                                painter = painterResource(
                                    if (mainState.value.isPaused) R.drawable.ic_play else R.drawable.ic_pause
                                ),
                                contentDescription = "Pause"
                            )
                        }

                        // Reset and Skip only send their events; the view model decides what they
                        // do.
                        SmallFloatingActionButton(
                            onClick = { obtainEvent(MainScreenEvent.OnResetClick) },
                            modifier = Modifier.padding(bottom = MaterialTheme.spacing.medium),
                            containerColor = MaterialTheme.colorScheme.surface
                        ) {
                            Text("Reset")
                        }

                        SmallFloatingActionButton(
                            onClick = { obtainEvent(MainScreenEvent.OnSkipClick) },
                            modifier = Modifier.padding(bottom = MaterialTheme.spacing.medium),
                            containerColor = MaterialTheme.colorScheme.surface
                        ) {
                            Text("Skip")
                        }
                    }
                }

                // OnStartStopClick is sent whether or not a phase is running, with MainActivity's
                // premium state. Only the icon changes, showing Close while the phase is not STOP
                // and PlayArrow when it is.
                val mainActivity = LocalContext.current.findActivity() as? MainActivity
                FloatingActionButton(
                    onClick = { obtainEvent(MainScreenEvent.OnStartStopClick(mainActivity?.mainViewModel?.hasPurchase() == true)) },
                    containerColor = MaterialTheme.colorScheme.surface
                ) {
                    Icon(
                        imageVector = if (mainState.value.currentPhase != Phase.STOP) Icons.Filled.Close else Icons.Filled.PlayArrow,
                        contentDescription = "Start and Stop"
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
        // Only the top corners are rounded. The bottom corners are set to zero size.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.extraLarge.copy(
                bottomEnd = CornerSize(0.dp),
                bottomStart = CornerSize(0.dp)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.fillMaxWidth()) {
                    // Receives the list as a plain value but the selection as its State holder,
                    // and reads the current table itself.
                    TableDropdown(
                        modifier = Modifier
                            .padding(MaterialTheme.spacing.medium)
                            .align(Alignment.Center),
                        tables = trainings.value,
                        currentTable = currentTable,
                        onNewTableSelected = { selectedItem ->
                            obtainEvent(MainScreenEvent.OnTableSelected(selectedItem))
                        },
                    )

                    // This may be null. The preference read is then skipped, and a missing key or
                    // absent activity both give a best time of 0.
                    val activity = LocalContext.current.findActivity()
                    // The record is read when the star is tapped, not at composition, so a value
                    // stored in the meantime is shown. For example, a stored 95 leads to
                    // showBestTime(95).
                    IconButton(
                        onClick = {
                            // Shows the best time record stored in the preferences
                            val bestTime = activity?.fromPrefs { getInt("currentBestTimeRecord", 0) }
                            (activity as MainActivity).showBestTime(bestTime ?: 0)
                        },
                        modifier = Modifier.align(Alignment.CenterEnd)
                    ) {
                        Icon(Icons.Filled.Star, contentDescription = "Best time")
                    }
                }
                // The table view is shown only when a table is selected. A null selection leaves
                // just the dropdown and the star button.
                currentTable.value?.let {
                    // The table also reads the current phase from mainState, so a phase change
                    // redraws it.
                    Table(
                        table = it,
                        Modifier
                            .fillMaxWidth()
                            .padding(start = MaterialTheme.spacing.large, end = MaterialTheme.spacing.small),
                        currentPhase = mainState.value.currentPhase
                    )
                }
            }
        }
    }
}
