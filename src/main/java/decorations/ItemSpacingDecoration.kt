/*
 * RecyclerView asks getItemOffsets for every child at layout. The answer is a bottom offset
 * computed from dp, and it is left at zero for rows without an adapter position and for the
 * section types the adapter reports.
 */
package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialogs.SectionTypeProvider

/** Leaves a small gap below every list row; section headers of a SectionTypeProvider get none. */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return
        if (position == RecyclerView.NO_POSITION) return
        if (adapter is SectionTypeProvider && adapter.isSectionType(adapter.getItemViewType(position))) return
        // toInt truncates: at density 2.625, 4 dp is 10.5 px and becomes 10 px.
        outRect.bottom = (SPACING_DP * view.resources.displayMetrics.density).toInt()
    }

    private companion object {
        const val SPACING_DP = 4
    }
}
