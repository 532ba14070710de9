/*
 * Shows a device picture, using the bundled drawable resource when there is no image URL and
 * otherwise loading the URL asynchronously with Coil.
 */
package app.ui.devices

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.model.UiDevice
import coil.compose.AsyncImage

@Composable
fun DeviceImage(device: UiDevice, modifier: Modifier = Modifier) {
    // Whitespace-only URLs count as missing, so AsyncImage only ever gets a non-blank string.
    if (device.imageUrl.isNullOrBlank()) {
        Image(
            painter = painterResource(device.imageRes),
            contentDescription = null,
            modifier = modifier
        )
    } else {
        AsyncImage(
            model = device.imageUrl,
            modifier = modifier,
            contentDescription = null
        )
    }

}
