/*
 * Exercises the Compose supported-devices screen through its semantics tree rather than views. The
 * screen and any showing dialog are found as ViewRootForTest, laid out, and walked for texts,
 * content descriptions and click actions, which the tests invoke directly. waitFor advances the
 * main looper's clock in 100 ms steps so that remote data, navigation and dialogs settle. The
 * tests cover the list-to-details path and back, the store button opening a single link or a
 * dialog for several, and the details view model finding a device by its route argument.
 */
package app.ui.model

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import app.devicedetails.DeviceDetailsViewModel
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole list
@Config(qualifiers = "w400dp-h1200dp")
class SupportedDevicesFragmentTest {

    /**
     * Device titles the screen is expected to list; the strap's title showing up is taken as the
     * sign that the list has loaded.
     */
    private val berryMed = "BerryMed BM1000 pulse oximeter"
    private val healForce = "Heal Force PC-60 pulse oximeter"
    private val strap = "Bluetooth heart rate strap"

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Opens the screen the way the sensors screen's "Supported devices" button does. */
    private fun openScreen(): Pair<MainActivity, SupportedDevicesFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = SupportedDevicesFragment.newInstance()
        activity.addFragment(fragment, SupportedDevicesFragment::class.java.simpleName, true)
        waitFor { screenTexts(fragment).contains(strap) }
        return activity to fragment
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 rounds, each advancing 100 ms of looper time and sleeping 10 ms, so about ten
        // seconds of simulated time before it throws.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /** Lays out pending changes first, as a drawn frame would. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun semantics(root: ViewRootForTest): SemanticsNode {
        root.measureAndLayoutForTest()
        return root.semanticsOwner.unmergedRootSemanticsNode
    }

    private fun screenRoot(fragment: SupportedDevicesFragment): SemanticsNode =
        semantics((fragment.view as ComposeView).getChildAt(0) as ViewRootForTest)

    private fun dialogRoot(): SemanticsNode? {
        // Depth-first search returning the first ViewRootForTest under v, or null.
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Returns null when there is no dialog or the latest one is dismissed, so callers can wait
        // for a dialog to open or close.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        return find(dialog.window!!.decorView)?.let { semantics(it) }
    }

    /**
     * Collects text and content descriptions of the node, then its descendants in pre-order, so
     * icon buttons can be matched by description.
     */
    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            n.children.flatMap { texts(it) }

    private fun screenTexts(fragment: SupportedDevicesFragment) = texts(screenRoot(fragment))

    /**
     * Pre-order, parents before children: the last match is the innermost one, and on the details
     * screen the first clickable is the back arrow and the last is the cart.
     */
    private fun clickables(n: SemanticsNode): List<SemanticsNode> =
        (if (n.config.getOrNull(SemanticsActions.OnClick) != null) listOf(n) else emptyList()) +
            n.children.flatMap { clickables(it) }

    /** The innermost clickable under [n] showing [text]. */
    private fun clickableWith(n: SemanticsNode, text: String): SemanticsNode =
        clickables(n).last { text in texts(it) }

    private fun click(n: SemanticsNode) {
        // Reading the OnClick key with [] throws if the node has none, and !! fails if the action
        // has no lambda.
        n.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun listShowsRemoteDevicesAndARowOpensItsDetailsWithStoreLinks() {
        val (_, fragment) = openScreen()
        val list = screenTexts(fragment)
        assertTrue(list.toString(), list.containsAll(listOf("Supported devices", berryMed, healForce, strap)))

        // The innermost clickable holding the title is the device's row.
        click(clickableWith(screenRoot(fragment), healForce))
        // Both checks are needed: the list header must be gone and the title still shown, or the
        // old list could pass.
        waitFor { "Supported devices" !in screenTexts(fragment) && healForce in screenTexts(fragment) }
        val details = screenTexts(fragment)
        assertTrue(details.toString(), healForce in details)
        assertTrue(details.toString(), "Works with: Bluetooth LE, SpO2, Pulse" in details)

        // back arrow first, cart last: two links open the store-links dialog
        click(clickables(screenRoot(fragment)).last())
        waitFor { dialogRoot() != null }
        assertTrue(texts(dialogRoot()!!).containsAll(listOf("Store", "Manual")))
        click(clickableWith(dialogRoot()!!, "OK"))
        waitFor { dialogRoot() == null }

        // the back arrow returns to the list, which stays there
        click(clickables(screenRoot(fragment)).first())
        waitFor { "Supported devices" in screenTexts(fragment) }
        // One more second of looper time shows that the list stays in place rather than navigating
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screenTexts(fragment).containsAll(listOf(berryMed, healForce)))
    }

    @Test
    fun storeButtonOpensTheOnlyLinkOrTheDialogForSeveral() {
        val (activity, fragment) = openScreen()

        // First the device's row, then the "Open store" button inside that row.
        click(clickableWith(clickableWith(screenRoot(fragment), berryMed), "Open store"))
        shadowOf(Looper.getMainLooper()).idle()
        // A device with one link starts a VIEW intent directly, and no dialog shows.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/store/berrymed", opened.dataString)
        assertNull(dialogRoot())

        click(clickableWith(clickableWith(screenRoot(fragment), healForce), "Open store"))
        waitFor { dialogRoot() != null }
        assertTrue(texts(dialogRoot()!!).containsAll(listOf("Store", "Manual")))
        // The dialog for several links starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun detailsLookUpTheDeviceByItsRouteArgument() {
        // Building the activity runs the app's start-up before the view models read the device
        // list; the last assertion checks that the list is filled.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // dev_id is the route argument the view model reads from SavedStateHandle.
        val known = DeviceDetailsViewModel(SavedStateHandle(mapOf("dev_id" to "hr_strap")))
        val unknown = DeviceDetailsViewModel(SavedStateHandle(mapOf("dev_id" to "no_such_device")))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(strap, known.uiState.value.device?.title)
        assertEquals(1, known.uiState.value.device?.links?.size)
        // An unknown id leaves the device null rather than failing.
        assertNull(unknown.uiState.value.device)
        assertFalse(FirebaseUtils.remoteDevices.isEmpty())
    }
}
