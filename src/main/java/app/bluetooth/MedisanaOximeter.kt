/*
 * Recognises notifications from one fixed service and characteristic and reads SpO2 and pulse from
 * fixed byte offsets. It forwards them both as a local broadcast and as a reading on DataHub. Any
 * other characteristic returns false, and its data is not read.
 */
package app.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import com.soltatec.freediveapneatimer.utils.logText
import oximeter.DataHub
import oximeter.OximeterReading
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.UUID

/**
 * Medisana-compatible oximeter GATT profile.
 */
object MedisanaOximeter : GattProfile(
    serviceUuid = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb"),
    notifyCharUuid = UUID.fromString("00002A5F-0000-1000-8000-00805f9b34fb")
) {

    override fun parseCharacteristic(chr: BluetoothGattCharacteristic, localBroadcastManager: LocalBroadcastManager): Boolean {
        logText("try to handle by Medisana")

        val sUuid = chr.service.uuid.toString()
        val cUuid = chr.uuid.toString()

        if (!(sUuid == getServiceUuidText() &&
                    cUuid == getCharacteristicUuidText())) {
            return false
        }

        val data = chr.value

        // In this layout, byte 1 holds SpO2 and byte 3 holds pulse. Byte 10 is taken as the
        // perfusion index only when the packet has at least 11 bytes; otherwise pi is null.
        val spo2 = data[1]
        val pulse = data[3]
        val piByte: Byte? = if (data.size > 10) data[10] else null

        // The broadcast extras carry the raw signed Byte values, unlike the masked ints in the
        // reading below.
        val intent = Intent("oximeter_data_action")
        intent.putExtra("oximeter_pulse_val", pulse)
        intent.putExtra("oximeter_spo_val", spo2)
        localBroadcastManager.sendBroadcast(intent)

        // Bytes are read unsigned, so 0xC8 reaches the reading as 200.
        DataHub.readings.tryEmit(
            OximeterReading(
                pulse = pulse.toInt() and 0xFF,
                spo = spo2.toInt() and 0xFF,
                pi = piByte?.toInt()
            )
        )

        return true
    }
}
