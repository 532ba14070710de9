/*
 * Decodes standard Bluetooth Heart Rate Measurement notifications with smartgattlib. The heart
 * rate is broadcast as the pulse value and emitted to DataHub.
 */
package app.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import com.movisens.smartgattlib.Characteristics
import com.movisens.smartgattlib.Services
import com.movisens.smartgattlib.attributes.HeartRateMeasurement
import oximeter.DataHub
import oximeter.OximeterReading
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object HeartRateHandler : GattProfile(
    serviceUuid = Services.HEART_RATE.uuid,
    notifyCharUuid = Characteristics.HEART_RATE_MEASUREMENT.uuid
) {

    override fun parseCharacteristic(
        chr: BluetoothGattCharacteristic,
        localBroadcastManager: LocalBroadcastManager
    ): Boolean {
        val uuid = chr.uuid
        val data = chr.value
        // The library chooses the attribute type from the characteristic UUID. Any other type
        // makes the method return false.
        val att = Characteristics.lookup(uuid).createAttribute(data)

        if (att is HeartRateMeasurement) {
            val hr = att.hr

            val intent = Intent("oximeter_data_action").apply {
                // The pulse extra is a byte, so rates above 127 become negative (150 is sent as
                // -106). DataHub receives the full Int.
                putExtra("oximeter_pulse_val", hr.toByte())
            }
            localBroadcastManager.sendBroadcast(intent)
            DataHub.readings.tryEmit(OximeterReading(hr))
            return true
        }
        return false
    }
}
