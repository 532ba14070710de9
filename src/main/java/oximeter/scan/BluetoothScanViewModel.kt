/*
 * Hands the scan screen its saved devices from the Room database that Koin provides, and deletes
 * one in the view model's scope, so a pending deletion is cancelled along with the model.
 */
package oximeter.scan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.devices.SavedDevice
import com.soltatec.freediveapneatimer.data.room.FTDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/** The scan screen's saved devices, kept in Room (DeviceRepository). */
class BluetoothScanViewModel : ViewModel() {
    /**
     * Resolved from Koin on first use, not when the view model is built.
     */
    private val database: FTDatabase by KoinJavaComponent.inject(FTDatabase::class.java)

    /** The saved devices; a new list after every save or removal. */
    fun savedDevices(): Flow<List<SavedDevice>> = database.getFtDao().devices

    fun removeSavedDevice(savedDevice: SavedDevice) {
        // Runs on the IO dispatcher because Room rejects database access on the main thread; the
        // devices flow then emits the list without this device.
        viewModelScope.launch(Dispatchers.IO) {
            database.getFtDao().deleteDevice(savedDevice)
        }
    }
}
