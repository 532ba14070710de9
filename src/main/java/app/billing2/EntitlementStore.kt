/*
 * Room DAO for the premium table, exposing the best entitlement as LiveData and a one-shot list
 * for suspend callers.
 */
package app.billing2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EntitlementStore {

    /**
     * Lifetime rows sort first because true orders above false when descending, so a lifetime
     * grant wins when present.
     */
    @Query("SELECT * FROM premium ORDER BY lifeTime DESC LIMIT 1")
    fun getEntitlements(): LiveData<Premium>

    @Query("SELECT * FROM premium")
    suspend fun loadEntitlements(): List<Premium>?

    fun addEntitlements(vararg entitlements: Entitlement) {
        // Only Premium instances are stored; any other Entitlement subtype is dropped without
        // notice.
        entitlements.forEach {
            if (it is Premium) {
                addEntitlement(it)
            }
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addEntitlement(entitlement: Premium)

    @Query("DELETE FROM premium")
    fun clearEntitlements()
}
