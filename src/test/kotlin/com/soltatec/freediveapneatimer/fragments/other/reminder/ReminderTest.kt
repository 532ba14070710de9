/*
 * Drives the training reminder end to end under Robolectric: the drawer path to the reminder
 * screen, the screen's time picker and day switches arming one RTC_WAKEUP alarm, the alarm handing
 * work to NotifyService through job 1000, and the boot broadcast arming it again. Other tests
 * write AppReminder's preferences directly and run NotifyService, or start MainActivity and follow
 * the return-to-app alarm through job 1002 to ReturnToAppService. Alarms, notifications and jobs
 * are read from the system services held in fields. Expected trigger times are compared as whole
 * epoch minutes, so the seconds of the run do not matter.
 */
package com.soltatec.freediveapneatimer.fragments.other.reminder

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.google.android.material.timepicker.MaterialTimePicker
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.forgetJobEnqueuers
import com.soltatec.freediveapneatimer.runWork
import com.soltatec.freediveapneatimer.utils.ReturnToAppService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Shadows, so that scheduled alarms can be listed and fired, and posted notifications can be
     * read back by id.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The real JobScheduler service: a fired alarm's effect is checked as a pending job before
     * runWork executes that job's service.
     */
    private val jobs = app.getSystemService(JobScheduler::class.java)!!

    /**
     * Runs after every test so that enqueuer state and the running Koin context do not carry into
     * the next test's application.
     */
    @After
    fun tearDown() {
        forgetJobEnqueuers()
        stopKoin()
    }

    /** The reminder as AppReminder stores it: a time and the switched-on days. */
    private fun setReminder(hour: Int, minute: Int, vararg dayKeys: String) {
        // Mode 0 is MODE_PRIVATE. Only the day keys passed in are written, so every other day
        // stays unset. apply updates the in-memory preferences at once, so the service reads these
        // values in the same test.
        val prefs = app.getSharedPreferences(AppReminder.REMINDER_PREFS_NAME, 0).edit()
            .putInt("monH", hour).putInt("monMin", minute).putBoolean("isAlarmOn", true)
        dayKeys.forEach { prefs.putBoolean(it, true) }
        prefs.apply()
    }

    /**
     * Maps Calendar DAY_OF_WEEK values (Sunday 1 to Saturday 7) to the preference key of each day,
     * as setReminder writes them.
     */
    private val dayKeys = mapOf(
        Calendar.SUNDAY to "bSun", Calendar.MONDAY to "bMon", Calendar.TUESDAY to "bTue",
        Calendar.WEDNESDAY to "bWen", Calendar.THURSDAY to "bThu", Calendar.FRIDAY to "bFri",
        Calendar.SATURDAY to "bSat"
    )

    /** The epoch minute of tomorrow at this time of day. */
    private fun tomorrowAt(hour: Int, minute: Int) = Calendar.getInstance().apply {
        // Keeps the seconds and milliseconds of now. Dividing by 60 000 floors them away, so the
        // result matches an alarm set anywhere within that minute.
        add(Calendar.DATE, 1)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }.timeInMillis / 60_000

    @Test
    fun theDrawersOtherScreenOpensTheReminder() {
        // setup() takes the activity through create, start and resume, so its binding and drawer
        // menu exist.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_other, 0)
        // Idling the main looper lets the navigation to the other screen finish, so
        // clGoToAppReminder exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        activity.requireViewById<View>(R.id.clGoToAppReminder).performClick()

        assertEquals(AppReminder::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Uses the same Calendar day order as dayKeys, here mapped to the switch views on the reminder
     * screen.
     */
    private val daySwitches = mapOf(
        Calendar.SUNDAY to R.id.swSun, Calendar.MONDAY to R.id.swMon, Calendar.TUESDAY to R.id.swTue,
        Calendar.WEDNESDAY to R.id.swWen, Calendar.THURSDAY to R.id.swThu, Calendar.FRIDAY to R.id.swFri,
        Calendar.SATURDAY to R.id.swSat
    )

    @Test
    fun reminderSetOnTwoWeekdaysFiresArmsTheNextOneAndSurvivesABoot() {
        val now = Calendar.getInstance()
        val hour = now[Calendar.HOUR_OF_DAY]
        val minute = now[Calendar.MINUTE]
        val today = now[Calendar.DAY_OF_WEEK]
        // Sets the system clock format to 24 hours before the screen is built.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        val screen = Robolectric.buildActivity(AppReminder::class.java).setup().get()

        // this minute (already begun, so the next is tomorrow), today and the day after tomorrow
        screen.requireViewById<View>(R.id.btnTime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (screen.supportFragmentManager.findFragmentByTag("time_tag") as MaterialTimePicker).run {
            this.hour = hour
            this.minute = minute
            requireView().requireViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        }
        screen.requireViewById<View>(daySwitches.getValue(today)).performClick()
        // (today + 1) % 7 + 1 gives the day after tomorrow in Calendar numbering. Friday 6 gives 7
        // % 7 + 1 = 1, Sunday; Saturday 7 gives 8 % 7 + 1 = 2, Monday.
        screen.requireViewById<View>(daySwitches.getValue((today + 1) % 7 + 1)).performClick()

        // single() also proves that switching on a second day replaces the alarm instead of adding
        // one. Tomorrow is not a chosen day, yet the alarm is set for tomorrow at this minute, so
        // the day is judged when the work runs.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(tomorrowAt(hour, minute), alarm.triggerAtTime / 60_000)

        // the alarm goes off on a chosen day
        alarms.fireAlarm(alarm)
        // Firing the alarm only enqueues job 1000. runWork then runs NotifyService itself, with
        // type 1 on the alarm path here and type 2 on the boot path below.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(jobs.getPendingJob(1000))
        runWork(NotifyService::class.java, Intent().putExtra("type", 1))

        assertEquals(app.getString(R.string.write_something_about_training),
            shadowOf(notifications.getNotification(124)).contentText)
        // Handling the alarm arms it again: there is still exactly one alarm, again tomorrow at
        // this minute.
        val next = alarms.scheduledAlarms.single()
        assertEquals(tomorrowAt(hour, minute), next.triggerAtTime / 60_000)

        // a reboot loses the alarm; the boot receiver arms it again
        app.getSystemService(AlarmManager::class.java).cancel(next.operation!!)
        jobs.cancelAll()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(jobs.getPendingJob(1000))
        runWork(NotifyService::class.java, Intent().putExtra("type", 2))
        assertEquals(tomorrowAt(hour, minute), alarms.scheduledAlarms.single().triggerAtTime / 60_000)

        // with both days switched off again the alarm is cancelled
        screen.requireViewById<View>(daySwitches.getValue(today)).performClick()
        // With one chosen day left the alarm stays. Only when no day is left is it cancelled.
        assertEquals(1, alarms.scheduledAlarms.size)
        screen.requireViewById<View>(daySwitches.getValue((today + 1) % 7 + 1)).performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun onADayNotChosenTheAlarmPostsNothingButArmsTheNextOne() {
        val now = Calendar.getInstance()
        // DAY_OF_WEEK % 7 + 1 is tomorrow (Saturday 7 becomes Sunday 1), so today is not a chosen
        // day while the time is this minute.
        setReminder(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], dayKeys.getValue(now[Calendar.DAY_OF_WEEK] % 7 + 1))

        // No alarm is fired first: the work runs directly, as the alarm would have it run.
        runWork(NotifyService::class.java, Intent().putExtra("type", 1))

        assertEquals(0, notifications.size())
        assertEquals(tomorrowAt(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE]),
            alarms.scheduledAlarms.single().triggerAtTime / 60_000)
    }

    @Test
    fun aReminderSwitchedOffNeitherPostsNorArms() {
        val now = Calendar.getInstance()
        setReminder(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], dayKeys.getValue(now[Calendar.DAY_OF_WEEK]))
        // Only the on flag changes. The time and today's day stay set, so this flag alone must
        // stop both posting and arming.
        app.getSharedPreferences(AppReminder.REMINDER_PREFS_NAME, 0).edit().putBoolean("isAlarmOn", false).apply()

        runWork(NotifyService::class.java, Intent().putExtra("type", 1))

        assertEquals(0, notifications.size())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun theAppStartArmsTheReturnToAppReminderWhichPosts() {
        // Taken before the app starts, so the trigger time can be bounded from below.
        val before = System.currentTimeMillis()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // the remote-config default: 3 days
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "returnToApp" }
        // Other alarms may exist, but exactly one carries the returnToApp action. 3 × 86 400 000
        // ms is three days, and the window allows up to one more minute after before.
        assertTrue(alarm.triggerAtTime - before in 3 * 86_400_000L..3 * 86_400_000L + 60_000)
        assertNull(notifications.getNotification(124))

        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        // Job 1002 carries the return-to-app work. runWork is given the alarm's own saved intent,
        // so the service sees what the alarm carried.
        assertNotNull(jobs.getPendingJob(1002))
        runWork(ReturnToAppService::class.java, shadowOf(alarm.operation).savedIntent)

        val text = shadowOf(notifications.getNotification(124)).bigText.toString()
        // Any entry of the string array passes. The text itself is the assertion message, so a
        // failure shows what was posted.
        assertTrue(text, text in app.resources.getStringArray(R.array.returnToAppReminders))
    }
}
