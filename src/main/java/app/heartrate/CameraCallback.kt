/*
 * Callbacks for a camera sampling session: start and stop, per-frame samples and peaks with
 * arrival times, preview size, frame rate and errors.
 */
package app.heartrate

import android.hardware.Camera

interface CameraCallback {
    fun onSample(arrivalMs: Long, r: Int)
    fun onPeak(arrivalMs: Long, r: Int)
    fun onStart()
    fun onError(e: Exception, parameters: Camera.Parameters?)
    fun onPreviewSize(width: Int, height: Int)
    fun onFrameRate(prevTimeMs: Long, currentTimeMs: Long, fps: Float, averageFps: Float)
    fun onStop()
}
