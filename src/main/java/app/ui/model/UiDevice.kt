/*
 * Describes one device for display: required key, description text and drawable image, plus
 * optional extras.
 */
package app.ui.model

import androidx.annotation.DrawableRes
import com.soltatec.freediveapneatimer.utils.firebase.firestoremodels.Link
import ui.compose.utils.UiText

/**
 * Every property is var, so fields can change after creation; isPremium defaults to false.
 */
data class UiDevice(
    var key: String,
    var title: String? = null,
    var description: UiText,
    @DrawableRes var imageRes: Int,
    var support: List<String>? = null,
    var isPremium: Boolean = false,
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    var links: List<Link>? = null,
)
