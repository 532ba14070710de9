/*
 * Exposes Garmin pulse-source state as flows: events carries one-off app events, and deviceState
 * carries the current watch state. initialize checks for the Garmin Connect app. It emits
 * ApplicationNotInstalled when the app is missing and sets the state to UNKNOWN when it is
 * present; openStore then lets the user install it.
 */
package garmin

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Garmin watches as a pulse source. A watch is reached through the Garmin Connect app on the
 * phone; this build has no Connect IQ SDK, so it finds out whether that app is there and opens
 * its store page, and no watch or reading is reported.
 */
object GarminManager {
    private const val CONNECT_APP_PACKAGE = "com.garmin.android.apps.connectmobile"

    sealed class AppEvent {
        /** The Garmin Connect app is not on the phone. */
        object ApplicationNotInstalled : AppEvent()
    }

    enum class Status { NOT_PAIRED, NOT_CONNECTED, CONNECTED, UNKNOWN }

    class Device(val friendlyName: String?)

    /**
     * Starts with no status and no device; within this object only UNKNOWN is ever set.
     */
    class DeviceState(val status: Status? = null, val device: Device? = null)

    /**
     * There is no replay, so an event emitted while nobody collects is lost. The one-slot buffer
     * lets tryEmit succeed without suspending for a slow collector.
     */
    private val appEvents = MutableSharedFlow<AppEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<AppEvent> = appEvents

    private val state = MutableStateFlow(DeviceState())
    val deviceState: StateFlow<DeviceState> = state

    private var sdkReady: Boolean? = null

    /** Null until initialize ran; false while no Connect IQ SDK is reached. */
    fun isSdkReady(): Boolean? = sdkReady

    fun initialize(context: Context) {
        // Set to false on every call, so after initialize isSdkReady is never null.
        sdkReady = false
        if (!isConnectAppInstalled(context)) {
            appEvents.tryEmit(AppEvent.ApplicationNotInstalled)
        } else {
            state.value = DeviceState(Status.UNKNOWN)
        }
    }

    /** Opens the store page of the Garmin Connect app. */
    fun openStore(context: Context?) {
        context ?: return
        // The market scheme opens the Play Store app; without that app the catch falls back to the
        // same page on the web.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$CONNECT_APP_PACKAGE"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$CONNECT_APP_PACKAGE"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    private fun isConnectAppInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(CONNECT_APP_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
