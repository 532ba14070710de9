/*
 * Hosts the main screen's Compose UI inside a Fragment. onCreateView builds a ComposeView whose
 * content wraps MainScreen in the app theme and a full-width surface, and passes it a
 * MainViewModel obtained from the composition's ViewModel owner. newInstance creates the fragment
 * with an empty argument bundle.
 */
package app.mainscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soltatec.freediveapneatimer.fragments.main.MainScreen
import com.soltatec.freediveapneatimer.fragments.main.MainViewModel
import app.ui.theme.F3Theme

class MainFragment : Fragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)

    return ComposeView(requireContext()).apply {
      // Disposes the composition when the view is detached from the window or released from a
      // pooling container, so the UI does not outlive the fragment's view.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)

      setContent {
        F3Theme {
          Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surface
          ) {
            // viewModel() returns the same instance across recompositions because it is stored in
            // the ViewModelStoreOwner available to the composition, not in the composition itself.
            val mainViewModel: MainViewModel = viewModel()
            MainScreen(mainViewModel)
          }
        }
      }
    }
  }

  companion object {

    fun newInstance(): MainFragment {
      val f = MainFragment()
      f.arguments = Bundle()
      return f
    }

  }



}
