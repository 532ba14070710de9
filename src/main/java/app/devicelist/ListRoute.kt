/*
 * Registers the device list screen under the route "DEVICE_LIST". It renders SupportedDevices
 * inside BaseConfigurator and sends that screen's back action to the hosting activity.
 */
package app.devicelist

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.compose.ComposableRoute
import app.ui.base.BaseConfigurator
import com.soltatec.freediveapneatimer.MainActivity
import ui.compose.utils.findActivity

object ListRoute : ComposableRoute<DevicesViewModel> {
    override val route = "DEVICE_LIST"

    @Composable
    override fun createViewModel(): DevicesViewModel = viewModel()

    @Composable
    override fun Content(viewModel: DevicesViewModel) {
        val context = LocalContext.current
        // The cast throws ClassCastException if the screen is hosted by any activity other than
        // MainActivity.
        val activity = context.findActivity() as MainActivity
        BaseConfigurator.Configure(
            viewModel,
            content = {
                SupportedDevices(viewModel) {
                    activity.onBackPressed()
                }
            })
    }
}
