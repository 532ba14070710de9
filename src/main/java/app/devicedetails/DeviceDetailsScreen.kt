/*
 * Renders the detail page for one device: a tinted header with a circular image, a back button and
 * the title, above a rounded, scrollable sheet holding action buttons and the description.
 * DeviceDetailsScreen collects the view model's state, wraps DeviceDetails in a Scaffold and sends
 * back navigation through the view model's setState. DeviceDetails keeps a single remembered
 * value, selectedDevice, which opens StoreLinksDialog when it is set and closes it when it is
 * cleared.
 */
package app.devicedetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.soltatec.freediveapneatimer.utils.IntentHelper

import app.ui.devices.DeviceImage
import app.ui.devices.StoreLinksDialog
import app.navigation.NavigationState
import app.ui.model.UiDevice
import app.ui.theme.onToolbarColor
import app.ui.theme.spacing
import app.ui.theme.toolbarColor
import app.compose.autosize.EmptyStateView

@Composable
fun DeviceDetails(
    viewState: DeviceDetailsViewState,
    onBackClick: () -> Unit,
    obtainEvent: (DeviceDetailsEvent) -> Unit
) {
    val device = viewState.device
    // With no device there is nothing to lay out, so only the empty state is shown and the rest of
    // the function is skipped.
    if (device == null) {
        EmptyStateView(Modifier.fillMaxSize())
        return
    }
    // Holds the device whose store links dialog is open. Null means the dialog is hidden.
    val selectedDevice = remember { mutableStateOf<UiDevice?>(null) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.toolbarColor)
    ) {
        // An aspect ratio of 2 makes the header half as tall as it is wide, for example 180dp tall
        // on a 360dp wide screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f)
        ) {
            Box(
                modifier = Modifier
                    .padding(MaterialTheme.spacing.large)
                    .align(Alignment.TopEnd)
            ) {
                // The modifier order matters. The clip and the 80% white background come before
                // the size, so the circle fills the 30% width square. The trailing small padding
                // then insets the image inside that circle.
                DeviceImage(
                    device,
                    Modifier
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.8f))
                        .fillMaxWidth(0.3f)
                        .aspectRatio(1f)
                        .padding(MaterialTheme.spacing.small)
                )
            }
            IconButton(
                onClick = { onBackClick() },
                modifier = Modifier.padding(top = 8.dp, start = 4.dp)
            ) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
            // A null title is shown as "N/A".
            Text(
                text = device.title ?: "N/A",
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(MaterialTheme.spacing.large),
                color = MaterialTheme.colorScheme.onToolbarColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineLarge
            )
        }
        // The top corners are rounded at 10 percent. Scrolling is applied before the padding, so
        // the padding scrolls along with the content rather than staying fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(topStartPercent = 10, topEndPercent = 10))
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState())
                .padding(
                    vertical = MaterialTheme.spacing.medium,
                    horizontal = MaterialTheme.spacing.medium
                )
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                val context = LocalContext.current
                // The video button appears only for a non-blank URL. This is the check that the
                // forced unwrap in its click handler relies on.
                if (!device.videoUrl.isNullOrBlank()) {
                    FilledIconButton(onClick = { IntentHelper.openUrl(device.videoUrl!!, context) }) {
                        Icon(Icons.Filled.Info, contentDescription = null)
                    }
                }
                // The store button appears only when the device has at least one link.
                if (!device.links.isNullOrEmpty()) {
                    FilledIconButton(onClick = {
                        // A single link opens directly, several links open the dialog
                        if (device.links?.size!! == 1) {
                            IntentHelper.openUrl(device.links?.firstOrNull()?.url!!, context)
                        } else {
                            selectedDevice.value = device
                        }
                    }) {
                        Icon(Icons.Filled.ShoppingCart, contentDescription = null)
                    }
                }
            }
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))
            Text(device.description.asString())
        }
    }
    // The dialog is placed after the Column, so it is not part of the page layout. Its dismiss
    // callback resets selectedDevice to null, which removes it on the next recomposition.
    if (selectedDevice.value != null) {
        StoreLinksDialog(selectedDevice.value!!) { selectedDevice.value = null }
    }
}

@Composable
fun DeviceDetailsScreen(viewModel: DeviceDetailsViewModel) {
    // Each new state emitted by the view model recomposes the screen with the latest device.
    val viewState by viewModel.uiState.collectAsState()
    Scaffold { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            DeviceDetails(
                viewState = viewState,
                obtainEvent = viewModel::onEvent,
                onBackClick = { viewModel.setState(NavigationState.PopBackStack) }
            )
        }
    }
}
