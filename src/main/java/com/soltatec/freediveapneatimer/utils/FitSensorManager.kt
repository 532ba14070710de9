/*
 * Connects to the Google Fit sensors API to find raw heart-rate and SpO2 data sources, listen to
 * one of them, and pass each incoming data point to the rest of the app as a local broadcast and
 * as an OximeterReading emitted on DataHub.readings. findSensors shows a progress dialog and
 * queries data sources. On success, SensorSearchListener hides the dialog and hands the list to
 * the caller. On failure, Fit permissions are requested, and their outcome comes back through
 * onActivityResult, which the host activity must forward here. The caller then passes a chosen
 * source to registerListener, and unregisterListener later detaches the same shared listener from
 * the stored client.
 */
package com.soltatec.freediveapneatimer.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.base.NetworkAwareActivity
import com.soltatec.freediveapneatimer.Application
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.SensorsClient
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.HealthDataTypes
import com.google.android.gms.fitness.data.HealthFields
import com.google.android.gms.fitness.request.DataSourcesRequest
import com.google.android.gms.fitness.request.OnDataPointListener
import com.google.android.gms.fitness.request.SensorRequest
import com.google.android.gms.tasks.Task
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import oximeter.DataHub
import oximeter.OximeterReading

object FitSensorManager {
    /**
     * Used both when launching the permission request and when matching it in onActivityResult, so
     * both sides must keep the same value.
     */
    private const val fitRequestCode = 2217

    /**
     * Stays null until registerListener runs, and also when no account is signed in; each
     * registration replaces it, so unregisterListener only reaches the latest client.
     */
    private var activeSensorsClient: SensorsClient? = null

    /**
     * A single listener instance is shared so that remove() in unregisterListener gets the exact
     * object that add() registered.
     */
    private val dataPointListener = OnDataPointListener { dataPoint ->
        broadcastPulse(dataPoint)
    }

    private fun getGoogleAccount(): GoogleSignInAccount {
        // The account is tied to fitnessOptions, so the permission request and the sensors client
        // cover the same data types.
        return GoogleSignIn.getAccountForExtension(Application.instance, fitnessOptions)
    }

