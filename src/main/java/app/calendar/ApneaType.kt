/*
 * Apnea training kinds, each with an Int code that getEventColor matches.
 */
package app.calendar

enum class ApneaType(val value: Int) {
    CO2(0),
    O2(1),
    BEST(2),
    ONE_BREATH(3)
}
