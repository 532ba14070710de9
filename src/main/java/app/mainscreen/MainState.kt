package app.mainscreen

import app.training.prefs.Phase
import ui.compose.utils.UiText

/**
 * Defaults: no contraction started, with contractionTime held at -1, and no sensor sending.
 */
data class MainState(
    val currentPhase: Phase = Phase.STOP,
    val currentPhaseStr: UiText = UiText.DynamicString(""),
    val isContractionStarted: Boolean = false,
    val contractionTime: Int = -1,
    val isPaused: Boolean = false,
    val isSensorConnected: Boolean = false
)
