/*
 * Upgrades the Realm schema one version at a time, starting from the stored version. Each if-block
 * handles one version and then increments the local counter, so the next block also runs. A
 * version 1 database therefore passes through all three steps in order.
 */
package app.data

import android.util.Log
import io.realm.DynamicRealm
import io.realm.RealmMigration

class AppRealmMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        var version = oldVersion
        Log.d("myTag", "Run migrate!")
        // DynamicRealm exposes an editable schema
        var schema = realm.schema

        // From version 1, creates DeviceData with two byte-array fields and a list of longs.
        if (version == 1L) {
            schema.create("DeviceData")
                .addField("spoValues", ByteArray::class.java)
                .addField("pulseValues", ByteArray::class.java)
                .addRealmListField("time", Long::class.javaPrimitiveType)
            // Only when HistoryTrainingTable exists does this rename color to bestTimeValue and
            // add a link to DeviceData.
            if (schema.get("HistoryTrainingTable") != null) {
                schema.get("HistoryTrainingTable")!!.renameField("color", "bestTimeValue")
                    .addRealmObjectField("deviceData", schema.get("DeviceData")!!)
            }
            version++
        }

        if (version == 2L) {
            Log.d("myTag", "Migration from v2")
            // Unlike the guarded lookup in the first step, this lookup throws if
            // HistoryTrainingTable is absent.
            val history = schema["HistoryTrainingTable"]!!
            // Replace the id with a string copy that becomes the primary key
            history.renameField("Note", "note")
                .addField("id_tmp", String::class.java)
                .transform { result -> result.set("id_tmp", result.get<Any?>("id").toString()) }
                .removeField("id")
                .addPrimaryKey("id_tmp")
                .renameField("id_tmp", "id")
            version++
        }

        // This last step leaves version at 3.
        if (version==3L){
            Log.d("myTag", "Migration from v3")
            // mac is both a field and the primary key, so saved devices are unique by mac.
            schema.create("SavedDevice")
                .addField("mac", String::class.java).addPrimaryKey("mac")
                .addField("title", String::class.java)
        }
    }
}
