/*
 * Builds the full-screen purchase view as three stacked layers: a cropped, blurred background
 * picture, a dark overlay, and the purchase screen on top. The purchase screen is padded to stay
 * clear of system bars and cutouts. Its close action is forwarded to the back dispatcher, so
 * closing behaves exactly like pressing back.
 */
package app.purchase

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.billing.BillingViewModel
import com.soltatec.freediveapneatimer.R

@Composable
fun InsetsBasics(onBackPressedDispatcher: OnBackPressedDispatcher) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        // blurred background picture under a dark overlay
        Image(
            painterResource(id = R.drawable.bg_wreck),
            null,
            modifier = Modifier
                .fillMaxHeight()
                .blur(16.dp),
            contentScale = ContentScale.Crop
        )
        // matchParentSize sizes the overlay to the Box after the image is measured, so it covers
        // the picture without changing the Box's own size.
        Box(modifier = Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.6f)))
        // viewModel() ties the instance to the nearest ViewModelStoreOwner, so recompositions
        // reuse the same BillingViewModel.
        val viewModel = viewModel<BillingViewModel>()
        PurchaseScreen(
            viewModel = viewModel,
            modifier = Modifier.safeDrawingPadding(),
            onCloseClick = { onBackPressedDispatcher.onBackPressed() }
        )
    }
}
