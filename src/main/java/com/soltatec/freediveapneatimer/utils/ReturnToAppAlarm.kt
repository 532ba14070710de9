/*
 * Schedules a one-shot wake-up alarm that later broadcasts an intent with action "returnToApp" to
 * ReturnToAppReceiver. The delay comes from the remote value backToAppReminderTimeout, counted in
 * days, and a zero or negative value schedules nothing.
 */
package com.soltatec.freediveapneatimer.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils

class ReturnToAppAlarm {

    companion object {

        fun scheduleReturnToAppAlarm() {
            val intent = Intent(Application.instance, ReturnToAppReceiver::class.java).apply {
                action = "returnToApp"
            }

            // Long times Double gives a Double, so fractional days work: 0.5 yields 43,200,000 ms,
            // and toLong below drops any leftover fraction.
            val timeout = 86_400_000L * FirebaseUtils.backToAppReminderTimeout // 24 hrs in ms
            if (timeout > 0) {
                // Request code 138 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each
                // call, so AlarmManager.set replaces the earlier alarm rather than adding another.
                val pendingIntent = PendingIntent.getBroadcast(
                    Application.instance,
                    138,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val alarmManager = Application.instance.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                alarmManager?.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout.toLong(), pendingIntent)
            }
        }

    }

}
