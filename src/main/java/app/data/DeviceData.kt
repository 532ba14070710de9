/*
 * Realm model that holds a saved training's sample times, with the pulse and SpO2 readings stored
 * as byte arrays.
 */
package app.data

import io.realm.RealmList
import io.realm.RealmObject

/** Sensor samples of one saved training, in the shape AppRealmMigration gives the table. */
open class DeviceData : RealmObject() {
    var time: RealmList<Long> = RealmList()
    var pulseValues: ByteArray? = null
    var spoValues: ByteArray? = null
}
