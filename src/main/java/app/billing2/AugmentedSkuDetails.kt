/*
 * Room entity caching a store product's details, keyed by sku, with a flag for whether it can be
 * bought.
 */
package app.billing2

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    @PrimaryKey val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
) {
}
