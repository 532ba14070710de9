/*
 * Arystone oximeter profile. checkServiceAndInitIfNeeded finds the data characteristic under
 * either supported UUID pair and subscribes to its notifications. parseCharacteristic then decodes
 * each notification by its first field. Chart packets and pulse/SpO2 packets are both sent as the
 * oximeter_data_action local broadcast and pushed into DataHub.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import oximeter.ChartData
import oximeter.DataHub
import oximeter.OximeterReading
import com.soltatec.freediveapneatimer.utils.logText
import java.util.UUID

/**
 * GATT profile for Arystone oximeters, which may expose either of two service/characteristic UUID pairs.
 */
object ArystoneGattProfile: GattProfile(
    "0000fee0-0000-1000-8000-00805f9b34fb",
    "0000fee1-0000-1000-8000-00805f9b34fb")
{
    override fun checkServiceAndInitIfNeeded(gatt: BluetoothGatt, deviceTitle: String?): Boolean
    {
        // Overrides the base lookup, which matches only the constructor's UUID pair, so that the
        // alternate pair is accepted too.
        val dataService = gatt.services.firstOrNull {
            (it.uuid == UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb"))
                    || (it.uuid == UUID.fromString("CDEACB80-5235-4C07-8846-93A37EE6B86D"))
        }
        val dataChar = dataService?.characteristics?.firstOrNull {
            (it.uuid == UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb"))
                    || (it.uuid == UUID.fromString("CDEACB81-5235-4C07-8846-93A37EE6B86D"))
        }
        if (dataChar != null) {
            val descriptor = dataChar.getDescriptor(descriptorUuid)
            // Notifications are enabled locally first; the descriptor write then asks the device
            // to start sending.
            gatt.setCharacteristicNotification(dataChar, true)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
            logText("Try to connect to: Arystone")
            // True only means the subscription was requested; the descriptor write completes
            // asynchronously.
            return true
        }
        return false

    }

    /**
     * Parses an oximeter notification packet and broadcasts its data.
     * Returns false when the packet type is not recognised.
     */
    override fun parseCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        localBroadcastManager: LocalBroadcastManager
    ): Boolean {
        val flag = characteristic.properties
        // Bit 0x01 of the properties selects 16-bit fields, otherwise fields are single bytes;
        // offsets stay byte offsets either way.
        val format = if ((flag and 0x01) != 0) {
            BluetoothGattCharacteristic.FORMAT_UINT16
        } else {
            BluetoothGattCharacteristic.FORMAT_UINT8
        }
        var valueReceived = true
        val packetType = characteristic.getIntValue(format, 0)

        var intent = Intent("oximeter_data_action")
        if (packetType != null && packetType == 0xF0) {
            val value = characteristic.value
            // A chart packet is the type byte plus ten samples, such as [F0, s1..s10]; shorter
            // packets are rejected.
            if (value != null && value.size >= 11) {
                val data = ByteArray(10)
                System.arraycopy(value, 1, data, 0, 10)
                intent.putExtra("oximeter_chart_data", data)
                localBroadcastManager.sendBroadcast(intent)
                // Bytes become signed ints, so a sample byte 0x80 yields -128.
                DataHub.chartData.value = ChartData(data.map { it.toInt() })
            } else {
                valueReceived = false
            }
        } else if (packetType != null && packetType == 0xF1) {
            val oxyvalue = characteristic.getIntValue(format, 2)
            val pulsevalue = characteristic.getIntValue(format, 1)

            if (oxyvalue == null || pulsevalue == null) {
                valueReceived = false
            } else if (oxyvalue != 127 || pulsevalue != 127) {
                // Extras are truncated to bytes, so a value of 200 arrives as -56.
                intent.putExtra("oximeter_pulse_val", pulsevalue.toByte())
                intent.putExtra("oximeter_spo_val", oxyvalue.toByte())
                localBroadcastManager.sendBroadcast(intent)
                DataHub.readings.tryEmit(OximeterReading(pulsevalue, oxyvalue))
            } else {
                // 127 for both values means no signal
                localBroadcastManager.sendBroadcast(intent)
                DataHub.readings.tryEmit(OximeterReading(null, null))
            }
        } else if (packetType != null && packetType == 0xF2) {
            // recognised packet type with nothing to broadcast
        } else {
            // Unknown types, and a missing type value, report false.
            valueReceived = false
        }
        return valueReceived
    }
}
