package app.heartrate

import android.util.Log
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Not synchronized: every call changes shared counters and arrays, so feed it from one thread.
 * Data flows onSample → addSample (turning points) → addPeak (threshold crossings) →
 * computeHeartRate.
 */
class HeartRateDetector {

    companion object {
        const val FILTER_SIZE = 8
        private const val SMOOTHING_WINDOW = 100
        /**
         * Fixed sizes: once a counter passes capacity the write throws, and onSample's catch
         * calls reset().
         */
        private const val BUFFER_CAPACITY = 12500
        private const val SAMPLE_BUFFER_CAPACITY = 50000

        // Trend direction constants
        private const val TREND_UP = 1
        private const val TREND_DOWN = -1
        private const val TREND_FLAT = 0
    }

    // Sample counters
    private var rawCount = 0          // samples passed to addSample()
    private var filteredCount = 0     // samples kept after flattening
    private var intervalCount = 0     // peaks kept by addPeak()
    private var sampleCount = 0       // samples passed to onSample()
    private var storeIndex = 0        // next write index for storeRawSample()
    private var phaseCounter = 0
    private var sampleSearchIndex = 0 // resume point for threshold-crossing scan

    // BPM result fields
    private var heartRate = 0
    private var lastIntervalSum = 0
    private var samplesPerWindow = 30
    private var intervalSum = 0

    // Detection state
    private var trend = TREND_FLAT
    private var threshold = 5
    private var mode = 0
    private var lastPeakIndex = -1
    private var windowSampleCount = 0

    // Timing accumulators
    private var lastSampleTime = 0L
    private var previousSampleTime = 0L

    // Peak interval window
    private var windowSize = 0

    private var startIndex = 0
    private var endIndex = 0

    // BPM limits
    private var maxBpm = 190
    private var currentMaxBpm = 190
    private val minBpm = 30
    private val minPeakGap = 4
    private var maxPeakSpan: Int = 1000
    private var percentThreshold: Int = 50

    private var maxSpanSeen = 0L
    private var minIntervalSpan = 1000L

    // Interval-sum threshold for ending computeHeartRate() early
    private var maxIntervalSum = 15000

    // Tuning parameters
    private var warmup = 1
    private var maxSpan = 1500L
    private var jitterFactor = 5
    private var maxDeviation = 200
    private var minValidBpm = 30
    private var divisor = 4
    private var sumWindow = 6

    // Listener for callback
    private var listener: HeartRateListener? = null

    // --- Primary arrays (used in addSample) ---
    private var rawSampleTimes    = LongArray(BUFFER_CAPACITY)
    private var rawSampleValues   = IntArray(BUFFER_CAPACITY)

    // --- Filtered array ---
    private var filteredTimes     = LongArray(BUFFER_CAPACITY)
    private var filteredValues    = IntArray(BUFFER_CAPACITY)

    // --- Peak interval arrays ---
    private var peakAmplitudes    = IntArray(BUFFER_CAPACITY)
    private var beatIntervals     = IntArray(BUFFER_CAPACITY)

    // --- History arrays ---
    private var rawTimes          = LongArray(BUFFER_CAPACITY)
    private var rawValues         = IntArray(BUFFER_CAPACITY)
    private var sampleTimes       = LongArray(SAMPLE_BUFFER_CAPACITY)
    private var sampleValues      = IntArray(SAMPLE_BUFFER_CAPACITY)

    // --- Beat interval tracking ---
    private var rrTimes           = LongArray(BUFFER_CAPACITY)
    private var rrValues          = IntArray(BUFFER_CAPACITY)

    // Sorted copy of the most recent beat intervals, used for the
    // trimmed mean in computeHeartRate().
    private val sortBuffer = IntArray(100)

    private fun storeRawSample(time: Long, value: Int) {
        rawTimes[storeIndex]    = time
        rawValues[storeIndex]   = value
        storeIndex++
    }

