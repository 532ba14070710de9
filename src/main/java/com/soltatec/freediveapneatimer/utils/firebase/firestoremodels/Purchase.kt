/*
 * Gson model for one entry of the remote purchases list.
 */
package com.soltatec.freediveapneatimer.utils.firebase.firestoremodels

import com.google.gson.annotations.SerializedName

data class Purchase(
    @SerializedName("id")
    val id: String,
    @SerializedName("enable")
    val enable: Boolean
)
