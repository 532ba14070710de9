/*
 * Wraps the Huawei health kit's authorization and real-time heart-rate stream in a stateless
 * singleton. initialize requests read access and starts reading only when the kit answers 0. Each
 * update goes to HeartRateCallback, which parses the JSON and hands raw values to an optional
 * callback. Values from 1 to 254 are also broadcast locally and emitted to DataHub.readings.
 * stopMeasurement unregisters through a listener that only toasts the result code.
 */
package huawei

import android.content.Context
import android.content.Intent
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.logText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.hihealthkit.auth.HiHealthAuth
import com.huawei.hihealthkit.data.store.HiHealthDataStore
import com.huawei.hihealthkit.data.store.HiRealTimeListener
import org.json.JSONException
import org.json.JSONObject
import oximeter.DataHub
import oximeter.OximeterReading

object HuaweiHeartRateMonitor {
    private fun notifyCallback(callback: ((Int, String) -> Unit)?, code: Int, description: Any?) {
        // A description that is not a String becomes "Unknown error", so callers always receive
        // text.
        callback?.invoke(code, if (description is String) description else "Unknown error")
    }

    fun requestPermissions(context: Context, callback: ((Int, String) -> Unit)?) {
        // Only read access is requested, so the write list is left empty.
        val writeTypes = IntArray(0)
        val readTypes = intArrayOf(50001)
        HiHealthAuth.requestAuthorization(context, writeTypes, readTypes) { code, description ->
            notifyCallback(callback, code, description)
        }
    }

    /** Asks for the heart-rate grant and, once it is given, starts the real-time readings; [callback] gets the kit's answer. */
    fun initialize(context: Context, callback: (Int, String) -> Unit) {
        requestPermissions(context) { code, message ->
            if (code == 0) startMeasurement(context)
            callback(code, message)
        }
    }

    fun startMeasurement(context: Context, callback: ((Int, Long) -> Unit)? = null) {
        HiHealthDataStore.startReadingHeartRate(context, HeartRateCallback(callback))
    }

    fun stopMeasurement(context: Context) {
        HiHealthDataStore.stopReadingHeartRate(context, MeasurementStopListener())
    }

    /**
     * The callback may be null, and initialize starts readings without one.
     */
    private class HeartRateCallback(private val callback: ((Int, Long) -> Unit)?): HiRealTimeListener {
        override fun onResult(code: Int) {}
        override fun onChange(code: Int, data: String) {
            try {
                val dataJson = JSONObject(data)
                val hr = Integer.parseInt(dataJson.getString("hr_info"))
                val ts = java.lang.Long.parseLong(dataJson.getString("time_info"))
                // The callback runs before the range check, so it also receives rejected values
                // such as 0 or 300.
                callback?.invoke(hr, ts)
                if (hr<=0 || hr>=255) {
                    AppUtils.showToastOnMain("Huawei: invalid HR data\nPlease, check the contact of the sensor to the skin", 0)
                } else {
                    val intent = Intent("oximeter_data_action")
                    // Byte is signed, so 200 is sent as -56, and receivers must mask with 0xFF to
                    // get 200 back.
                    intent.putExtra("oximeter_pulse_val", hr.toByte())
                    intent.putExtra("pulse_provider", "huawei")
                    LocalBroadcastManager.getInstance(Application.instance).sendBroadcast(intent)

                    DataHub.readings.tryEmit(OximeterReading(hr))
                }
            } catch (e: JSONException) {
                logText(e.localizedMessage)
            } catch (e: NumberFormatException) {
                logText(e.localizedMessage)
            }
        }
    }

    /**
     * Only the stop result code matters here, so updates are ignored.
     */
    private class MeasurementStopListener: HiRealTimeListener {
        override fun onResult(code: Int) {
            AppUtils.showToast("Huawei measurement stopped: $code")
        }
        override fun onChange(code: Int, data: String) {}
    }
}