    /**
     * Receives turning points only. Each new point is checked against the three before it; a small
     * middle step collapses two points so noise wiggles do not become peaks.
     */
    fun addSample(time: Long, value: Int) {
        // Store the turning-point sample
        rawSampleTimes[rawCount]     = time
        rawSampleValues[rawCount]    = value
        filteredTimes[filteredCount] = time
        filteredValues[filteredCount] = value
        rawCount++
        filteredCount++

        if (filteredCount >= 4) {
            val r1 = filteredValues[filteredCount - 4] - filteredValues[filteredCount - 3]
            val r2 = filteredValues[filteredCount - 3] - filteredValues[filteredCount - 2]
            val r3 = filteredValues[filteredCount - 2] - filteredValues[filteredCount - 1]
            val d1 = filteredTimes[filteredCount - 1]
            val d2 = filteredTimes[filteredCount - 2]
            val d3 = (filteredTimes[filteredCount - 3] - filteredTimes[filteredCount - 4]) +
                     (filteredTimes[filteredCount - 2] - filteredTimes[filteredCount - 3])
            // Example: values 100, 60, 58, 70 give r1 40, r2 2, r3 -12; 2 < 40 / divisor (10), so
            // 60 and 58 are dropped and 70 follows 100.
            val isFlat = (abs(r2) < abs(r1 / divisor)) && (d3 < maxSpan)

            if (isFlat) {
                // The newest step is even smaller, so the two newest points are dropped instead.
                if (abs(r3) < abs(r2)) {
                    filteredCount -= 2
                } else {
                    filteredValues[filteredCount - 3] = filteredValues[filteredCount - 1]
                    filteredTimes[filteredCount - 3]  = filteredTimes[filteredCount - 1]
                    filteredCount -= 2
                }
            } else if (r1 < 0) {
                // Skips an edge whose start the search cursor has already passed, so one edge is
                // not reported twice.
                val alreadyAnalyzed = sampleTimes[sampleSearchIndex] >= filteredTimes[filteredCount - 4]
                if (!alreadyAnalyzed) {
                    // Peak candidate: midpoint of the two oldest filtered values
                    val dynThreshold = (filteredValues[filteredCount - 4] + filteredValues[filteredCount - 3]) / 2
                    val dynTimestamp = (filteredTimes[filteredCount - 4] + filteredTimes[filteredCount - 3]) / 2

                    // Fast-forward cursor to the unanalyzed region
                    var k = sampleSearchIndex
                    while (k < sampleCount && sampleTimes[k] < filteredTimes[filteredCount - 4]) k++
                    sampleSearchIndex = k

                    // Linear interpolation to find when the signal crosses the threshold
                    while (sampleSearchIndex < sampleCount && sampleValues[sampleSearchIndex] < dynThreshold) {
                        sampleSearchIndex++
                    }
                    // The crossing lies between raw samples sampleSearchIndex - 1 and
                    // sampleSearchIndex; a zero slope becomes 1 to avoid dividing by zero.
                    val slope = sampleValues[sampleSearchIndex] - sampleValues[sampleSearchIndex - 1]
                    val delta = if (slope != 0) slope else 1
                    val timeStep = sampleTimes[sampleSearchIndex]  - sampleTimes[sampleSearchIndex - 1]
                    // Ratio is in thousandths to keep integer precision. Example: 40 at 1000 ms,
                    // 60 at 1040 ms, threshold 50: ratio 500, crossing at 1020 ms.
                    val ratio = ((dynThreshold - sampleValues[sampleSearchIndex - 1]) * 1000 / delta)

                    addPeak(
                        timeStep * ratio / 1000 + sampleTimes[sampleSearchIndex - 1],
                        dynThreshold,
                        filteredValues[filteredCount - 3] - filteredValues[filteredCount - 4])
                }
            }
        }
    }

