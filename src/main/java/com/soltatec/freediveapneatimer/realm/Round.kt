/*
 * Holds one round of a training table as a Realm object: its hold and rest durations, extra times
 * and display text.
 */
package com.soltatec.freediveapneatimer.realm

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.Ignore

@Keep
open class Round : RealmObject() {

    var roundNumber = 0
    var roundTime = 0
    var restTime = 0

    var id = 0
    var title: String? = null
    var description: String? = null
    var contractionTime = 0
    var isLastRound = false

    var extraRoundTime = 0
    var extraRestTime = 0
    /**
     * Realm ignores isActive, so this flag is never persisted.
     */
    @Ignore
    var isActive = false
}
