package app.ui.model

/** What the supported-devices list sends to its view model. */
sealed class DeviceListEvent {
    /** Selects the device, or clears its selection when it is selected. */
    data class ToggleDevice(val deviceId: String) : DeviceListEvent()
}
