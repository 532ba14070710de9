package work.constraints

import m4.u_2

/**
 * Listener that is told when work specs become constrained or unconstrained.
 */
interface WorkConstraintsListener {
    /**
     * Informs that these work specs are now constrained.
     *
     * @param workSpecs A list of constrained work specs
     */
    fun onWorkSpecsConstrained(workSpecs: List<u_2>)

    /**
     * Informs that these work specs are now NOT constrained.
     *
     * @param workSpecs A list of NOT constrained work specs
     */
    fun onWorkSpecsUnconstrained(workSpecs: List<u_2>)
}
