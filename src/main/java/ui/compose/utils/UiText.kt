/*
 * Lets a view model pass text without holding a Context; asString resolves it only inside
 * composition.
 */
package ui.compose.utils

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Text a view model hands to the UI: either a ready string or a string resource that is resolved
 * in the current locale when it is shown.
 */
sealed class UiText {
    data class DynamicString(val value: String) : UiText()

    /**
     * args are the format arguments for the resource. It is a plain class, so two instances
     * compare equal only when they are the same object.
     */
    class StringResource(@StringRes val resId: Int, vararg val args: Any) : UiText()

    @Composable
    fun asString(): String = when (this) {
        is DynamicString -> value
        is StringResource -> stringResource(resId, *args)
    }
}
