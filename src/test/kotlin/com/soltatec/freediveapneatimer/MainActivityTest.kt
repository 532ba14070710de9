/*
 * Tests the main activity's start under Robolectric. The drawer shows the expected entries, Realm
 * holds the two preloaded training tables, and each drawer item puts its own fragment into the
 * content container. Setup makes service binding behave as it does on a device, so a training
 * screen opened from the drawer does not connect to a service that is not running. Teardown clears
 * that system property and Koin's global context, so every test starts fresh.
 */
package com.soltatec.freediveapneatimer

import android.os.Looper
import app.mainscreen.MainFragment
import com.soltatec.freediveapneatimer.fragments.BestTimeFragment
import com.soltatec.freediveapneatimer.fragments.HistoryFragment
import com.soltatec.freediveapneatimer.fragments.OneBreathModeFragment
import com.soltatec.freediveapneatimer.fragments.SettingsFragment
import com.soltatec.freediveapneatimer.fragments.SquareBreathFragment
import com.soltatec.freediveapneatimer.fragments.TrainingTablesFragment
import com.soltatec.freediveapneatimer.fragments.other.OtherFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import oximeter.scan.BluetoothScanFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        // binds as on a phone: a training screen's service binding waits until the service runs
        System.setProperty("robolectric.bindRealServices", "true")
        // as on a phone, leaving a screen unbinds without a disconnect call
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.bindRealServices")
        stopKoin()
    }

    @Test
    fun startsWithTheDrawerOfScreensAndThePreloadedTables() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains the tasks posted to the main looper during start-up, so that work has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val menu = activity.binding.navView.menu
        assertEquals(activity.getString(R.string.nav_title_tables), menu.findItem(R.id.nav_tables).title)

        // Application seeded the empty realm with the O2 and CO2 tables
        val tables = activity.realm!!.where(com.soltatec.freediveapneatimer.realm.TrainingTable::class.java).findAll()
        // Exactly two entries show that seeding added both tables and nothing else.
        assertEquals(listOf(1, 2), tables.map { it.id })
        assertEquals(listOf(4, 4), tables.map { it.rounds.size })
    }

    @Test
    fun everyDrawerItemOpensItsScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screens = mapOf(
            R.id.nav_main to MainFragment::class.java,
            R.id.nav_tables to TrainingTablesFragment::class.java,
            R.id.nav_best_time to BestTimeFragment::class.java,
            R.id.nav_one_breath to OneBreathModeFragment::class.java,
            R.id.nav_square_breath to SquareBreathFragment::class.java,
            R.id.nav_history to HistoryFragment::class.java,
            R.id.nav_oximeter to BluetoothScanFragment::class.java,
            R.id.nav_settings to SettingsFragment::class.java,
            R.id.nav_other to OtherFragment::class.java,
        )
        // The map must cover the whole menu, so a new drawer item with no entry here fails this
        // size check.
        assertEquals(activity.binding.navView.menu.size(), screens.size)
        for ((item, screen) in screens) {
            // performIdentifierAction goes through the same selection handling as a tap, with no
            // flags.
            activity.binding.navView.menu.performIdentifierAction(item, 0)
            // Fragment transactions commit on the main looper, so it is drained before the
            // container is inspected.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(screen, activity.supportFragmentManager.findFragmentById(R.id.fragment_content)!!.javaClass)
        }
    }
}
