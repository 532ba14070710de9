/*
 * Starts the main activity under Robolectric to check the ad banner, the what's-new dialog and the
 * review prompt. Each start is kept in a list so tearDown can end every activity, and it then
 * clears the owned purchases so that premium state set through the billing repository does not
 * carry into the next test. The what's-new text is read from the dialog's Compose semantics tree
 * by walking its views down to a ViewRootForTest.
 */
package com.soltatec.freediveapneatimer

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.preference.PreferenceManager
import app.billing.BillingRepository
import com.android.billingclient.api.Purchase
import com.soltatec.freediveapneatimer.utils.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsAndPromptsTest {

    /**
     * Getters, so each use reads the current test's application, preferences and repository.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val repository get() = BillingRepository.getInstance(app)
    /**
     * A test may start the activity several times, and every controller is ended in tearDown.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        runBlocking { repository.reportOwnedPurchasesForTest(emptyList()) }
        stopKoin()
    }

    private fun start(): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java).also { controllers += it }
        controller.setup()
        // One second of looper time lets delayed start-up work and dialogs appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return controller.get()
    }

    @Test
    fun premiumRemovesTheAdBanner() {
        val activity = start()
        assertEquals(View.VISIBLE, activity.binding.appodealBannerView.visibility)

        // A purchased, acknowledged order of the single product; the JSON is the format Purchase
        // parses.
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"${app.packageName}","productId":"${BillingRepository.Skus.SKU_SINGLE}",""" +
                """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token","acknowledged":true}""", "signature")
        runBlocking { repository.deliverPurchasesForTest(listOf(purchase)) }
        shadowOf(Looper.getMainLooper()).idle()
        // Once the purchase is delivered, the banner is hidden.
        assertEquals(View.GONE, activity.binding.appodealBannerView.visibility)
    }

    @Test
    fun whatsNewShowsOnceAfterAnUpdate() {
        start()
        // a fresh install has nothing new to tell
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())

        // commit writes synchronously, so the next start reads this stored saved_version_number.
        prefs.edit().putInt("saved_version_number", 283).commit()
        start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val texts = texts(dialog.window!!.decorView)
        assertTrue(texts.toString(), "What is new in 2.1.2" in texts && "Training calendar and reminders" in texts)

        // A third start shows no new dialog: the count stays at one.
        start()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun theEighthCallAsksPlayForAReview() {
        val activity = start()
        // Each of the first seven calls only raises the counter.
        repeat(7) { AppUtils.requestReview(activity) }
        assertEquals(7, prefs.getInt("needReviewCounter", 0))
        // the eighth call asks Play instead of counting; no store answers here, so the next call asks again
        AppUtils.requestReview(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The counter stays at seven after the eighth call, which went to Play instead.
        assertEquals(7, prefs.getInt("needReviewCounter", 0))
    }

    /**
     * Walks views down to the Compose root and returns the texts of its semantics nodes in
     * pre-order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { semantics(it) }
}
