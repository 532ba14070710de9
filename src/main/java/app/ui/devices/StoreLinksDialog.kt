/*
 * Shows an alert dialog listing a device's store links, one row per link. Tapping a row opens its
 * URL through IntentHelper. The OK button and any outside dismissal both call onDismissed, so the
 * caller owns whether the dialog stays shown.
 */
package app.ui.devices

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.model.UiDevice
import com.soltatec.freediveapneatimer.utils.IntentHelper

@Composable
fun StoreLinksDialog(
    device: UiDevice,
    onDismissed: () -> Unit
) {

    // The dialog does not hide itself, so the caller must stop composing it from onDismissed.
    AlertDialog(
        onDismissRequest = onDismissed,
        confirmButton = {
            TextButton(
                content = StoreLinksComposables.okButtonLambda,
                onClick = onDismissed
            )
        },
        text = {
            device.links?.let {
                // Need to get the context here
                val context = LocalContext.current
                // This list is only built when device.links is non-null, and a null list leaves
                // the body empty while the OK button still appears.
                LazyColumn {
                    // A link without a name is shown as "n/a".
                    items(it) { link ->
                        ListItem(
                            headlineContent = { Text(link.name ?: "n/a") },
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surface)
                                .clickable {
                                    // The context is read during composition, because
                                    // LocalContext.current cannot be read inside this click
                                    // callback. A null URL is passed on as an empty string.
                                    IntentHelper.openUrl(link.url ?: "", context)
                                },
                            trailingContent = StoreLinksComposables.openStoreLambda
                        )
                    }
                }
            }
        }
    )
}
