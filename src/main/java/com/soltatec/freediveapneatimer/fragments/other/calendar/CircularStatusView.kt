/*
 * Draws a ring of equal arcs, one per colour slot, starting at the top and going clockwise.
 * Callers size the slots with setPortionsCount, then colour each slot by index, and each change
 * redraws the view.
 */
package com.soltatec.freediveapneatimer.fragments.other.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Ring around a calendar day, split into equal portions, one per event of that day, each drawn in
 * its event's colour.
 */
class CircularStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * resources.displayMetrics.density
    }
    private val oval = RectF()
    private var colors = IntArray(0)

    /** The number of portions; the colours of earlier portions are kept. */
    fun setPortionsCount(count: Int) {
        // copyOf keeps the existing colours, and the slots from the old size on are greyed, so
        // going from 2 to 4 portions greys slots 2 and 3.
        colors = colors.copyOf(count).also { it.fill(Color.GRAY, colors.size.coerceAtMost(count)) }
        invalidate()
    }

    fun setPortionColor(index: Int, color: Int) {
        colors[index] = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (colors.isEmpty()) return
        val inset = paint.strokeWidth / 2
        val size = min(width, height).toFloat()
        oval.set(inset, inset, size - inset, size - inset)
        // Centres the square in the view: 100 by 60 px gives a 60 px square moved 20 px right.
        // Insetting by half the stroke keeps the arc inside it.
        oval.offset((width - size) / 2, (height - size) / 2)
        val sweep = 360f / colors.size
        colors.forEachIndexed { index, color ->
            paint.color = color
            canvas.drawArc(oval, -90f + index * sweep, sweep, false, paint)
        }
    }
}
