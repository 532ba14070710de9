/*
 * Draws one device in the support list as a Material ListItem. It shows a circular device image,
 * the title ("n/a" when missing), a trailing icon shared through SupportDeviceItemSingletons and a
 * row of optional video and store buttons, followed by a divider. The image takes 17% of the
 * height offered to the leading slot and is made square. It is clipped to a circle, given a faint
 * inverseOnSurface background and inset by medium spacing. With 120dp offered, it is about 20dp
 * across before the padding. Row taps and store taps go to the two callbacks; the video button
 * opens a custom tab.
 */
package app.devicelist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.soltatec.freediveapneatimer.utils.IntentHelper
import app.ui.devices.DeviceImage
import app.ui.model.UiDevice
import app.ui.theme.spacing

/**
 * Single row item for Support list.
 */
@Composable
fun SupportDeviceItem(
        device: UiDevice,
        onOpenStoreClick: (UiDevice) -> Unit,
        onItemClick: (UiDevice) -> Unit
) {
    // Tapping anywhere on the row calls onItemClick, while taps on the icon buttons below go to
    // their own handlers.
    ListItem(
            modifier =
                    Modifier.clickable { onItemClick(device) },
            trailingContent = SupportDeviceItemSingletons.supportDeviceIcon,
            headlineContent = {
                Text(text = device.title ?: "n/a")
            },
            supportingContent = {
                Row(
                        horizontalArrangement =
                                Arrangement.spacedBy(MaterialTheme.spacing.medium, Alignment.End),
                        modifier = Modifier.fillMaxWidth()
                ) {
                    // Get icon color based on theme
                    val iconColor =
                            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)

                    // The play button appears only when videoUrl is non-null and not blank, so the
                    // !! in its click handler cannot throw.
                    if (!device.videoUrl.isNullOrBlank()) {
                        // LocalContext must be read here during composition, because the onClick
                        // lambda is not composable and cannot read it.
                        val context = androidx.compose.ui.platform.LocalContext.current
                        // Both icon buttons are capped at 36dp high, which keeps the supporting
                        // row short.
                        IconButton(
                                onClick = {
                                    IntentHelper.openCustomTab(device.videoUrl!!, context)
                                },
                                modifier = Modifier.height(36.dp)
                        ) {
                            // Accessibility services read this description for the button. It is a
                            // fixed English string, as is "Open store" below.
                            Icon(
                                    imageVector = Icons.Default.PlayArrow,
                                    contentDescription = "Open video",
                                    tint = iconColor
                            )
                        }
                    }

                    // The link button appears only when links is non-null and has at least one
                    // entry. It passes the whole device, so the caller decides which link to open.
                    if (!device.links.isNullOrEmpty()) {
                        // With both a video and links, the row shows play then link, packed to the
                        // end edge by Alignment.End. With links only, the link button sits alone
                        // at the end, and with neither the row is empty.
                        IconButton(
                                onClick = {
                                    onOpenStoreClick(device)
                                },
                                modifier = Modifier.height(36.dp)
                        ) {
                            // Both icons use the same onSurface tint at 70% alpha, so they keep a
                            // consistent contrast with the theme.
                            Icon(
                                    imageVector = Icons.Default.Link,
                                    contentDescription = "Open store",
                                    tint = iconColor
                            )
                        }
                    }
                }
            },
            leadingContent = {
                DeviceImage(
                        device = device,
                        modifier =
                                Modifier.fillMaxHeight(fraction = 0.17f)
                                        .aspectRatio(1f)
                                        .clip(CircleShape)
                                        .background(
                                                MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.2f)
                                        )
                                        .padding(MaterialTheme.spacing.medium)
                )
            }
    )
    // A divider follows every item, including the last one in the list.
    HorizontalDivider(
            color = DividerDefaults.color.copy(alpha = 0.7f)
    )
}
