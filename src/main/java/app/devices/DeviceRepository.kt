/*
 * Room DAO for the SavedDevice table: it exposes every row as an observable Flow, and it can
 * upsert one or many devices or delete one.
 */
package app.devices

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Repository of saved devices
 */
@Dao
interface DeviceRepository {

    @get:Query("SELECT * FROM SavedDevice")
    val devices: Flow<List<SavedDevice>>

    /**
     * With REPLACE, a device whose id already exists overwrites that row, while an id of 0 gets a
     * newly generated key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDevices(devices: List<SavedDevice>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDevice(device: SavedDevice)

    @Delete
    suspend fun deleteDevice(device: SavedDevice)
}
