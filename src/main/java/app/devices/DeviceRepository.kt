package app.devices

import kotlinx.coroutines.flow.Flow

/**
 * Repository of saved devices
 */
interface DeviceRepository {

    /**
     * Collect this to observe the saved device list.
     */
    val devices: Flow<List<SavedDevice>>

    /**
     * Saves the whole list in one call, unlike saveDevice.
     */
    suspend fun saveDevices(devices: List<SavedDevice>)

    suspend fun saveDevice(device: SavedDevice)

    suspend fun deleteDevice(device: SavedDevice)
}
