package com.soltatec.freediveapneatimer.billing.newbilling.localdb.map

import androidx.room.TypeConverter
import java.time.format.DateTimeFormatter
import java.util.Calendar

class CalendarConverter {
    private val isoFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    @TypeConverter
    fun toMillis(calendar: Calendar?): Long? {
        return if (calendar != null) calendar.timeInMillis else null
    }

    /**
     * Stored as epoch milliseconds only, so the zone is lost; the restored Calendar uses the
     * device default zone. A null column gives null.
     */
    @TypeConverter
    fun toCalendar(millis: Long?): Calendar? {
        if (millis == null) return null
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        return calendar
    }
}