    /**
     * Entry point for raw samples. Any exception, including one from a listener or a full buffer,
     * is caught here and triggers reset().
     */
    fun onSample(time: Long, value: Int) {
        try {
            // Store the incoming sample
            sampleTimes[sampleCount]  = time
            sampleValues[sampleCount] = value

            // Once per second, windowSampleCount holds the samples in the last window and sets the
            // BPM ceiling: 30 samples give 30 * 60 / 6 = 300, capped to 190. On the first window
            // windowSampleCount is 0, so every rate is reported as 0 until the next one.
            if ((time - lastSampleTime) > 1000) {
                lastSampleTime = time
                samplesPerWindow = windowSampleCount
                windowSampleCount = 0
                val bpmEstimate = samplesPerWindow * 60 / sumWindow
                currentMaxBpm = min(maxBpm, bpmEstimate)
                maxSpanSeen = 0L
                minIntervalSpan = 1000L
            }
            windowSampleCount++

            val prevTime = previousSampleTime
            if (prevTime > 0L) {
                maxSpanSeen = max(maxSpanSeen, time - prevTime)
                minIntervalSpan = min(minIntervalSpan, time - previousSampleTime)
            }
            previousSampleTime = time

            sampleCount++

            if (sampleCount >= 2) {
                // On a change of direction, the previous sample is passed on as a turning point
                if (trend == TREND_UP) {
                    if (sampleValues[sampleCount - 1] < sampleValues[sampleCount - 2]) {
                        addSample(sampleTimes[sampleCount - 2], sampleValues[sampleCount - 2])
                        trend = TREND_DOWN
                    }
                } else if (trend == TREND_DOWN) {
                    if (sampleValues[sampleCount - 1] > sampleValues[sampleCount - 2]) {
                        addSample(sampleTimes[sampleCount - 2], sampleValues[sampleCount - 2])
                        trend = TREND_UP
                    }
                } else {
                    if (sampleValues[sampleCount - 1] > sampleValues[sampleCount - 2]) {
                        trend = TREND_UP
                    } else {
                        trend = TREND_DOWN
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reset()
        }
    }

    /**
     * A rejected peak is discarded by stepping intervalCount back, so the next peak overwrites its
     * slot.
     */
    fun addPeak(timestamp: Long, value: Int, amplitude: Int) {

        // Store the peak
        rrTimes[intervalCount]  = timestamp
        rrValues[intervalCount] = value
        peakAmplitudes[intervalCount] = amplitude

        intervalCount++

        if (intervalCount == 1) return

        // Drop a peak that is much smaller than the previous one and follows it closely
        if ((peakAmplitudes[intervalCount - 2] * percentThreshold / 100 > amplitude)
            && ((timestamp - rrTimes[intervalCount - 2]) < maxPeakSpan)) {
            intervalCount--
            return
        }

        // Compute the elapsed time between the current and previous peaks to form a RR interval (beat)
        val rrInterval = (timestamp - rrTimes[intervalCount - 2]).toInt()
        beatIntervals[intervalCount - 1] = rrInterval
        listener?.onInterval(timestamp, rrInterval)

        // Detect outliers greater than the expected jitter factor (absolute value)
        val isOutOfBounds = abs(rrValues[intervalCount - 2] - rrValues[intervalCount - 1]) > abs(amplitude) * jitterFactor

        if (isOutOfBounds) {
            listener?.onHeartRate(0, intervalSum, 0)
            intervalSum = 0
            return
        }

            computeHeartRate()
            if (heartRate in minValidBpm..currentMaxBpm) {
                // A new run starts from the trimmed sum left in lastIntervalSum; later beats add
                // their own interval.
                intervalSum = if (intervalSum == 0) lastIntervalSum else intervalSum + rrInterval
                listener?.onHeartRate(heartRate, intervalSum, 0)
                listener?.onBeat(timestamp, rrInterval)
            } else {
                listener?.onHeartRate(0, intervalSum, 0)
                intervalSum = 0
            }

        storeRawSample(timestamp, heartRate)
    }

    /**
     * Needs at least 4 intervals; with fewer the loop never runs and both results are 0. addPeak
     * reads heartRate; the return is the same rate in BPM.
     */
    fun computeHeartRate(): Int {
        heartRate = 0
        lastIntervalSum = 0

        // Use at most the 30 most recent intervals
        val windowCap = min(30, intervalCount)

        var trimmedMean = 0

        // Grow the window from 4 intervals, sorting a copy each time
        for (window in 4..windowCap) {
            beatIntervals.copyInto(sortBuffer, 0, intervalCount - window, intervalCount)
            sortBuffer.sort(0, window)

            // Trimmed mean of the centre intervals (window - 2), leaving out the shortest and the longest.
            val center = window - 2
            var centerSum = 0
            for (k in 1..center) {
                centerSum += sortBuffer[k]
            }
            trimmedMean = centerSum / center

            // Add the shortest and longest back unless they are too far from the mean
            var rejected = 0
            // Example: sorted 700, 780, 800, 820, 1500 give mean 800 and 75 BPM; 700 is within
            // maxDeviation and joins the sum, 1500 does not.
            if (abs(sortBuffer[0] - trimmedMean) > maxDeviation) {
                rejected++   // shortest too short, reject it
            } else {
                centerSum += sortBuffer[0]  // shortest is valid, include it
            }
            if (abs(sortBuffer[window - 1] - trimmedMean) > maxDeviation) {
                rejected++   // longest too long, reject it
            } else {
                centerSum += sortBuffer[window - 1]  // longest is valid, include it
            }

            // Both ends are outliers: keep the last result
            if (rejected > 1) return heartRate

            val bpm = (60_000 / trimmedMean)

            heartRate       = bpm
            lastIntervalSum = centerSum
            windowSize      = window

            // Stop once the summed intervals exceed maxIntervalSum
            if (centerSum > maxIntervalSum) return bpm
        }

        // Loop ran to the end: the rate of the last window is returned
        return heartRate
    }

    /**
     * Array contents, heartRate, currentMaxBpm and the timing fields survive, so the one-second
     * window carries over.
     */
    fun reset() {
        rawCount = 0
        filteredCount = 0
        intervalCount = 0
        sampleCount = 0
        storeIndex = 0
        trend = TREND_FLAT
        sampleSearchIndex = 0
        windowSize = 0
        mode = 0
        startIndex = 0
        endIndex = 0
        phaseCounter = 0
        intervalSum = 0
        Log.d("myTag", "Reset")
    }

    fun setListener(listener: HeartRateListener) {
        this.listener = listener
    }
}
