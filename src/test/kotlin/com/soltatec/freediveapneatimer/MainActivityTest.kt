package com.soltatec.freediveapneatimer

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startsWithTheDrawerOfScreensAndThePreloadedTables() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val menu = activity.binding.navView.menu
        assertEquals(9, menu.size())
        assertEquals(activity.getString(R.string.nav_title_tables), menu.findItem(R.id.nav_tables).title)

        activity.binding.navView.menu.performIdentifierAction(R.id.nav_main, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // the home item shows the main screen
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is app.mainscreen.MainFragment)

        // Application seeded the empty realm with the O2 and CO2 tables
        val tables = activity.realm!!.where(com.soltatec.freediveapneatimer.realm.TrainingTable::class.java).findAll()
        assertEquals(listOf(1, 2), tables.map { it.id })
        assertEquals(listOf(4, 4), tables.map { it.rounds.size })
    }
}
