package com.criteo.publisher.a0

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import com.criteo.publisher.m0.m_2
import java.lang.ref.WeakReference

open class b_2(context: Context) {
  private val context: Context = context
  private var currentActivity: WeakReference<Activity> = WeakReference(null)

  /**
   * Return the [ComponentName] of the current running activity.
   *
   * This may be null.
   */
  open fun a(): ComponentName? {
    // The weak reference does not keep the activity alive. Once it is cleared or collected, the
    // running-task lookup is used instead.
    val activity = currentActivity.get()
    if (activity != null) {
      return activity.componentName
    } else {
      val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

      if (m_2.a(activityManager)) {
        var topActivities: List<ActivityManager.RunningTaskInfo>? = null
        // getRunningTasks can throw SecurityException. It is passed to m_2.a and the method falls
        // through to null.
        try {
          topActivities = activityManager.getRunningTasks(1)
        } catch (e: SecurityException) {
          m_2.a(e)
        }

        if (!topActivities.isNullOrEmpty()) {
          val topActivity = topActivities.firstOrNull()?.topActivity
          // We need to return a component only if it belongs to our app.
          // Moreover, topActivity can be null.
          if (topActivity?.packageName?.contains(context.packageName) == true) {
            return topActivity
          }
        }
      }
    }
    return null
  }

  /**
   * Register the activity callbacks on the application object. This allows the tracker to know
   * the current activity of the application.
   */
  open fun a(application: Application) {
    application.registerActivityLifecycleCallbacks(object : a_2() {
      override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
      }

      override fun onActivityPaused(activity: Activity) {
        // Only clear the reference if the paused activity is the tracked one.
        if (activity == currentActivity.get()) {
          currentActivity = WeakReference(null)
        }
      }
    })
  }
}
