package com.soltatec.freediveapneatimer.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.dpToPx

class HeartRateMonitorView : View {

    private var linePaint: Paint? = Paint()

    private var linePath: Path? = Path()

    // the size of the window that the user requested to see (can be larger)
    var xrange = 4.0 // seconds

    // our age out calculations uses this len, and this should generally remain stable for the
    // life of the app.  For example if you hand xrange = 8 and then reduce it to 5, you still
    // want to calculate maxY/minY using a len of 8, to avoid flapping of the numbers
    var xMinMaxRange = 4.0 // seconds

    private var viewWidth = 1.0
    private var graphHeight = 1.0

    var xm = 0.0
    public var xM = 100.0
    public var ym = 0.0
    public var yM = 100.0

    private var minY: Double = 0.0
    private var maxY: Double = 0.0

    private var timeOffset = 0L

    private val sampleCount = 200
    var xpoints = DoubleArray(sampleCount)
    var ypoints = DoubleArray(sampleCount)

    var pos = sampleCount-1

    private var receivedCount = 0L // How many values we've received so far

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint()
    }

    private fun updateMinMax() {
        // Index 0 holds the newest sample, so ages are measured from here.
        var newestAt = xpoints[0]

        // now the minY/maxY is the min and max
        minY = ypoints[0]
        maxY = minY

        for (i in 0..sampleCount-1) {
            if (ypoints[i] < minY) {
                minY = ypoints[i]
            }
            if (ypoints[i] > maxY) {
                maxY = ypoints[i]
            }

            // don't exceed the 'minmax' range
            if ((newestAt - xpoints[i]) > xMinMaxRange) {
                break
            }
        }
        // a flat signal gets a range of 1, so it lies along the bottom instead of dividing by zero
        if (maxY == minY) maxY = minY + 1
    }

    private fun initPaint() {
        linePaint!!.let {
            it.color = ContextCompat.getColor(context, R.color.colorMonitorViewLine)
            it.isAntiAlias = false
            it.style = Paint.Style.STROKE
            it.strokeWidth = 2.dpToPx.toFloat()
        }
    }

    fun addSample(
        // milliseconds
        timestamp: Long,
        y: Double){

        receivedCount += 1

        // Arrays are kept newest-first. Shifting right by one drops the oldest of the 200 slots
        // and frees index 0 for the new sample.
        System.arraycopy(xpoints, 0, xpoints, 1, (xpoints.size-1))
        System.arraycopy(ypoints, 0, ypoints, 1, (ypoints.size-1))


        ypoints[0] = y

        // Stored in seconds so ages compare directly with xrange and xMinMaxRange.
        xpoints[0] = timestamp / 1000.0;

        invalidate()

    }

    fun clear() {
        Log.d("myTag", "clear()")
        for (i in 0..sampleCount-1) {
            ypoints[i] = 0.0
            xpoints[i] = 0.0
        }
        receivedCount = 0
    }

    override fun onDraw(canvas: Canvas) {

        var newestAt = xpoints[0]

        updateMinMax()

        linePath!!.reset()

        linePath!!.moveTo(
            (viewWidth - 2).toFloat(),
            (
                graphHeight -
                    ((ypoints[0] - minY) / (maxY - minY) * graphHeight
                        * 0.96)
                ).toFloat()
        )

        for (i in 1..sampleCount-1) {

            // Age maps leftward from the right edge. With viewWidth 400 and xrange 4, a sample 1 s
            // older than the newest lands at x = 300.
            var dx = viewWidth - ((newestAt-xpoints[i]) * viewWidth / xrange)
            // The top 4% stays empty: maxY lands at 0.04 × graphHeight and minY at graphHeight.
            var dy = graphHeight -
                    ((ypoints[i]-minY) / (maxY - minY) * graphHeight
                            * 0.96)

            // Slots never filled by addSample are skipped, but the loop keeps going so the range
            // check below can stop it.
            if (i < receivedCount) {
                linePath!!.lineTo(
                    dx.toFloat(),
                    dy.toFloat()
                )
            }

            // don't exceed the asked 'duration range'
            if ((newestAt - xpoints[i]) > xrange) {
                break
            }
        }

        canvas.drawPath(linePath!!, linePaint!!)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Have available view width and height now
        viewWidth = (right - left).toDouble()
        // 3 dp below the graph are left out of the drawing height.
        graphHeight = (bottom - top - 3.dpToPx).toDouble()
    }

    companion object {
        const val DEFAULT_STROKE_WIDTH = 8
    }
}
