/*
 * Holds the main clock text, which defaults to "00:00".
 */
package app.mainscreen

data class TimeState(
    val mainTime: String = "00:00"
)
