/*
 * Seeds two training tables inside one transaction. The O2 table holds rest at 90 while round time
 * rises from 45 to 90 in steps of 15. The CO2 table holds round time at 75 while rest falls from
 * 90 to 45 in steps of 15. Round ids run 1 to 8 across both tables, while roundNumber restarts at
 * 1 in each table.
 */
package app.data

import android.content.Context
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.realm.TrainingTable
import io.realm.Realm

fun createPreloadTables(realm: Realm, context: Context){
    // Both inserts happen between begin and commit, so the two tables are written together.
    realm.beginTransaction()
    val o2Table = TrainingTable()
    o2Table.id = 1
    o2Table.name = context.getString(R.string.o2_table_name)
    o2Table.description = context.getString(R.string.o2_table_description)

    val round1 = Round()
    round1.id = 1
    round1.roundTime = 45
    round1.restTime = 90
    round1.roundNumber = 1
    o2Table.rounds.add(round1)

    val round2 = Round()
    round2.id = 2
    round2.roundTime = 60
    round2.restTime = 90
    round2.roundNumber = 2
    o2Table.rounds.add(round2)

    val round3 = Round()
    round3.id = 3
    round3.roundTime = 75
    round3.restTime = 90
    round3.roundNumber = 3
    o2Table.rounds.add(round3)

    val round4 = Round()
    round4.id = 4
    round4.roundTime = 90
    round4.restTime = 90
    round4.roundNumber = 4
    o2Table.rounds.add(round4)

    // insert writes the table together with the rounds in its list.
    realm.insert(o2Table)


    val co2Table = TrainingTable()
    co2Table.id = 2
    co2Table.name = context.getString(R.string.co2_table_name)
    co2Table.description = context.getString(R.string.co2_table_description)

    // Round ids continue from 5 so they stay distinct from the O2 rounds 1 to 4.
    val round5 = Round()
    round5.id = 5
    round5.roundTime = 75
    round5.restTime = 90
    round5.roundNumber = 1
    co2Table.rounds.add(round5)

    val round6 = Round()
    round6.id = 6
    round6.roundTime = 75
    round6.restTime = 75
    round6.roundNumber = 2
    co2Table.rounds.add(round6)

    val round7 = Round()
    round7.id = 7
    round7.roundTime = 75
    round7.restTime = 60
    round7.roundNumber = 3
    co2Table.rounds.add(round7)

    val round8 = Round()
    round8.id = 8
    round8.roundTime = 75
    round8.restTime = 45
    round8.roundNumber = 4
    co2Table.rounds.add(round8)

    realm.insert(co2Table)
    realm.commitTransaction()
}
