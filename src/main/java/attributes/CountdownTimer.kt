/*
 * Wraps android.os.CountDownTimer by delegation and tracks whether it is running. start sets the
 * flag before starting, onFinish clears it before the subclass callback, and cancel clears it. The
 * duration and interval are fixed per instance.
 */
package attributes

import android.os.CountDownTimer

/** A CountDownTimer that tells whether it is running. */
abstract class CountdownTimer(millisInFuture: Long, countDownInterval: Long) {
    /** True from start() until it finishes or is cancelled. */
    @Volatile
    var isRunning = false
        private set

    private val timer = object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            this@CountdownTimer.onTick(millisUntilFinished)
        }

        override fun onFinish() {
            // Cleared before the subclass callback, so onFinish already sees isRunning as false.
            isRunning = false
            this@CountdownTimer.onFinish()
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    fun start(): CountdownTimer {
        // Set before the inner timer starts, so any callback it triggers already sees isRunning as
        // true.
        isRunning = true
        timer.start()
        return this
    }

    fun cancel() {
        isRunning = false
        timer.cancel()
    }
}
