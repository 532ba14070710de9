/*
 * Reads Firebase Remote Config values, fetching the singleton again on each property access, so
 * every getter returns whatever values are active at that moment. fetchRemoteConfig installs the
 * XML defaults, sets a one-hour minimum fetch interval, fetches, and then activates the result.
 * Until activation finishes, getters see the defaults. The JSON-valued keys (purchases, devices,
 * social_media) are parsed on every read with Gson into lists of the firestoremodels classes.
 */
package com.soltatec.freediveapneatimer.utils.firebase

import android.app.Activity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.firebase.firestoremodels.DeviceItem
import com.soltatec.freediveapneatimer.utils.firebase.firestoremodels.Purchase
import com.soltatec.freediveapneatimer.utils.firebase.firestoremodels.SocialMediaItem
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object FirebaseUtils {

    @JvmStatic
    val interstitialThreshold: Long
        get() = FirebaseRemoteConfig.getInstance().getLong("interstitial_threshold")

    @JvmStatic
    val interstitialThresholdTime: Long
        get() = FirebaseRemoteConfig.getInstance().getLong("interstitial_threshold_time")


    private val socialMediaJson
        get() = FirebaseRemoteConfig.getInstance().getString("social_media")

    fun fetchRemoteConfig(activity: Activity?) {
        with(FirebaseRemoteConfig.getInstance()) {
            // Within 3600 seconds of the last successful fetch, fetch() returns cached values
            // rather than contacting the server.
            val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
            setDefaultsAsync(R.xml.remote_config_defaults)
            setConfigSettingsAsync(configSettings)
            // The listener receives the task on completion, whether it succeeded or failed.
            fetch().addOnCompleteListener { task -> activateOnFetch(this, task) }
        }
    }

    /**
     * activate() promotes the last fetched values so the getters below start returning them. The
     * task itself is never inspected.
     */
    private fun activateOnFetch(remoteConfig: FirebaseRemoteConfig, task: Task<Void>) {
        // Activation runs whether or not the fetch succeeded.
        remoteConfig.activate()
    }

    val customPromoKey: String
        get() = FirebaseRemoteConfig.getInstance().getString("custom_promo")

    val cameraGuideVideoUrl: String
        get() = FirebaseRemoteConfig.getInstance().getString("camera_guide_video_url")

    val howToUrl: String
        get() = FirebaseRemoteConfig.getInstance().getString("how_to_url")

    val fixHuaweiServicesIssueUrl: String
        get() = FirebaseRemoteConfig.getInstance().getString("fix_huawei_services_issue")

    val mapClubsUrl: String
        get() = FirebaseRemoteConfig.getInstance().getString("map_clubs")

    /**
     * Counted in days: ReturnToAppAlarm multiplies it by 86,400,000 ms and skips scheduling when
     * the result isn't positive.
     */
    val backToAppReminderTimeout: Double
        get() = FirebaseRemoteConfig.getInstance().getDouble("backToAppReminderTimeout")

    val purchasesJson: String?
        get() = FirebaseRemoteConfig.getInstance().getString("purchases")

    /**
     * The TypeToken keeps the List<Purchase> element type, which erasure would otherwise lose. The
     * empty-list fallback applies only when purchasesJson is null.
     */
    val purchases: List<Purchase>
        get() {
            return purchasesJson?.let {
                val type = object : TypeToken<List<Purchase>?>() {}.type
                Gson().fromJson<List<Purchase>>(purchasesJson, type)
            } ?: run { emptyList() }
        }

    /**
     * An empty string gives an empty list without parsing. A Gson result of null, for example from
     * the JSON text null, also becomes an empty list.
     */
    val remoteDevices: List<DeviceItem>

        get() {
            val devicesJson = FirebaseRemoteConfig.getInstance().getString("devices")
            return if (devicesJson.isEmpty()) {
                emptyList()
            } else {
                val type: Type = object : TypeToken<List<DeviceItem?>?>() {}.type
                Gson().fromJson<List<DeviceItem>>(devicesJson, type) ?: emptyList()
            }
        }

    /**
     * Reads the social_media key twice, once for the check and once for parsing.
     */
    val socialMediaItems: List<SocialMediaItem>
        get() {
            return if (socialMediaJson.isNullOrEmpty()) {
                emptyList()
            } else {
                val type = object : TypeToken<List<SocialMediaItem?>?>() {}.type
                Gson().fromJson<List<SocialMediaItem>>(socialMediaJson, type) ?: emptyList()
            }
        }

}
