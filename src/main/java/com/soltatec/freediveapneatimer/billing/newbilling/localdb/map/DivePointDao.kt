/*
 * Declares suspend Room calls on t_map_point that insert, read by id, update, delete and list
 * every row, so callers must run them in a coroutine.
 */
package com.soltatec.freediveapneatimer.billing.newbilling.localdb.map

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DivePointDao {
    /**
     * A point whose id is already stored is dropped silently, so use update to change it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(divePoint: DivePoint)

    @Query("SELECT * FROM t_map_point WHERE id = :id")
    suspend fun getById(id: Long): DivePoint?

    @Update
    suspend fun update(divePoint: DivePoint)

    @Delete
    suspend fun delete(divePoint: DivePoint)

    @Query("SELECT * FROM t_map_point")
    suspend fun getAll(): List<DivePoint>
}
