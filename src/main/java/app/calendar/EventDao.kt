/*
 * Room queries for calendar events: by id, by month or day of the year within a year, and from a
 * given moment onward, each sorted by time, plus insert, update and delete.
 */
package app.calendar

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.util.Calendar

@Dao
interface EventDao {

    @Query("SELECT * FROM t_calendar_event WHERE id = :id")
    fun getEventById(id: Long): CalendarEvent?

    @Query("SELECT * FROM t_calendar_event WHERE month = :month AND year = :year ORDER BY day, hour, minute")
    suspend fun getEventsByMonth(month: Int, year: Int): MutableList<CalendarEvent>

    /** [day] is the day of the year, as CalendarEvent.day holds it. */
    @Query("SELECT * FROM t_calendar_event WHERE day = :day AND year = :year ORDER BY hour, minute")
    suspend fun getEventsByDay(day: Int, year: Int): List<CalendarEvent>

    /** Events whose date is at or after [now]. */
    @Query("SELECT * FROM t_calendar_event WHERE date >= :now ORDER BY date")
    fun getEventsNow(now: Calendar): MutableList<CalendarEvent>

    /**
     * With IGNORE, inserting an id that already exists leaves the stored row unchanged and raises
     * no error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(event: CalendarEvent)

    /**
     * Finds the row to change by its primary key id.
     */
    @Update
    suspend fun update(event: CalendarEvent)

    /**
     * Finds the row to remove by its primary key id.
     */
    @Delete
    suspend fun delete(event: CalendarEvent)
}
