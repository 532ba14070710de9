/*
 * Provides small Compose helpers: an empty-state icon and two edge borders. The border modifiers
 * pass width and colour to bottomBorderModifier and endBorderModifier inside composed, so each use
 * site builds its own instance during composition.
 */
package app.compose.autosize

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp

/**
 * An outlined "Empty" icon, 40% of the available size, centred in [modifier]'s box.
 */
@Composable
fun EmptyStateView(modifier: Modifier = Modifier) {
    // The icon takes 40% of the Box's constraints, so the Box gets its size from modifier; a 200dp
    // square box draws an 80dp icon.
    Box(modifier = modifier) {
        // "Empty" is the content description that accessibility services read for this image.
        Image(
            imageVector = Icons.Outlined.Inbox,
            contentDescription = "Empty",
            modifier = Modifier
                .fillMaxSize(0.4f)
                .align(Alignment.Center),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
    }
}

/** A line of [width] along the bottom edge. */
fun Modifier.bottomBorder(
    width: Dp,
    color: Color,
): Modifier {
    // composed delays building the border until composition, where density can be read.
    return composed { bottomBorderModifier(width, color) }
}

/** A line of [width] along the end (right) edge. */
fun Modifier.endBorder(
    width: Dp,
    color: Color,
): Modifier {
    // This is built during composition like bottomBorder, so density is available to it.
    return composed { endBorderModifier(width, color) }
}
