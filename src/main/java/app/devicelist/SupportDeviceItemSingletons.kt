package app.devicelist

import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import kotlin.jvm.internal.Lambda

/**
 * Cached composable lambda instances used by the supported device item.
 */
object SupportDeviceItemSingletons {
    /**
     * The key -163981667 is repeated in SupportDeviceIcon's traceEventStart call. Keep the two
     * equal.
     */
    val supportDeviceIcon: (Composer?, Int) -> Unit =
        composableLambdaInstance(-163981667, false, SupportDeviceIcon) as (Composer?, Int) -> Unit

    object SupportDeviceIcon : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
        fun Content(composer: Composer?, i: Int) {
            // A result of 2 under mask 0xb means the inputs are unchanged. A skipping composer
            // then reuses the previous icon instead of drawing it again.
            if ((i and 0xb) == 2 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-163981667, i, -1, "com.example.freediveapneatimer.fragments.devices.list.ComposableSingletons\$SupportDeviceItemKt.lambda-1.<anonymous> (SupportDeviceItem.kt:109)")
                }
                // Icon tinted with a half-transparent theme color
                Icon(f0.c_2.a(Icons.Filled), null, null, MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`).q().copy(alpha = 0.5f), composer, 48, 4)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        /**
         * This forwards to Content, so the object can serve as a plain Function2.
         */
        override fun invoke(composer: Composer?, i: Int) {
            Content(composer, i)
        }
    }

}
