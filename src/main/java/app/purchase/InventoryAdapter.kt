/*
 * Shows purchasable SKU details in a RecyclerView as cards sorted by price. setItems stores a
 * sorted copy and redraws every row. Each holder binds one entry's text, icon, enabled state and
 * colors. Clicks are resolved to an entry by the holder's current position and passed to the open
 * onItemClick, which subclasses override.
 */
package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.billing2.AugmentedSkuDetails
import app.databinding.SkuItemBinding
import com.soltatec.freediveapneatimer.R

open class InventoryAdapter : RecyclerView.Adapter<InventoryAdapter.InventoryViewHolder>() {
    class SkuComparator : Comparator<AugmentedSkuDetails> {
        override fun compare(o1: AugmentedSkuDetails, o2: AugmentedSkuDetails): Int {
            // compareValues uses the natural order of the price field and treats null as smaller
            // than any value.
            return compareValues(o1.price, o2.price)
        }
    }

    /**
     * The list starts empty, so no rows exist until setItems is called.
     */
    private var items: List<AugmentedSkuDetails> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryViewHolder {
        // Passing parent with attachToRoot false gives the view the parent's layout params while
        // leaving the adding of the view to RecyclerView.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.inventory_item,
                parent,
                false
            )
        return InventoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: InventoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Default does nothing. Only enabled rows reach it, and bind disables rows that cannot be
     * purchased.
     */
    open fun onItemClick(details: AugmentedSkuDetails) {}
    fun getItem(position: Int): AugmentedSkuDetails? {
        // Null for a position outside the list (an empty list, or NO_POSITION while the list is
        // refreshed); bind and the click listener both skip null.
        return items.getOrNull(position)
    }

    fun setItems(list: List<AugmentedSkuDetails>) {
        // Compares against the stored sorted copy, so a list whose content is equal but not in
        // price order still counts as a change and is re-sorted.
        if (list != items) {
            items = list.sortedWith(SkuComparator())
            // Rebinds every visible row; there are no per-item change notifications.
            this.notifyDataSetChanged()
        }
    }

    inner class InventoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = SkuItemBinding.bind(itemView)

        init {
            // The listener is set once per holder, and the position is read at click time, so a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener { view: View ->
                val details = this@InventoryAdapter.getItem(this.adapterPosition)
                if (details != null) {
                    this@InventoryAdapter.onItemClick(details)
                }
            }
        }

        /** drawable id of the icon for this sku */
        private val AugmentedSkuDetails.iconResId: Int
            get() {
                // Every SKU starting with "gold_" shares one icon; any other SKU must have a
                // drawable with the same name. getIdentifier returns 0 when no such drawable
                // exists.
                val skuToUse = if (this.sku.startsWith("gold_")) "gold_subs_icon" else this.sku
                return itemView.resources.getIdentifier(
                    skuToUse,
                    "drawable",
                    itemView.context.packageName
                )
            }

        /**
         * The casts require the root of inventory_item to be a CardView; otherwise binding throws
         * ClassCastException.
         */
        private fun setSelectedStyle(selected: Boolean) {
            if (selected) {
                (itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
                val color = ContextCompat.getColor(itemView.context, R.color.white)
                binding.skuTitle.setTextColor(color)
                binding.skuDescription.setTextColor(color)
                binding.skuPrice.setTextColor(color)
                // Clears the grey tint a previous disabled bind may have left on this recycled
                // holder.
                binding.skuImage.colorFilter = null
            } else {
                (itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.grey_500))
                val color = ContextCompat.getColor(itemView.context, R.color.grey_200)
                binding.skuImage.setColorFilter(color)
                binding.skuTitle.setTextColor(color)
                binding.skuDescription.setTextColor(color)
                binding.skuPrice.setTextColor(color)
            }
        }

        fun bind(sku: AugmentedSkuDetails?) {
            sku ?: return
            // Keeps the text before the first "(", e.g. "Gold (App)" becomes "Gold "; a title
            // without "(" is kept whole.
            binding.skuTitle.text = sku.title?.substringBefore("(")
            binding.skuDescription.text = sku.description
            binding.skuPrice.text = sku.price
            binding.skuImage.setImageResource(sku.iconResId)
            // Enabled state and colors both follow canPurchase, so a row that cannot be purchased
            // looks greyed out and ignores clicks.
            itemView.setEnabled(sku.canPurchase)
            setSelectedStyle(sku.canPurchase)
        }
    }
}
