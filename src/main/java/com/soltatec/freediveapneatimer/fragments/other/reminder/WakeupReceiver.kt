/*
 * Turns each firing of the reminder alarm into NotifyService work. It always passes a fresh intent
 * with type 1 and never reads the received one.
 */
package com.soltatec.freediveapneatimer.fragments.other.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WakeupReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val intent = Intent()
        intent.putExtra("type", 1)
        NotifyService.enqueueWork(context, intent)
    }
}
