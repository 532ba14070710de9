package com.soltatec.freediveapneatimer.fragments.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.StatisticsFragment
import oximeter.OximeterReading
import app.training.prefs.Phase
import timer.PhaseUiState
import tables.defaultTables
import app.ui.theme.onToolbarColor
import app.ui.theme.toolbarColor
import app.mainscreen.MainState
import app.mainscreen.TimeState
import ui.compose.utils.UiText
import ui.compose.utils.findActivity

/**
 * Top app bar title: "Freediving trainer".
 *
 * Context: Static title text displayed in TopAppBar's title slot.
 * Uses theme's onToolbarColor for proper contrast against toolbar background.
 */
private val topBarTitleLambda = @Composable {
    Text(
        text = "Freediving trainer",
        color = MaterialTheme.colorScheme.onToolbarColor
    )
}

/**
 * Menu icon: hamburger menu.
 *
 * Context: TopAppBar navigation icon.
 */
private val menuIconLambda = @Composable {
    // contentDescription is the label accessibility services announce for this icon button.
    Icon(
        imageVector = Icons.Default.Menu,
        contentDescription = "Menu",
        tint = MaterialTheme.colorScheme.onToolbarColor
    )
}

/**
 * Help icon: outline circle.
 *
 * Context: TopAppBar action icon for the how-to guides.
 */
private val helpIconLambda = @Composable {
    Icon(
        painter = painterResource(R.drawable.ic_help_outline),
        contentDescription = stringResource(R.string.how_to_guides),
        tint = MaterialTheme.colorScheme.onToolbarColor
    )
}

/**
 * Statistics icon: lightning/flash.
 *
 * Context: TopAppBar action icon to navigate to StatisticsFragment.
 */
private val statisticsIconLambda = @Composable {
    Icon(
        painter = painterResource(R.drawable.ic_flash_on),
        contentDescription = stringResource(R.string.title_statistics),
        tint = MaterialTheme.colorScheme.onToolbarColor
    )
}

/**
 * MainScreen top app bar with menu, help, and statistics buttons.
 *
 * Context: Constructs the TopAppBar with navigationIcon (menu), title, and actions (help + statistics).
 * Icons rendered from sub-lambdas (menuIconLambda, helpIconLambda, statisticsIconLambda).
 */
@OptIn(ExperimentalMaterial3Api::class)
val MainScreenTopBarComposable = @Composable {
    // The cast throws if this bar is hosted by any activity other than MainActivity, because all
    // three buttons call MainActivity methods.
    val activity = LocalContext.current.findActivity() as MainActivity
    // Read once per composition and used only as the container color; the title and icons use the
    // matching on-toolbar color from the same scheme so they contrast with it.
    val toolbarColor = MaterialTheme.colorScheme.toolbarColor
    // The statistics action passes addToBackStack = false to navigateTo.
    TopAppBar(
        title = topBarTitleLambda,
        navigationIcon = {
            IconButton(onClick = { activity.toggleDrawer() }, content = menuIconLambda)
        },
        actions = {
            IconButton(onClick = { activity.showDrawerHint() }, content = helpIconLambda)
            IconButton(onClick = { activity.navigateTo(StatisticsFragment.newInstance(), addToBackStack = false) }, content = statisticsIconLambda)
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = toolbarColor
        )
    )
}

/**
 * Lungs icon shown when contractions have started.
 */
val contractionsIconLambda = @Composable {
    // With no tint given, these action icons take the surrounding content color, unlike the
    // top-bar icons, which set the toolbar contrast color explicitly.
    Icon(
        painter = painterResource(R.drawable.ic_lungs_white),
        contentDescription = stringResource(R.string.contractions_started)
    )
}

/**
 * Icon for skipping to the next phase.
 */
val nextPhaseIconLambda = @Composable {
    Icon(
        painter = painterResource(R.drawable.ic_discard),
        contentDescription = "Next phase"
    )
}

/**
 * Icon for adding 10 seconds.
 */
val addTenSecondsIconLambda = @Composable {
    Icon(
        painter = painterResource(R.drawable.ic_forward_10),
        contentDescription = "Add 10 seconds"
    )
}

/**
 * Statistics icon drawn at reduced opacity.
 */
val dimmedStatisticsIconLambda = @Composable {
    // The 0.6f alpha leaves the icon at 60% opacity, on top of whatever alpha its content color
    // already has.
    Icon(
        imageVector = Icons.Filled.BarChart,
        contentDescription = stringResource(R.string.title_statistics),
        modifier = Modifier.alpha(0.6f)
    )
}

/**
 * MainScreen filled with fixed sample values.
 */
val MainScreenPreviewComposable = @Composable {
    // Arguments are positional, so their order must match MainScreenContent's parameters. These states
    // are created without remember, so a recomposition rebuilds them with the same fixed values.
    // The series has 52 integers, ranging from 16 to 102.
    MainScreenContent(
        mutableStateOf(MainState(Phase.HOLD, UiText.DynamicString("Hold"))),
        mutableStateOf(TimeState()),
        mutableStateOf(OximeterReading(0, 0)),
        mutableStateOf(
            listOf(
                17, 20, 65, 78, 90, 98, 102, 94, 90, 85, 81, 78, 76, 74, 72, 70, 68, 66,
                64, 61, 58, 53, 50, 47, 44, 41, 39, 36, 34, 32, 30, 28, 27, 26, 25, 24, 23, 22, 21, 19, 16, 16, 17,
                20, 27, 38, 51, 92, 94, 95, 95, 93
            )
        ),
        mutableStateOf(PhaseUiState()),
        mutableStateOf(defaultTables()),
        mutableStateOf(defaultTables().first()),
        {},
        mutableStateOf(MainViewModel.AccumulatedHrSpoData())
    )
}
