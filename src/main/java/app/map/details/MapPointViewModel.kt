/*
 * Holds one dive point for the detail sheet. loadPoint fetches it by id into point, and save and
 * deletePoint write through the same DAO that the map fragment reads from.
 */
package app.map.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.DivePoint
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.MapDb
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/** One dive point of MapDb for MapPointFragment: loaded by id, saved and deleted. */
class MapPointViewModel(application: Application) : AndroidViewModel(application) {
    private val dao = MapDb.getInstance(application).getDivePointDao()
    private val _point = MutableLiveData<DivePoint>()
    val point: LiveData<DivePoint> = _point

    fun loadPoint(id: Long) {
        // For an unknown id the LiveData keeps whatever it held before, possibly nothing, so
        // observers are not called.
        viewModelScope.launch { dao.getById(id)?.let { _point.value = it } }
    }

    // Writes finish even when the sheet closes and its view model is cleared.
    fun save(point: DivePoint) {
        viewModelScope.launch(NonCancellable) { dao.update(point) }
    }

    fun deletePoint(point: DivePoint) {
        viewModelScope.launch(NonCancellable) { dao.delete(point) }
    }
}
