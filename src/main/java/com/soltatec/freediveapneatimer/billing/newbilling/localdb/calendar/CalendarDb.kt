package com.soltatec.freediveapneatimer.billing.newbilling.localdb.calendar

import android.content.Context
import app.calendar.EventDao
import w3.v_2
import w3.w_2

abstract class CalendarDb : w_2() {
    abstract val calendarDao: EventDao

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: CalendarDb? = null

        private fun buildDatabase(appContext: Context): CalendarDb {
            return v_2.a(
                appContext, CalendarDb::class.java,
                "calendar_db"
            )
                .e().d()
        }

        fun getInstance(context: Context): CalendarDb {
            // Checked again under the lock so only one calendar_db instance is ever built.
            return instance ?: synchronized(this) {
                // Stores the application context, never a shorter-lived one.
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
