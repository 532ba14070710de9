/*
 * Room database of calendar events, shared as a process-wide singleton. CalendarConverter handles
 * the field types that Room cannot store directly. getInstance builds the database at most once,
 * using a volatile field and a second check under a lock.
 */
package com.soltatec.freediveapneatimer.billing.newbilling.localdb.calendar

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.calendar.CalendarEvent
import app.calendar.EventDao
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.CalendarConverter

@Database(entities = [CalendarEvent::class], version = 1)
@TypeConverters(CalendarConverter::class)
abstract class CalendarDb : RoomDatabase() {
    abstract val calendarDao: EventDao

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: CalendarDb? = null

        private fun buildDatabase(appContext: Context): CalendarDb {
            // This uses a separate database file from the billing cache. A schema version change
            // with no migration wipes it.
            return Room.databaseBuilder(
                appContext, CalendarDb::class.java,
                "calendar_db"
            )
                .fallbackToDestructiveMigration().build()
        }

        fun getInstance(context: Context): CalendarDb {
            // Concurrent first callers block on the companion object, and whichever enters second
            // reuses the instance already built.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
