/*
 * Schedules and cancels one broadcast alarm per calendar event, aimed at CalendarEventReceiver.
 * save and remove both build the event's intent through alarmIntent, so the system matches their
 * PendingIntents and remove finds the alarm that save set.
 */
package store

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.AlarmManagerCompat
import app.calendar.CalendarEvent
import com.soltatec.freediveapneatimer.fragments.other.calendar.notify.CalendarEventReceiver
import java.time.LocalDate
import java.time.ZoneId

/**
 * Arms and cancels the notification of a training-calendar event at the event's time, through the
 * application context whatever screen or service calls.
 */
object CalendarEventStore {

    /**
     * Arms the event's alarm at its day (day of the year) and time, replacing an earlier alarm of
     * the same event; an event whose time has passed gets none.
     */
    fun save(caller: Context, event: CalendarEvent) {
        val context = caller.applicationContext
        // The day of the year and clock time are read in the device's current time zone when the
        // event is saved; later zone changes do not move an alarm already armed.
        val time = LocalDate.ofYearDay(event.year, event.day).atTime(event.hour, event.minute)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Request code 0 is shared by all events, so only the data URI from alarmIntent tells them
        // apart. FLAG_UPDATE_CURRENT writes this call's description and type into an existing
        // PendingIntent of the event, and Android 12 and later require a mutability flag.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0,
            alarmIntent(context, event.id)
                .putExtra(CalendarEventReceiver.EXTRA_DESCRIPTION, event.description)
                .putExtra(CalendarEventReceiver.EXTRA_TYPE, event.type),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // A past time cancels any alarm still armed for the event rather than firing at once, so
        // moving an event into the past drops its notification.
        if (time <= System.currentTimeMillis()) {
            alarmManager.cancel(pendingIntent)
            return
        }
        // Allowed to fire during Doze at a possibly inexact time; RTC_WAKEUP wakes the device at
        // that wall-clock time.
        AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, time, pendingIntent)
    }

    /**
     * FLAG_NO_CREATE returns null when the event has no PendingIntent, and then nothing is
     * cancelled.
     */
    fun remove(caller: Context, id: Long) {
        val context = caller.applicationContext
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, alarmIntent(context, id),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        ) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
        // Cancelling the PendingIntent itself too means a later FLAG_NO_CREATE lookup for this
        // event finds none.
        pendingIntent.cancel()
    }

    /** One alarm per event: the event id in the data makes the intents of two events differ. */
    private fun alarmIntent(context: Context, id: Long) =
        Intent(context, CalendarEventReceiver::class.java)
            .setAction(CalendarEventReceiver.ACTION_EVENT)
            .setData(Uri.parse("calendar-event:$id"))
            .putExtra(CalendarEventReceiver.EXTRA_ID, id)
}
