/*
 * Hands every received broadcast, unchanged, to ReturnToAppService as queued background work.
 */
package com.soltatec.freediveapneatimer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ReturnToAppReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ReturnToAppService.start(context, intent)
    }
}
