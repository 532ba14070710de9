/*
 * Turns a calendar alarm broadcast into a high-priority notification. The text is the event's
 * description or a default, the accent colour comes from the event type, and tapping opens
 * MainActivity with its parent stack. Each event gets its own notification id, so another alarm
 * for the same event replaces the earlier notification.
 */
package com.soltatec.freediveapneatimer.fragments.other.calendar.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.calendar.getEventColor
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R

/** Target of a calendar event's alarm (store.CalendarEventStore): posts the event's notification. */
class CalendarEventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_EVENT) return
        val id = intent.getLongExtra(EXTRA_ID, 0L)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android O; creating one that already exists only updates its name,
        // so repeating this on each alarm still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.calendar_notification_channel),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        val text = intent.getStringExtra(EXTRA_DESCRIPTION)
            ?.takeIf { it.isNotBlank() } ?: context.getString(R.string.calendar_event_notification)
        val contentIntent = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(Intent(context, MainActivity::class.java))
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_best_time)
            .setColor(getEventColor(intent.getIntExtra(EXTRA_TYPE, 0)))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(contentIntent)
            .build()
        // Long.hashCode folds the high and low 32 bits together, so an id below 2^31, such as 42,
        // stays 42.
        manager.notify(id.hashCode(), notification)
    }

    companion object {
        const val ACTION_EVENT = "com.soltatec.freediveapneatimer.CALENDAR_EVENT"
        const val EXTRA_ID = "eventId"
        const val EXTRA_DESCRIPTION = "eventDescription"
        const val EXTRA_TYPE = "eventType"
        private const val CHANNEL_ID = "com.soltatec.freediveapneatimer.CalendarEvent"
    }
}
