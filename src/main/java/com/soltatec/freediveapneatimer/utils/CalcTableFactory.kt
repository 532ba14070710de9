/*
 * Builds eight-round breath-hold training tables from a best time: the CO2 table keeps every hold
 * the same and shortens the rest each round, while the O2 table keeps the rest fixed and lengthens
 * the hold. Each round gets a 1-based number, and only the final round in list order is flagged as
 * the last.
 */
package com.soltatec.freediveapneatimer.utils

import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.realm.TrainingTable
import app.prefs.fromPrefs
import kotlin.math.roundToInt

object CalcTableFactory {

    fun createCo2Table(bestTime: Int): TrainingTable {
        val co2Table = TrainingTable()
        co2Table.name = Application.instance.getString(R.string.co2_table_name)
        co2Table.description = Application.instance.getString(R.string.co2_table_description)
        val roundsCount = 8
        // The stored int is a percentage of bestTime, default 50, so a bestTime of 200 gives a
        // hold of 100 in all eight rounds.
        val roundTime = (bestTime.toFloat() * (fromPrefs { getInt("calcTableCO2", 50) }.toFloat() / 100f)).roundToInt()
        val maxRest = 120f
        val minRest = 15f
        var restTime = maxRest
        // The rest drops linearly from 120 to 15 over seven steps of 105/7 = 15, giving 120, 105,
        // 90 and so on down to 15.
        val restStep = (maxRest - minRest) / (roundsCount - 1)
        for (i in 0 until roundsCount) {
            val round = Round()
            round.roundTime = roundTime
            round.restTime = restTime.roundToInt()
            round.roundNumber = i + 1
            if (i == roundsCount - 1) {
                round.isLastRound = true
            }
            co2Table.rounds.add(round)
            restTime -= restStep
        }
        return co2Table
    }

    fun createO2Table(bestTime: Int): TrainingTable {
        val o2Table = TrainingTable()
        o2Table.name = Application.instance.getString(R.string.o2_table_name)
        o2Table.description = Application.instance.getString(R.string.o2_table_description)
        val roundsCount = 8
        val firstHoldShare = 0.3
        // The hold starts at the longest value, the stored percentage of bestTime (default 80),
        // and steps down to 30% of bestTime; for bestTime 200 that is 160 down to 60 in steps of
        // 100/7, about 14.3.
        var roundTime = bestTime.toFloat() * (fromPrefs { getInt("calcTableMaxO2", 80) }.toFloat() / 100f)
        val fixedRestTime = 120
        val holdStep = (roundTime - bestTime * firstHoldShare).toFloat() / (roundsCount - 1)
        for (i in roundsCount - 1 downTo 0) {
            val round = Round()
            round.roundTime = roundTime.roundToInt()
            round.restTime = fixedRestTime
            round.roundNumber = i + 1
            if (i == roundsCount - 1) {
                round.isLastRound = true
            }
            // Rounds are created from last to first, so inserting each one at index 0 leaves the
            // list in ascending order with the flagged round at the end.
            o2Table.rounds.add(0, round)
            roundTime -= holdStep
        }
        return o2Table
    }
}
