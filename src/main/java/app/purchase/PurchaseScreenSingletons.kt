/*
 * Keeps two composable UI pieces for the purchase screen as fields of a single object, so every
 * call site receives the same lambda instances. One is a back arrow icon drawn on a dimmed circle.
 * The other is the premium description text, placed with the theme's medium spacing.
 */
package app.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.getLocalSpacing
import app.ui.theme.getOnToolbarColor
import com.soltatec.freediveapneatimer.R

object PurchaseScreenSingletons {
    /**
     * Modifier order matters: clip comes before background so the dark fill is round, and padding
     * comes after it so the fill extends 4dp around the arrow.
     */
    val backButtonLambda: @Composable () -> Unit = {                                    // back button
        Icon(
            Icons.Default.ArrowBack,
            "Back",
            modifier = Modifier
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.3f))
                .padding(4.dp),
            tint = getOnToolbarColor(MaterialTheme.colorScheme),
        )
    }
    /**
     * The ColumnScope receiver means this lambda can only be invoked inside a Column or another
     * ColumnScope content block.
     */
    val cardContentLambda: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(R.string.about_premium),
            modifier = Modifier.padding(getLocalSpacing(MaterialTheme).medium),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
