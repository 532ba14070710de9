/*
 * Draws a line chart of integer readings on a 0–100 scale. addValues appends readings, keeps the
 * newest 310 and requests a redraw. onDraw recomputes the horizontal unit from the current width,
 * then drawValues places the readings at evenly spaced x positions from the left and maps each
 * value to a height through valueToY. clearValues empties the list and redraws.
 */
package com.soltatec.freediveapneatimer.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.dpToPx

class OximChartView : View {
    private var values : MutableList<Int> = mutableListOf()
    private var path: Path? = null
    private val paint = Paint()

    private var unitWidth = 0
    private var remainderWidth = 0


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint()
    }

    private fun getXForIndex(index: Int): Float {
        return getPerX() * index.toFloat()
    }

    /**
     * Maps 0..100 onto the middle 80% of the view height, with 0 at the bottom; for height 200,
     * factor is 160 and a value of 50 gives 200 - 80 - 20 = 100.
     */
    private fun valueToY(oximeterValue: Int): Int {
        val factor = height * 0.8f
        return (height - oximeterValue * factor / 100 - (height - factor) / 2).toInt()
    }

    private fun drawValues(canvas: Canvas) {

        path!!.reset()

        if (values.isNotEmpty()) {
            val firstValue : Int = values[0]
            // The path starts one step in from the left edge rather than at x = 0.
            val startX = getXForIndex(1)
            path!!.moveTo(startX, valueToY(firstValue).toFloat())

            for (i in 0..values.size - 1) {
                path?.lineTo(getXForIndex(i + 1), valueToY(values[i]).toFloat())
            }

            canvas.drawPath(path!!, paint)
        }

    }

    private fun initPaint() {
        path = Path()

        paint.color = ContextCompat.getColor(context, R.color.colorMonitorViewLine)
        paint.isAntiAlias = false
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2.dpToPx.toFloat()
    }

    private fun updateDimensions() {
        // split the width into 10 equal units, keeping the remainder aside
        remainderWidth = width % 10

        unitWidth = (width - remainderWidth) / 10
    }

    /**
     * With width 1000, unitWidth is 100 and each step is 100 * 4 / 120 ≈ 3.33 px, so 30 readings
     * span one tenth of the width.
     */
    private fun getPerX(): Float {
        return unitWidth * 4f / 120f
    }

    fun addValues(newPortion: MutableList<Int>) {
        values.addAll(newPortion)
        // Only the most recent 310 readings are kept, so the oldest ones drop off the left of the
        // chart.
        if (values.size > 310) {
            values = values.takeLast(310).toMutableList()
        }

        invalidate()
    }

    fun clearValues() {
        values.clear()
        invalidate()
    }

    internal fun getText() {
        paint.color = Color.parseColor("#6d696a")
        paint.textSize = toPx(getContext(), 10f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        updateDimensions()

        drawValues(canvas)
    }

    companion object {
        fun toPx(ctx: Context, dp: Float): Int {
            val scale = ctx.resources.displayMetrics.density
            return (dp * scale + 0.8f).toInt()
        }

        const val MAX_STROKE_WIDTH = 8
    }
}
