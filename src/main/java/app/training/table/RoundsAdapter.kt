/*
 * Lists the rounds of a training under a single header row: position 0 is the header and position
 * n shows rounds[n - 1], numbered n. The last row's icons and breath area reflect
 * OneBreathModeTimerService.currentPhase. A payload bind updates only the live breathe or hold
 * time of a row, without a full rebind.
 */
package app.training.table

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BreathRowBinding
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.services.OneBreathModeTimerService
import com.soltatec.freediveapneatimer.utils.CommonUtils

class RoundsAdapter(private val mContext: Context,  mRoundList: MutableList<Round>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var rounds: MutableList<Round> = mRoundList

    override fun getItemCount(): Int {
        // One extra row for the header; with 3 rounds the count is 4 and the last round sits at
        // position 3.
        return rounds.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ROUND
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            return
        }
        if (holder is RoundViewHolder) {
            // Shifted by one for the header, so position 1 shows rounds[0].
            val r: Round = rounds[position - 1]
            holder.breatheText.text = CommonUtils.formatMinutesAndSeconds(r.restTime)
            holder.holdText.text = CommonUtils.formatMinutesAndSeconds(r.roundTime)
            if (r.contractionTime > 0) {
                holder.contractionsText.visibility = View.VISIBLE
                holder.contractionsText.text = CommonUtils.formatTimeZeroPadded(r.contractionTime)
            } else {
                // INVISIBLE rather than GONE keeps the column's space, so rows stay aligned
                // whether or not a contraction time exists.
                holder.contractionsText.visibility = View.INVISIBLE
            }

            // Only the last row, the round in progress, gets an icon: phase 2 shows the hold icon
            // and phase 1 the breathe icon. Any other phase, and every earlier row, shows neither.
            if (OneBreathModeTimerService.currentPhase == 2 && position == itemCount - 1) {
                holder.breatheIcon.visibility = View.INVISIBLE
                holder.holdIcon.visibility = View.VISIBLE
            } else if (OneBreathModeTimerService.currentPhase == 1 && position == itemCount - 1) {
                holder.breatheIcon.visibility = View.VISIBLE
                holder.holdIcon.visibility = View.INVISIBLE
            } else {
                holder.breatheIcon.visibility = View.INVISIBLE
                holder.holdIcon.visibility = View.INVISIBLE
            }

            // In phase 2 the last row's breath area is hidden; in any other case it stays visible.
            if (position == itemCount - 1 && OneBreathModeTimerService.currentPhase == 2) {
                holder.breathContent.visibility = View.INVISIBLE
            } else {
                holder.breathContent.visibility = View.VISIBLE
            }

            holder.roundNumberText.text = position.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                if (viewType == VIEW_TYPE_HEADER) R.layout.table_detail_header
                else R.layout.table_detail_row, parent, false
        )
        return if (viewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder(view)
        } else RoundViewHolder(view)
    }


    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        // Only the first payload is read, and a header holder ignores it. With no payloads, the
        // default path calls the full bind above.
        if (payloads.isNotEmpty()) {
            if (holder is RoundViewHolder) {
                // Payload holds [phase, seconds]; phase 2 updates the hold time
                val data: List<Int> = payloads[0] as List<Int>
                // Any phase other than 2 updates the breathe time instead.
                if (data[0] == 2) {
                    holder.holdText.text = CommonUtils.formatMinutesAndSeconds(data[1])
                } else {
                    holder.breatheText.text = CommonUtils.formatMinutesAndSeconds(data[1])
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class RoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding: BreathRowBinding = BreathRowBinding.bind(view)
        val breatheIcon = binding.ivBreathe
        val holdIcon = binding.ivHold
        val breatheText = binding.tvBreathe
        val holdText = binding.tvHold
        val roundNumberText = binding.tvRoundNumber
        val breathContent: View = binding.rlBreathContent
        val contractionsText = binding.tvContractionsTime
    }

    /**
     * The header layout is static, so this holder binds nothing.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ROUND = 1
    }
}
