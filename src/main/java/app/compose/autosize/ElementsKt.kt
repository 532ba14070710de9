package app.compose.autosize

import a1.ColorFilter

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier

import e0.Icons

import j0.Applier
import j0.ComposablesKt
import j0.Composer
import j0.ComposerKt
import j0.RecomposeScopeImplKt
import j0.SkippableUpdater
import j0.Updater

import n1.LayoutKt

import p1.ComposeUiNode

import t.ImageKt

import v0.Alignment

/**
 * Bit 0 of i2 set means the caller left modifier out, and Modifier is used instead.
 */
fun EmptyStateView(
    modifier_: Modifier?,
    composer_: Composer?,
    i: Int,
    i2: Int,
) {
    var modifier = modifier_
    val c: Composer = composer_!!.startRestartGroup(-1272807826)
    val defaultModifier = i2 and 1
    val dirty: Int
    if (defaultModifier != 0) {
        // A defaulted modifier is marked as static in dirty, so it never forces recomposition.
        dirty = i or 6
    } else if ((i and 0xe) == 0) {
        // The caller gave no change info for modifier, so it is compared here: 4 means changed and
        // 2 means unchanged.
        dirty = (if (c.changed(modifier)) 4 else 2) or i
    } else {
        dirty = i
    }
    // The body is skipped only when the modifier is known unchanged and the composer permits
    // skipping.
    if ((dirty and 0xb) == 2 && c.getSkipping()) {
        c.skipToGroupEnd()
    } else {
        if (defaultModifier != 0) {
            modifier = Modifier.Companion
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1272807826, dirty, -1, "com.soltatec.freediveapneatimer.ui.compose.view.EmptyStateView (Elements.kt:20)")
        }
        val modifierChanged = dirty and 0xe
        // Box layout: measure policy, layout node and its content
        c.startReplaceableGroup(733328855)
        val alignment = Alignment.Companion
        val contentAlignment = alignment.getTopStart()
        val boxChanged = modifierChanged shr 3
        val measurePolicy = BoxKt.rememberBoxMeasurePolicy(contentAlignment, false, c, (boxChanged and 0x70) or (boxChanged and 0xe))
        c.startReplaceableGroup(-1323940314)
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(c, 0)
        val localMap = c.getCurrentCompositionLocalMap()
        val uiNode = ComposeUiNode.Companion
        val constructor = uiNode.getConstructor()
        val materializer = LayoutKt.modifierMaterializerOf(modifier)
        val materializerChanged = ((((modifierChanged shl 3) and 0x70) shl 9) and 0x1c00) or 6
        if (c.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        c.startReusableNode()
        // A node is created only while inserting. On recomposition the existing node is reused.
        if (c.getInserting()) {
            c.createNode(constructor)
        } else {
            c.useNode()
        }
        val updater = Updater.`constructor-impl`(c)
        Updater.`set-impl`(updater, measurePolicy, uiNode.getSetMeasurePolicy())
        Updater.`set-impl`(updater, localMap, uiNode.getSetResolvedCompositionLocals())
        val setCompositeKeyHash = uiNode.getSetCompositeKeyHash()
        // The key hash is written only on insert or when it differs, sparing needless node
        // updates.
        if (updater.getInserting() || updater.rememberedValue() != compositeKeyHash) {
            updater.updateRememberedValue(compositeKeyHash)
            updater.apply(compositeKeyHash, setCompositeKeyHash)
        }
        materializer.invoke(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(c)), c, (materializerChanged shr 3) and 0x70)
        c.startReplaceableGroup(2058660585)
        val imageModifier = BoxScopeInstance.INSTANCE.align(SizeKt.e(Modifier.Companion, 0.4f), alignment.e())
        // "Empty" is the content description that accessibility services read for this image.
        ImageKt.Image(
            g0.a_2.a(Icons.b_2.INSTANCE), "Empty", imageModifier, null, null, 0.0f,
            ColorFilter.Companion.b(ColorFilter.Companion, MaterialTheme.INSTANCE.getColorScheme(c, MaterialTheme.`$stable`).v(), 0, 2, null),
            c, 48, 56,
        )
        // Groups close in reverse order of opening: content, node, layout group, then box group.
        c.endReplaceableGroup()
        c.endNode()
        c.endReplaceableGroup()
        c.endReplaceableGroup()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
    val ret = c.endRestartGroup()
    if (ret != null) {
        val restartModifier = modifier
        // The restart lambda captures the resolved modifier and sets bit 0 on the original flags
        // before re-entering.
        ret.updateScope { composer, _ ->
            EmptyStateView(restartModifier, composer, RecomposeScopeImplKt.updateChangedFlags(i or 1), i2)
        }
    }
}

fun Modifier.bottomBorder(
    width: Float,
    color: Long,
): Modifier {
    // composed delays building the border until composition, where density can be read. The
    // trailing 1 leaves the inspector info at its default.
    return ComposedModifierKt.`composed$default`(this, null, BottomBorderModifier(width, color), 1, null)
}

fun Modifier.endBorder(
    width: Float,
    color: Long,
): Modifier {
    return ComposedModifierKt.`composed$default`(this, null, EndBorderModifier(width, color), 1, null)
}
