/*
 * Wraps a click callback so taps arriving within defaultInterval milliseconds of the last accepted
 * tap are ignored.
 */
package com.soltatec.freediveapneatimer.utils

import android.os.SystemClock
import android.view.View

class SafeClickListener(private var defaultInterval: Int = 1000, private val onSafeClick: (View) -> Unit) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Dropped taps don't update lastClickTime. With 1000 ms, taps at 5000, 5600 and 6000 run,
        // skip and run.
        if (SystemClock.elapsedRealtime() - lastClickTime < defaultInterval) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }

}
