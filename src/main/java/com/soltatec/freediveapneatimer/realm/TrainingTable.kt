/*
 * Stores a training table in Realm with an ordered list of rounds, and works out the table's total
 * duration from those rounds.
 */
package com.soltatec.freediveapneatimer.realm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class TrainingTable : RealmObject() {
    @PrimaryKey
    var id = 0

    var name: String? = null
    var description: String? = null
    var color = 0

    var rounds = RealmList<Round>()

    /**
     * Adds roundTime plus restTime for each round, leaving out the extra times. Rounds of 60+30
     * and 90+30 give 210, and an empty list gives 0.
     */
    val totalTime: Int
        get() {
            var time = 0
            for (round in rounds) {
                time += round.roundTime + round.restTime
            }
            return time
        }
}
