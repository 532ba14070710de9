package work.constraints

import m4.u_2

/**
 * Keeps track of the constraints of work specs.
 */
interface ConstraintsTracker {
    /**
     * Starts tracking the given work specs.
     *
     * @param workSpecs The work specs whose constraints need to be tracked
     */
    fun track(workSpecs: @JvmSuppressWildcards Iterable<u_2>)

    /**
     * Resets the tracker.
     */
    fun reset()
}
