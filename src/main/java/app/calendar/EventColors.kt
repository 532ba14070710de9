@file:JvmName("EventColors")

package app.calendar

import androidx.core.content.ContextCompat
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R

fun getEventColor(
    eventType: Int
): Int {

    // Codes match ApneaType values. Unknown types reuse BEST's accent color.
    val cl: Int = when (eventType) {
        0    -> { // CO2
            R.color.colorPrimary
        }
        1     -> { // O2
            R.color.colorPrimaryLight
        }
        2   -> { // BEST
            R.color.colorAccent
        }
        3 -> { // ONE_BREATH
            R.color.colorPrimaryDarkest
        }
        else                 -> {
            R.color.colorAccent
        }
    }
    // Application.instance serves as the Context, so it must be set before this is
    // called.
    return ContextCompat.getColor(Application.instance, cl)
}
