/*
 * Keeps the device list screen's state. At creation, one coroutine maps
 * FirebaseUtils.remoteDevices to UI devices and writes them into the state flow. Another coroutine
 * collects events sent through obtainEvent and applies toggles to the list of selected IDs.
 * obtainEvent only emits, and the init collector does the actual work.
 */
package app.devicelist

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.ui.model.DeviceListEvent
import app.ui.model.toUiDevice
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DevicesViewModel : BaseViewModel() {

    private var viewState = ViewState()
    private val _state = MutableStateFlow(viewState)
    val uiState: StateFlow<ViewState> = _state.asStateFlow()

    // 선택된 기기의 ID 목록 (초기값은 비어 있음)
    val selectedDevices = MutableStateFlow<List<String>>(emptyList())

    /**
     * There is no replay buffer, so emit suspends until the collector started in init takes the
     * event.
     */
    private val uiEvents = MutableSharedFlow<DeviceListEvent>()

    init {
        // Reads the remote devices on the IO dispatcher rather than the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val devicesItems = FirebaseUtils.remoteDevices.map {
                it.toUiDevice()
            }
            // update copies the current state, so every field other than devices keeps its value.
            _state.update { it.copy(devices = devicesItems) }
        }

        viewModelScope.launch {
            uiEvents.collect { event ->
                when (event) {
                    is DeviceListEvent.ToggleDevice -> {
                        toggleSelection(event.deviceId)
                    }
                }
            }
        }
    }

    /**
     * 선택 상태를 토글합니다.
     * 이미 목록에 있다면 제거하고, 없다면 추가합니다.
     */
    private fun toggleSelection(deviceId: String) {
        // Builds a fresh list because StateFlow skips values equal to the current one, so mutating
        // the same instance would emit nothing. For example, toggling "b" on ["a"] gives
        // ["a","b"], and toggling "a" on ["a"] gives [].
        val currentList = selectedDevices.value.toMutableList()
        if (currentList.contains(deviceId)) {
            currentList.remove(deviceId)
        } else {
            currentList.add(deviceId)
        }
        selectedDevices.value = currentList
    }

    fun obtainEvent(event: DeviceListEvent) = viewModelScope.launch {
        uiEvents.emit(event)
    }
}
