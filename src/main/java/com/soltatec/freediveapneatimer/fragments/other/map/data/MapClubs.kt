/*
 * Wraps a list of Club records in one object.
 */
package com.soltatec.freediveapneatimer.fragments.other.map.data

data class MapClubs(
    val clubs: List<Club>
)
