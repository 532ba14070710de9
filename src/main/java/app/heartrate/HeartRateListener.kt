/*
 * Receives interval and heart-rate updates, with arrival times and intervals in milliseconds.
 */
package app.heartrate

interface HeartRateListener {
    fun onBeat(arrivalMs: Long, intervalMs: Int)
    fun onInterval(arrivalMs: Long, intervalMs: Int)
    fun onHeartRate(bpm: Int, intervalMs: Int, quality: Int)
}
