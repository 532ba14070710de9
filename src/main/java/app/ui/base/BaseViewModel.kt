/*
 * A shared base for screen view models. It holds the BaseViewState flow that BaseConfigurator's
 * dialog reads and the ConfigEvent stream it shows as toasts. Every NavigationViewModel call is
 * passed straight to a private NavigatorImpl, which reset clears.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import app.navigation.NavigationState
import app.navigation.NavigationViewModel
import app.navigation.NavigatorImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class BaseViewModel : ViewModel(), NavigationViewModel {

    private val navigator = NavigatorImpl()

    private val stateData: MutableStateFlow<BaseViewState> = MutableStateFlow(BaseViewState())
    val state: MutableStateFlow<BaseViewState>
        get() = stateData

    /**
     * With no replay, any event emitted while nobody collects is dropped rather than kept for
     * later.
     */
    private val channel = MutableSharedFlow<ConfigEvent>()
    private val eventFlow = channel.asSharedFlow()
    val events: SharedFlow<ConfigEvent>
        get() = eventFlow

    override fun states(): StateFlow<NavigationState> {
        return navigator.states()
    }

    override fun setState(state: NavigationState) {
        navigator.setState(state)
    }

    override fun navigate(route: String, returnRoute: String?, inclusive: Boolean) {
        navigator.navigate(route, returnRoute, inclusive)
    }

    override fun onNavigated(state: NavigationState) {
        navigator.onNavigated(state)
    }

    open fun reset() {
        navigator.clear()
    }

    fun clearError() {
        // This also clears isLoading, so dismissing the error dialog ends any loading flag as
        // well.
        stateData.value = stateData.value.copy(error = null, isLoading = false)
    }
}
