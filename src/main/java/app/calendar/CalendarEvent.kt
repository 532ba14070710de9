package app.calendar

import java.io.Serializable
import java.util.Calendar

/**
 * Serializable, so every property type, including Calendar, must remain serializable.
 */
data class CalendarEvent(
        val id: Long,
        var year: Int,
        val month: Int,
        var day: Int,
        var hour: Int = 11,
        var min: Int = 0,
        var zoneOffset: Int = -1,
        var description: String? = null,
        var type: Int = 0,
        var i1: String? = null,
        var date: Calendar? = null
) : Serializable
