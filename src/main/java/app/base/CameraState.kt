/*
 * Sealed, so the two singleton states Recording and Idle are the only cases.
 */
package app.base

sealed class CameraState {
    object Recording : CameraState()
    object Idle : CameraState()
}
