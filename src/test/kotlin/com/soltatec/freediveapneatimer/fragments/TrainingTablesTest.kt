/*
 * Drives the training-tables screens of MainActivity under Robolectric against the app's Realm
 * store. It covers the list of tables, the table editor, deletion, the premium gate and the dialog
 * that rebuilds the O2 and CO2 tables from a best time. Every test starts from the two preloaded
 * tables, since start and tearDown both reset the store. openTables adds numbered one-round tables
 * before opening the list from the drawer. Results are read both from the list adapter and
 * straight from Realm, and a test that grants premium sets a flag so tearDown reports no owned
 * purchases again.
 */
package com.soltatec.freediveapneatimer.fragments

import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingRepository
import app.data.createPreloadTables
import app.ui.dialogs.MinutesSecondsPickerDialog
import com.android.billingclient.api.Purchase
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.soltatec.freediveapneatimer.utils.CalcTableFactory
import io.realm.Realm
import kankan.wheel.widget.WheelView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TrainingTablesTest {

    /**
     * The running test's activity, closed in tearDown.
     */
    private var opened: ActivityController<MainActivity>? = null
    private var boughtPremium = false

    @After
    fun tearDown() {
        // try/finally stops Koin even when closing the activity or resetting the store throws.
        try {
            opened?.close()
            resetTables()
            if (boughtPremium) {
                // An empty purchase list takes back the premium granted in the test, so it does
                // not reach the next test.
                runBlocking { BillingRepository.getInstance(Application.instance).reportOwnedPurchasesForTest(emptyList()) }
            }
        } finally {
            stopKoin()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        opened = controller
        // The reset comes after the activity is set up, so tables left by an earlier test are gone
        // before the test acts.
        resetTables()
        return controller.get()
    }

    /** The in-memory store outlives a test: each one starts and ends with the app's two preloaded tables. */
    private fun resetTables() {
        val realm = Realm.getInstance(Application.instance.getRealmConfig())
        // Deletes every table, then writes the preloaded ones again; the tests expect them as ids
        // 1 and 2, named O2 table and CO2 table.
        realm.executeTransaction { it.delete(TrainingTable::class.java) }
        createPreloadTables(realm, Application.instance)
        realm.close()
    }

    /** The tables screen from the drawer, after storing [extra] more one-round tables. */
    private fun openTables(extra: Int = 0): MainActivity {
        val activity = start()
        activity.realm!!.executeTransaction { realm ->
            for (id in 3 until 3 + extra) {
                realm.copyToRealm(TrainingTable().apply { this.id = id; name = "Table $id"; rounds.add(Round()) })
            }
        }
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_tables, 0)
        idle()
        return activity
    }

    private fun screen(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_content)!!

    private fun tablesScreen(activity: MainActivity) = screen(activity) as TrainingTablesFragment

    private fun listed(activity: MainActivity): List<String?> {
        val adapter = tablesScreen(activity).listAdapter!!
        // Names come in the adapter's order, which is the order the list shows.
        return (0 until adapter.count).map { (adapter.getItem(it) as TrainingTable).name }
    }

    private fun stored(activity: MainActivity) = activity.realm!!.where(TrainingTable::class.java).findAll()

    private fun clickButton(activity: MainActivity) {
        // The screen's floating button adds a table, deletes the selected one, or, without
        // premium, shows a prompt, as the tests below show.
        screen(activity).requireView().findViewById<View>(R.id.fab)!!.performClick()
        idle()
    }

    private fun longPress(activity: MainActivity, position: Int) {
        val list = tablesScreen(activity).listView
        // Calls the list's long-click listener directly, as a long press would, which selects the
        // row.
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(position), position, position.toLong())
    }

    /** Opens the first listed table in the editor and gives its rounds' list. */
    private fun openFirstTable(activity: MainActivity): RecyclerView {
        val list = tablesScreen(activity).listView
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()
        return screen(activity).requireView().findViewById<RecyclerView>(R.id.editor_table)!!
    }

    /** Opens the editor for a new table, names it and adds [rounds] rounds with the editor's button. */
    private fun createTable(activity: MainActivity, name: String, rounds: Int) {
        clickButton(activity)
        val editor = screen(activity) as TableEditorFragment
        editor.requireView().findViewById<EditText>(R.id.edit_tab_name)!!.setText(name)
        // Each tap of the editor's own button adds one round.
        repeat(rounds) { editor.requireView().findViewById<View>(R.id.fab)!!.performClick() }
    }

    @Test
    fun aNewTableWithTwoRoundsIsSavedOnClosingTheEditorAndListed() {
        val activity = openTables()
        assertEquals(listOf("O2 table", "CO2 table"), listed(activity))
        assertEquals(activity.getString(R.string.nav_title_tables), activity.title)

        createTable(activity, "Warm-up", 2)
        // Leaving the editor with back saves the new table.
        activity.onBackPressed()
        idle()

        // The new table gets id 3, after the preloaded 1 and 2.
        assertEquals(listOf(1, 2, 3), stored(activity).map { it.id })
        val rounds = stored(activity)[2]!!.rounds
        assertEquals(listOf(1, 2), rounds.map { it.roundNumber })
        // New rounds get 120 s holds and 90 s rests, numbered from 1.
        assertEquals(listOf(120, 120), rounds.map { it.roundTime })
        assertEquals(listOf(90, 90), rounds.map { it.restTime })
        assertEquals(listOf("O2 table", "CO2 table", "Warm-up"), listed(activity))
    }

    @Test
    fun setAsCurrentSavesTheNewTableOnceMakesItCurrentAndGoesHome() {
        val activity = openTables()
        createTable(activity, "Warm-up", 1)

        // The editor's menu item saves the table; the id list below shows it is stored just once.
        shadowOf(activity).clickMenuItem(R.id.menu_set_table)
        idle()

        assertEquals(listOf(1, 2, 3), stored(activity).map { it.id })
        assertEquals(3, activity.prefs.getInt("currentTableKey", 1))
        // After saving, the home screen is shown.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is app.mainscreen.MainFragment)
    }

    @Test
    fun aRoundTimePickedInTheEditorIsStored() {
        val activity = openTables()
        val rows = openFirstTable(activity)
        // Tapping a round's hold time opens the minutes-and-seconds dialog.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvHold)!!.performClick()
        idle()

        val picker = activity.supportFragmentManager.findFragmentByTag("tableEditorTimeDialog") as MinutesSecondsPickerDialog
        // Minute index 2 and second index 5 give 2 × 60 + 5 = 125 s, which is stored and then
        // shown as 2:05.
        picker.requireDialog().findViewById<WheelView>(R.id.wvMin)!!.setCurrentItem(2)
        picker.requireDialog().findViewById<WheelView>(R.id.wvSec)!!.setCurrentItem(5)
        picker.requireDialog().findViewById<View>(R.id.bOk)!!.performClick()
        idle()

        assertEquals(125, stored(activity)[0]!!.rounds[0]!!.roundTime)
        assertEquals("2:05", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvHold)!!.text)
    }

    @Test
    fun aDoubleTapOnARoundsDeleteIconRemovesOneRound() {
        val activity = openTables()
        val rows = openFirstTable(activity)
        val before = stored(activity)[0]!!.rounds.size
        // The delete icon of the last round.
        val delete = rows.findViewHolderForAdapterPosition(before - 1)!!.itemView.findViewById<View>(R.id.ed_img_delete)!!
        // the second tap comes before the list is laid out again, so the row has no position
        delete.performClick()
        delete.performClick()
        idle()

        // Only one round goes, because the second tap finds its row without a position.
        assertEquals(before - 1, stored(activity)[0]!!.rounds.size)
    }

    @Test
    fun aSelectedTableIsDeletedButNotTheFirstTwo() {
        val activity = openTables(extra = 1)
        // With table 3 current, its deletion must move the current table elsewhere.
        activity.prefs.edit().putInt("currentTableKey", 3).commit()

        // Selects table 3, third in the list.
        longPress(activity, 2)
        clickButton(activity)
        assertEquals(listOf(1, 2), stored(activity).map { it.id })
        assertEquals(listOf("O2 table", "CO2 table"), listed(activity))
        // the deleted table was the current one: the first table takes its place
        assertEquals(1, activity.prefs.getInt("currentTableKey", 0))

        // Selecting a preloaded table and pressing the button only shows a toast.
        longPress(activity, 0)
        clickButton(activity)
        assertEquals(activity.getString(R.string.not_remove_first_two_tables), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1, 2), stored(activity).map { it.id })
        // The refused delete also clears the selection.
        assertTrue(!tablesScreen(activity).hasSelection())
    }

    @Test
    fun anUnpaidUserAddingOrEditingAFourthTableGetsThePremiumPrompt() {
        // Two extra tables make four in all.
        val activity = openTables(extra = 2)

        // Without premium, adding a fifth table shows a prompt and the list stays on screen.
        clickButton(activity)

        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals(activity.getString(R.string.need_premuim_title),
            prompt.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertTrue(screen(activity) is TrainingTablesFragment)
        prompt.dismiss()

        // the fourth table opens only with premium too
        val list = tablesScreen(activity).listView
        // Tapping the fourth table shows a new prompt instead of opening it.
        list.performItemClick(list.getChildAt(3), 3, 3)
        idle()
        assertTrue(ShadowDialog.getLatestDialog() !== prompt && ShadowDialog.getLatestDialog().isShowing)
        assertTrue(screen(activity) is TrainingTablesFragment)
        ShadowDialog.getLatestDialog().dismiss()

        // with premium the editor opens
        boughtPremium = true
        runBlocking {
            // The purchase record names the app's package and the single SKU; delivering it grants
            // premium.
            BillingRepository.getInstance(Application.instance).deliverPurchasesForTest(listOf(Purchase(
                """{"orderId":"GPA.1","packageName":"com.soltatec.freediveapneatimer","productId":"${BillingRepository.Skus.SKU_SINGLE}",""" +
                    """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token","acknowledged":true}""", "signature")))
        }
        idle()
        // With premium, the same button now opens the editor.
        clickButton(activity)
        assertTrue(screen(activity) is TableEditorFragment)
    }

    private fun rebuildDialog(activity: MainActivity, bestTime: Int): AlertDialog {
        // openTableAt shows the rebuild dialog for a best time given in seconds.
        activity.openTableAt(bestTime)
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun rebuildFromThreeMinutesWritesTheComputedO2AndCo2TablesEvenIntoAnEmptyStore() {
        val activity = start()
        // Even with no tables at all, the rebuild must write both.
        activity.realm!!.executeTransaction { it.delete(TrainingTable::class.java) }

        rebuildDialog(activity, 180).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val tables = stored(activity)
        assertEquals(listOf(1, 2), tables.map { it.id })
        assertEquals(listOf("O2 table", "CO2 table"), tables.map { it.name })
        // Times are compared with what CalcTableFactory gives for 180 s, so the test follows the
        // factory rather than fixed numbers.
        assertEquals(CalcTableFactory.createO2Table(180).rounds.map { it.roundTime }, tables[0]!!.rounds.map { it.roundTime })
        assertEquals(CalcTableFactory.createCo2Table(180).rounds.map { it.restTime }, tables[1]!!.rounds.map { it.restTime })
        // After the rebuild, the O2 table, id 1, is current.
        assertEquals(1, activity.prefs.getInt("currentTableKey", 0))
    }

    @Test
    fun tappingTheCo2PercentageRaisesItByFiveAndWrapsPastAHundred() {
        val activity = start()
        // Starting at 100% puts the next step past a hundred.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("calcTableCO2", 100).commit()
        val dialog = rebuildDialog(activity, 180)
        val message = dialog.findViewById<TextView>(android.R.id.message)!!

        val text = message.text as Spanned
        // Finds the clickable span over the text 100% in the dialog's message and clicks it.
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "100%" }
            .onClick(message)

        // 100 + 5 = 105 passes a hundred, so the value wraps to 30, and the message is redrawn
        // with it.
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(activity).getInt("calcTableCO2", 0))
        assertTrue(message.text.contains("30%"))
    }
}
