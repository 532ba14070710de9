/*
 * Navigation route for the device details screen. It supplies the route pattern, creates the view
 * model through Compose, and renders the screen inside BaseConfigurator. Registration, arguments
 * and state restore defer to the ComposableRoute defaults. Callers navigate with buildRoute and
 * read the id back with getDeviceId.
 */
package app.devicedetails

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.base.BaseConfigurator
import app.navigation.compose.ComposableRoute
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

object DeviceDetailsRoute : ComposableRoute<DeviceDetailsViewModel> {
    /**
     * The {dev_id} placeholder is the key that getDeviceId reads and buildRoute replaces.
     */
    private const val routePattern = "DEVICE_DETAILS?deviceId={dev_id}"
    override val route: String
        get() = routePattern
    override val arguments: List<NamedNavArgument>
        get() = super.arguments

    @Composable
    override fun createViewModel(): DeviceDetailsViewModel {
        return viewModel()
    }
    @Composable
    override fun Content(viewModel: DeviceDetailsViewModel) {
        BaseConfigurator.Configure(viewModel = viewModel) {
            DeviceDetailsScreen(viewModel)
        }
    }
    override fun registerRoute(builder: NavGraphBuilder, navController: NavHostController) =
        super.registerRoute(builder, navController)

    override fun restoreState(
        savedStateHandle: SavedStateHandle,
        viewModel: DeviceDetailsViewModel
    ) = super.restoreState(savedStateHandle, viewModel)

    fun getDeviceId(savedStateHandle: SavedStateHandle): String? = savedStateHandle.get<String>("dev_id")
    /**
     * Example: buildRoute("42") gives "DEVICE_DETAILS?deviceId=42".
     */
    fun buildRoute(id: String): String = route.replace("{dev_id}", id)
}
