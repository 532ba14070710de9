package oximeter

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** One reading of a pulse oximeter or heart-rate sensor; a value the sensor did not send is null. */
data class OximeterReading(
    val pulse: Int? = null,
    val spo: Int? = null,
    /** Perfusion index as the device sends it, where it sends one. */
    val pi: Int? = null
)

/** Pulse-wave (plethysmogram) samples from an oximeter, for the live chart. */
class ChartData(val samples: List<Int> = emptyList())

/**
 * The one hub where every sensor reader (Bluetooth oximeters and straps, Huawei, ...) publishes
 * and the trainers and screens read.
 */
object DataHub {
    /**
     * Every reading in order, including repeats of the same values; nothing is replayed to a
     * collector that starts later. tryEmit never fails: a collector that falls 64 readings behind
     * loses the oldest.
     */
    val readings = MutableSharedFlow<OximeterReading>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** The latest pulse-wave packet. */
    val chartData = MutableStateFlow(ChartData())
}
