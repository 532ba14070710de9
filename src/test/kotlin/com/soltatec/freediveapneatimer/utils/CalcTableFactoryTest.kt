/*
 * Builds the calculated CO2 and O2 tables for a 180 s best time with the percentage preferences
 * set, then checks every round's hold, rest, number and last-round flag.
 */
package com.soltatec.freediveapneatimer.utils

import androidx.preference.PreferenceManager
import com.soltatec.freediveapneatimer.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalcTableFactoryTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tablesFollowBestTimeAndThePercentagesInThePreferences() {
        // commit writes synchronously, so the factory reads 50 and 80.
        PreferenceManager.getDefaultSharedPreferences(Application.instance).edit()
            .putInt("calcTableCO2", 50).putInt("calcTableMaxO2", 80).commit()

        val co2 = CalcTableFactory.createCo2Table(180)
        // CO2 holds are 50 % of 180 s, which is 90 s, in all eight rounds. Rests fall by 15 s from
        // 120 s to 15 s.
        assertEquals(List(8) { 90 }, co2.rounds.map { it.roundTime })
        assertEquals(listOf(120, 105, 90, 75, 60, 45, 30, 15), co2.rounds.map { it.restTime })
        assertEquals((1..8).toList(), co2.rounds.map { it.roundNumber })
        // Only the eighth round is marked as the last.
        assertEquals(listOf(false, false, false, false, false, false, false, true), co2.rounds.map { it.isLastRound })

        // holds rise from 30 % (54 s) to 80 % (144 s) of the best time, rests stay at 2 minutes
        val o2 = CalcTableFactory.createO2Table(180)
        // Eight evenly spaced holds from 54 s to 144 s, (144 − 54) / 7 ≈ 12.86 s apart, each
        // rounded to the nearest second. For example, 54 + 12.86 = 66.86 rounds to 67.
        assertEquals(listOf(54, 67, 80, 93, 105, 118, 131, 144), o2.rounds.map { it.roundTime })
        assertEquals(List(8) { 120 }, o2.rounds.map { it.restTime })
        assertEquals((1..8).toList(), o2.rounds.map { it.roundNumber })
        assertEquals(true, o2.rounds.last().isLastRound)
    }
}
