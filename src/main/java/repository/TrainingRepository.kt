/*
 * Reads training tables from a Realm and hands out unmanaged copies that stay readable after the
 * realm changes or closes; allTables turns Realm's change listener into a flow.
 */
package repository

import com.soltatec.freediveapneatimer.realm.TrainingTable
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The training tables stored in [realm]; read on the thread that opened it. */
class TrainingRepository(private val realm: Realm) {

    /** Every stored table, now and again after each change to them, as copies outside the realm. */
    fun allTables(): Flow<List<TrainingTable>> = callbackFlow {
        val results = realm.where(TrainingTable::class.java).findAll()
        // Each change copies the whole result set again, so every emission is a complete list.
        val listener = RealmChangeListener<RealmResults<TrainingTable>> { trySend(realm.copyFromRealm(it)) }
        // The current tables go out before the listener is added, so a collector does not wait for
        // a change to see them.
        trySend(realm.copyFromRealm(results))
        results.addChangeListener(listener)
        // The listener lives only as long as the collector, so the realm stops sending into a
        // closed channel.
        awaitClose { results.removeChangeListener(listener) }
    }

    /** A copy of the table [id], or null when there is none. */
    fun getTable(id: Int): TrainingTable? =
        realm.where(TrainingTable::class.java).equalTo("id", id).findFirst()?.let { realm.copyFromRealm(it) }
}
