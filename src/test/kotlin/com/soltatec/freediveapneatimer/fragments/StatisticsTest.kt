/*
 * Checks the statistics screen against a Realm store filled with known trainings. setUp clears
 * every TrainingHistory with its rounds, stores two best-time trainings and one table training,
 * then starts MainActivity. Tests open statistics from the options menu and read the chart's red
 * line and the total hold time. The second test empties the store, covers the screen with another
 * fragment, records a training, and returns with back.
 */
package com.soltatec.freediveapneatimer.fragments

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.Switch
import android.widget.TextView
import app.data.TrainingHistory
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.other.OtherFragment
import com.soltatec.freediveapneatimer.realm.Round
import io.realm.Realm
import lecho.lib.hellocharts.view.LineChartView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // The store is opened with the app's own config, so the activity reads these rows.
        val realm = Realm.getInstance(Application.instance.getRealmConfig())
        realm.executeTransaction {
            val old = it.where(TrainingHistory::class.java).findAll()
            // Rounds are deleted one by one because Realm does not delete linked objects together
            // with their owner.
            old.forEach { h -> h.rounds.deleteAllFromRealm() }
            old.deleteAllFromRealm()
            // Best times of 120 and 150 s; the table training below has holds of 60 and 90 s and
            // no best time.
            it.copyToRealm(training("best1", 1, bestTime = 120, contractions = 70))
            it.copyToRealm(training("best2", 2, bestTime = 150))
            it.copyToRealm(training("table", 3).apply {
                avgContractionTime = 40
                // Each round gets a distinct id, a number from 1, its hold and a 60 s rest.
                listOf(60, 90).forEachIndexed { i, hold ->
                    rounds.add(Round().apply { id = 950 + i; roundNumber = i + 1; roundTime = hold; restTime = 60 })
                }
            })
        }
        realm.close()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next test's application start it again.
        stopKoin()
        controller.pause().stop().destroy()
    }

    @Test
    fun menuOpensTheChartOfAllTrainingsAndTheSwitchTogglesTheTables() {
        val activity = controller.get()
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_statistic))
        shadowOf(Looper.getMainLooper()).idle()

        val chart = activity.findViewById<LineChartView>(R.id.lcvHistoryStatistics)
        // The red line carries one value per training. It is read again after the switch to see
        // the rebuilt chart.
        fun holds() = chart.lineChartData.lines.single { it.color == Color.RED }.values.map { it.y }
        // Beside the two best times, the table training adds 90, one of its holds.
        assertEquals(listOf(90f, 120f, 150f), holds().sorted())
        // 120 + 150 best times and 60 + 90 table holds
        assertEquals("0 h 7 min 0 sec", activity.findViewById<TextView>(R.id.tvTotalHoldTime).text.toString())

        // The switch drops the table training from the chart, yet the total stays at 7 min, so the
        // total counts every training either way.
        activity.findViewById<Switch>(R.id.swIncludeTableResult).performClick()
        assertEquals(listOf(120f, 150f), holds().sorted())
        assertEquals("0 h 7 min 0 sec", activity.findViewById<TextView>(R.id.tvTotalHoldTime).text.toString())
    }

    @Test
    fun aTrainingRecordedWhileAnotherScreenCoversTheEmptyStatisticsShowsOnReturn() {
        val activity = controller.get()
        // The store is emptied through the activity's own Realm, so statistics opens with no data.
        activity.realm!!.executeTransaction { it.where(TrainingHistory::class.java).findAll().deleteAllFromRealm() }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_statistic))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tvEmptyStatistics).visibility)

        // Another screen covers statistics, so the training below is written while statistics is
        // not shown.
        activity.setCurrentFragment(OtherFragment())
        shadowOf(Looper.getMainLooper()).idle()
        activity.realm!!.executeTransaction { it.copyToRealm(training("new", 4, bestTime = 100)) }
        shadowOf(Looper.getMainLooper()).idle()
        // Back returns to statistics, which must now plot the new training's 100 s best time.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val chart = activity.findViewById<LineChartView>(R.id.lcvHistoryStatistics)
        assertEquals(listOf(100f), chart.lineChartData.lines.single { it.color == Color.RED }.values.map { it.y })
    }

    /**
     * Builds an unmanaged training for copyToRealm. The day argument gives each training its own
     * date, and a 0 default stands for an unset best time or contraction value.
     */
    private fun training(id: String, day: Int, bestTime: Int = 0, contractions: Int = 0) = TrainingHistory().apply {
        this.id = id
        trainingDate = GregorianCalendar(2024, 5, day).time
        bestTimeValue = bestTime
        avgContractionTime = contractions
    }
}
