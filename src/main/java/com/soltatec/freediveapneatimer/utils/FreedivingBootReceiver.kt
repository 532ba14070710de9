/*
 * Re-arms scheduled work after the device boots or the app is updated: calendar events are
 * restored on both actions, and a NotifyService job with type 2 is queued only after boot. Any
 * exception is logged by its message and swallowed, so the receiver still returns normally.
 */
package com.soltatec.freediveapneatimer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.soltatec.freediveapneatimer.fragments.other.calendar.notify.RestoreCalendarEventsService
import com.soltatec.freediveapneatimer.fragments.other.reminder.NotifyService

class FreedivingBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        logText("FreedivingBootReceiver ${intent.action}")
        try {
            if (intent.action == "android.intent.action.MY_PACKAGE_REPLACED"
                    || intent.action == "android.intent.action.BOOT_COMPLETED") {
                RestoreCalendarEventsService.start(context, intent)
            }
            if (intent.action == "android.intent.action.BOOT_COMPLETED") {
                val serviceIntent = Intent()
                serviceIntent.putExtra("type", 2)
                NotifyService.enqueueWork(context, serviceIntent)
            }
        }catch (e: Exception){
            e.message?.let { logText(it) }
        }
    }
}
