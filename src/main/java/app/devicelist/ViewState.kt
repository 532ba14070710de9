/*
 * Carries a default message and a reassignable device list, initially empty.
 */
package app.devicelist

import app.ui.model.UiDevice

data class ViewState(
        val message: String = "Hi from view model",
        var devices: List<UiDevice> = emptyList()
)
