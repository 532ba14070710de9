package velocity

import geometry.Offset
import input.PointerEvent
import unit.Density
import unit.dp

internal object VelocityEstimator : VelocityStrategy {

    override fun Density.estimateVelocity(event: PointerEvent, bounds: Long): Long {
        // Deltas from every pointer change are summed, so an event with no changes yields zero.
        var delta = Offset.Zero
        event.changes.forEach { change ->
            delta += change.scrollDelta
        }

        // The summed scroll delta is scaled by a negated 64.dp step.
        return (delta * -toPx(64.dp))
            .packedValue
    }
}
