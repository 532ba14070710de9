/*
 * Builds a new TrainingTable and assigns it this table's rounds, id, description, name and color.
 */
package app.data

import com.soltatec.freediveapneatimer.realm.TrainingTable

fun TrainingTable.copy() : TrainingTable{
    val cpy = TrainingTable()
    cpy.rounds = rounds
    cpy.id = id
    cpy.description = description
    cpy.name = name
    cpy.color = color

    return cpy
}
