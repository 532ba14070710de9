/*
 * Loads calendar events for a day or a month from an event DAO on the IO dispatcher and publishes
 * them through two LiveData fields. Insert, update and delete are forwarded to the same DAO.
 */
package calendar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calendar.CalendarEvent
import app.calendar.EventDao
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.calendar.CalendarDb
import com.kizitonwose.calendar.core.CalendarMonth
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CalendarViewModel: ViewModel() {
    private val calendarDao: EventDao = CalendarDb.getInstance(Application.instance).calendarDao
    /**
     * Tracks the running month load so that a new month request cancels it first.
     */
    private var monthJob: Job? = null

    val dayEvents = MutableLiveData<List<CalendarEvent>>()
    val monthEvents = MutableLiveData<MutableList<CalendarEvent>>()

    fun getDayCalendarEvents(selectedDate: LocalDate) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs off the main thread; the day is matched by day
            // of year plus year, so the first of February queries day 32.
            dayEvents.postValue(calendarDao.getEventsByDay(
                selectedDate.dayOfYear, selectedDate.year))
        }
    }

    fun getMonthCalendarEvents(month: CalendarMonth) {
        monthJob?.cancel()
        monthJob = viewModelScope.launch(Dispatchers.IO) {
            monthEvents.postValue(calendarDao.getEventsByMonth(month.yearMonth.monthValue, month.yearMonth.year))
        }
    }

    fun insertNewCalendarEvent(calendarEvent: CalendarEvent) {
        // Appends to the list already held in monthEvents in place without emitting a new value,
        // and skips this if no month has loaded yet; the database write follows asynchronously.
        monthEvents.value?.add(calendarEvent)
        viewModelScope.launch {
            calendarDao.insert(calendarEvent)
        }
    }

    fun updateCalendarEvent(calendarEvent: CalendarEvent) {
        viewModelScope.launch {
            // Only the stored row changes here; dayEvents and monthEvents are not touched and show
            // the change only after the next load.
            calendarDao.update(calendarEvent)
        }
    }

    fun deleteEvent(calendarEvent: CalendarEvent) {
        // Removes the first equal element from the cached month list, again without emitting a new
        // value.
        monthEvents.value?.remove(calendarEvent)
        viewModelScope.launch {
            calendarDao.delete(calendarEvent)
        }
    }

    companion object
}
