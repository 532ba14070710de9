/*
 * Gson model for one named URL inside DeviceItem.links.
 */
package com.soltatec.freediveapneatimer.utils.firebase.firestoremodels

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Link(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("url")
    var url: String? = null
)
