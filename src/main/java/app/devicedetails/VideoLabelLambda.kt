package app.devicedetails

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import g0.h_2

// Video icon with the default tint.
internal val VideoLabelLambda: @Composable () -> Unit = {
    Icon(
        h_2.a(e0.a_2.b_2.a),
        "Video",
        Modifier
    )
}
