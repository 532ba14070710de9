/*
 * Checks the shop list adapter without a list. An anonymous subclass records onItemClick calls,
 * one item is bound into a holder created on a themed FrameLayout, and the row is clicked while
 * the holder belongs to no RecyclerView.
 */
package app.purchase

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import app.billing2.AugmentedSkuDetails
import com.soltatec.freediveapneatimer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InventoryAdapterTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTitleWithoutParenthesisShowsWholeAndATapWithoutPositionIsIgnored() {
        val clicked = mutableListOf<AugmentedSkuDetails>()
        // Collecting the clicks lets an empty list show that the tap was dropped.
        val adapter = object : InventoryAdapter() {
            override fun onItemClick(details: AugmentedSkuDetails) { clicked += details }
        }
        adapter.setItems(listOf(AugmentedSkuDetails(true, "gold_month", "subs", "1.00", "Gold", "A month", null)))
        // The themed wrapper lets the row layout resolve the app theme's attributes; the parent is
        // a plain FrameLayout, never a RecyclerView.
        val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 0)

        adapter.onBindViewHolder(holder, 0)
        // The title "Gold" has no parenthesis, so it is shown whole.
        assertEquals("Gold", holder.itemView.findViewById<TextView>(R.id.sku_title).text.toString())

        // the holder is in no list (as while the list is refreshed), so its position is unknown
        holder.itemView.performClick()
        assertTrue(clicked.isEmpty())
    }
}
