/*
 * Drives the training calendar on next month's grid. A test opens the calendar, taps day cells,
 * adds events through the time picker and the type dialog, and then checks the Room table, the day
 * markers, the event list and the alarms set on the shadow AlarmManager. Database work runs on
 * other threads, so idleUntil polls with a wall-clock deadline. tearDown closes the database
 * singleton and resets it through reflection so that no test reuses another test's instance. The
 * boot test sends the boot broadcast, runs the queued restore work and fires the resulting alarm
 * to check the notification.
 */
package calendar

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.calendar.ApneaType
import app.calendar.CalendarEvent
import com.google.android.material.timepicker.MaterialTimePicker
import com.kizitonwose.calendar.view.CalendarView
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.forgetJobEnqueuers
import com.soltatec.freediveapneatimer.runWork
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.calendar.CalendarDb
import com.soltatec.freediveapneatimer.fragments.other.OtherFragment
import com.soltatec.freediveapneatimer.fragments.other.calendar.CircularStatusView
import com.soltatec.freediveapneatimer.fragments.other.calendar.notify.CalendarEventReceiver
import com.soltatec.freediveapneatimer.fragments.other.calendar.notify.RestoreCalendarEventsService
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class CalendarTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the system AlarmManager, whose scheduled alarms are read to check which events are
     * armed.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private lateinit var activity: MainActivity
    /**
     * Next month, so every day the tests use lies in one shown month and its times, built by
     * millisOf, are later than now.
     */
    private val month = YearMonth.now().plusMonths(1)

    /**
     * The field is read and cleared through reflection; closing it first releases the database
     * before the reference is dropped.
     */
    @After
    fun tearDown() {
        // the database singleton must not outlive this test's application
        CalendarDb::class.java.getDeclaredField("instance").apply { isAccessible = true }.let {
            (it.get(null) as CalendarDb?)?.close()
            it.set(null, null)
        }
        forgetJobEnqueuers()
        stopKoin()
    }

    /** Idles the main looper until [done], while the database works on its own threads. */
    private fun idleUntil(done: () -> Boolean) {
        // A five-second wall-clock deadline; the loop ends on success or timeout, and the final
        // assert reports which.
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) break
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /**
     * Depth-first, root first, children in index order; views that are neither of the type nor
     * groups add nothing.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun openCalendarOfNextMonth(): CalendarView {
        // the time picker shows 24 hours, as the tests set them
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_other, 0)
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<View>(R.id.clGoToCalendar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val calendarView = activity.requireViewById<CalendarView>(R.id.calendarView)
        // Scrolls the grid to next month before any day cell is looked up.
        calendarView.scrollToMonth(month)
        shadowOf(Looper.getMainLooper()).idle()
        return calendarView
    }

    /** The cell of a day of the shown month. */
    private fun dayCell(dayOfMonth: Int): View = find(activity.requireViewById<View>(R.id.calendarView), TextView::class.java)
        .single { it.id == R.id.tvDayDate && it.text == "$dayOfMonth" && (it.parent as View).visibility == View.VISIBLE }
        .parent as View

    /**
     * Each day cell holds one status view, whose visibility marks a day with events.
     */
    private fun statusOf(dayOfMonth: Int) =
        (dayCell(dayOfMonth) as ViewGroup).let { find(it, CircularStatusView::class.java).single() }

    private fun pickTime(hour: Int, minute: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is found under the tag "time_tag" after the add button or an event row opens
        // it.
        val picker = activity.supportFragmentManager.findFragmentByTag("time_tag") as MaterialTimePicker
        picker.hour = hour
        picker.minute = minute
        // OK confirms the picked hour and minute.
        picker.requireView().requireViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun eventList() = activity.requireViewById<RecyclerView>(R.id.rvNumbers)
    /**
     * The cast fails if the list's adapter is not a CalendarEventAdapter.
     */
    private fun events() = (eventList().adapter as CalendarEventAdapter).events

    private fun addEvent(dayOfMonth: Int, hour: Int, minute: Int, typeIcon: Int) {
        dayCell(dayOfMonth).performClick()
        // Waits for the newly chosen day's list to be empty, so adding a second event on the same
        // day would time out here.
        idleUntil { events().isEmpty() }
        activity.requireViewById<View>(R.id.fabAdd).performClick()
        pickTime(hour, minute)
        // After the time is picked, a dialog offers the event types; the given icon picks one.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(typeIcon)!!.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Local time of the given day in next month, turned into epoch milliseconds in the system
     * zone, e.g. day 20 at 18:45 becomes that instant's millis.
     */
    private fun millisOf(day: Int, hour: Int, minute: Int) =
        month.atDay(day).atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Only alarms whose intent carries the event action count, sorted by trigger time so the order
     * of adding does not matter.
     */
    private fun alarmTimes() = alarms.scheduledAlarms
        .filter { shadowOf(it.operation).savedIntent.action == CalendarEventReceiver.ACTION_EVENT }
        .map { it.triggerAtTime }.sorted()

    private fun storedEvents() = runBlocking {
        // The DAO takes the month value and year of next month.
        CalendarDb.getInstance(app).calendarDao.getEventsByMonth(month.monthValue, month.year)
    }

    @Test
    fun twoEventsOnTwoDaysAreShownArmedAndOneIsDeleted() {
        openCalendarOfNextMonth()
        addEvent(10, 9, 30, R.id.ivO2Type)
        addEvent(20, 18, 45, R.id.ivBestTimeType)
        // Both events must be stored before the day markers and alarms are checked.
        idleUntil { storedEvents().size == 2 }

        // the month marks both days
        assertEquals(View.VISIBLE, statusOf(10).visibility)
        assertEquals(View.VISIBLE, statusOf(20).visibility)
        // Day 15 has no event, so its marker stays hidden.
        assertEquals(View.GONE, statusOf(15).visibility)
        // each event's notification is armed at its time
        assertEquals(listOf(millisOf(10, 9, 30), millisOf(20, 18, 45)), alarmTimes())

        // the chosen day lists its event with its type
        dayCell(10).performClick()
        idleUntil { events().size == 1 }
        assertEquals(ApneaType.O2.value, events().single().type)
        assertEquals(app.getString(R.string.o2_table_name),
            eventList().findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.tvTimeTitle).text)

        // long press and confirm: the event and its alarm are gone
        eventList().findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { storedEvents().size == 1 }
        assertTrue(events().isEmpty())
        assertEquals(ApneaType.BEST.value, storedEvents().single().type)
        // Only the day-20 alarm is left, so deleting the event also cancelled its alarm.
        assertEquals(listOf(millisOf(20, 18, 45)), alarmTimes())
    }

    @Test
    fun aTapOnAnEventJustAsAnotherDayIsChosenDoesNothing() {
        openCalendarOfNextMonth()
        addEvent(10, 9, 30, R.id.ivO2Type)
        // The row of the day-10 event, kept while another day is chosen.
        val row = eventList().findViewHolderForAdapterPosition(0)!!.itemView

        dayCell(11).performClick()
        // Both taps come right after the day change, before the list refreshes.
        row.performClick()
        row.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag("time_tag"))
        // Neither the time picker nor a confirmation dialog may open from the old row.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    @Test
    fun theCalendarComingBackFromAnotherScreenKeepsItsBackButton() {
        openCalendarOfNextMonth()
        // Showing another screen and pressing back brings the calendar fragment back.
        activity.setCurrentFragment(OtherFragment())
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val calendar = activity.supportFragmentManager.findFragmentById(R.id.fragment_content) as CalendarFragment
        // A non-null navigation icon means the toolbar still has its back button.
        assertNotNull(calendar.requireView().requireViewById<Toolbar>(R.id.toolbar).navigationIcon)
    }

    @Test
    fun anEventStoredWithoutADateIsListed() {
        // Stored directly without a date value, so the list must cope with a null date; the
        // arguments are id 3, next month's year and month, day 5's day-of-year, and 8:00.
        runBlocking { CalendarDb.getInstance(app).calendarDao.insert(CalendarEvent(3, month.year, month.monthValue, month.atDay(5).dayOfYear, 8, 0)) }
        openCalendarOfNextMonth()
        dayCell(5).performClick()
        idleUntil { events().size == 1 }
        assertNull(events().single().date)
    }

    @Test
    fun editingAnEventsTimeMovesItsAlarm() {
        openCalendarOfNextMonth()
        addEvent(12, 8, 0, R.id.ivCO2Type)
        idleUntil { storedEvents().size == 1 }

        // Tapping an event row reopens the time picker for that event.
        eventList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pickTime(19, 5)

        idleUntil { storedEvents().single().hour == 19 }
        assertEquals(5, storedEvents().single().minute)
        // The alarm moved to the new time, and no alarm remains at the old one.
        assertEquals(listOf(millisOf(12, 19, 5)), alarmTimes())
    }

    @Test
    fun afterABootTheComingEventsAreArmedAgainAndNotify() {
        val dao = CalendarDb.getInstance(app).calendarDao
        // Builds an event at 7:00 on the given date; Calendar months count from zero, hence
        // monthValue - 1.
        fun event(id: Long, date: LocalDate, description: String) = CalendarEvent(id, date.year, date.monthValue, date.dayOfYear, 7, 0,
            description = description, date = Calendar.getInstance().apply { set(date.year, date.monthValue - 1, date.dayOfMonth, 7, 0, 0) })
        val past = LocalDate.now().minusDays(3)
        val coming = LocalDate.now().plusDays(3)
        runBlocking {
            dao.insert(event(1, past, "Past"))
            dao.insert(event(2, coming, "Coming CO2 table"))
        }

        // The broadcast is limited to this package, so only the app's own receiver gets it.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val jobs = app.getSystemService(JobScheduler::class.java)!!
        // The boot receiver must have queued job 1001.
        assertNotNull(jobs.getPendingJob(1001))
        // Runs the queued restore service with the boot intent.
        runWork(RestoreCalendarEventsService::class.java, Intent(Intent.ACTION_BOOT_COMPLETED))

        // Only the coming event is armed; the event three days ago gets no alarm.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(coming.atTime(7, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)

        // Firing the alarm delivers its intent, which posts the notification carrying the event's
        // description.
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Coming CO2 table", shadowOf(notification).contentText)
    }
}
