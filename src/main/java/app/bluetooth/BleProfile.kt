/*
 * Contract for profiles that find their GATT service and enable notifications.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt

interface BleProfile {
    fun checkServiceAndInitIfNeeded(
        gatt: BluetoothGatt,
        deviceTitle: String? = null
    ): Boolean
}
