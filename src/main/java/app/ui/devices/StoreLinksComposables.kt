/*
 * Holds composable lambdas shared by the store links dialog: a store icon for each link row and an
 * OK label for its confirm button.
 */
package app.ui.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object StoreLinksComposables {
    val openStoreLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Store,
            contentDescription = "Open store"
        )
    }
    /**
     * The RowScope receiver matches the content slot type of TextButton.
     */
    val okButtonLambda: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.ok)) }
}
