/*
 * Sets up the Room database map_db for DivePoint rows with both converters registered, and
 * getInstance hands out one shared instance per process.
 */
package com.soltatec.freediveapneatimer.billing.newbilling.localdb.map

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [DivePoint::class], version = 1)
@TypeConverters(StringToListConverter::class, CalendarConverter::class)
abstract class MapDb : RoomDatabase() {
    abstract fun getDivePointDao(): DivePointDao

    companion object {
        @Volatile
        private var instance: MapDb? = null

        fun getInstance(context: Context): MapDb {
            var db = instance
            if (db == null) {
                // The second read under the lock stops two threads that both saw null from
                // building two databases.
                synchronized(this) {
                    db = instance
                    if (db == null) {
                        // Keeping only the application context means the singleton does not hold
                        // on to an activity.
                        db = buildDatabase(context.applicationContext)
                        instance = db
                    }
                }
            }
            return db!!
        }

        private fun buildDatabase(appContext: Context): MapDb {
            // On a version change that has no migration, the tables are dropped and rebuilt, and
            // stored points are lost.
            return Room.databaseBuilder(appContext, MapDb::class.java, "map_db")
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
