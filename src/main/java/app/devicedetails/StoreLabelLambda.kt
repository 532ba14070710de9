package app.devicedetails

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import g0.f_2

// Store icon with the default tint.
internal val StoreLabelLambda: @Composable () -> Unit = {
    Icon(
        f_2.a(e0.a_2.b_2.a),
        "Store",
        Modifier
    )
}
