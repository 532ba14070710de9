/*
 * Turns Play Billing product and subscription details from a shared BillingRepository into display
 * rows for a billing screen, and forwards purchase launches back to that repository. The
 * repository is connected once when the view model is created, and its flows are then mapped:
 * products switched off through the FirebaseUtils purchases flags are dropped, subscriptions are
 * sorted by price, and a savings badge is worked out. Each mapped emission calls queryPremiums
 * again, so a row's enabled flag follows that list as it stands at that moment. Price labels
 * depend on the device API level and on the locale taken from LocaleHelper.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.icu.text.MeasureFormat
import android.icu.util.MeasureUnit
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.billing2.AugmentedSkuDetails
import com.android.billingclient.api.ProductDetails
import com.soltatec.freediveapneatimer.utils.LocaleHelper
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

class BillingViewModel(application: Application) : AndroidViewModel(application) {
    private val tag = "BillingViewModel"
    private val repository: BillingRepository = BillingRepository.getInstance(application)

    /**
     * Connecting here, before any flow below is collected, lets the repository start loading
     * details as soon as the view model exists.
     */
    init {
        repository.connect()
    }

    val purchaseState = repository.purchaseState
    private val locale: Locale = LocaleHelper.getLocale(application)

    val products = repository.products
    val subscriptions = repository.subscriptions

    /**
     * Each row's saving is set only on the product that computeSavings picked as the most
     * expensive. A row is disabled when queryPremiums returns an entry with the same sku.
     */
    val subscriptionItems: Flow<List<SkuDetailsUI>> =
        repository.subscriptionDetails.map {
            val filtered: List<ProductDetails> = it
                .filter { isEnabled(it) }
                .sortedWith(PriceComparator())
            val saving = computeSavings(filtered)
            val premiums = repository.queryPremiums()
            val result = filtered
                .map {
                SkuDetailsUI(
                    augSku = it,
                    description = it.description,
                    priceStr = formatPriceLabel(it),
                    saving = if (saving?.first == it.productId) saving.second else null,
                    enabled = (premiums.firstOrNull { p -> p.sku == it.productId } == null)
                )
            }
            result
        }

    /**
     * A product with no matching Firebase entry counts as enabled, so only an explicit flag can
     * hide it.
     */
    private fun isEnabled(sku: ProductDetails): Boolean {
        return FirebaseUtils.purchases.firstOrNull{it.id == sku.productId}?.enable ?: true
    }

    /**
     * Emits null when SKU_SINGLE is missing or disabled. Its row is disabled when a premium with
     * that sku already exists.
     */
    val productItem: Flow<SkuDetailsUI?> =
        repository.productDetails.map { it ->
            val sku =
                it.firstOrNull { it.productId == BillingRepository.Skus.SKU_SINGLE && isEnabled(it) }

            val premiums = repository.queryPremiums()

            val res = if (sku == null) {
                null
            } else {
                val result = SkuDetailsUI(
                    augSku = sku,
                    description = sku.description,
                    priceStr = sku.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                    saving = null,
                    enabled = (premiums.firstOrNull { p -> p.sku == sku.productId } == null)
                )
                result
            }
            res
        }

    /**
     * Emits an empty list rather than null when SKU_ONE_TIME is absent, and this row is always
     * enabled whatever queryPremiums returns.
     */
    val productItems: Flow<List<SkuDetailsUI>> =
        repository.productDetails.map {
            val sku =
                it.firstOrNull { it.productId == BillingRepository.Skus.SKU_ONE_TIME && isEnabled(it) }

            if (sku == null) {
                listOf()
            } else {
                val result = SkuDetailsUI(
                    augSku = sku,
                    description = sku.description,
                    priceStr = sku.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                    saving = null,
                    enabled = true
                )
                listOf(result)
            }
        }

    override fun onCleared() {
        super.onCleared()
        Log.d(tag, "onCleared")
    }

    fun launchPurchase(
        activity: Activity,
        augmentedSkuDetails: ProductDetails
    ) {
        repository.launchPurchase(activity, augmentedSkuDetails)
    }

    fun launchPurchase(
        activity: Activity,
        augmentedSkuDetails: AugmentedSkuDetails
    ) {
        repository.launchAugmentedPurchase(activity, augmentedSkuDetails)
    }

    /**
     * Any non-null purchase state counts as purchased, whatever its contents.
     */
    fun isPurchased() = (purchaseState.value != null)

    /**
     * Reads only the first pricing phase of the first offer, so later phases or offers never reach
     * the label.
     */
    private fun formatPriceLabel(sku: ProductDetails): String {
        val offer = sku.subscriptionOfferDetails?.firstOrNull()
        val pricingPhase = offer?.pricingPhases?.pricingPhaseList?.firstOrNull()
        val period = pricingPhase?.billingPeriod
        // MeasureFormat.getUnitDisplayName needs API 28, so older devices show the bare price.
        val str = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val measureFormat = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NUMERIC)
            // Periods are ISO 8601 durations, and every value other than P1Y and P6M is labelled
            // as monthly.
            val periodStr = when (period) {
                "P1Y" -> {
                    "${measureFormat.getUnitDisplayName(MeasureUnit.YEAR)}"
                }

                "P6M" -> {
                    "6${measureFormat.getUnitDisplayName(MeasureUnit.MONTH)}"
                }

                else -> {
                    "${measureFormat.getUnitDisplayName(MeasureUnit.MONTH)}"
                }
            }
            "${pricingPhase?.formattedPrice} /${periodStr}"
        } else {
            pricingPhase?.formattedPrice ?: "n/a"
        }
        return str
    }

    /**
     * Returns the sku of the priciest subscription and the percentage it saves over paying the
     * cheapest price over the same span. Returns null on an empty list or on any exception.
     */
    private fun computeSavings(skuDetailsList: List<ProductDetails>): Pair<String, String>? {
        return try {
            // Collect the first pricing phase of each subscription
            val calcDetails = skuDetailsList.mapNotNull {
                val offer = it.subscriptionOfferDetails?.firstOrNull()
                val price = offer?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros
                val period = offer?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod

                if (price == null || period == null) null else SkuDetailsCalc(
                    sku = it.productId,
                    priceMicros = price,
                    period = period
                )
            }

            val max = calcDetails.maxByOrNull { it.priceMicros }
            val min = calcDetails.minByOrNull { it.priceMicros }
            // Example: cheapest 5,000,000 micros and priciest P1Y at 48,000,000 micros gives 48 /
            // (5 × 12) = 0.8, so 100 − 80 yields "20%". A priciest plan with any other period
            // multiplies by 6 instead.
            if (max == null || min == null) null else
                Pair(
                    max.sku,
                    "${(100 - ((max.priceMicros.toFloat() / (min.priceMicros * if (max.period == "P1Y") 12 else 6)) * 100)).toInt()}%"
                )
        } catch (e: Exception) {
            null
        }
    }

    data class SkuDetailsUI(
        val augSku: ProductDetails?,
        val description: String,
        val priceStr: String,
        val saving: String? = null,
        val enabled: Boolean = true,
    )

    /**
     * Orders subscriptions by the micros price of their first pricing phase, ascending.
     */
    class PriceComparator : Comparator<ProductDetails> {
        override fun compare(p0: ProductDetails, p1: ProductDetails): Int {
            val price1 =
                p0.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros
            val price2 =
                p1.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros
            // compareValues places null before any value, so subscriptions without a price sort
            // first.
            return compareValues(price1, price2)
        }
    }


    /**
     * Holds the sku, price and billing period taken from one first pricing phase, for the savings
     * calculation.
     */
    data class SkuDetailsCalc(
        val sku: String,
        val priceMicros: Long,
        val period: String,
    )
}
