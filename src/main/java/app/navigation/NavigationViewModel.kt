/*
 * Keeps the pending navigation request in one StateFlow that starts at Idle. A view model sets a
 * request with navigate or setState. The route collects states, carries the request out, and
 * passes the same object back to onNavigated, which resets the flow to Idle only if it still holds
 * that request. Because StateFlow skips equal values, setting an equal request twice in a row
 * emits it only once.
 */
package app.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A view model whose navigation requests a ComposableRoute follows: the route collects [states]
 * and reports each Navigate / NavigateTo it carried out through [onNavigated].
 */
interface NavigationViewModel {
    fun states(): StateFlow<NavigationState>

    fun setState(state: NavigationState)

    /** Opens [route]; with [returnRoute], pops back to it first ([inclusive]: it too). */
    fun navigate(route: String, returnRoute: String? = null, inclusive: Boolean = false)

    fun onNavigated(state: NavigationState)
}

/** The navigation state holder view models delegate to. */
class NavigatorImpl : NavigationViewModel {

    private val state = MutableStateFlow<NavigationState>(NavigationState.Idle)

    override fun states(): StateFlow<NavigationState> = state.asStateFlow()

    override fun setState(state: NavigationState) {
        this.state.value = state
    }

    override fun navigate(route: String, returnRoute: String?, inclusive: Boolean) {
        setState(NavigationState.Navigate(route, returnRoute, inclusive))
    }

    /**
     * Back to Idle once the request is done, so the screen, shown again later, does not repeat it;
     * a newer request set meanwhile is kept.
     */
    override fun onNavigated(state: NavigationState) {
        // compareAndSet compares with equals, so a newer request equal to the finished one is
        // cleared as well.
        this.state.compareAndSet(state, NavigationState.Idle)
    }

    /**
     * Drops any pending request, with no check of what it was.
     */
    fun clear() {
        setState(NavigationState.Idle)
    }
}
