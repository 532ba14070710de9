@file:JvmName("EventColors")

package app.calendar

import androidx.core.content.ContextCompat
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R

fun getEventColor(
    eventType: Int
): Int {

    // Codes match ApneaType values. Unknown types reuse BEST's accent color.
    val colorRes: Int = when (eventType) {
        ApneaType.CO2.value -> { // CO2
            R.color.colorPrimary
        }
        ApneaType.O2.value -> { // O2
            R.color.colorPrimaryLight
        }
        ApneaType.BEST.value -> { // BEST
            R.color.colorAccent
        }
        ApneaType.ONE_BREATH.value -> { // ONE_BREATH
            R.color.colorPrimaryDarkest
        }
        else                 -> {
            R.color.colorAccent
        }
    }
    // Application.instance serves as the Context, so it must be set before this is
    // called.
    return ContextCompat.getColor(Application.instance, colorRes)
}
