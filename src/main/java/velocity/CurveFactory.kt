/*
 * Wraps any Float-to-Float transform in a SmoothCurve, which is exposed only through the
 * VelocityCurve type.
 */
package velocity

fun create(transform: (Float) -> Float): VelocityCurve =
    SmoothCurve(transform)
