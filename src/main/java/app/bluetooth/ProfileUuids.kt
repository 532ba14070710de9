package app.bluetooth

import java.util.UUID

/**
 * FingertipOximeterHandler uses serviceUuid as the service and notifyCharUuid as the notified
 * characteristic.
 */
object ProfileUuids {
    val serviceUuid: UUID =
        UUID.fromString("F1080001-0451-4000-B000-000000000000")
    val notifyCharUuid: UUID =
        UUID.fromString("F1080002-0451-4000-B000-000000000000")

    private val secondaryUuid: UUID =
        UUID.fromString("F1020001-0451-4000-B000-000000000000")
    private val primaryUuid: UUID =
        UUID.fromString("F1020002-0451-4000-B000-000000000000")
}
