package app.billing2

/**
 * Only sku and canPurchase are always known; stub records leave the rest null.
 */
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
) {
}
