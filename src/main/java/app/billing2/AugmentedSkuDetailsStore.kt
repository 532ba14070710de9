/*
 * Room DAO over the cached product table. Billing code writes rows through putSkuState and
 * addProductDetails, which read the current row first so the purchasable flag survives updates.
 * The UI observes the table through the LiveData queries, which re-emit on every change.
 */
package app.billing2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.billingclient.api.ProductDetails

@Dao
interface AugmentedSkuDetailsStore {
    @Query("SELECT * FROM AugmentedSkuDetails")
    fun getSkuDetailsList(): LiveData<List<AugmentedSkuDetails>>

    @Query("SELECT * FROM AugmentedSkuDetails WHERE canPurchase = 1")
    fun getActiveSkuDetails(): LiveData<List<AugmentedSkuDetails>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSkuDetails(skuDetails: AugmentedSkuDetails)

    /**
     * Sets the flag on every row at once, with no sku filter.
     */
    @Query("UPDATE AugmentedSkuDetails SET canPurchase = :isReady")
    fun setBillingReady(isReady: Boolean)

    @Query("SELECT * FROM AugmentedSkuDetails WHERE sku = :sku")
    fun findSkuDetails(sku: String): AugmentedSkuDetails?

    @Query("UPDATE AugmentedSkuDetails SET canPurchase = :canPurchase WHERE sku = :sku")
    fun updateCanPurchase(sku: String, canPurchase: Boolean)

    /**
     * Upserts the flag only: an existing row keeps its product fields, while an unknown sku gets a
     * placeholder row with all details null until addProductDetails fills it.
     */
    fun putSkuState(sku: String, canPurchase: Boolean) {
        val existing = findSkuDetails(sku)
        if (existing != null) {
            updateCanPurchase(sku, canPurchase)
        } else {
            insertSkuDetails(
                AugmentedSkuDetails(
                    canPurchase = canPurchase,
                    sku = sku,
                    type = null,
                    price = null,
                    title = null,
                    description = null,
                    originalJson = null
                )
            )
        }
    }

    fun addProductDetails(productDetails: ProductDetails) {
        val sku = productDetails.productId
        val existingRecord = findSkuDetails(sku)
        // A first-seen product starts purchasable; a known one keeps its stored flag, since the
        // REPLACE insert below would otherwise overwrite it.
        val canPurchase = existingRecord == null || existingRecord.canPurchase
        // Cuts the JSON out of the object's toString text; if the opening marker is missing,
        // substringAfter returns the whole text unchanged.
        val originalJson = productDetails.toString()
            .substringAfter("ProductDetails{jsonString='")
            .substringBefore("\', parsedJson")
        // One-time products carry their own price; subscriptions use the first pricing phase of the first offer
        val price = if (productDetails.oneTimePurchaseOfferDetails != null) {
            productDetails.oneTimePurchaseOfferDetails?.formattedPrice
        } else if (productDetails.subscriptionOfferDetails != null) {
            productDetails.subscriptionOfferDetails?.firstOrNull()
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "n/a"
        } else {
            "n/a"
        }
        insertSkuDetails(
            AugmentedSkuDetails(
            canPurchase = canPurchase,
            sku = sku,
            type = productDetails.productType,
            price = price,
            title = productDetails.title,
            description = productDetails.description,
            originalJson = originalJson
            )
        )
    }

}
