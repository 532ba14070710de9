/*
 * Builds a Compose purchase screen that lists subscription, one-time product and donation offers
 * from a billing view model and starts a purchase when an offer is tapped. PurchaseScreen collects
 * three flows as lifecycle-aware state and hands plain values and callbacks to PurchaseContent,
 * which holds no state of its own. PurchaseContent lays out a close button, an info card, the
 * offer sections and a footer, drawing each offer with SkuItemCard. A tap on an enabled card sends
 * the item's ProductDetails up through onSkuClick to launchPurchase together with the hosting
 * activity.
 */
package app.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.soltatec.freediveapneatimer.R
import app.billing.BillingViewModel
import com.android.billingclient.api.ProductDetails
import app.ui.theme.spacing
import ui.compose.utils.findActivity

/**
 * Binds the billing view model to the stateless content. Purchases need an Activity, so one is
 * looked up from the composition context.
 */
@Composable
internal fun PurchaseScreen(
    viewModel: BillingViewModel,
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit
) {
    // Can be null when the context has no activity; taps on offers are then ignored instead of
    // launching a purchase.
    val activity = LocalContext.current.findActivity()

    // The initial values let the first frame render before the flows emit: a null product hides
    // the products section, and empty lists leave the subscription row empty and hide the donation
    // card.
    val product by viewModel.productItem.collectAsStateWithLifecycle(initialValue = null)
    val subItems by viewModel.subscriptionItems.collectAsStateWithLifecycle(initialValue = emptyList())
    val donationsItems by viewModel.productItems.collectAsStateWithLifecycle(initialValue = emptyList())

    PurchaseContent(product, subItems, donationsItems, {
        activity?.let { act -> viewModel.launchPurchase(act, it) }
    }, { onCloseClick() }, modifier)
}

/**
 * Purely driven by its parameters, so it recomposes only from the values passed in. The parent
 * modifier should give the column a bounded height, because the weighted spacer below needs it.
 */
@Composable
fun PurchaseContent(
    product: BillingViewModel.SkuDetailsUI?,
    subsItems: List<BillingViewModel.SkuDetailsUI>,
    donItems: List<BillingViewModel.SkuDetailsUI>,
    onSkuClick: (ProductDetails) -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Aligned to the start so it sits in the corner, overriding the column's centered
        // horizontal alignment for this child only.
        IconButton(
            onClick = { onCloseClick() },
            modifier = Modifier.align(Alignment.Start).padding(start = 4.dp, top = 8.dp)
        ) {
            Icon(
                Icons.Filled.Close,
                contentDescription = null)
        }
        Card(
            modifier = Modifier.padding(horizontal = MaterialTheme.spacing.large),
            colors = CardDefaults.cardColors(
                containerColor = Color.Black.copy(alpha = 0.6F),
                contentColor = colorResource(R.color.md_theme_dark_onPrimaryContainer)
            )
        ) {
            Text(
                stringResource(R.string.about_screen_text_show_interstitial),
                modifier = Modifier.padding(MaterialTheme.spacing.large)
            )
        }
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
        Text(
            stringResource(R.string.subscriptions),
            modifier = Modifier.padding(MaterialTheme.spacing.medium),
            color = colorResource(R.color.md_theme_dark_onPrimaryContainer),
            style = MaterialTheme.typography.titleMedium
        )
        // IntrinsicSize.Max together with each card's fillMaxHeight makes every subscription card
        // as tall as the tallest one. weight(1F) splits the width equally: with two items each
        // card gets half of the row's width after the large spacing between them.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .padding(horizontal = MaterialTheme.spacing.large),
            horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.large)
        ) {
            subsItems.forEach {
                SkuItemCard(Modifier.weight(1F).fillMaxHeight(), onSkuClick, it)
            }
        }
        // The products heading and card appear only once a product has been emitted.
        if (product != null) {
            Text(
                stringResource(R.string.products),
                modifier = Modifier.padding(top = MaterialTheme.spacing.large),
                color = colorResource(R.color.md_theme_dark_onPrimaryContainer),
                style = MaterialTheme.typography.titleMedium
            )
            SkuItemCard(
                Modifier
                    .height(IntrinsicSize.Max)
                    .padding(horizontal = MaterialTheme.spacing.large),
                onSkuClick,
                product
            )
        }
        // Takes all leftover vertical space, pushing the donation card and the footer text to the
        // bottom of the screen.
        Spacer(modifier = Modifier.weight(1F))
        // Only the first donation item is shown; any further items in the list are not drawn.
        if (donItems.isNotEmpty()) {
            SkuItemCard(
                Modifier
                    .height(IntrinsicSize.Max)
                    .padding(horizontal = MaterialTheme.spacing.large),
                onSkuClick,
                donItems.first()
            )
        }
        Text(
            stringResource(R.string.about_saving_premium_for_other_devices),
            modifier = Modifier
                .alpha(0.7F)
                .padding(horizontal = MaterialTheme.spacing.small),
            color = colorResource(R.color.md_theme_dark_onPrimaryContainer),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall
        )
    }
}


