/*
 * Open mutable holder: each field starts as null except b, which starts at 0; dd is a DeviceData
 * and r a list of Round.
 */
package com.soltatec.freediveapneatimer.firestoredatamodel

import java.util.Date

open class HistoryTableObjDescr {
    var aCT: Int? = null
    var b = 0
    var d: Date? = null
    var dd: DeviceData? = null
    var i: String? = null
    var n: String? = null
    var no: String? = null
    var r: List<Round>? = null
}
