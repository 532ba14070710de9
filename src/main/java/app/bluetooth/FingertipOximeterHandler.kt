/*
 * Parses notifications from one fixed oximeter characteristic into pulse and SpO2 broadcasts. It
 * also emits each reading to DataHub. Packets are picked by a type byte.
 */
package app.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import oximeter.DataHub
import oximeter.OximeterReading
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object FingertipOximeterHandler : GattProfile(
    serviceUuid = ProfileUuids.serviceUuid,
    notifyCharUuid = ProfileUuids.notifyCharUuid
) {

    override fun parseCharacteristic(
        chr: BluetoothGattCharacteristic,
        localBroadcastManager: LocalBroadcastManager
    ): Boolean {
        // Only notifications from notifyCharUuid are parsed; others are left to other handlers.
        if (chr.uuid != ProfileUuids.notifyCharUuid) return false

        val data = chr.value
        // Only packets with type byte 0x03 at index 2 carry readings; any other type returns
        // false.
        if (data[2] != 0x03.toByte()) return false

        val intent = Intent("oximeter_data_action").apply {
            // Pulse is always taken from byte 5. SpO2 from byte 4 is added only when it is
            // non-zero, but DataHub still receives it, so a zero SpO2 is emitted as 0.
            putExtra("oximeter_pulse_val", data[5])
            val spo2 = data[4]
            if (spo2 != 0x00.toByte()) {
                putExtra("oximeter_spo_val", spo2)
            }
        }
        localBroadcastManager.sendBroadcast(intent)
        DataHub.readings.tryEmit(OximeterReading(data[5].toInt() and 0xFF, data[4].toInt() and 0xFF))
        return true
    }
}
