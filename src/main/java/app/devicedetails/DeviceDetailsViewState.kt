/*
 * View state for device details; device stays null until the lookup finds a match.
 */
package app.devicedetails

import app.ui.model.UiDevice

data class DeviceDetailsViewState(
    val message: String = "Hi from view model",
    var device: UiDevice? = null
)
