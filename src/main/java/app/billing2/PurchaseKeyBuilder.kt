/*
 * Builds a lookup key by joining a purchase's JSON and signature with a pipe.
 */
package app.billing2

import com.android.billingclient.api.Purchase

class PurchaseKeyBuilder {
    fun buildKey(purchase: Purchase): String {

        return purchase.originalJson + "|" + purchase.signature

    }
}
