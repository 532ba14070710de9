package app.calendar

import java.util.Calendar

interface EventDao {

    /**
     * This and getEventsNow are not suspend functions, so they block the calling thread.
     */
    fun getEventById(id: Long): CalendarEvent?

    suspend fun getEventsByMonth(month: Int, year: Int): List<CalendarEvent>

    suspend fun getEventsByDay(day: Int, year: Int): List<CalendarEvent>

    fun getEventsNow(now: Calendar): MutableList<CalendarEvent>

    suspend fun insert(divePoint: CalendarEvent)

    suspend fun update(divePoint: CalendarEvent)

    suspend fun delete(divePoint: CalendarEvent)
}
