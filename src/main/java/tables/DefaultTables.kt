/*
 * Builds the preload tables in a separate named realm wiped before and after, so no earlier rows
 * mix in and no file is left behind.
 */
package tables

import android.content.Context
import app.data.createPreloadTables
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.realm.TrainingTable
import io.realm.Realm
import io.realm.RealmConfiguration

/** The tables a new install starts with (createPreloadTables), built in a throwaway realm and copied out of it. */
fun defaultTables(context: Context = Application.instance): List<TrainingTable> {
    val config = RealmConfiguration.Builder().name("default_tables.realm").build()
    // Clears a file left by a run that ended before its finally block.
    Realm.deleteRealm(config)
    val realm = Realm.getInstance(config)
    try {
        createPreloadTables(realm, context)
        // Copied before close, since managed objects cannot be read from a closed realm.
        return realm.copyFromRealm(realm.where(TrainingTable::class.java).findAll())
    } finally {
        realm.close()
        // After close, because Realm refuses to delete a realm that still has open instances.
        Realm.deleteRealm(config)
    }
}
