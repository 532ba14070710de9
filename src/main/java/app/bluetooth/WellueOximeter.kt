/*
 * Handles one oximeter model over BLE. connectWellue finds a fixed service and characteristic and
 * subscribes to notifications, and handleWellueData decodes packets that begin with a fixed
 * three-byte header. Decoded pulse and SpO2 go out both as a local broadcast and as a reading on
 * DataHub. connectWellue searches gatt.services, so it has to run after service discovery has
 * filled that list.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.soltatec.freediveapneatimer.utils.logText
import oximeter.DataHub
import oximeter.OximeterReading
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.UUID

class WellueOximeter {

    companion object {

        private var serviceUuid = "0000ffe0-0000-1000-8000-00805f9b34fb"
        private var characteristicUuid = "0000ffe4-0000-1000-8000-00805f9b34fb"

        fun getServiceUuid(): String = serviceUuid
        fun getCharacteristicUuid(): String = characteristicUuid

        /**
         * Returns false if either UUID is absent from the discovered services. Otherwise it
         * enables notifications and writes the client configuration descriptor. A true result
         * means the write was requested, not that it completed.
         */
        fun connectWellue(gatt: BluetoothGatt): Boolean {
            val service = gatt.services.firstOrNull {
                it.uuid == UUID.fromString(getServiceUuid())
            }

            val chr = service?.characteristics?.firstOrNull {
                it.uuid == UUID.fromString(getCharacteristicUuid())
            }

            if (chr == null || service == null) {
                return false
            }

            logText("Connect to service: ${service.uuid} \n char: ${chr.uuid}")

            val descriptor = chr.getDescriptor(GattDescriptors.clientConfigUuid)
            // Both steps are required. setCharacteristicNotification only turns on local delivery
            // of notifications, while the descriptor write asks the device to start sending them.
            gatt.setCharacteristicNotification(chr, true)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)

            logText("Try to connect to: Wellue")
            return true
        }

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        fun handleWellueData(
            chr: BluetoothGattCharacteristic,
            localBroadcastManager: LocalBroadcastManager,
            deviceTitle: String?
        ): Boolean {
            val data = chr.value
            // Packets shorter than 10 bytes are rejected before any index is read, so the header
            // bytes and bytes 4 and 5 always exist below.
            if (data.size < 10) return false

            // Wellue:
            // 0 -> 254 on start
            // 1 -> 10 on start
            // 2 -> 85 on start
            // 4 -> pulse value
            // 5 -> spo2 value
            if (
                data[0].toInt() == -2 &&
                data[1].toInt() == 10 &&
                data[2].toInt() == 85
            ) {
                val intent = Intent("oximeter_data_action")
                // The extras carry the raw signed bytes under the same keys used by the other
                // parsers, so receivers handle every model the same way.
                intent.putExtra("oximeter_pulse_val", data[4])
                intent.putExtra("oximeter_spo_val", data[5])
                localBroadcastManager.sendBroadcast(intent)

                // The reading carries unsigned ints, while the broadcast extras stay Byte.
                DataHub.readings.tryEmit(
                    OximeterReading(
                        pulse = data[4].toInt() and 0xFF,
                        spo = data[5].toInt() and 0xFF
                    )
                )

                return true
            }

            return false
        }
    }
}
