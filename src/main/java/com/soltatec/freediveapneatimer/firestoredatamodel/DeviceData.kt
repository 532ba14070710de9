/*
 * Mutable holder of one nullable list of longs and two nullable byte arrays.
 */
package com.soltatec.freediveapneatimer.firestoredatamodel

class DeviceData {
     var t: List<Long>? = null
     var p: ByteArray? = null
     var s: ByteArray? = null
}
