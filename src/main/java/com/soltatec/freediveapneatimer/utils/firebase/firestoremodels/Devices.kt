/*
 * Gson model that pairs a device id with its enabled flag.
 */
package com.soltatec.freediveapneatimer.utils.firebase.firestoremodels

import com.google.gson.annotations.SerializedName

data class Devices(
    @SerializedName("id")
    val id:String, @SerializedName("enable")
    val enable:Boolean, )
