/*
 * Declares the four timer phases PREPARE, HOLD, REST and STOP.
 */
package app.training.prefs

enum class Phase {
    PREPARE,
    HOLD,
    REST,
    STOP
}
