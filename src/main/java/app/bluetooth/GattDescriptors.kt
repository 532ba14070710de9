package app.bluetooth

import java.util.UUID

/** Standard GATT descriptors the profiles write. */
object GattDescriptors {
    /**
     * Client Characteristic Configuration (0x2902): writing ENABLE_NOTIFICATION_VALUE to it asks
     * the device to send notifications of its characteristic.
     */
    val clientConfigUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
