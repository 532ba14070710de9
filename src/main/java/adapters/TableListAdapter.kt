/*
 * Backs a ListView of TrainingTable rows with the platform two-line item layout, reusing the rows
 * it is given. select and clearSelection change checkedPosition and ask the list to redraw.
 * getView then paints the grey highlight only on the row at that position.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.TrainingTable

/**
 * The training tables list: name over description, one row per table. A long-pressed row is the
 * selection (checkedPosition, -1 for none), drawn highlighted until clearSelection.
 */
class TableListAdapter(context: Context?) :
    ArrayAdapter<TrainingTable>(requireNotNull(context), android.R.layout.simple_list_item_2) {

    var checkedPosition = -1
        private set

    fun select(position: Int) {
        checkedPosition = position
        // Redraws every visible row, so the old highlight is cleared and the new one painted in
        // one pass.
        notifyDataSetChanged()
    }

    fun clearSelection() {
        checkedPosition = -1
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView
            ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val table = getItem(position)
        row.findViewById<TextView>(android.R.id.text1)!!.text = table?.name
        row.findViewById<TextView>(android.R.id.text2)!!.text = table?.description
        if (position == checkedPosition) {
            row.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_200))
        } else {
            // A reused row may still carry another row's highlight, so unselected rows clear it
            // explicitly.
            row.background = null
        }
        return row
    }
}
