/*
 * Runs as a JobIntentService, so the rescheduling happens on a background thread. It loads the
 * events from today on and passes each to CalendarEventStore.save, which arms its notification
 * again.
 */
package com.soltatec.freediveapneatimer.fragments.other.calendar.notify

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.calendar.CalendarDb
import store.CalendarEventStore
import java.util.Calendar

/**
 * Arms again, after a boot or an app update (utils/FreedivingBootReceiver), the notifications of
 * the stored calendar events still to come; alarms do not survive either.
 */
class RestoreCalendarEventsService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        // From the start of today: an event's stored date keeps the time it was added with, and
        // CalendarEventStore skips the times already past.
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // today is midnight in the device's default time zone, since Calendar.getInstance uses
        // that zone.
        CalendarDb.getInstance(this).calendarDao.getEventsNow(today).forEach {
            CalendarEventStore.save(this, it)
        }
    }

    companion object {
        fun start(context: Context, intent: Intent) {
            // The job id must stay the same for every enqueueWork of this class.
            enqueueWork(context, RestoreCalendarEventsService::class.java, 1001, intent)
        }
    }
}
