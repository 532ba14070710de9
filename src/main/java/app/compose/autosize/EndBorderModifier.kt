package app.compose.autosize

import a1.Color
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawModifierKt
import androidx.compose.ui.platform.CompositionLocalsKt
import j0.Composer
import j0.ComposerKt
import c1.f_2
import c1.DrawScope
import z0.OffsetKt
import z0.Size

/**
 * This is the composed body behind Modifier.endBorder, and it works like the bottom border but
 * draws a vertical line.
 */
class EndBorderModifier(private val width: Float, private val color: Long) : Function3<Modifier, Composer?, Int, Modifier> {
    override fun invoke(
        `$receiver`: Modifier,
        p1: Composer?,
        p2: Int,
    ): Modifier {
        return createModifier(`$receiver`, p1, p2)
    }

    fun createModifier(
        `$this$composed`: Modifier,
        composer: Composer?,
        i: Int,
    ): Modifier {
        // The group must be closed before return, matching the call at the end.
        composer!!.startReplaceableGroup(1127558040)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1127558040, i, -1, "com.soltatec.freediveapneatimer.ui.compose.view.endBorder.<anonymous> (Elements.kt:55)")
        }
        // Density is read here, so a density change yields a new pixel width and rebuilds the draw
        // block.
        val margin = composer.consume(CompositionLocalsKt.getLocalDensity()).`toPx-0680j_4`(width)
        val marginKey: Float? = margin
        val colorKey = Color.`box-impl`(color)
        // Draw block is remembered and only rebuilt when the stroke width or the color changes
        composer.startReplaceableGroup(511388516)
        val invalid = composer.changed(marginKey) or composer.changed(colorKey)
        var drawBlock = composer.rememberedValue()
        if (invalid || drawBlock === Composer.Companion.getEmpty()) {
            drawBlock = EndBorderDrawLambda(margin, color)
            composer.updateRememberedValue(drawBlock)
        }
        composer.endReplaceableGroup()
        // This starts from an empty Modifier because composed puts the result in place of this
        // element.
        val modifier = DrawModifierKt.drawBehind(Modifier.Companion, drawBlock as Function1<DrawScope, Unit>)

        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
        composer.endReplaceableGroup()
        return modifier
    }

    class EndBorderDrawLambda(private val strokeWidth: Float, private val color: Long) : Function1<DrawScope, Unit> {
        override fun invoke(p1: DrawScope) {
            drawEndLine(p1)
        }

        fun drawEndLine(drawBehind: DrawScope) {
            // The line is placed half a stroke in from the right edge so the whole stroke stays
            // inside. For example, width 100 px with a 2 px stroke draws at x 99, covering 98 to
            // 100.
            val end = Size.`getWidth-impl`(drawBehind.`getSize-NH-jbRc`()) - strokeWidth / 2
            val height = Size.`getHeight-impl`(drawBehind.`getSize-NH-jbRc`())
            f_2.g(drawBehind, this.color, OffsetKt.Offset(end, 0f), OffsetKt.Offset(end, height), this.strokeWidth, 0, null, 0.0f, null, 0, 496, null)
        }
    }
}
