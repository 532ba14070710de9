/*
 * Provides locale-aware weekday ordering and names, theme colour lookup and short View visibility
 * setters. getThemeColor resolves an attribute through resolveThemeAttr, then either returns the
 * packed colour or looks up the referenced colour resource.
 */
package com.soltatec.freediveapneatimer.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.text.DateFormatSymbols
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Locale

// gets weekdays ordered from the locale's first day of the week
fun getWeekDaysOrdered(): Array<DayOfWeek> {
    // DayOfWeek.values() runs MONDAY to SUNDAY with ordinals 0 to 6, so the array is rotated to
    // start at the locale's first day; for SUNDAY (ordinal 6) it joins slice 6..6 with 0 until 6,
    // giving SUNDAY, MONDAY, ... SATURDAY.
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    val week = DayOfWeek.values()
    if (firstDayOfWeek != DayOfWeek.MONDAY) {
        return week.sliceArray(firstDayOfWeek.ordinal..week.indices.last) +
            week.sliceArray(0 until firstDayOfWeek.ordinal)
    }
    return week
}

fun Context.getThemeColor(colorAttr: Int): Int {
    // get colour from theme attribute
    val typedValue = resolveThemeAttr(colorAttr)
    // if colorRes is 0, typedValue.data often contains an integer packed colour
    if (typedValue.resourceId == 0) return typedValue.data
    val colorRes = typedValue.resourceId
    return ContextCompat.getColor(this, colorRes)
}

fun Context.resolveThemeAttr(attrRes: Int): TypedValue {
    val typedValue = TypedValue()
    val theme = theme
    // Passing true follows references, so resourceId and data describe the final resolved value.
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue
}

fun TextView.setThemeTextColor(colorAttr: Int) {
    val context = this.context
    setTextColor(context.getColorCompat(colorAttr))
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun Context.getColorCompat(color: Int): Int {
    return ContextCompat.getColor(this, color)
}

// get localized weekday name
fun getWeekdayName(index: Int): String {
    // The weekdays array is indexed by Calendar day constants, Calendar.SUNDAY (1) to
    // Calendar.SATURDAY (7), not by DayOfWeek ordinals.
    val formatSymbols = DateFormatSymbols(Locale.getDefault())
    val weekdayNames = formatSymbols.weekdays
    return weekdayNames[index]
}
