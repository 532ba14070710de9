/*
 * Immutable record of one club: its texts, map coordinates, contact details, image list and
 * visibility flag.
 */
package com.soltatec.freediveapneatimer.fragments.other.map.data

data class Club(
    val id: Int,
    val name: String,
    val slogan: String,
    val keyFeatures: List<String>,
    val description: String,
    val lat: Double,
    val lng: Double,
    val address: String,
    val email: String,
    val phone: String,
    val site: String,
    val images: List<String>,
    val visible: Boolean
)
