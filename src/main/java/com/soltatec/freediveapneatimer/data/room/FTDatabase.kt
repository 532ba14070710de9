/*
 * Builds the Room database ft_db for SavedDevice rows and exposes its DAO through getFtDao,
 * sharing one instance among all callers. getDatabase builds it on the first call under a lock and
 * attaches DatabaseCallback. As written, the callback's onCreate and onOpen only call the base
 * class.
 */
package com.soltatec.freediveapneatimer.data.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.devices.DeviceRepository
import app.devices.SavedDevice
import kotlinx.coroutines.CoroutineScope

@Database(entities = [SavedDevice::class], version = 1, exportSchema = false)
abstract class FTDatabase : RoomDatabase(){

    abstract fun getFtDao() : DeviceRepository

    companion object{

        @Volatile
        private var INSTANCE: FTDatabase? = null

        /**
         * The context and scope matter only on the first call; later calls return the existing
         * instance whatever arguments they pass.
         */
        fun getDatabase(context: Context, scope: CoroutineScope ): FTDatabase{

            var tempInstance = INSTANCE

            if(tempInstance == null){
                synchronized(this){

                    // Checked again under the lock, so a thread that waited here takes the
                    // instance the first one built.
                    val instance = INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                        FTDatabase::class.java,
                        "ft_db")
                        .addCallback(DatabaseCallback(context, scope))
                        .build()

                    // The write happens inside the lock and INSTANCE is volatile, so other threads
                    // see the finished database on their unlocked read.
                    INSTANCE = instance
                    tempInstance = instance
                }
            }
            return tempInstance!!

        }

        private class DatabaseCallback(
            private val context: Context,
            private val scope: CoroutineScope
        ):
            RoomDatabase.Callback(){
            override fun onCreate(db: SupportSQLiteDatabase) {

                super.onCreate(db)

            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }

        }
    }
}
