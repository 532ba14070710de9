package app.mainscreen

import app.training.prefs.Phase
import ui.compose.utils.UiText

/**
 * Defaults: no contraction started, with contractionTime held at -1.
 */
data class MainState(
    val currentPhase: Phase = Phase.STOP,
    val currentPhaseStr: UiText = UiText.DynString(""),
    val isContractionStarted: Boolean = false,
    val contractionTime: Int = -1,
    val isPaused: Boolean = false
)
