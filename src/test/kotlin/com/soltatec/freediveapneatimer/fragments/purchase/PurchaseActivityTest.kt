/*
 * Opens PurchaseActivity with no store connection and searches its Compose semantics tree. It
 * checks that the subscriptions heading shows and the products heading does not, that no purchase
 * state is recorded, and that the only clickable node finishes the activity.
 */
package com.soltatec.freediveapneatimer.fragments.purchase

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.billing.BillingRepository
import com.soltatec.freediveapneatimer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Flattens a semantics node and all its children depth first, so texts and actions can be
     * searched in one list.
     */
    private fun SemanticsNode.withDescendants(): List<SemanticsNode> =
        listOf(this) + children.flatMap { it.withDescendants() }

    @Test
    fun opensUnpaidWithNoProductCardsWhenTheStoreSendsNoneAndCloses() {
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The content frame's first child is the Compose host view. Its own first child is the
        // root that exposes the semantics owner.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // The unmerged tree keeps each text on its own node instead of folding it into a clickable
        // parent.
        val nodes = (content.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode.withDescendants()
        val texts = nodes.flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
        assertNull(BillingRepository.getInstance(activity.application).purchaseState.value)
        assertTrue(activity.getString(R.string.subscriptions) in texts)
        // no store here: no product heading and no card, the close button is all there is to press
        assertFalse(activity.getString(R.string.products) in texts)
        // Exactly one node with a click action means that no product card or buy button was drawn.
        val clickable = nodes.filter { SemanticsActions.OnClick in it.config }
        assertEquals(1, clickable.size)

        // Runs the click action's lambda directly, as a tap would.
        clickable.single().config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }
}
