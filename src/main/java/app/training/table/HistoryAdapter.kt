/*
 * Shows training history in a RecyclerView as one flat list of HistoryItem, with month header rows
 * (type 1) interleaved among training rows (type 0). updateItems turns an ordered list of
 * trainings into that list, and the count, view-type and bind methods read it by position. Tapping
 * a training row opens its details fragment, and long-pressing asks whether to delete it. On
 * confirmation the record and its rounds are removed from Realm, the history is reloaded newest
 * first and regrouped, and the deletion is passed to FirestoreUtils.
 */
package app.training.table

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.data.TrainingHistory
import app.databinding.HistoryItemBinding
import app.databinding.SectionHeaderBinding
import app.ui.dialogs.SectionTypeProvider
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.HistoryDetailsFragment
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.FirestoreUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * mFragment supplies the context for colors and strings and the activity used to open details; the
 * constructor list is grouped into rows straight away.
 */
class HistoryAdapter(private val mFragment: Fragment, trainingTables: List<TrainingHistory>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        SectionTypeProvider {
    companion object
    /**
     * Flat row list shared by the count, the view-type lookup, binding and the click handlers;
     * updateItems rebuilds it in place.
     */
    private var items: MutableList<HistoryItem>
    /**
     * These date and time formats follow the device's locale and 12/24-hour settings, read through
     * Application.instance.
     */
    private val dateFormat = android.text.format.DateFormat.getMediumDateFormat(Application.instance)
    private val timeFormat = android.text.format.DateFormat.getTimeFormat(Application.instance)
    /**
     * Standalone month name plus year in the default locale; this string both labels a header and
     * decides when a new section starts.
     */
    private val monthFormat = SimpleDateFormat("LLLL yyyy", Locale.getDefault())

    /**
     * Runs after the formatters above are initialized, which updateItems needs; moving this block
     * above them would leave monthFormat unset when the first grouping runs.
     */
    init {
        items = ArrayList()
        updateItems(trainingTables)
    }

    /**
     * Only header rows (type 1) count as sections.
     */
    override fun isSectionType(viewType: Int): Boolean {
        return viewType == 1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Each training is compared only with the most recent header, so the input must already be
     * ordered by date, or the same month gets repeated headers. Example: two trainings in one
     * month followed by one from the month before yield header, row, row, header, row. An empty
     * list leaves no rows at all.
     */
    fun updateItems(trainings: List<TrainingHistory>) {
        items.clear()
        // A month header is inserted before the first training of each month
        var currentSection: HistoryItem? = null
        for (i in 0 until trainings.size) {
            val t = trainings[i]
            val month = monthFormat.format(t.trainingDate)
            if (currentSection != null && currentSection.header == month) {
                items.add(HistoryItem(t))
            } else {
                currentSection = HistoryItem(month)
                items.add(currentSection)
                items.add(HistoryItem(t))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (getItemViewType(position)) {
            0 -> {
                val viewHolder = holder as TrainingViewHolder

                // updateItems only builds type 0 rows from entries of a non-null list, so the
                // assertion holds in this branch.
                val trainingTable = item.trainingTable!!
                viewHolder.binding.date.text = (
                        dateFormat.format(trainingTable.trainingDate) +
                                " " + timeFormat.format(trainingTable.trainingDate)
                        )

                // Average contraction time is shown only when positive; GONE removes the view so
                // the layout closes the gap.
                if (trainingTable.avgContractionTime > 0) {
                    viewHolder.binding.avgContractionsTime.visibility = View.VISIBLE
                    viewHolder.binding.avgContractionsTime.text = CommonUtils.formatTimeZeroPadded(
                            trainingTable.avgContractionTime
                    )
                } else {
                    viewHolder.binding.avgContractionsTime.visibility = View.GONE
                }

                // The icon is reset on every bind because a recycled holder may still show the
                // one-breath icon set below.
                viewHolder.binding.icon.setImageResource(R.drawable.ic_lungs)

                // A positive best time gives the accent tint and a best-time title. Otherwise the
                // stored name is used, and a non-O2 training with a negative best time is
                // relabelled as one-breath mode with its own icon. A best time of zero falls into
                // the name case.
                when {
                    trainingTable.bestTimeValue > 0 -> {
                        viewHolder.binding.icon.setColorFilter(
                                androidx.core.content.ContextCompat.getColor(
                                        mFragment.requireContext(),
                                        R.color.colorAccent
                                ), PorterDuff.Mode.SRC_IN
                        )
                        viewHolder.binding.title.text = java.lang.String.format(
                                mFragment.getString(R.string.history_best_title),
                                CommonUtils.formatTimeZeroPadded(trainingTable.bestTimeValue)
                        )
                    }

                    else -> {
                        var name = trainingTable.name
                        if (name == null) name = ""
                        viewHolder.binding.title.text = name
                        // CO2 also contains O2, so it is excluded explicitly: "CO2 table" gives
                        // false and "O2 table" gives true. A null name, turned into an empty
                        // string above, gives false.
                        val o2table = (!TextUtils.isEmpty(name) && name.contains("O2")) &&
                                !name.contains("CO2")
                        if (!o2table && trainingTable.bestTimeValue < 0) {
                            viewHolder.binding.title.text = mFragment.requireContext().getString(R.string.nav_title_one_breath_mode)
                            viewHolder.binding.icon.setImageResource(R.drawable.ic_lungs_1)
                        }
                        // O2 tables get the primary tint; every other name gets the dark primary
                        // tint, including the one-breath case.
                        val colorId = if (o2table) R.color.colorPrimary else R.color.colorPrimaryDark
                        viewHolder.binding.icon.setColorFilter(
                                androidx.core.content.ContextCompat.getColor(
                                        mFragment.requireContext(),
                                        colorId
                                ), PorterDuff.Mode.SRC_IN
                        )
                    }
                }

            }

            1 -> {
                val headerViewHolder = holder as SectionViewHolder
                headerViewHolder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 1 builds a header holder; every other type falls back to a training row.
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            1 -> {
                val sectionBinding = SectionHeaderBinding.inflate(inflater, parent, false)
                SectionViewHolder(sectionBinding)
            }

            else -> {
                val binding = HistoryItemBinding.inflate(inflater, parent, false)
                TrainingViewHolder(binding)
            }
        }
        return viewHolder
    }

    inner class SectionViewHolder(private val binding: SectionHeaderBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun bind(trainingItem: HistoryItem) {
            binding.text.text = trainingItem.header
        }
    }

    /**
     * Listeners are attached once per holder. The row they act on is looked up from
     * bindingAdapterPosition at click time, because the holder is reused for different positions.
     */
    inner class TrainingViewHolder(val binding: HistoryItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        init {
            binding.card.setOnClickListener { openDetails() }
            binding.card.setOnLongClickListener {
                onLongPress(binding.root)
            }
        }

        private fun openDetails() {
            // Header rows have no training, so clicks on them are ignored, as are clicks on a row
            // whose list was just rebuilt and that has no position until the next layout.
            if (itemViewType != 0 || bindingAdapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            val item = items[bindingAdapterPosition]
            val trainingTable = item.trainingTable!!
            (mFragment.activity as MainActivity).addFragment(
                    HistoryDetailsFragment.newInstance(trainingTable.id),
                    "HistoryTrainingDetailsFragment", true
            )
        }

        private fun onLongPress(view: View): Boolean {
            if (itemViewType != 0 || bindingAdapterPosition == RecyclerView.NO_POSITION) {
                return false
            }
            val item = items[bindingAdapterPosition]
            val trainingTableId = item.trainingTable!!.id
            // The id is asserted non-null here; the dialog uses it for both the Realm query and
            // the Firestore delete.
            showDeleteDialog(view, trainingTableId!!)
            // true consumes the long press, so releasing the finger does not also open the details.
            return true
        }
    }

    /**
     * A row is either a training (type 0, no header) or a month header (type 1, no training); the
     * private primary constructor lets only these two pairings be created.
     */
    inner class HistoryItem private constructor(
            val type: Int,
            val trainingTable: TrainingHistory?,
            val header: String?
    ) {
        constructor(historyTrainingTable: TrainingHistory?) : this(
                0,
                historyTrainingTable,
                null
        )

        constructor(sectionHeader: String?) : this(1, null, sectionHeader)
    }

    /**
     * Nothing changes until the positive button is pressed; the negative button only dismisses.
     */
    private fun showDeleteDialog(view: View, tableId: String) {
        val builder = MaterialAlertDialogBuilder(view.context)
        builder.setTitle(R.string.delete_history_item_title)
        builder.setMessage(R.string.delete_hidtory_item_message)
        builder.setPositiveButton(
                android.R.string.yes
        ) { dialogInterface, i: Int ->
            val realm: Realm = Realm.getInstance(Application.instance.getRealmConfig())
            val results = realm.where(
                            TrainingHistory::class.java
                    )
                    .equalTo("id", tableId).findAll()
            // The deletes run inside executeTransaction because Realm permits deletes only in a
            // write transaction.
            realm.executeTransaction { deleteFirstTrainingRounds(results, it) }
            // The full history is re-read newest first so updateItems can regroup it; a month left
            // without trainings loses its header this way.
            val trainingList = realm.where(TrainingHistory::class.java)
                    .sort("trainingDate", Sort.DESCENDING).findAll()
            updateItems(
                    trainingList
            )
            realm.close()
            // The whole dataset is reported as changed because regrouping can remove a header as
            // well as the row, which shifts every later position.
            notifyDataSetChanged()
            dialogInterface.dismiss()
            // The remote copy is deleted with the same id after the local list has been refreshed.
            FirestoreUtils.deleteTraining(tableId)
        }
        builder.setNegativeButton(
                android.R.string.no
        ) { dialog, i -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Expects at least one match, since results[0] is read directly. It removes the rounds of the
     * first match, then every matching training, and relies on the caller's open transaction.
     */
    private fun deleteFirstTrainingRounds(results: RealmResults<TrainingHistory?>, realm: Realm) {
        val trainingTable = results[0]
        val rounds = trainingTable!!.rounds
        rounds.deleteAllFromRealm()
        results.deleteAllFromRealm()
    }
}
