/*
 * Gson model for one entry of the remote devices list. @Keep keeps shrinking from removing or
 * renaming it, and SerializedName fixes each JSON key.
 */
package com.soltatec.freediveapneatimer.utils.firebase.firestoremodels

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceItem(
    @SerializedName("key")
    var key: String,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("support")
    var support: List<String>? = null,
    @SerializedName("isPremium")
    var isPremium: Boolean? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("videoUrl")
    var videoUrl: String? = null,
    @SerializedName("links")
    var links: List<Link>? = null
)
