/*
 * Wraps a screen's content with error reporting from a BaseViewModel. Configure always draws the
 * content first. It can also start an effect that shows each ConfigEvent.Error as a short toast.
 * It can also watch the state flow and show an OK dialog while the error is set. Dismissing the
 * dialog calls clearError, and the next recomposition then removes the dialog.
 */
package app.ui.base

import android.widget.Toast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

object BaseConfigurator {

  /**
   * Info dialog is shown on top of the provided content
   */
    @Composable
    private fun InfoDialog(message: String, onDismiss: () -> Unit) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton (
                    onClick = onDismiss
                ) {
                    Text(
                        stringResource(android.R.string.ok).uppercase()
                    )
                }
            },
            text = {
                Text(
                    text = message,
                )
            },
        )
    }

  /**
   * Universal composable that shows content and displays errors provided by the viewModel.
   */
    @Composable
    fun Configure(
        viewModel: BaseViewModel,
        showErrors: Boolean = false,
        showDialog: Boolean = false,
        content: @Composable () -> Unit
    ) {

        val context = LocalContext.current

        // Keyed on Unit, the effect starts once when Configure enters composition and is cancelled
        // when it leaves, so showErrors is read only at that start.
        LaunchedEffect(key1 = Unit) {
            if (showErrors) {
                viewModel.events.collect{
                    when (it) {
                        is ConfigEvent.Error -> {
                            Toast.makeText(context, it.error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        content()

        if (showDialog) {
            val viewState by viewModel.state.collectAsState()
            // The !! is needed because a delegated property cannot be smart-cast, even though the
            // value was just checked as non-null.
            if (viewState.error != null) {
                InfoDialog(
                    message = viewState.error!!, onDismiss = {
                        viewModel.clearError()
                    }
                )
            }
        }
    }
}
