/*
 * Gson model for one entry of the remote social_media list, holding its URLs and a visible flag.
 */
package com.soltatec.freediveapneatimer.utils.firebase.firestoremodels

import com.google.gson.annotations.SerializedName

data class SocialMediaItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("openUrl")
    val openUrl: String,
    @SerializedName("iconUrl")
    val iconUrl: String,
    @SerializedName("visible")
    val visible: Boolean
)