    //TYPE_HEART_RATE_BPM – the pulse measurement
    //TYPE_OXYGEN_SATURATION – the level of the blood oxygenation
    private val fitnessOptions: FitnessOptions
        get() = FitnessOptions.builder()
            .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_HEART_POINTS, FitnessOptions.ACCESS_READ)
            .addDataType(
                HealthDataTypes.TYPE_OXYGEN_SATURATION,
                FitnessOptions.ACCESS_READ
            )
            .addDataType(
                HealthDataTypes.AGGREGATE_OXYGEN_SATURATION_SUMMARY,
                FitnessOptions.ACCESS_READ
            ) //TODO Find pulse oximeter data type define
            .build()

    /**
     * Routes by data type: SpO2 points send the "oximeter_spo_val" extra, and every other point is
     * read as BPM and sends "oximeter_pulse_val", both under the action "oximeter_data_action".
     * toByte keeps only the low 8 bits, so a pulse of 150 arrives in the extra as -106, while the
     * DataHub reading keeps the full Int.
     */
    private fun broadcastPulse(datapoint: DataPoint) {
        // an SpO2 source (e.g. an oxygen ring) sends SpO2, not a pulse
        if (datapoint.dataType == HealthDataTypes.TYPE_OXYGEN_SATURATION) {
            // The float is truncated toward zero, e.g. 97.6 becomes 97.
            val spo = datapoint.getValue(HealthFields.FIELD_OXYGEN_SATURATION).asFloat().toInt()
            LocalBroadcastManager.getInstance(Application.instance)
                .sendBroadcast(Intent("oximeter_data_action").putExtra("oximeter_spo_val", spo.toByte()))
            DataHub.readings.tryEmit(OximeterReading(spo = spo))
            return
        }
        logText("OnDataPoint!!! " + datapoint.getValue(Field.FIELD_BPM))
        val intent = Intent("oximeter_data_action")
        intent.putExtra(
            "oximeter_pulse_val",
            datapoint.getValue(Field.FIELD_BPM).asFloat().toInt().toByte()
        )
        LocalBroadcastManager.getInstance(Application.instance).sendBroadcast(intent)
        // Here the BPM is passed as the first constructor argument, while the SpO2 path sets spo
        // by name.
        DataHub.readings.tryEmit(OximeterReading(datapoint.getValue(Field.FIELD_BPM).asFloat().toInt()))
    }

    private fun dispatchResult(onSensorSearchDone: (List<DataSource>?) -> Unit, result: List<DataSource>?) {
        onSensorSearchDone(result)
    }

    /**
     * Treats any search failure as missing Fit access and asks for permissions. It then hides the
     * dialog that findSensors showed. The activity must be a NetworkAwareActivity, or the cast
     * throws.
     */
    private fun handleSensorSearchError(activity: Activity, e: Exception) {
        val msg = e.localizedMessage
        logText(msg)
        requestFitPermissions(activity)
        (activity as NetworkAwareActivity).hideProgressDialog()
    }

    private fun requestFitPermissions(activity: Activity) {
        // Request Permission
        GoogleSignIn.requestPermissions(
            activity,
            fitRequestCode,
            getGoogleAccount(),
            fitnessOptions
        )
    }

    /**
     * Results with other request codes are ignored; RESULT_CANCELED is reported as a sign-in or
     * connection failure.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == fitRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    AppUtils.showToast("Google Fit connected successfully")
                }
                Activity.RESULT_CANCELED -> {
                    AppUtils.showToast("Google Fit Sign-In failed.\nCheck internet connection")
                }
                else -> {
                    AppUtils.showToast("Google Fit NOT connected")
                }
            }
        }
    }

    /**
     * Only raw, device-originated sources of heart rate or SpO2 are searched. The caller's
     * callback runs only on success, and only if the activity is not finishing.
     */
    fun findSensors(activity: Activity, onSensorSearchDone: (List<DataSource>) -> Unit) {
        val request = DataSourcesRequest.Builder()
            .setDataTypes(DataType.TYPE_HEART_RATE_BPM, HealthDataTypes.TYPE_OXYGEN_SATURATION)
            // Raw sensor sources only
            .setDataSourceTypes(DataSource.TYPE_RAW)
            .build()

        (activity as NetworkAwareActivity).showProgressDialog(true)
        Fitness.getSensorsClient(activity, getGoogleAccount())
            .findDataSources(request)
            .addOnSuccessListener { dataSources -> dispatchResult(SensorSearchListener(activity, onSensorSearchDone), dataSources) }
            .addOnFailureListener { e -> handleSensorSearchError(activity, e) }
    }

    /**
     * Only the exact BODY_SENSORS error message triggers a runtime permission request; every other
     * failure is just shown and logged. A null activity skips the request.
     */
    private fun handleListenerResult(activity: FragmentActivity?, task: Task<Void>) {
        if (task.isSuccessful) {
            logText("Listener registered!")
            AppUtils.showToast("Listener registered! Try to use sensor")
        } else {
            AppUtils.showToast("Listener not registered ${task.exception?.localizedMessage}")
            logText("Listener not registered ${task.exception}")
            task.exception?.let {
                if (it.message == "com.google.heart_rate.bpm requires android.permission.BODY_SENSORS") {
                    activity?.let {
                        ActivityCompat.requestPermissions(
                            it,
                            arrayOf(Manifest.permission.BODY_SENSORS),
                            9437
                        )

                    }
                }
            }
        }
    }

    fun registerListener(dataSource: DataSource, activity: FragmentActivity?) {
        // The client is built from the last signed-in account rather than getGoogleAccount, so
        // with nobody signed in, no listener is added.
        activeSensorsClient = GoogleSignIn.getLastSignedInAccount(Application.instance)?.let {
            Fitness.getSensorsClient(Application.instance, it)
        }
        if (activeSensorsClient == null) {
            AppUtils.showToast("Sensor client is null")
        }
        activeSensorsClient?.let {
            it.add(
                SensorRequest.Builder()
                    .setDataSource(dataSource)
                    .build(),
                dataPointListener
            )?.apply{addOnCompleteListener {
                // The task outcome is reported to the user and, where possible, turned into a
                // permission request.
                handleListenerResult(activity, it)
            }}
        }
    }

    fun unregisterListener() {
        // Does nothing if registerListener never produced a client.
        activeSensorsClient?.remove(dataPointListener)
    }

    /**
     * Implements the function type directly, so it can be passed where a (List<DataSource>?) ->
     * Unit is expected.
     */
    private class SensorSearchListener(private val activity: Activity, private val onSensorSearchDone: (List<DataSource>) -> Unit): (List<DataSource>?) -> Unit {
        override fun invoke(results: List<DataSource>?) {
            // Skips all UI work once the screen is closing.
            if ((activity as NetworkAwareActivity).isFinishing)  {
                return
            }
            activity.hideProgressDialog()
            if (results.isNullOrEmpty()) {
                // An empty list is still passed to onSensorSearchDone after the toast.
                AppUtils.showToast("No sensors found")
            }
            onSensorSearchDone(results!!)
            for (dataSource in results) {
                logText("Data source found: $dataSource")
                logText("Data Source type: ${dataSource.dataType.name}")
                dataSource.dataType.equals(DataType.TYPE_HEART_RATE_BPM)
            }
        }
    }
}
