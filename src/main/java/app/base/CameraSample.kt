/*
 * Immutable pairing of a Long x with a Double y.
 */
package app.base

data class CameraSample(
    val x: Long,
    val y: Double
)
