/*
 * Hosts a Compose navigation graph inside a fragment. Its view is a ComposeView, themed by
 * F3Theme, that holds one NavHost starting at the list route. The details route is registered on
 * the same controller, so the list can navigate to it.
 */
package app.ui.model

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.devicedetails.DeviceDetailsRoute
import app.devicelist.ListRoute
import app.ui.theme.F3Theme

/**
 * The supported-devices screen: the device list and, from it, each device's details, as two
 * Compose routes in one navigation host.
 */
class SupportedDevicesFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the fragment's view lifecycle is destroyed, not when
        // the view leaves the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            F3Theme {
                // rememberNavController keeps the back stack across recompositions of this
                // content.
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = ListRoute.route) {
                    ListRoute.registerRoute(this, navController)
                    DeviceDetailsRoute.registerRoute(this, navController)
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, since the screen needs no input to start.
         */
        fun newInstance() = SupportedDevicesFragment()
    }
}
