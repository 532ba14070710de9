/*
 * Supports oximeters that expose one of two service layouts. Notifications are parsed into
 * waveform and value packets. checkServiceAndInitIfNeeded enables notifications on whichever
 * notify characteristic is found. startInitSequence sends four commands to the write
 * characteristic from a background thread. parseNotification scans each notification for a packet
 * header. It broadcasts wave samples or pulse and SpO2, and also publishes them to DataHub. The
 * service and characteristic are looked up again on every call instead of being cached, and either
 * layout is accepted wherever they are looked up.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Intent
import android.os.SystemClock
import com.soltatec.freediveapneatimer.utils.logText
import java.util.UUID
import oximeter.ChartData
import oximeter.DataHub
import oximeter.OximeterReading
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object HealForceHandler : BleProfile {

    enum class Profile(
        val serviceUuid: String,
        private val writeUuid: String,
        private val notifyUuid: String
    ) {
        /**
         * In this layout the write and notify UUIDs are the same, so one characteristic carries
         * both directions.
         */
        COMMON(
            serviceUuid = "0000ffb0-0000-1000-8000-00805f9b34fb",
            writeUuid   = "0000ffb2-0000-1000-8000-00805f9b34fb",
            notifyUuid  = "0000ffb2-0000-1000-8000-00805f9b34fb"
        ),
        TYPE100NW(
            serviceUuid = "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
            writeUuid   = "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
            notifyUuid  = "6e400003-b5a3-f393-e0a9-e50e24dcca9e"
        );

        /**
         * Public read-only views of the private UUID strings, used by the lookups below.
         */
        val writeCharacteristic get() = writeUuid
        val notifyCharacteristic get() = notifyUuid
    }

    /**
     * Returns true once notifications are requested, or false when neither service layout with its
     * notify characteristic is present.
     */
    override fun checkServiceAndInitIfNeeded(
        gatt: BluetoothGatt,
        deviceTitle: String?
    ): Boolean {
        val rxService = gatt.services.firstOrNull {
            it.uuid == UUID.fromString(Profile.COMMON.serviceUuid) || it.uuid == UUID.fromString(
                Profile.TYPE100NW.serviceUuid
            )
        }
        val notifyChar = rxService?.characteristics?.firstOrNull {
            it.uuid == UUID.fromString(Profile.COMMON.notifyCharacteristic) || it.uuid == UUID.fromString(
                Profile.TYPE100NW.notifyCharacteristic
            )
        }
        if (rxService != null && notifyChar != null) {
            logText("Connect to service: ${rxService.uuid} \n char: ${notifyChar.uuid}")

            val descriptor: BluetoothGattDescriptor =
                notifyChar.getDescriptor(GattDescriptors.clientConfigUuid)
            gatt.setCharacteristicNotification(notifyChar, true)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
            logText("Try to connect to: HealForce")

            return true
        }
        return false
    }

    /**
     * The write characteristic is only a gate that confirms the device has this service. chr
     * itself is not checked against any UUID, so the header scan decides whether the data belongs
     * to this profile.
     */
    fun parseNotification(gatt: BluetoothGatt, chr: BluetoothGattCharacteristic, localBroadcastManager: LocalBroadcastManager, deviceTitle: String?): Boolean {
        val rxService = gatt.services.firstOrNull {
            it.uuid == UUID.fromString(Profile.COMMON.serviceUuid) || it.uuid == UUID.fromString(
                Profile.TYPE100NW.serviceUuid
            )
        }
        val writeChar = rxService?.characteristics?.firstOrNull {
            it.uuid == UUID.fromString(Profile.COMMON.writeCharacteristic) || it.uuid == UUID.fromString(
                Profile.TYPE100NW.writeCharacteristic
            )
        }
        if (writeChar == null) return false

        val withWave = chr.value
        // Bytes are sign-extended, so values of 0x80 and above become negative Ints. The header
        // constants are all below 0x80, so they still match.
        val withWaveBytes = mutableListOf<Int>()
        for (b in withWave){
            withWaveBytes.add(b.toInt())
        }

        // Packets shorter than 5 bytes are treated as handled without being parsed, so no other
        // handler sees them.
        if (withWaveBytes.size < 5) return true

        // Each offset is tried as a packet start, and the first header found ends the call, so
        // only one packet per notification is used.
        withWaveBytes.forEachIndexed { i, value ->
            // Wave packet: 0x55 0x0F 0x07 0x02 followed by up to five samples
            if (value == 0x55 && withWaveBytes.getOrNull(i + 1) == 0x0F &&
                withWaveBytes.getOrNull(i + 2) == 0x07 && withWaveBytes.getOrNull(i + 3) == 0x02) {
                val forGraph = mutableListOf<Int>()
                // Negative samples (raw bytes of 0x80 and above) and samples past the end are left
                // out, so a wave packet can give fewer than five points.
                withWaveBytes.getOrNull(i + 4)?.let { if(it>=0)forGraph.add(it) }
                withWaveBytes.getOrNull(i + 5)?.let { if(it>=0)forGraph.add(it) }
                withWaveBytes.getOrNull(i + 6)?.let { if(it>=0)forGraph.add(it) }
                withWaveBytes.getOrNull(i + 7)?.let { if(it>=0)forGraph.add(it) }
                withWaveBytes.getOrNull(i + 8)?.let { if(it>=0)forGraph.add(it) }
                val forGraphByte = ByteArray(forGraph.size)
                for (j in forGraph.indices) {
                    forGraphByte[j] = forGraph[j].toByte()
                }
                val extraIntent = Intent("oximeter_data_action").apply {
                    putExtra("oximeter_chart_data", forGraphByte)
                }
                localBroadcastManager.sendBroadcast(extraIntent)

                DataHub.chartData.value = ChartData(forGraph)
                return true
            }

            // Value packet: 0x55 0x0F ?? 0x01 spo pulse ?? pi
            if (value == 0x55 && withWaveBytes.getOrNull(i + 1) == 0x0F && withWaveBytes.getOrNull(i + 3) == 0x01) {
                val oxygen = withWaveBytes.getOrNull(i + 4)
                val pulse = withWaveBytes.getOrNull(i + 5)
                // When the PI byte is missing, -1 is used.
                val pi = withWaveBytes.getOrNull(i + 7) ?: -1

                if(oxygen != null && pulse != null ) {
                    val intent = Intent("oximeter_data_action").apply {
                        putExtra("oximeter_pulse_val", pulse.toByte())
                        putExtra("oximeter_spo_val", oxygen.toByte())
                    }
                    localBroadcastManager.sendBroadcast(intent)

                    // PI is in tenths, so a byte of 25 is logged as 2.5.
                    val piPercent = String.format("%.1f", pi * 0.1f)
                    logText(" spo:$oxygen hr:$pulse PI%:$piPercent")
                    // Masking with 0xFF gives 0..255, so a raw 0x96 that was sign-extended to -106
                    // becomes 150.
                    DataHub.readings.tryEmit(OximeterReading(pulse and 0xFF, oxygen and 0xFF, pi))
                }
                // A value header whose SpO2 or pulse byte falls past the end still returns true,
                // with nothing sent.
                return true
            }
        }
        return false
    }

    fun startInitSequence(gatt: BluetoothGatt, deviceTitle: String?) {
        // Locate the service
        val rxService = gatt.services.firstOrNull {
            it.uuid == UUID.fromString(Profile.COMMON.serviceUuid) || it.uuid == UUID.fromString(
                Profile.TYPE100NW.serviceUuid
            )
        }
        // When no service is found this is the text "null", but it is used only when writeChar was
        // found, which needs the service.
        val serviceUuid = rxService?.uuid.toString()

        // Locate the write characteristic
        val writeChar = rxService?.characteristics?.firstOrNull {
            it.uuid == UUID.fromString(Profile.COMMON.writeCharacteristic) || it.uuid == UUID.fromString(
                Profile.TYPE100NW.writeCharacteristic
            )
        }
        val characteristicUuid = writeChar?.uuid.toString()

        if (writeChar != null) {
            // A separate thread keeps the 2-second sleeps in sendInitSequence off the caller's
            // thread. Nothing is sent when no write characteristic exists.
            Thread { sendInitSequence(gatt, serviceUuid, characteristicUuid) }.start()
        }
    }

    /**
     * Each of the four commands is sent after a 2-second pause, so the last one goes out about 8
     * seconds after the thread starts.
     */
    private fun sendInitSequence(gatt: BluetoothGatt, serviceUuid: String, characteristicUuid: String) {
        SystemClock.sleep(2000)
        BleCommands.sendCommand(
            BleCommands.buildCommand(-86, 85, 15, 2, -125, -124), gatt, serviceUuid, characteristicUuid)
        SystemClock.sleep(2000)
        BleCommands.sendCommand(
            BleCommands.buildCommand(-86, 85, 15, 3, -123, 1, 36), gatt, serviceUuid, characteristicUuid)
        SystemClock.sleep(2000)
        BleCommands.sendCommand(
            BleCommands.buildCommand(-86, 85, 15, 3, -124, 1, -32), gatt, serviceUuid, characteristicUuid)
        SystemClock.sleep(2000)
        BleCommands.sendCommand(
            BleCommands.buildCommand(-86, 85, -16, 2, -127, 25), gatt, serviceUuid, characteristicUuid)
    }
}
