/*
 * Shows the supported-device screen: SupportedDevices collects the view model's UI state and
 * selected-device list as Compose state, wraps them in a Scaffold with a top bar, and hands the
 * devices to DeviceList. A tap on a row navigates through the view model to a details route built
 * from the device key. The store action either opens a link at once or opens a dialog whose device
 * is held in local state. DeviceList renders the devices in a padded LazyColumn, and an
 * empty-state view is layered over it when there are no devices.
 */
package app.devicelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.soltatec.freediveapneatimer.utils.IntentHelper
import app.ui.model.DeviceListEvent
import app.ui.model.UiDevice
import app.compose.autosize.EmptyStateView
import app.devicedetails.DeviceDetailsRoute
import app.ui.devices.StoreLinksDialog
import app.ui.theme.spacing
import app.ui.theme.toolbarColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportedDevices(viewModel: DevicesViewModel, onBackClick: () -> Unit) {
    // Each new value emitted by the view model's flows recomposes this screen, so the list, the
    // empty state and the expanded ids follow it.
    val viewState by viewModel.uiState.collectAsState()
    val expandedIds by viewModel.selectedDevices.collectAsState()
    val context = LocalContext.current

    Scaffold(
        topBar = {
            val toolbarColor = MaterialTheme.colorScheme.toolbarColor
            TopAppBar(
                title = { DevicesScreenSingletons.supportedDevicesTitle() },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        DevicesScreenSingletons.backIcon()
                    }
                },
                actions = {
                    DevicesScreenSingletons.topAppBarContent(this)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = toolbarColor),
                scrollBehavior = null,
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Holds the device whose store links dialog is open, where null means no dialog;
            // remember keeps it across recompositions while this Box stays in composition.
            val dialogDevice = remember { mutableStateOf<UiDevice?>(null) }
            DeviceList(
                viewState = viewState,
                onItemClick = { device ->
                    viewModel.navigate(DeviceDetailsRoute.buildRoute(device.key))
                },
                onOpenStoreClick = { device ->
                    if (device.links?.size == 1) {
                        // Only exactly one link opens its URL directly; a null list, an empty list
                        // or two or more links all reach the else branch and show the dialog
                        // instead.
                        IntentHelper.openUrl(device.links?.firstOrNull()?.url!!, context)
                    } else {
                        dialogDevice.value = device
                    }
                },
                obtainEvent = viewModel::obtainEvent,
                expandedCardIds = expandedIds,
            )
            // Drawn after the list in the same Box, so the empty-state view sits on top of the
            // empty list and fills the whole area.
            if (viewState.devices.isEmpty()) {
                EmptyStateView(modifier = Modifier.fillMaxSize())
            }
            // Dismissing sets the state back to null, which removes the dialog on the next
            // recomposition.
            dialogDevice.value?.let { device ->
                StoreLinksDialog(
                    device = device,
                    onDismissed = { dialogDevice.value = null },
                )
            }
        }
    }
}

@Composable
fun DeviceList(
    viewState: ViewState,
    onItemClick: (UiDevice) -> Unit,
    onOpenStoreClick: (UiDevice) -> Unit,
    obtainEvent: (event: DeviceListEvent) -> Unit,
    expandedCardIds: List<String>,
) {
    val items = viewState.devices
    // Top and bottom spacing come from the theme and are applied as content padding, so they
    // scroll with the items.
    val bottomSpacing = MaterialTheme.spacing.bottomPadding
    LazyColumn(
        contentPadding = PaddingValues(
            top = MaterialTheme.spacing.topPadding,
            bottom = bottomSpacing
        ),
    ) {
        // The index is ignored; each device becomes one SupportDeviceItem wired to the store and
        // row click callbacks.
        itemsIndexed(items) { _, item ->
            SupportDeviceItem(item, onOpenStoreClick, onItemClick)
        }
    }
}
