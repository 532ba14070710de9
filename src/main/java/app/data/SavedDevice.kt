/*
 * Realm entity for a device keyed by mac, with a stored title and an isSaved flag that is not
 * persisted.
 */
package app.data

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class SavedDevice : RealmObject() {
    @PrimaryKey
    var mac: String? = null
    var title: String? = null

    // Not persisted
    @Ignore
    var isSaved: Boolean = false
}
