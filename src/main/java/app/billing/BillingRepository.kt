/*
 * Owns the single BillingClient, reached through getInstance, and keeps premium in a local ledger
 * database. connect loads product and subscription details into StateFlows, then replaces the
 * ledger with what the store reports as owned. Purchases from a billing flow arrive in
 * onPurchasesUpdated. processPurchases acknowledges or consumes them, records premium ones under
 * ledgerLock and then republishes purchaseState from the ledger. All of this work runs in an IO
 * coroutine scope.
 */
package app.billing

import android.app.Activity
import android.app.Application
import androidx.annotation.VisibleForTesting
import app.billing2.AugmentedSkuDetails
import app.billing2.Premium
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.LocalBillingDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import purchases.CachedPurchase

/**
 * The app's side of Play Billing: one client for the whole app. Premium comes only from purchases
 * Play Billing delivers, acknowledged and recorded in the local ledger.
 */
class BillingRepository private constructor(application: Application) : PurchasesUpdatedListener {

    /** The app's products in the store. */
    object Skus {
        /** Premium for life, bought once. */
        const val SKU_SINGLE = "premium_single"
        /** A donation: it can be bought again and gives no premium. */
        const val SKU_ONE_TIME = "donation_one_time"
        /**
         * These are the three subscriptions; premiumFor turns each of them into a subscription
         * Premium.
         */
        const val SKU_MONTHLY = "gold_monthly"
        const val SKU_HALF_YEAR = "gold_half_year"
        const val SKU_YEARLY = "gold_yearly"
    }

    /**
     * Pending purchases arrive with a PENDING state and become premium only when a later delivery
     * reports them as PURCHASED.
     */
    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * The SupervisorJob keeps one failed billing coroutine from cancelling the scope and the other
     * coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val localDb = LocalBillingDb.getInstance(application)
    /**
     * Serialises ledger writes with the read in refreshPurchaseState. A Mutex is not reentrant, so
     * refreshPurchaseState is only called outside withLock blocks.
     */
    private val ledgerLock = Mutex()

    /**
     * These are queried as in-app products. The subscriptions are queried as SUBS and also decide
     * which skus premiumFor accepts.
     */
    val products: List<String> = listOf(Skus.SKU_SINGLE, Skus.SKU_ONE_TIME)
    val subscriptions: List<String> = listOf(Skus.SKU_MONTHLY, Skus.SKU_HALF_YEAR, Skus.SKU_YEARLY)

    private val productDetailsState = MutableStateFlow<List<ProductDetails>>(emptyList())
    val productDetails: StateFlow<List<ProductDetails>> = productDetailsState.asStateFlow()
    private val subscriptionDetailsState = MutableStateFlow<List<ProductDetails>>(emptyList())
    val subscriptionDetails: StateFlow<List<ProductDetails>> = subscriptionDetailsState.asStateFlow()

    private val premiumState = MutableStateFlow<Premium?>(null)
    /** The premium the ledger holds, a lifetime one first; null while the app is unpaid. */
    val purchaseState: StateFlow<Premium?> = premiumState.asStateFlow()

    init {
        // Publishes the stored premium at once, before any store connection.
        scope.launch { refreshPurchaseState() }
    }

    fun connect() {
        // Calling connect again while the client is ready starts no second connection.
        if (billingClient.isReady) return
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // On failure the detail lists stay empty, so launchAugmentedPurchase finds nothing
                // to launch.
                if (result.responseCode != BillingResponseCode.OK) return
                scope.launch {
                    productDetailsState.value = queryDetails(ProductType.INAPP, products)
                    subscriptionDetailsState.value = queryDetails(ProductType.SUBS, subscriptions)
                    queryOwnedPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private suspend fun queryDetails(type: String, ids: List<String>): List<ProductDetails> {
        val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }).build()
        val result = billingClient.queryProductDetails(params)
        // A failed query yields an empty list, which replaces any details loaded before.
        if (result.billingResult.responseCode != BillingResponseCode.OK) return emptyList()
        return result.productDetailsList.orEmpty()
    }

