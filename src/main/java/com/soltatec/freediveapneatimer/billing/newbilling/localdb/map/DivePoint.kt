/*
 * Defines the Room row for table t_map_point: one point with an id, a name, coordinates, depth, a
 * list of image strings and three optional text columns. MapDb stores the image list through its
 * list converter. The class is Serializable, so a point can be passed whole. Equality, hashing and
 * toString all cover every column.
 */
package com.soltatec.freediveapneatimer.billing.newbilling.localdb.map

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The id is the primary key and is not generated, so callers must supply a unique id; because the
 * DAO inserts with IGNORE, reusing an id leaves the stored row unchanged.
 */
@Entity(tableName = "t_map_point")
class DivePoint(
    @field:PrimaryKey @field:ColumnInfo(name = "id") val id: Long, @field:ColumnInfo(
        name = "name"
    )  var name: String, @field:ColumnInfo(
        name = "description"
    )  var description: String? = null, @field:ColumnInfo(
        name = "lat"
    ) val lat: Double, @field:ColumnInfo(
        name = "lng"
    ) val lng: Double, @field:ColumnInfo(
        name = "depth"
    )  var depth: Int = 0, @field:ColumnInfo(
        name = "images"
    ) val images: List<String?>? = null,
    @field:ColumnInfo(name = "ext1") val extraField1: String? = null,
    @field:ColumnInfo(
        name = "ext2"
    ) val extraField2: String? = null,
    @field:ColumnInfo(name = "ext3") val extraField3: String? = null
) : Serializable {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is DivePoint) return false
        if (id != obj.id) return false
        if (name != obj.name) return false
        if (description != obj.description) return false
        // Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0, which keeps equals
        // consistent with the Double hashCode used below.
        if (java.lang.Double.compare(lat, obj.lat) != 0) return false
        if (java.lang.Double.compare(lng, obj.lng) != 0) return false
        if (depth != obj.depth) return false
        // List equality compares elements in order, so the same image strings in a different order
        // make the points unequal.
        if (images != obj.images) return false
        if (extraField1 != obj.extraField1) return false
        if (extraField2 != obj.extraField2) return false
        return extraField3 == obj.extraField3
    }

    /**
     * Folds the same fields that equals checks with the usual multiplier of 31, and a null field
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + lat.hashCode()
        result = 31 * result + lng.hashCode()
        result = 31 * result + depth
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (extraField1?.hashCode() ?: 0)
        result = 31 * result + (extraField2?.hashCode() ?: 0)
        result = 31 * result + (extraField3?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DivePoint(id=$id, name=$name, description=$description, lat=$lat, lng=$lng, depth=$depth, images=$images, i1=$extraField1, i2=$extraField2, i3=$extraField3)"
    }
}
