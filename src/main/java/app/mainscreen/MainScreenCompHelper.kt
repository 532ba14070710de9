/*
 * Starts three effects keyed on Unit, so each starts once when the composable enters composition
 * and is cancelled when it leaves. Each value from isRunning or isLocked opens a confirm dialog,
 * and confirming calls resetSession or stopTimer.
 */
package app.mainscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.main.MainScreenEvent
import com.soltatec.freediveapneatimer.fragments.main.MainViewModel
import com.soltatec.freediveapneatimer.utils.AppUtils
import kotlinx.coroutines.flow.collect
import ui.compose.utils.findActivity

@Composable
fun InitLaunchEffects(viewModel: MainViewModel) {
    val context = LocalContext.current

    LaunchedEffect(Unit) {
        viewModel.isRunning.collect {
            AppUtils.showConfirmDialog(context = context) {
                viewModel.resetSession()
            }
        }
    }

    LaunchedEffect(Unit){
        viewModel.isLocked.collect {
            AppUtils.showConfirmDialog(context = context) {
                viewModel.stopTimer()
            }
        }
    }

    // The sensor button opens the drawer's sensor screen.
    LaunchedEffect(Unit) {
        // Only ConnectSensorEvent is handled. If the host activity is not a MainActivity, the as?
        // cast gives null and no screen opens.
        viewModel.uiEvents.collect { event ->
            if (event is MainScreenEvent.ConnectSensorEvent) {
                (context.findActivity() as? MainActivity)?.openScreen(R.id.nav_oximeter)
            }
        }
    }


}
