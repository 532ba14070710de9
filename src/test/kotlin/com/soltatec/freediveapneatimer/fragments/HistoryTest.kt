/*
 * Drives the history screen of MainActivity under Robolectric against a Realm seeded with two
 * table trainings, one of them with sensor samples, and checks listing, details, note saving,
 * export, share, deletion, back-stack returns and the cloud-sync premium gate. setUp wipes and
 * reseeds Realm before the activity is built, then opens history from the drawer, so every test
 * starts from the same four list rows. The helpers open short-lived Realm instances and return
 * detached copies, and idle() drives the paused main looper. Every UI step needs that idling
 * before its result can be seen.
 */
package com.soltatec.freediveapneatimer.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingRepository
import app.data.DeviceData
import app.data.TrainingHistory
import com.android.billingclient.api.Purchase
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.other.OtherFragment
import com.soltatec.freediveapneatimer.fragments.purchase.PurchaseActivity
import com.soltatec.freediveapneatimer.realm.Round
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.apache.poi.hssf.usermodel.HSSFSheet
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * A getter, so each use fetches the repository through getInstance for the current test
     * application instead of holding one reference across tests.
     */
    private val billing get() = BillingRepository.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // Stored trainings are cleared and reseeded before the activity starts, so the list loads
        // exactly the two trainings below.
        val realm = Realm.getInstance(Application.instance.getRealmConfig())
        realm.executeTransaction {
            val old = it.where(TrainingHistory::class.java).findAll()
            // Each training's rounds are deleted explicitly, because deleting the histories alone
            // would leave their rounds stored.
            old.forEach { h -> h.rounds.deleteAllFromRealm() }
            old.deleteAllFromRealm()
            // GregorianCalendar counts months from zero, so 2 and 4 give the March and May
            // headers; holds 60 and 90 become rounds 901 and 902.
            it.copyToRealm(training("march", "CO2 table", GregorianCalendar(2024, 2, 15, 10, 0).time, 901, 60, 90))
            // The May training gets rounds of 75, 80 and 95 s plus three samples half a minute
            // apart, whose figures the details test reads back.
            it.copyToRealm(training("may", "O2 table", GregorianCalendar(2024, 4, 20, 10, 0).time, 911, 75, 80, 95).apply {
                deviceData = DeviceData().apply {
                    time.addAll(listOf(0L, 30_000L, 60_000L))
                    pulseValues = byteArrayOf(70, 90, 80)
                    spoValues = byteArrayOf(97, 92, 95)
                }
            })
        }
        // Closed before the activity is built, which gets its own instance through the same
        // config.
        realm.close()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Opens history from the drawer, then advances the clock a second so the list's load and
        // layout finish before any test reads rows.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_history, 0)
        idle(Duration.ofSeconds(1))
    }

    @After
    fun tearDown() {
        // Stops the global Koin context so that nothing registered in it carries into the next
        // test.
        stopKoin()
        // Resets owned purchases to none, undoing the premium purchase that the cloud-sync test
        // delivers.
        runBlocking { billing.reportOwnedPurchasesForTest(emptyList()) }
        controller.pause().stop().destroy()
    }

    @Test
    fun listsTrainingsUnderMonthHeadersAndOpensOneWithItsRoundsAndNote() {
        val list = activity.findViewById<RecyclerView>(R.id.rvTrainings)
        // Newest month first, each header row above its trainings, so child 1 is the May training
        // and child 3 the March one.
        assertEquals(listOf("May 2024", "O2 table", "March 2024", "CO2 table"), rowTexts(list))

        // Opens the May training; its details fragment is then found by its tag.
        list.getChildAt(1).performClick()
        idle()
        val details = activity.supportFragmentManager.findFragmentByTag("HistoryTrainingDetailsFragment")!!.requireView()
        val rows = details.findViewById<LinearLayout>(R.id.card_table)
        // One row per round of the May training; row 1 is the second round, an 80 s hold shown as
        // 01:20.
        assertEquals(3, rows.childCount)
        assertEquals("01:20", rows.getChildAt(1).findViewById<TextView>(R.id.tvHold).text.toString())
        // the data tab's panel holds the pulse and SpO2 figures of the samples
        val data = details.findViewById<View>(R.id.tabs_container)
        // From pulse 70, 90, 80: min 70, max 90, avg (70 + 90 + 80) / 3 = 80; from SpO2 97, 92, 95
        // the lowest is 92.
        assertEquals(listOf("70", "90", "80", "92"), listOf(R.id.tvPulseMinVal, R.id.tvPulseMaxVal, R.id.tvPulseAvgVal, R.id.tvMinSpoVal)
                .map { data.findViewById<TextView>(it).text.toString() })

        val note = details.findViewById<TextView>(R.id.etNotes)
        // The note is written when the field loses focus, so text set between requestFocus and
        // clearFocus must reach Realm.
        note.requestFocus()
        note.text = "Felt relaxed"
        note.clearFocus()
        assertEquals("Felt relaxed", stored("may")!!.note)

        // the details cover the list: a tap on the data tab, over the list's other row, reaches only the details
        details.findViewById<TabLayout>(R.id.tlTrainingDetails).getTabAt(3)!!.select()
        idle()
        // A touch where the March row lies; had it passed through the details, a second details
        // fragment would be added and the count would be 2.
        tapOver(list.getChildAt(3))
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "HistoryTrainingDetailsFragment" })
    }

    @Test
    fun exportWritesTheRoundsToAnXlsSheet() {
        // Exports the May training, whose holds are 75, 80 and 95 s.
        val sheet = exportFirstRow()
        // row 3 is the round table's header; each round below it: hold, breath (none after the last)
        assertEquals("Hold", sheet.getRow(3).getCell(0).stringCellValue)
        // The three holds land in column 0 of rows 4 to 6, in round order.
        assertEquals(listOf(75.0, 80.0, 95.0), (4..6).map { sheet.getRow(it).getCell(0).numericCellValue })
        // Column 1 holds the 60 s breath after each hold; the last round has no breath cell at
        // all, so the cell is null.
        assertEquals(60.0, sheet.getRow(4).getCell(1).numericCellValue, 0.0)
        assertNull(sheet.getRow(6).getCell(1))
    }

    @Test
    fun exportPutsABestTimeAboveTheRounds() {
        // A best time and an average contraction, which the export writes as an extra row directly
        // under the header.
        update("may") { bestTimeValue = 120; avgContractionTime = 50 }
        val sheet = exportFirstRow()
        // With the best time in row 4, the three rounds shift down to rows 5 to 7.
        assertEquals(listOf(120.0, 75.0, 80.0, 95.0), (4..7).map { sheet.getRow(it).getCell(0).numericCellValue })
        // The average contraction of 50 sits in column 2 of the best-time row.
        assertEquals(50.0, sheet.getRow(4).getCell(2).numericCellValue, 0.0)
    }

    @Test
    fun aNoteEditedAndPutBackIsStoredAsPutBack() {
        // Starts from a stored note, so the final edit writes back a value equal to the one that
        // was loaded.
        update("may") { note = "Calm" }
        openDetailsOfFirstRow()
        val note = activity.supportFragmentManager.findFragmentByTag("HistoryTrainingDetailsFragment")!!
                .requireView().findViewById<TextView>(R.id.etNotes)
        for (text in listOf("Tired", "Calm")) {
            note.requestFocus()
            note.text = text
            note.clearFocus()
        }
        // Changing the note to another value and then back must still leave the last value stored.
        assertEquals("Calm", stored("may")!!.note)
    }

    @Test
    fun shareSendsAScreenshotThroughTheFileProvider() {
        openDetailsOfFirstRow()
        // Passed through the activity's menu dispatch, as a toolbar tap would be.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_share))

        // The started intent is a chooser, and the send intent it wraps carries the screenshot.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val screenshot = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The screenshot URI carries the app's FileProvider authority rather than being a file
        // path.
        assertEquals("com.soltatec.freediveapneatimer.provider", screenshot.authority)
        assertEquals("image/*", send.type)
    }

    @Test
    fun longPressAndConfirmDeletesTheTraining() {
        val list = activity.findViewById<RecyclerView>(R.id.rvTrainings)
        // A long press on the March row shows a confirmation whose positive button deletes it.
        list.getChildAt(3).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The training is gone from Realm, and the list keeps only the May header and its row.
        assertNull(stored("march"))
        assertEquals(listOf("May 2024", "O2 table"), rowTexts(list))
    }

    @Test
    fun aLongPressOnlyAsksToDelete() {
        val list = activity.findViewById<RecyclerView>(R.id.rvTrainings)
        // A real touch held for a second, past the long-press timeout, on the March row: it must
        // show the delete prompt without also opening details as a click.
        tapOver(list.getChildAt(3), Duration.ofSeconds(1))

        assertEquals(activity.getString(R.string.delete_hidtory_item_message),
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(activity.supportFragmentManager.findFragmentByTag("HistoryTrainingDetailsFragment"))
    }

    @Test
    fun aTapJustAsTheListIsRebuiltDoesNothing() {
        val list = activity.findViewById<RecyclerView>(R.id.rvTrainings)
        list.getChildAt(3).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the delete runs and rebuilds the list, which is laid out again only on the next frame
        while (stored("march") != null) shadowOf(Looper.getMainLooper()).runOneTask()
        // A click on that stale row must be ignored rather than open details for a position that
        // no longer matches.
        list.getChildAt(1).performClick()
        idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag("HistoryTrainingDetailsFragment"))
    }

    @Test
    fun leavingTheListBeforeItLoadsAndComingBackShowsItUnderItsOwnToolbar() {
        // Selecting history again with only the looper drained, and no clock advance, leaves the
        // new list's load unfinished when the screen is replaced.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_history, 0)
        idle()
        // Replacing the screen and pressing back brings the list fragment back from the back
        // stack, where its view is made again.
        activity.setCurrentFragment(OtherFragment())
        idle(Duration.ofSeconds(1))
        activity.onBackPressed()
        idle(Duration.ofSeconds(1))

        assertEquals(listOf("May 2024", "O2 table", "March 2024", "CO2 table"), rowTexts(activity.findViewById(R.id.rvTrainings)))
        val list = activity.supportFragmentManager.findFragmentById(R.id.fragment_content)!!.requireView()
        // The toolbar is looked up inside the fragment's own view, and it must keep the history
        // title.
        assertEquals(activity.getString(R.string.nav_title_history), list.findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun detailsComingBackFromAnotherScreenKeepTheirToolbar() {
        // Details opened, left for another screen and returned to by back; they must keep their
        // title and a navigation icon.
        openDetailsOfFirstRow()
        activity.setCurrentFragment(OtherFragment())
        idle()
        activity.onBackPressed()
        idle(Duration.ofSeconds(1))

        val toolbar = activity.supportFragmentManager.findFragmentByTag("HistoryTrainingDetailsFragment")!!
                .requireView().findViewById<Toolbar>(R.id.toolbar)
        assertEquals(activity.getString(R.string.title_details), toolbar.title)
        assertNotNull(toolbar.navigationIcon)
    }

    @Test
    fun leavingDuringACloudSyncEndsItQuietly() {
        // A delivered purchase of the single product, so this user is not sent to the premium
        // prompt.
        runBlocking { billing.deliverPurchasesForTest(listOf(Purchase(
                """{"orderId":"GPA.1","packageName":"com.soltatec.freediveapneatimer","productId":"${BillingRepository.Skus.SKU_SINGLE}",""" +
                        """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token","acknowledged":true}""", "signature"))) }
        // A signed-in test user for the sync.
        FirebaseAuth.getInstance().signInForTest("u7", "u7@example.com", "Diver")
        idle()

        // Sync is started and the screen switched before the looper runs; once idle, no dialog may
        // still be showing.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_sync))
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_other, 0)
        idle()

        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
    }

    @Test
    fun cloudSyncAsksUnpaidUsersForPremium() {
        val menu = (activity.supportFragmentManager.findFragmentById(R.id.fragment_content) as HistoryFragment).getToolbar().menu
        // The sync item must appear exactly once in the history toolbar's menu.
        assertEquals(1, (0 until menu.size()).count { menu.getItem(it).itemId == R.id.menu_sync })
        // With no purchase, sync shows the premium prompt, and its positive button starts
        // PurchaseActivity.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_sync))
        idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.need_premium_for_history_sync),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun openDetailsOfFirstRow() {
        // Child 1 is the May training, under its month header at child 0.
        activity.findViewById<RecyclerView>(R.id.rvTrainings).getChildAt(1).performClick()
        idle()
    }

    /** The first row's training exported through the picker, read back. */
    private fun exportFirstRow(): HSSFSheet {
        openDetailsOfFirstRow()
        val file = Uri.parse("content://documents/o2.xls")
        val bytes = ByteArrayOutputStream()
        // Robolectric's content resolver hands this stream to the app when it opens the URI for
        // writing, so the exported bytes are captured here.
        shadowOf(activity.contentResolver).registerOutputStream(file, bytes)

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_export))
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        // Answers the ACTION_CREATE_DOCUMENT picker with the registered URI, as if the user had
        // chosen that file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(file))
        // Polls in real time, at most 100 sleeps of 50 ms or about 5 s, and idles the looper after
        // each one so anything posted back by the export runs.
        for (i in 0 until 100) {
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(50)
            idle()
        }
        assertEquals("Saved successfully!", ShadowToast.getTextOfLatestToast())
        // Sheet 0 of the captured bytes, parsed as an XLS workbook.
        return HSSFWorkbook(bytes.toByteArray().inputStream()).getSheetAt(0)
    }

    /** A finger's tap at the centre of where [view] is on the screen, held for [hold]. */
    private fun tapOver(view: View, hold: Duration = Duration.ZERO) {
        // The view's window coordinates; events go to the decor view, so whichever view is on top
        // at that point receives them, not necessarily this one.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
            // The clock advances by hold between down and up, so a one-second hold lets the long
            // press fire before release.
            if (action == MotionEvent.ACTION_DOWN) idle(hold)
        }
        idle()
    }

    private fun rowTexts(list: RecyclerView): List<String> {
        // Idles first so that any pending relayout has happened before rows are read.
        idle()
        return (0 until list.childCount).map {
            val row = list.getChildAt(it)
            (row.findViewById<TextView>(R.id.tvTitle) ?: row as TextView).text.toString()
        }
    }

    private fun update(id: String, change: TrainingHistory.() -> Unit) {
        val realm = Realm.getInstance(Application.instance.getRealmConfig())
        // Applies change to the stored training with this id inside a write transaction; it throws
        // if no such training exists.
        realm.executeTransaction { it.where(TrainingHistory::class.java).equalTo("id", id).findFirst()!!.change() }
        realm.close()
    }

    private fun stored(id: String): TrainingHistory? {
        val realm = Realm.getInstance(Application.instance.getRealmConfig())
        val training = realm.where(TrainingHistory::class.java).equalTo("id", id).findFirst()
        // A detached copy whose fields stay readable after the instance closes; null once the
        // training has been deleted.
        val copy = training?.let { realm.copyFromRealm(it) }
        realm.close()
        return copy
    }

    private fun idle(time: Duration = Duration.ZERO) {
        // idleFor advances the clock and runs the tasks due by then; the idle that follows runs
        // whatever those tasks posted for the present time.
        shadowOf(Looper.getMainLooper()).idleFor(time)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A table training whose rounds hold for [holds] seconds with 60 s of breathing between them. */
    private fun training(id: String, name: String, date: java.util.Date, firstRoundId: Int, vararg holds: Int) =
            TrainingHistory().apply {
                // Builds an unmanaged training that copyToRealm then stores together with its
                // rounds.
                this.id = id
                this.name = name
                trainingDate = date
                holds.forEachIndexed { i, hold ->
                    rounds.add(Round().apply {
                        // Round ids continue from firstRoundId (901–902 for March, 911–913 for
                        // May), so the two trainings' rounds never share an id; roundNumber counts
                        // from 1.
                        this.id = firstRoundId + i
                        roundNumber = i + 1
                        roundTime = hold
                        restTime = 60
                    })
                }
            }
}
