package app.devices

/**
 * Saved device data object
 */
data class SavedDevice(
    var id: Int = 0,

    var title: String? = null,
    var mac: String? = null,
    var isSaved: Boolean = false,
)
