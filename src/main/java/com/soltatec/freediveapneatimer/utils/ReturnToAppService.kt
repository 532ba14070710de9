/*
 * Posts a reminder notification that invites the user back into the app. start queues the received
 * intent as background work, and onHandleWork builds and posts a single notification; tapping it
 * opens MainActivity.
 */
package com.soltatec.freediveapneatimer.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import kotlin.random.Random

class ReturnToAppService: JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        showReturnNotification()
    }

    private fun showReturnNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O onward. Creating a channel whose id
        // already exists is allowed, so this runs before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "com.devstudio.freediveapneatimer.ReturnToApp"
            val channel = NotificationChannel(
                    channelId,
                    "Return to app reminders",
                    NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(false)
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
        }
        val texts: Array<String> = resources.getStringArray(R.array.returnToAppReminders)
        // The upper bound is exclusive, so index 0 or 1 is chosen, and the array must hold at
        // least two entries.
        val message = texts[Random.nextInt(0, 2)]
        val builder = NotificationCompat.Builder(this, "com.devstudio.freediveapneatimer.ReturnToApp")
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_best_time)
                .setAutoCancel(true)
                .setChannelId("com.devstudio.freediveapneatimer.ReturnToApp")
                .setPriority(2)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_logo))
                .setSound(null)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        // Tapping the notification opens MainActivity, with any declared parent activities placed
        // beneath it on the back stack.
        val resultIntent = Intent(this, MainActivity::class.java)

        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(resultIntent)
        val resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(resultPendingIntent)
        // A fixed id makes each new reminder replace the previous one instead of stacking a second
        // notification.
        val notificationId = 124
        notificationManager.notify( notificationId, builder.build())
    }

    companion object{
        /**
         * A null context or intent throws. Job id 1002 identifies this service's queue and must
         * differ from the ids of other JobIntentService classes in the app.
         */
        fun start(context: Context?, intent: Intent?) {
            JobIntentService.enqueueWork(
                    context!!,
                    ReturnToAppService::class.java,
                    1002,
                    intent!!
            )
        }
    }


}
