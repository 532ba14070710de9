/*
 * Holds the state of the device details screen. It reads a device id from the saved state and
 * looks up the matching entry in FirebaseUtils.remoteDevices. It converts that entry to a UI model
 * and publishes it through uiState. Events given to onEvent go into a shared flow whose one
 * collector drops them.
 */
package app.devicedetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.ui.model.toUiDevice
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeviceDetailsViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * This is null when the saved state holds no id; the lookup then matches only an entry whose
     * key is null.
     */
    private val deviceId: String? = DeviceDetailsRoute.getDeviceId(savedStateHandle)

    private val uiEvents = MutableSharedFlow<DeviceDetailsEvent>()

    /**
     * This only seeds the flow; later updates go through mutableState and leave this field
     * unchanged.
     */
    private var currentState = DeviceDetailsViewState()

    private val mutableState: MutableStateFlow<DeviceDetailsViewState> =
        MutableStateFlow(currentState)

    val uiState: StateFlow<DeviceDetailsViewState> = mutableState.asStateFlow()

    init {

        // Look up the device by its id and put it in the view state
        viewModelScope.launch {
            // If no key matches, device stays null in the state.
            val item = FirebaseUtils.remoteDevices.firstOrNull {
                it.key == deviceId
            }?.toUiDevice()
            mutableState.update {
                it.copy(device = item)
            }
        }

        // This keeps a subscriber on uiEvents, so each event sent through onEvent is received here
        // and discarded.
        viewModelScope.launch {
            uiEvents.collect(NoOpEventCollector)
        }
    }

    /**
     * The shared flow has no buffer, so emit suspends until the collector takes the event. The
     * returned Job lets callers wait for that.
     */
    fun onEvent(event: DeviceDetailsEvent) = viewModelScope.launch {
        uiEvents.emit(event)
    }

    private object NoOpEventCollector : FlowCollector<DeviceDetailsEvent> {
        override suspend fun emit(value: DeviceDetailsEvent) = Unit
    }
}
