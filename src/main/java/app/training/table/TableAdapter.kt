/*
 * Shows each Round of a Realm TrainingTable as a row with its rest time, hold time and round
 * number, and lets the user edit or delete rounds. Tapping a time opens MinutesSecondsPickerDialog
 * seeded with the value shown in the row. A changed value is written to the round inside a Realm
 * transaction, and then the whole list is rebound. Only the last row shows its delete icon, and
 * each write runs between beginTransaction and commitTransaction on the passed-in realm.
 */
package app.training.table

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TableDetailRowEditBinding
import app.ui.dialogs.MinutesSecondsPickerDialog
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.soltatec.freediveapneatimer.utils.CommonUtils
import io.realm.Realm

class TableAdapter(
    private val fragment: Fragment,
    private val realm: Realm,
    private val trainingTable: TrainingTable
) : RecyclerView.Adapter<TableAdapter.RoundViewHolder>() {
    /**
     * Declared inner so the click handlers can reach fragment, realm, trainingTable and
     * editRoundTime.
     */
    inner class RoundViewHolder(val binding: TableDetailRowEditBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.tvBreathe.setOnClickListener(this::onRestClick)
            binding.tvHold.setOnClickListener(this::onRoundClick)
            binding.edImgDelete.setOnClickListener(this::onRemoveClick)
        }

        private fun onRestClick(view: View) {
            // A row whose list was just refreshed has no position until the next layout; its tap
            // does nothing.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            // The row's displayed text is parsed back to seconds to seed the picker; false tells
            // editRoundTime to write restTime rather than roundTime.
            editRoundTime(
                false, CommonUtils.parseTotalSeconds(
                    binding.tvBreathe.text.toString()),trainingTable.rounds[bindingAdapterPosition])
        }

        private fun onRoundClick(view: View) {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            editRoundTime(
                true, CommonUtils.parseTotalSeconds(
                    binding.tvHold.text.toString()),trainingTable.rounds[bindingAdapterPosition])
        }

        private fun onRemoveClick(view: View) {
            // A second tap before the list is laid out again finds no position and does nothing.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            // Blocks removing position 0. Since only the last row shows its delete icon, this case
            // arises only when the table has a single round, which is both first and last, so it
            // always keeps at least one.
            if (bindingAdapterPosition == 0) {
                Toast.makeText(fragment.context, "Table must have one element at least", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // Realm accepts changes to a managed list only inside a write transaction.
            realm.beginTransaction()
            trainingTable.rounds.removeAt(bindingAdapterPosition)
            realm.commitTransaction()
            // Refreshes the whole list rather than one row, because the row that is now last must
            // rebind to show its delete icon.
            notifyDataSetChanged()
        }
    }

    private fun editRoundTime(forHold: Boolean, timeToEdit: Int, round: Round) {
        val ft: FragmentTransaction = fragment.requireFragmentManager().beginTransaction()
        // An earlier picker still registered under the same tag is removed in the same
        // transaction, so only one picker is shown at a time.
        val prev: Fragment? = fragment.requireFragmentManager().findFragmentByTag("tableEditorTimeDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        // Putting the transaction on the back stack lets Back dismiss the dialog.
        ft.addToBackStack(null)
        val title = fragment.getString(if (forHold) R.string.dialog_title_hold else R.string.dialog_title_breath)
        MinutesSecondsPickerDialog.newInstance(title, timeToEdit
        ) { time, timeSrc ->
            if (timeSrc == time) return@newInstance
            realm.beginTransaction()
            if (forHold) {
                round.roundTime = time
            } else {
                round.restTime = time
            }
            realm.commitTransaction()
            notifyDataSetChanged()
        }.show(ft, "tableEditorTimeDialog")
    }


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoundViewHolder {
        // Create a new view, which defines the UI of the list item
        val binding =
            TableDetailRowEditBinding.inflate(LayoutInflater.from(parent.context),parent,false)

        return RoundViewHolder(binding)

    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: RoundViewHolder, position: Int) {
        val round = trainingTable.rounds[position]
        holder.binding.tvBreathe.text = CommonUtils.formatMinutesAndSeconds(round.restTime)
        holder.binding.tvHold.text = CommonUtils.formatMinutesAndSeconds(round.roundTime)
        holder.binding.tvRoundNumber.text = round.roundNumber.toString()
        // Example: with 4 rounds only position 3 gets VISIBLE; INVISIBLE rather than GONE keeps
        // the icon's space, so rows stay aligned.
        if (position == trainingTable.rounds.size - 1) {
            holder.binding.edImgDelete.visibility = View.VISIBLE
        } else {
            holder.binding.edImgDelete.visibility = View.INVISIBLE
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // Read live from the Realm list, so deletions show up as soon as the list is notified.
        return trainingTable.rounds.size
    }
}