    /** What the store reports as owned replaces the ledger, so refunds and lapsed subscriptions end premium. */
    private suspend fun queryOwnedPurchases() {
        val owned = listOf(ProductType.INAPP, ProductType.SUBS).map {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(it).build())
        }
        // If either query fails, the ledger is left as it is, so a store error does not end
        // premium.
        if (owned.any { it.billingResult.responseCode != BillingResponseCode.OK }) return
        syncOwnedPurchases(owned.flatMap { it.purchasesList })
    }

    private suspend fun syncOwnedPurchases(purchases: List<Purchase>) {
        ledgerLock.withLock {
            // Both tables are emptied before the owned purchases are written back, so only what
            // the store reports remains.
            localDb.ledgerDao.clearEntitlements()
            localDb.purchaseDao.deleteAll()
        }
        // Called outside the lock because processPurchases takes it for each purchase and again in
        // refreshPurchaseState.
        processPurchases(purchases)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Other codes, such as a cancelled flow, change nothing. ITEM_ALREADY_OWNED rereads
        // ownership so the ledger picks up the purchase the store already holds.
        when (result.responseCode) {
            BillingResponseCode.OK -> if (purchases != null) scope.launch { processPurchases(purchases) }
            BillingResponseCode.ITEM_ALREADY_OWNED -> scope.launch { queryOwnedPurchases() }
        }
    }

    /** Paid purchases are acknowledged (donations consumed) and recorded; pending ones wait. */
    private suspend fun processPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // A donation is consumed so it can be bought again, and it writes nothing to the
            // ledger.
            if (Skus.SKU_ONE_TIME in purchase.products) {
                billingClient.consumePurchase(
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                )
                continue
            }
            // Purchases that are already acknowledged, such as those reread from the store, skip
            // this call.
            if (!purchase.isAcknowledged) {
                val ack = billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                )
                // Play refunds a purchase that stays unacknowledged, so it gives no premium.
                if (ack.responseCode != BillingResponseCode.OK) continue
            }
            // For example, products ["gold_yearly"] yields one subscription Premium for that sku.
            // A product that premiumFor does not know yields none, and the purchase is not
            // recorded.
            val premiums = purchase.products.mapNotNull { premiumFor(it) }
            if (premiums.isEmpty()) continue
            ledgerLock.withLock {
                localDb.purchaseDao.insert(CachedPurchase(purchase))
                premiums.forEach { localDb.ledgerDao.addEntitlement(it) }
            }
        }
        // Runs even when nothing was recorded, so purchaseState always matches the ledger after a
        // batch.
        refreshPurchaseState()
    }

    private fun premiumFor(sku: String): Premium? = when (sku) {
        Skus.SKU_SINGLE -> Premium(lifeTime = true, sku = sku)
        in subscriptions -> Premium(subscription = true, sku = sku)
        else -> null
    }

    private suspend fun refreshPurchaseState() = ledgerLock.withLock {
        val premiums = queryPremiums()
        // A lifetime premium wins: a ledger of [gold_monthly, premium_single] publishes
        // premium_single, and an empty ledger publishes null.
        premiumState.value = premiums.firstOrNull { it.lifeTime } ?: premiums.firstOrNull()
    }

    /** The premiums in the local ledger. */
    suspend fun queryPremiums(): List<Premium> = localDb.ledgerDao.loadEntitlements().orEmpty()

    fun launchPurchase(activity: Activity, productDetails: ProductDetails) {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // Only subscriptions carry offers, and the first offer's token is used; in-app products
        // have none to set.
        productDetails.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        // The outcome comes back later through onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
        )
    }

    /** Launches the purchase of a stored product by its sku, once the store has sent its details. */
    fun launchAugmentedPurchase(activity: Activity, skuDetails: AugmentedSkuDetails) {
        (productDetails.value + subscriptionDetails.value)
            .firstOrNull { it.productId == skuDetails.sku }
            ?.let { launchPurchase(activity, it) }
    }

    /** A test's own way in: [purchases] arrive as Play Billing delivers them after a purchase flow. */
    @VisibleForTesting
    suspend fun deliverPurchasesForTest(purchases: List<Purchase>) =
        withContext(Dispatchers.IO) { processPurchases(purchases) }

    /** A test's own way in: the store reports [purchases] as all the user owns. */
    @VisibleForTesting
    suspend fun reportOwnedPurchasesForTest(purchases: List<Purchase>) =
        withContext(Dispatchers.IO) { syncOwnedPurchases(purchases) }

    companion object {
        @Volatile
        private var instance: BillingRepository? = null

        fun getInstance(application: Application): BillingRepository =
            instance ?: synchronized(this) {
                instance ?: BillingRepository(application).also { instance = it }
            }

        /**
         * Creates the repository if needed and starts the store connection.
         */
        fun init(application: Application) = getInstance(application).connect()
    }
}
