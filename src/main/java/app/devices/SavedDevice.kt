package app.devices

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Saved device data object
 */
@Entity(tableName = "SavedDevice")
data class SavedDevice(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    var title: String? = null,
    var mac: String? = null,
    @Ignore
    var isSaved: Boolean = false,
)
