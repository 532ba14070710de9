package app.devicelist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource

import kotlin.jvm.internal.Lambda

import app.ui.theme.getOnToolbarColor

import com.soltatec.freediveapneatimer.R

/**
 * Cached composable lambda instances used by the devices screen.
 */
object DevicesScreenSingletons {
    /**
     * The key 1603003252 is passed again to traceEventStart in SupportedDevicesTitle. Change both
     * together so that trace events match this lambda.
     */
    val supportedDevicesTitle: (Composer?, Int) -> Unit =
        composableLambdaInstance(1603003252, false, SupportedDevicesTitle) as (Composer?, Int) -> Unit

    /**
     * The key here must stay equal to the one passed to traceEventStart in BackIconButton.
     */
    val backIcon: (Composer?, Int) -> Unit =
        composableLambdaInstance(306680595, false, BackIconButton) as (Composer?, Int) -> Unit

    /**
     * The RowScope receiver comes first, ahead of the composer and the flags. This matches the
     * three-argument signature of Content.
     */
    val topAppBarContent: (RowScope, Composer?, Int) -> Unit =
        composableLambdaInstance(-1088131425, false, TopAppBarContent) as (RowScope, Composer?, Int) -> Unit

    object SupportedDevicesTitle : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
        fun Content(composer: Composer?, i: Int) {
            // With mask 0xb, a result of 2 means no input changed. In that case, if the composer
            // is skipping, the group is left as it is and nothing is redrawn.
            if ((i and 0xb) == 2 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Start and end are each gated by isTraceInProgress. A section is only recorded
                // while tracing runs.
                if (isTraceInProgress()) {
                    traceEventStart(1603003252, i, -1, "com.example.freediveapneatimer.fragments.devices.list.ComposableSingletons\$DevicesScreenKt.lambda-1.<anonymous> (DevicesScreen.kt:62)")
                }
                Text(stringResource(R.string.supported_devices, composer, 0), null, getOnToolbarColor(MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`), composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        override fun invoke(composer: Composer?, i: Int) {
            Content(composer, i)
        }
    }

    object BackIconButton : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
        fun Content(composer: Composer?, i: Int) {
            if ((i and 0xb) == 2 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(306680595, i, -1, "com.example.freediveapneatimer.fragments.devices.list.ComposableSingletons\$DevicesScreenKt.lambda-2.<anonymous> (DevicesScreen.kt:69)")
                }
                Icon(Icons.Default.ArrowBack, "Back", null, getOnToolbarColor(MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`), composer, 0), composer, 48, 4)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        override fun invoke(composer: Composer?, i: Int) {
            Content(composer, i)
        }
    }

    // Empty actions slot of the top app bar
    object TopAppBarContent : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {
        fun Content(topAppBarScope: RowScope, composer: Composer?, i: Int) {
            // The mask 0x51 also covers the RowScope argument's bits. A result of 16 means it is
            // unchanged as well, so the group may be skipped.
            if ((i and 0x51) == 16 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1088131425, i, -1, "com.example.freediveapneatimer.fragments.devices.list.ComposableSingletons\$DevicesScreenKt.lambda-3.<anonymous> (DevicesScreen.kt:77)")
                }
                // Nothing is emitted between the trace calls, so the slot stays empty.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        override fun invoke(topAppBarScope: RowScope, composer: Composer?, i: Int) {
            Content(topAppBarScope, composer, i)
        }
    }

}
