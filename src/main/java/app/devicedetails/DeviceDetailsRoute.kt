package app.devicedetails

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.base.BaseConfigurator
import app.navigation.compose.ComposableRoute
import v3.d_2
import v3.s_2
import v3.u_2

object DeviceDetailsRoute : ComposableRoute<CalendarViewModel> {
    private const val routePattern = "DEVICE_DETAILS?deviceId={dev_id}"
    override val route: String
        get() = routePattern
    override val arguments: List<d_2>
        get() = super.arguments

    @Composable
    override fun createViewModel(): CalendarViewModel {
        return viewModel()
    }
    @Composable
    override fun Content(viewModel: CalendarViewModel) {
        // This screen asks for the bottom bar to be shown.
        BaseConfigurator.configure(viewModel = viewModel, showBottomBar = true) {
            DeviceDetailsScreen(viewModel)
        }
    }
    override fun registerRoute(builder: s_2, navController: u_2) =
        super.registerRoute(builder, navController)

    override fun restoreState(
        savedStateHandle: SavedStateHandle,
        viewModel: CalendarViewModel
    ) = super.restoreState(savedStateHandle, viewModel)

    /**
     * The key is the placeholder name dev_id, not the query key deviceId; returns null when
     * absent.
     */
    fun getDeviceId(savedStateHandle: SavedStateHandle): String? = savedStateHandle.get<String>("dev_id")
    /**
     * Only the placeholder is replaced, e.g. id "42" gives "DEVICE_DETAILS?deviceId=42".
     */
    fun buildRoute(id: String): String = route.replace("{dev_id}", id)
}
