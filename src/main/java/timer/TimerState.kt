/*
 * Holds the training state as process-wide flows. TimerService writes them and screens collect
 * them, while pauseRequests carries pause toggles from TimerController to the service. Being an
 * object, the flows keep their last values after the service ends, until reset is called.
 */
package timer

import app.training.prefs.Phase
import com.soltatec.freediveapneatimer.realm.TrainingTable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** Seconds of the current phase: its whole length and what is left of it. */
data class Progress(val total: Int = 0, val remaining: Int = 0)

/** The current second of the phase, counted from 1, out of its [total] seconds. */
data class PhaseUiState(val total: Int = 0, val current: Int = 0)

/**
 * The state of the table training that TimerService runs, for the screens to follow. The service
 * writes it; TimerController sends it requests.
 */
object TimerState {
    /** The table being trained, with its rounds as far as they have run. */
    val trainingTable = MutableStateFlow<TrainingTable?>(null)
    /**
     * STOP means no training is under way; TimerController.isInProgress checks it.
     */
    val phase = MutableStateFlow(Phase.STOP)
    val phaseDuration = MutableStateFlow(0)
    val isPaused = MutableStateFlow(false)
    /**
     * TimerController.isRunning reads this.
     */
    val isServiceRunning = MutableStateFlow(false)
    /** Each item asks the service to pause, or to resume when paused. */
    val pauseRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val progress = MutableStateFlow(Progress())
    val remainingTime = MutableStateFlow(0)
    val isContractionsStarted = MutableStateFlow(false)
    /** Second of the hold at which contractions started in this phase; -1 before that. */
    val contractionTime = MutableStateFlow(-1)
    /** Id of the last training saved to the history; reset() keeps it. */
    val savedTrainingId = MutableStateFlow<String?>(null)

    /**
     * Turns remaining seconds into the second shown: with a total of 75, 75 remaining gives second
     * 1, and 1 remaining gives second 75.
     */
    val phaseState: Flow<PhaseUiState> =
        progress.map { PhaseUiState(it.total, it.total - it.remaining + 1) }

    /** Back to no training. */
    fun reset() {
        trainingTable.value = null
        phase.value = Phase.STOP
        phaseDuration.value = 0
        isPaused.value = false
        isServiceRunning.value = false
        progress.value = Progress()
        remainingTime.value = 0
        isContractionsStarted.value = false
        contractionTime.value = -1
    }
}
