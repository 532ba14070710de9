/*
 * Runs the main timer screen by turning screen events into calls on a TimerController and keeping
 * the selected training table in step with either the stored preference or the running session. It
 * also exposes the shared timer state as StateFlows that the screen collects. Oximeter readings
 * from DataHub are kept in capped lists for charts, and the time between readings decides whether
 * a sensor counts as connected. The Realm instance serves table lookups and is closed in
 * onCleared, while the lifecycle callbacks pass start and stop on to the timer.
 */
package com.soltatec.freediveapneatimer.fragments.main

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.logText
import app.prefs.observeKey
import io.realm.Realm
import app.mainscreen.MainState
import app.mainscreen.TimeState
import org.koin.java.KoinJavaComponent.inject
import oximeter.DataHub
import oximeter.OximeterReading
import repository.TrainingRepository
import timer.PhaseUiState
import timer.TimerController
import timer.TimerState
import app.training.prefs.Phase
import ui.compose.utils.UiText
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * Capped pulse and SpO2 history; each reading stores a new instance built from copied lists,
     * so the StateFlow sees a value that differs from the previous one.
     */
    data class AccumulatedHrSpoData(
        val hr: MutableList<Int> = mutableListOf(),
        val spo: MutableList<Int> = mutableListOf()
    )

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped; the single
     * collector started in init handles events one at a time, in order.
     */
    private val screenEvents = MutableSharedFlow<MainScreenEvent>()
    /** Events the screen itself carries out (opening the sensor screen); no replay either. */
    val uiEvents = MutableSharedFlow<MainScreenEvent>()

    /**
     * Emits true when reset is asked for while a session is in progress, in place of resetting.
     */
    val isRunning: MutableSharedFlow<Boolean> = MutableSharedFlow()
    /**
     * Emits true when start/stop is pressed while the timer runs; the timer is not stopped in that
     * case.
     */
    val isLocked: MutableSharedFlow<Boolean> = MutableSharedFlow()
    private val timer = TimerController(viewModelScope)
    /**
     * Lazy, but the tables initializer reads it during construction, so it is opened then; it is
     * closed in onCleared.
     */
    val realm: Realm by lazy { Realm.getInstance(Application.instance.getRealmConfig()) }
    private val preferences: SharedPreferences by inject(SharedPreferences::class.java)
    /**
     * WhileSubscribed() with no timeout stops the upstream as soon as the last subscriber leaves;
     * the flow holds an empty list until the repository's first emission.
     */
    val tables : StateFlow<List<TrainingTable>> =
        TrainingRepository(realm).allTables().stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            listOf()
        )

    // Follows the stored table id and stops listening once collection completes
    private val currentTableId: Flow<Int> = preferences.observeKey("currentTableKey", 1)

    /**
     * Refers to TimerState itself rather than a new instance, so every flow read below is shared
     * with any other code holding it.
     */
    private val timerState = TimerState

    val selectedTable = MutableStateFlow<TrainingTable?>(null)

    /** True while sensor readings keep arriving (see the readings collector in init). */
    private val isSensorConnected = MutableStateFlow(false)

    /**
     * Keeps the upstream alive for 5 s after the last subscriber leaves, so a brief gap in
     * collection does not restart it.
     */
    val timeState: StateFlow<TimeState> = timerState.remainingTime
        .map { TimeState(CommonUtils.formatMinutesAndSeconds(it)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), TimeState())
    /**
     * Paused takes priority for the label: a paused HOLD phase shows the paused text rather than
     * the hold text.
     */
    val mainState: StateFlow<MainState> = combine(
        timerState.isContractionsStarted,
        timerState.phase,
        timerState.isPaused,
        timerState.contractionTime,
        isSensorConnected
    ) { isStarted, phase, isPaused, time, isConnected ->
        MainState(
            phase,
            if (isPaused) UiText.StringResource(R.string.phase_paused) else phaseToLabel(phase),
            isStarted,
            time,
            isPaused,
            isConnected
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), MainState())

    // HR/SpO2 chart data
    val hrSamples = MutableStateFlow<List<Int>>(emptyList())
    val accumulatedHrSpo = MutableStateFlow(AccumulatedHrSpoData())
    val latestSample = MutableStateFlow(OximeterReading())
    /**
     * Passes phaseState through unchanged, with a default PhaseUiState until the first value
     * arrives.
     */
    val sessionStats = timerState.phaseState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        PhaseUiState()
    )


    /**
     * STOP maps to an empty dynamic string, so no phase label is shown.
     */
    private fun phaseToLabel(phase: Phase) : UiText{
        return when (phase) {
            Phase.PREPARE -> UiText.StringResource(R.string.phase_prepare)
            Phase.HOLD -> UiText.StringResource(R.string.phase_hold)
            Phase.REST -> UiText.StringResource(R.string.phase_breath)
            Phase.STOP -> UiText.DynamicString("")
        }
    }


    /** Ends the training under way without saving it, and clears the timer state. */
    fun resetSession() {
        timer.stop()
        timer.reset()
    }

    /**
     * Returns the launched Job; handling happens in the screenEvents collector started in init.
     */
    fun sendEvent(event: MainScreenEvent) = viewModelScope.launch {
        screenEvents.emit(event)
    }

    /**
     * Stops without reset, unlike resetSession, so the timer state is kept.
     */
    fun stopTimer() {
        timer.stop()
    }

    init {
        // While a session is active the selected table follows the timer; when it ends (the
        // timer's table is cleared) the stored table is shown again
        viewModelScope.launch {
            // A null table reloads the stored id, defaulting to 1. A non-null table is applied
            // only while the service runs, and collectLatest drops unfinished handling when a
            // newer table arrives.
            timerState.trainingTable.collectLatest { table ->
                if (table == null) selectedTable.value = TrainingRepository(realm).getTable(preferences.getInt("currentTableKey", 1))
                else if (timerState.isServiceRunning.value) selectedTable.value = table
            }
        }

        // Otherwise it follows the stored table id
        viewModelScope.launch {
            // Skipped during a session so a preference change does not replace the session's
            // table; once the session's table clears, the collector above restores the stored one.
            currentTableId.collectLatest { tableId ->
                if (timerState.isServiceRunning.value) return@collectLatest
                selectedTable.value = TrainingRepository(realm).getTable(tableId)
            }
        }

        viewModelScope.launch {
            screenEvents.collect { event ->
                when (event) {
                    is MainScreenEvent.OnTableSelected -> {
                        // Only writes the preference; the currentTableId collector then updates
                        // selectedTable, unless a session is running.
                        preferences.edit {
                            putInt("currentTableKey", event.table.id)
                        }
                    }
                    is MainScreenEvent.OnStartStopClick -> {
                        // Pressing start/stop while running does not stop the timer; it only
                        // signals the lock to the screen.
                        if (timer.isRunning()) {
                            isLocked.emit(true)
                            return@collect
                        }
                        // With no table selected yet, the press is ignored.
                        val table = selectedTable.value ?: return@collect
                        timer.start(Application.instance, table.id, event.isPremium)
                    }
                    is MainScreenEvent.OnPauseClick -> timer.pause()
                    is MainScreenEvent.OnResetClick -> {
                        // A null result counts as not in progress, so the timer is reset.
                        if (timer.isInProgress() == true) {
                            isRunning.emit(true)
                        } else {
                            timer.reset()
                        }
                    }
                    is MainScreenEvent.OnSkipClick -> timer.skip()
                    is MainScreenEvent.OnResumeClick -> timer.resume()
                    is MainScreenEvent.ConnectSensorEvent -> uiEvents.emit(event)
                }
            }
        }

        // Chart buffers keep the latest 310 samples
        viewModelScope.launch {
            // Appends each batch and keeps the newest 310: with 300 held and 20 arriving, the list
            // reaches 320 and takeLast(310) drops the 10 oldest.
            DataHub.chartData.collectLatest { reading ->
                val hr = reading.samples
                val combined = hrSamples.value.toMutableList()
                combined.addAll(hr)
                val limited = if (combined.size > 310) {
                    combined.takeLast(310)
                } else {
                    combined
                }
                hrSamples.value = limited
            }
        }

        viewModelScope.launch {
            DataHub.readings.collectLatest { sample ->
                latestSample.value = sample
                // The hr and spo lists of the current value are copied before appending, so the
                // value the flow holds stays unchanged and the new one differs from it. A null hr
                // or spo in a sample adds nothing to that list.
                val current = accumulatedHrSpo.value
                val hrList = current.hr.toMutableList()
                sample.pulse?.let { hrList.add(it) }
                val spoList = current.spo.toMutableList()
                sample.spo?.let { spoList.add(it) }
                
                // Each list is capped on its own, so hr and spo can hold different counts when one
                // of them was null in some readings.
                val limitedHr = if (hrList.size > 310) hrList.takeLast(310) else hrList
                val limitedSpo = if (spoList.size > 310) spoList.takeLast(310) else spoList
                
                accumulatedHrSpo.value = AccumulatedHrSpoData(
                    hr = limitedHr.toMutableList(),
                    spo = limitedSpo.toMutableList()
                )
                // Connected while readings keep coming: the next reading cancels this wait
                // (collectLatest); after 5 s without one the sensor counts as gone.
                isSensorConnected.value = true
                // A new reading cancels this wait through collectLatest, so the two lines below
                // run only after 5 s without a reading.
                delay(5000L)
                isSensorConnected.value = false
                // Resets the latest reading to its default once the sensor counts as gone.
                latestSample.value = OximeterReading()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // follows a training already under way; start() binds to a new one
        if (timer.isRunning()) timer.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Forwarded on every stop, whereas onStart forwards only while the timer runs.
        timer.onStop()
    }

    override fun onCleared() {
        logText("MainViewModel onCleared")
        // Closed before super.onCleared; any later use of realm, including the table lookups in
        // init, would fail on a closed instance.
        realm.close()
        super.onCleared()
    }
}