/**
 * Draws one offer as an outlined card with its description at the top and its price at the bottom.
 * When the item has a saving, a pill-shaped badge is drawn over the card's top-left edge.
 */
@Composable
private fun SkuItemCard(
    modifier: Modifier,
    onSkuClick: (ProductDetails) -> Unit,
    item: BillingViewModel.SkuDetailsUI,
) {
    // Half of this height is used both as the Box's vertical padding and as the badge's upward
    // offset, which centers the badge on the card's top border without clipping it.
    val badgeHeight = 24.dp
    val badgeHalfHeight = badgeHeight / 2

    // The vertical padding leaves room for the discount badge overlapping the card's top edge
    Box(modifier = modifier.padding(vertical = badgeHalfHeight)) {
        // The card is disabled when item.enabled is false. Even when it is enabled, a tap forwards
        // nothing if augSku is null.
        OutlinedCard(
            onClick = { item.augSku?.let { onSkuClick(it) } },
            modifier = Modifier,
            enabled = item.enabled,
            colors = CardDefaults.cardColors(
                containerColor = colorResource(R.color.md_theme_light_onPrimaryContainer).copy(alpha = 0.5F),
                contentColor = colorResource(R.color.md_theme_dark_onPrimaryContainer),
                disabledContainerColor = colorResource(R.color.md_theme_light_primaryContainer).copy(alpha = 0.5F),
                disabledContentColor = colorResource(R.color.md_theme_dark_onPrimaryContainer).copy(alpha = 0.7F)
            )
        ) {
            Column(modifier = Modifier.padding(MaterialTheme.spacing.large)) {
                Text(
                    item.description,
                    modifier = Modifier
                        .padding(
                            top = MaterialTheme.spacing.extraSmall,
                            bottom = MaterialTheme.spacing.medium
                        )
                        .align(Alignment.End),
                    style = MaterialTheme.typography.titleMedium
                )
                // When the parent stretches the card, for example through fillMaxHeight in the
                // subscription row, this spacer absorbs the extra height so the price stays at the
                // bottom.
                Spacer(modifier = Modifier.weight(1F))
                Text(
                    item.priceStr,
                    modifier = Modifier.alpha(0.7F).align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // The badge is declared after the card, so it draws on top of it within the Box.
        if (item.saving != null) {
            // The offset lambda takes whole pixels, so the half height is converted here. For
            // example, 12.dp at density 2.0 gives 24 px, which moves the badge up so its middle
            // lies on the card's top edge.
            val shift = with(LocalDensity.current) { badgeHalfHeight.roundToPx() }
            // The saving value is appended after the localized label with a single space between
            // them.
            val discountText = stringResource(R.string.save_discount) + " " + item.saving
            val startOffset = MaterialTheme.spacing.large
            // The offset is applied first, so it moves the clipped, sized and colored badge as one
            // unit. Align TopStart anchors it before the horizontal shift by the large spacing.
            Box(
                modifier = Modifier
                    .offset { IntOffset(startOffset.roundToPx(), -shift) }
                    .clip(CircleShape)
                    .height(badgeHeight)
                    .align(Alignment.TopStart)
                    .background(colorResource(R.color.md_theme_dark_tertiary))
            ) {
                Text(
                    discountText,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = MaterialTheme.spacing.medium),
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }

}
