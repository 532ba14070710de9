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
 * This is the composed body behind Modifier.bottomBorder. The width is a density-independent
 * length that is turned into pixels on every composition.
 */
class BottomBorderModifier(private val width: Float, private val color: Long) : Function3<Modifier, Composer?, Int, Modifier> {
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
        // The group opened here must be closed before return on every path, or the composer's slot
        // table goes out of step.
        composer!!.startReplaceableGroup(-1603788890)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1603788890, i, -1, "com.soltatec.freediveapneatimer.ui.compose.view.bottomBorder.<anonymous> (Elements.kt:36)")
        }
        // Converting with the current density keeps the physical thickness, for example 1 dp at
        // density 2.0 gives 2 px.
        val margin = composer.consume(CompositionLocalsKt.getLocalDensity()).`toPx-0680j_4`(width)
        val marginKey: Float? = margin
        val colorKey = Color.`box-impl`(color)
        // Draw block is remembered and only rebuilt when the stroke width or the color changes
        composer.startReplaceableGroup(511388516)
        val invalid = composer.changed(marginKey) or composer.changed(colorKey)
        var drawBlock = composer.rememberedValue()
        // The block is built when either key changed or nothing is stored yet, as on first
        // composition.
        if (invalid || drawBlock === Composer.Companion.getEmpty()) {
            drawBlock = BottomBorderDrawLambda(margin, color)
            composer.updateRememberedValue(drawBlock)
        }
        composer.endReplaceableGroup()
        // This starts from an empty Modifier because composed puts the result where this element
        // sits in the chain.
        val modifier = DrawModifierKt.drawBehind(Modifier.Companion, drawBlock as Function1<DrawScope, Unit>)
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
        composer.endReplaceableGroup()
        return modifier
    }

    class BottomBorderDrawLambda(private val strokeWidth: Float, private val color: Long) : Function1<DrawScope, Unit> {
        override fun invoke(p1: DrawScope) {
            drawBottomLine(p1)
        }

        fun drawBottomLine(drawBehind: DrawScope) {
            val end = Size.`getWidth-impl`(drawBehind.`getSize-NH-jbRc`())
            // The line is centred half a stroke above the bottom edge so the whole stroke stays
            // inside the bounds. For example, height 48 px with a 4 px stroke draws at y 46,
            // covering 44 to 48.
            val height = Size.`getHeight-impl`(drawBehind.`getSize-NH-jbRc`()) - strokeWidth / 2
            f_2.g(drawBehind, this.color, OffsetKt.Offset(0f, height), OffsetKt.Offset(end, height), this.strokeWidth, 0, null, 0.0f, null, 0, 496, null)
        }
    }
}
