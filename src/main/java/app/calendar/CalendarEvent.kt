/*
 * Room row for one scheduled session in table t_calendar_event, keyed by a caller-supplied id; day
 * is the day of the year, and the time defaults to 11:00.
 */
package app.calendar

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Calendar

@Entity(tableName = "t_calendar_event")
data class CalendarEvent(
        @PrimaryKey val id: Long,
        var year: Int,
        val month: Int,
        var day: Int,
        var hour: Int = 11,
        var minute: Int = 0,
        var zoneOffset: Int = -1,
        var description: String? = null,
        var type: Int = 0,
        var i1: String? = null,
        var date: Calendar? = null
) : Serializable
