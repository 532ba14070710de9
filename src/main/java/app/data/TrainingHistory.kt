/*
 * Realm model of one saved training: its text fields, date, two timing figures, the rounds it ran
 * and optional sensor samples in DeviceData.
 */
package app.data

import com.soltatec.freediveapneatimer.realm.Round
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class TrainingHistory : RealmObject() {
    /**
     * A String id and bestTimeValue match the schema produced by AppRealmMigration.
     */
    @PrimaryKey
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var trainingDate: Date? = null
    var note: String? = null
    var avgContractionTime: Int = 0
    var bestTimeValue: Int = 0
    var isTableForSaving: Boolean = false

    /**
     * rounds and deviceData are Realm links, so their objects are stored in their own tables, not
     * inside this record.
     */
    var rounds: RealmList<Round> = RealmList()
    var deviceData: DeviceData? = null
}
