/*
 * Base GATT profile. Subclasses give a service UUID and a notify characteristic UUID, and
 * checkServiceAndInitIfNeeded subscribes to that characteristic when the connected device offers
 * it. Each subclass decodes the notifications in parseCharacteristic.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.soltatec.freediveapneatimer.utils.logText
import java.util.UUID

abstract class GattProfile(
    val serviceUUID: String,
    val charUUID: String,
    private val DESCRIPTOR: String = "00002902-0000-1000-8000-00805f9b34fb"
) : BleProfile{
    /**
     * UUID text is parsed once at construction, so malformed text throws IllegalArgumentException
     * there.
     */
    private val characteristicUuid = UUID.fromString(charUUID)
    private val serviceUuid = UUID.fromString(serviceUUID)
    val descriptorUuid = UUID.fromString(DESCRIPTOR)

    /**
     * Lets subclasses pass UUID objects, which are turned to text and parsed again by the fields
     * above.
     */
    constructor(serviceUuid: UUID, notifyCharUuid: UUID) :
            this(serviceUuid.toString(), notifyCharUuid.toString())


    override fun checkServiceAndInitIfNeeded(gatt: BluetoothGatt, deviceTitle: String?): Boolean
    {

        // Takes the first matching service and characteristic; a device lacking either yields
        // false, with nothing written.
        val dataService = gatt.services.firstOrNull {it.uuid == serviceUuid}
        val dataChar = dataService?.characteristics?.firstOrNull {it.uuid == characteristicUuid}
        if (dataChar != null) {
            val descriptor = dataChar.getDescriptor(descriptorUuid)
            gatt.setCharacteristicNotification(dataChar, true)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
            logText("Try to connect to: Common")
            return true
        }
        return false

    }

    /**
     * Parses a notification of this profile's characteristic, publishing its values as the
     * `oximeter_data_action` broadcast and to the data hub. False when the packet is not this
     * profile's data.
     */
    abstract fun parseCharacteristic(
        chr: BluetoothGattCharacteristic,
        localBroadcastManager: LocalBroadcastManager
    ): Boolean

    /**
     * Returns the lowercase form UUID.toString produces, whatever case was passed in.
     */
    fun getServiceUuidText(): String = serviceUuid.toString()

    fun getCharacteristicUuidText(): String = characteristicUuid.toString()
}
