/*
 * Builds raw command packets and writes them to a GATT characteristic picked by service and
 * characteristic UUID strings. buildCommand keeps the low 8 bits of each Int, so 200 becomes -56
 * with the same bits on the wire.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import com.soltatec.freediveapneatimer.utils.logText
import java.util.UUID

/** Commands written to a device's write characteristic (HealForce start sequence). */
object BleCommands {
    /** The packet bytes as given, each Int taken as one signed byte (-86 is 0xAA). */
    fun buildCommand(vararg bytes: Int): ByteArray = ByteArray(bytes.size) { bytes[it].toByte() }

    /**
     * Writes [command] to the characteristic [charUuid] of the service [serviceUuid]. False when
     * the device lacks either or the write could not be started.
     */
    @Suppress("DEPRECATION")
    fun sendCommand(command: ByteArray, gatt: BluetoothGatt, serviceUuid: String, charUuid: String): Boolean {
        val service = gatt.getService(UUID.fromString(serviceUuid)) ?: return false
        val chr = service.getCharacteristic(UUID.fromString(charUuid)) ?: return false
        // The deprecated API carries the payload on the characteristic itself, so the value must
        // be set before the write.
        chr.value = command
        // A missing Bluetooth permission throws SecurityException, which is reported as false like
        // any other write that fails to start.
        val started = try {
            gatt.writeCharacteristic(chr)
        } catch (e: SecurityException) {
            false
        }
        logText("Command ${command.contentToString()} sent: $started")
        return started
    }
}
