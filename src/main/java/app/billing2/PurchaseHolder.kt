/*
 * Wraps a Billing Library purchase with a mutable state, comparing equal by the wrapped purchase.
 */
package app.billing2

import com.android.billingclient.api.Purchase

class PurchaseHolder(data: Purchase) {
    val purchase = data
    var state = Purchase.PurchaseState.UNSPECIFIED_STATE
    private val purchaseToken: String = data.purchaseToken
    /**
     * Takes the first listed sku, so a purchase with an empty sku list throws here.
     */
    private val sku = data.skus.get(0)

    override fun equals(other: Any?): Boolean {
        return if (other is PurchaseHolder) {
            this.purchase == other.purchase
        } else if (other is Purchase) {
            this.purchase == other
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return this.purchase.hashCode()
    }
}
