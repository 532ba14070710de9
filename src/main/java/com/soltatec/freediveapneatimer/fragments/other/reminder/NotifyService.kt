/*
 * Posts the app's training reminder and weekly summary notifications and keeps a daily wakeup
 * alarm going. Each run reads the reminder preferences and uses today's weekday to decide which of
 * the two notifications to show. It then cancels and re-arms a single alarm at the stored hour and
 * minute. That alarm reaches WakeupReceiver, which enqueues this service again through
 * enqueueWork, so the chain of one-shot alarms continues as long as "isAlarmOn" stays true.
 */
package com.soltatec.freediveapneatimer.fragments.other.reminder

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.AlarmManagerCompat
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.logText

import java.util.Calendar
import java.util.Locale

class NotifyService : JobIntentService() {

        /**
         * Posts the reminder on a high-importance channel with lights, vibration and sound off.
         * Fixed id 124 means a new reminder replaces one still showing.
         */
        private fun showReminderNotification() {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26. Creating one that already exists with this id is
            // allowed, so this runs on every post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "com.example.freediveapneatimer.Reminder",
                    "Reminder notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.enableLights(false)
                channel.enableVibration(false)
                notificationManager.createNotificationChannel(channel)
            }
            // Without channels, on older versions, the priority set below decides how prominent it
            // is. setOnlyAlertOnce keeps an update to a showing notification silent.
            val builder = NotificationCompat.Builder(this, "com.example.freediveapneatimer.Reminder")
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText(resources.getString(R.string.write_something_about_training))
                .setSmallIcon(R.drawable.ic_best_time)
                .setAutoCancel(true)
                .setChannelId("com.example.freediveapneatimer.Reminder")
                .setPriority(Notification.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_logo))
                .setSound(null)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))

            val resultIntent = Intent(this, MainActivity::class.java)
            val stackBuilder = TaskStackBuilder.create(this)
            // Adds MainActivity with its declared parent activities, so Back from the opened app
            // follows that chain.
            stackBuilder.addNextIntentWithParentStack(resultIntent)
            val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val resultPendingIntent = stackBuilder.getPendingIntent(0, flag)
            builder.setContentIntent(resultPendingIntent)
            notificationManager.notify(124, builder.build())
        }

        /**
         * Built the same way as the reminder but on its own channel, so each kind can be silenced
         * separately. It sets no priority, large icon or color.
         */
        private fun showWeeklySummaryNotification() {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "com.example.freediveapneatimer.week.Report",
                    "Weekly summary notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.enableLights(false)
                channel.enableVibration(false)
                notificationManager.createNotificationChannel(channel)
            }
            val builder = NotificationCompat.Builder(this, "com.example.freediveapneatimer.week.Report")
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText(resources.getString(R.string.weekly_report_notification))
                .setSmallIcon(R.drawable.ic_best_time)
                .setAutoCancel(true)
                .setChannelId("com.example.freediveapneatimer.week.Report")

            val resultIntent = Intent(this, MainActivity::class.java)
            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addNextIntentWithParentStack(resultIntent)
            val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val resultPendingIntent = stackBuilder.getPendingIntent(0, flag)
            builder.setContentIntent(resultPendingIntent)

            // Its own id, so on a Sunday when both fire the reminder and the summary both stay in
            // the shade.
            notificationManager.notify(125, builder.build())
        }

    override fun onHandleWork(intent: Intent) {

        // A missing "type" extra counts as 1: post today's notifications. Any other value skips
        // them; both re-arm the daily alarm below.
        val type = intent.getIntExtra("type", 1)
        // DAY_OF_WEEK values are the fixed constants SUNDAY=1 through SATURDAY=7, so the locale
        // does not change the weekday test.
        val calendar = Calendar.getInstance(Locale.getDefault())

        val weekDay = calendar[Calendar.DAY_OF_WEEK]

        val prefs = getSharedPreferences(AppReminder.REMINDER_PREFS_NAME, Context.MODE_PRIVATE)
        // Missing keys read as false, so a day never saved gets no reminder. Wednesday is stored
        // under "bWen".
        val bMon = prefs.getBoolean("bMon", false)
        val bTue = prefs.getBoolean("bTue", false)
        val bWed = prefs.getBoolean("bWen", false)
        val bThu = prefs.getBoolean("bThu", false)
        val bFri = prefs.getBoolean("bFri", false)
        val bSat = prefs.getBoolean("bSat", false)
        val bSun = prefs.getBoolean("bSun", false)
        val bWeek = prefs.getBoolean("bWeek", false)
        val bIsAlarmOn = prefs.getBoolean("isAlarmOn", false)

        // With "isAlarmOn" false, nothing is done. No notification is posted and no alarm is set.
        when (type){
            1 -> {
                if (bIsAlarmOn){
                    // Example: with only bTue set, a Tuesday run posts the reminder and a
                    // Wednesday run posts nothing.
                    if ((bMon && weekDay == Calendar.MONDAY)||
                        (bTue && weekDay == Calendar.TUESDAY) ||
                        (bWed && weekDay == Calendar.WEDNESDAY) ||
                        (bThu && weekDay == Calendar.THURSDAY) ||
                        (bFri && weekDay == Calendar.FRIDAY) ||
                        (bSat && weekDay == Calendar.SATURDAY) ||
                        (bSun && weekDay == Calendar.SUNDAY)){
                        showReminderNotification()
                    }
                    // This is independent of the day switches: on Sunday with "bWeek" set, the
                    // summary posts even if bSun is false.
                    if (bWeek && weekDay == Calendar.SUNDAY) {
                        showWeeklySummaryNotification()
                    }
                }
            }
        }
        // Every run arms the next alarm: after a firing (type 1) as after a boot (type 2), since
        // each alarm fires once.
                if (bIsAlarmOn){

                    // One time serves every weekday, read from the "monH" and "monMin" keys. With
                    // neither saved, the alarm is at 10:00.
                    val alarmHour = prefs.getInt("monH", 10)
                    val alarmMinute = prefs.getInt("monMin", 0)
                    val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                    val alarmIntent = Intent(this, WakeupReceiver::class.java)

                    val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    // The fixed request code 19823 and the WakeupReceiver intent yield the same
                    // PendingIntent on each run, which lets the cancel below find the earlier
                    // alarm.
                    val pendingIntent = PendingIntent.getBroadcast(this, 19823, alarmIntent, flag)

                    try {
                        // Removes any alarm still armed with this PendingIntent, so at most one
                        // stays scheduled. A failure is only logged and scheduling continues.
                        alarmManager.cancel(pendingIntent)
                    }catch (e: Exception){
                        logText(e.localizedMessage ?: "alarmManager.cancel ERROR")
                    }

                    // Starts from the current moment and changes only hour, minute and second, so
                    // the date stays today until the check below.
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.HOUR_OF_DAY, alarmHour)
                    calendar.set(Calendar.MINUTE, alarmMinute)
                    calendar.set(Calendar.SECOND, 0)

                    // If today's time has already passed, schedule for tomorrow
                    val now = Calendar.getInstance()
                    // Example: alarm 10:00, now 10:05, so it fires tomorrow at 10:00. At now 09:50
                    // it fires today. A time equal to now also moves to tomorrow, so an alarm that
                    // is firing never arms itself again for the same moment.
                    if (!calendar.after(now)) {
                        calendar.add(Calendar.DATE, 1)
                    }

                    // RTC_WAKEUP uses wall-clock time and wakes the device. Allowing it while idle
                    // lets it fire in Doze, though the system may delay it.
                    AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                }
    }

    companion object {
        fun enqueueWork(context: Context?, work: Intent?) {
            // Job id 1000 ties the work to this service. A null context or intent throws
            // NullPointerException here.
            JobIntentService.enqueueWork(context!!, NotifyService::class.java, 1000, work!!)
        }
    }
}
