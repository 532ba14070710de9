/*
 * Caches Play Billing purchases in the Room table purchase, one row per key that
 * PurchaseKeyBuilder derives, and clears the whole table in one statement.
 */
package purchases

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import app.billing2.PurchaseKeyBuilder
import com.android.billingclient.api.Purchase

/** A purchase as Play Billing delivered it, kept with the entitlement it gave. */
@Entity(tableName = "purchase")
class CachedPurchase(
    @PrimaryKey val key: String,
    val originalJson: String,
    val signature: String
) {
    /**
     * Room builds rows with the primary constructor; this one copies the store's JSON and
     * signature from a Purchase unchanged.
     */
    @Ignore
    constructor(purchase: Purchase) :
        this(PurchaseKeyBuilder().buildKey(purchase), purchase.originalJson, purchase.signature)
}

@Dao
interface PurchaseDao {
    /**
     * A purchase whose key is already stored replaces the old row, so delivering it twice keeps
     * one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(purchase: CachedPurchase)

    @Query("DELETE FROM purchase")
    suspend fun deleteAll()
}
