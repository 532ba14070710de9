/*
 * Registers a composable destination and turns its view model's navigation states into
 * NavHostController actions. Inside registerRoute, the route creates its view model and collects
 * states(). Each new state value is passed to navigate, which pushes, pops back, or hands a result
 * to the previous entry. The current back stack entry's saved state goes to restoreState before
 * Content renders.
 */
package app.navigation.compose

import android.util.Log
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.navigation.NavigationState
import app.navigation.NavigationViewModel

/**
 * Route contract:
 * - Knows its route string and NavArguments
 * - Knows how to construct its TViewModel
 * - Knows how to render UI given its ViewModel
 */
interface ComposableRoute<T : NavigationViewModel> {
  val route: String
  val arguments: List<NamedNavArgument>
    get() = emptyList()

  @Composable
  fun createViewModel(): T

  @Composable
  fun Content(viewModel: T)

  fun restoreState(savedStateHandle: SavedStateHandle, viewModel: T) {
  }

  fun registerRoute(
    builder: NavGraphBuilder,
    navHostController: NavHostController,
  ) {
    // Forward navigation slides left and back navigation slides right, each transition lasting 300
    // milliseconds.
    builder.composable(
      route = route,
      arguments = arguments,
      enterTransition = {
        slideIntoContainer(
          AnimatedContentTransitionScope.SlideDirection.Left,
          tween(300),
        )
      },
      exitTransition = {
        slideOutOfContainer(
          AnimatedContentTransitionScope.SlideDirection.Left,
          tween(300),
        )
      },
      popEnterTransition = {
        slideIntoContainer(
          AnimatedContentTransitionScope.SlideDirection.Right,
          tween(300),
        )
      },
      popExitTransition = {
        slideOutOfContainer(
          AnimatedContentTransitionScope.SlideDirection.Right,
          tween(300),
        )
      },
    ) {
      val vm: T = createViewModel()

      val currentState by vm.states().collectAsState()
      // The effect is keyed on the collected state, so it restarts only when the new state is not
      // equal to the previous one, and an equal state is not navigated twice.
      LaunchedEffect(currentState) {
        Log.d("Nav", "${this@ComposableRoute} updateNavigationState to $currentState")
        navigate(navHostController, currentState, vm::onNavigated)
      }

      // This runs on every recomposition of the destination, not just once, so restoreState may be
      // called repeatedly. The default does nothing.
      navHostController.currentBackStackEntry?.savedStateHandle?.let { restoreState(it, vm) }
      Content(vm)
    }
  }

  private fun navigate(
    navController: NavHostController,
    state: NavigationState,
    onNavigated: (NavigationState) -> Unit,
  ) {
    when (state) {
      is NavigationState.Navigate -> {
        navController.navigate(state.route) {
          // Without popUpToRoute this is a plain push. With it, entries above that route are
          // removed first, along with the route itself when inclusive, and a duplicate top entry
          // is avoided.
          state.popUpToRoute?.let { popUpToRoute ->
            popUpTo(popUpToRoute) {
              inclusive = state.inclusive
            }
            launchSingleTop = true
          }
        }
        onNavigated(state)
      }

      is NavigationState.NavigateTo -> {
        // This pops back to an existing entry instead of pushing, and inclusive also removes that
        // entry. Only Navigate and NavigateTo report back through onNavigated.
        navController.popBackStack(state.route, state.inclusive)
        onNavigated(state)
      }

      is NavigationState.PopBackStack ->
        navController.popBackStack()

      is NavigationState.SetResult -> {
        // The result is handed to the previous back stack entry before leaving this one.
        navController.previousBackStackEntry?.savedStateHandle?.set(state.key, state.value)
        navController.popBackStack()
      }

      is NavigationState.Idle -> {}
    }
  }
}
