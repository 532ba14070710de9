/*
 * Shows the release-notes dialog. It has a title formatted with versionName, a lazy list of the
 * new_features string array, an OK button that calls onDismiss, and a rate button that opens the
 * store page. The dialog stays on screen for as long as the caller keeps composing it, so the
 * caller hides it from onDismiss.
 */
package app.compose.autosize

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.soltatec.freediveapneatimer.R
import app.ui.theme.spacing
import com.soltatec.freediveapneatimer.utils.IntentHelper

/**
 * versionName only fills the placeholder in R.string.whats_new for the title.
 */
@Composable
fun WhatNewDialog(
    versionName: String,
    onDismiss: () -> Unit
) {
    // Read here because click lambdas cannot read composition locals; it supplies the package name
    // for the store link.
    val context = LocalContext.current
    // Tapping outside does not close the dialog; only the OK button or a back press calls
    // onDismiss. The rate button leaves it open.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(onClick = { onDismiss() }) {
                // android.R.string.ok is the platform's own label, so it follows the device
                // language without an app string.
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            // Opens the app's store page
            TextButton(onClick = { IntentHelper.openUrl("market://details?id=" + context.packageName, context) }) {
                Text(stringResource(R.string.rate_app))
            }
        },
        title = {
            Text(
                stringResource(R.string.whats_new, versionName),
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = { WhatNewContent() },
        properties = DialogProperties(dismissOnClickOutside = false)
    )
}

/**
 * Lists the new_features array lazily, so a long list scrolls inside the dialog's text area.
 */
@Composable
fun WhatNewContent(
    modifier: Modifier = Modifier
) {
    // Each array entry becomes one spaced row; an empty array shows an empty list.
    val features = stringArrayResource(R.array.new_features)
    // The Column only applies modifier around the list and adds no layout of its own.
    Column(modifier = modifier) {
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)
        ) {
            items(features) { feature ->
                Text(feature)
            }
        }
    }
}
