package app.navigation

/** What a screen's view model asks the navigation host to do next; ComposableRoute carries it out. */
sealed class NavigationState {
    /** Nothing to do. */
    object Idle : NavigationState()

    /** Open [route]; with [popUpToRoute], first pop back to that route ([inclusive]: it too). */
    data class Navigate(
        val route: String,
        val popUpToRoute: String? = null,
        val inclusive: Boolean = false
    ) : NavigationState()

    /** Go back to [route], already on the back stack ([inclusive]: leave it too). */
    data class NavigateTo(val route: String, val inclusive: Boolean = false) : NavigationState()

    /** Leave the current screen. */
    object PopBackStack : NavigationState()

    /** Leave the current screen, handing [value] under [key] to the screen below. */
    data class SetResult(val key: String, val value: Any?) : NavigationState()
}
