/*
 * Checks under Robolectric how purchases passed through BillingRepository's test hooks become
 * premium state. An acknowledged lifetime purchase reaches the main view model, premium ends when
 * the store stops reporting the purchase, and an unacknowledged purchase that cannot be
 * acknowledged grants nothing. The repository comes from getInstance and keeps its state across
 * tests, so tearDown reports no owned purchases to clear it.
 */
package app.billing

import android.os.Looper
import com.android.billingclient.api.Purchase
import com.soltatec.freediveapneatimer.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {

    /**
     * A getter, so every use asks getInstance with the current test's application.
     */
    private val repository get() = BillingRepository.getInstance(RuntimeEnvironment.getApplication())

    /** A purchase as Play Billing delivers it: the store's JSON and signature. */
    private fun purchase(sku: String, acknowledged: Boolean) = Purchase(
        """{"orderId":"GPA.1234-$sku","packageName":"com.soltatec.freediveapneatimer","productId":"$sku",""" +
            """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token-$sku","acknowledged":$acknowledged}""",
        "signature"
    )

    @After
    fun tearDown() {
        runBlocking { repository.reportOwnedPurchasesForTest(emptyList()) }
        // Stops Koin so the next test's application can start it again.
        stopKoin()
    }

    @Test
    fun anAcknowledgedLifetimePurchaseMakesTheAppPremium() {
        // Built before the purchase arrives, so the view model sees the change while it is already
        // running.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(activity.mainViewModel.hasPurchase())

        runBlocking { repository.deliverPurchasesForTest(listOf(purchase(BillingRepository.Skus.SKU_SINGLE, true))) }
        // Runs the work the delivery left queued on the main looper before the view model is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.mainViewModel.hasPurchase())
        val premium = activity.mainViewModel.premium.value!!
        assertEquals(BillingRepository.Skus.SKU_SINGLE, premium.sku)
        assertTrue(premium.lifeTime)
    }

    @Test
    fun premiumEndsWhenTheStoreNoLongerReportsThePurchase() {
        runBlocking {
            repository.deliverPurchasesForTest(listOf(purchase(BillingRepository.Skus.SKU_YEARLY, true)))
            assertEquals(BillingRepository.Skus.SKU_YEARLY, repository.purchaseState.value?.sku)

            repository.reportOwnedPurchasesForTest(emptyList())
            assertNull(repository.purchaseState.value)
            // A report without the purchase empties both the current state and queryPremiums.
            assertTrue(repository.queryPremiums().isEmpty())
        }
    }

    @Test
    fun aPurchaseThatCannotBeAcknowledgedGivesNoPremium() {
        // no store answers here, so the acknowledgement fails
        runBlocking { repository.deliverPurchasesForTest(listOf(purchase(BillingRepository.Skus.SKU_SINGLE, false))) }
        assertNull(repository.purchaseState.value)
    }
}
