/*
 * Maps a DeviceItem onto UiDevice field by field. A null isPremium becomes false, and imageRes is
 * always the bundled sensor drawable.
 */
package app.ui.model

import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.firebase.firestoremodels.DeviceItem
import ui.compose.utils.UiText

/**
 * A remote-config device as the device screens show it: its description lists what it supports,
 * and the bundled sensor picture stands in while it has no image URL.
 */
fun DeviceItem.toUiDevice(): UiDevice = UiDevice(
    key = key,
    title = title,
    description = if (support.isNullOrEmpty()) {
        UiText.StringResource(R.string.device_supports_nothing_listed)
    } else {
        // The non-empty support list is joined with ", " and passed as the format argument of
        // device_supports.
        UiText.StringResource(R.string.device_supports, support!!.joinToString(", "))
    },
    imageRes = R.drawable.ic_sensor_device,
    support = support,
    isPremium = isPremium ?: false,
    imageUrl = imageUrl,
    videoUrl = videoUrl,
    links = links,
)
