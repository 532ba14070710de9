package com.soltatec.freediveapneatimer

import android.graphics.Color
import android.graphics.DashPathEffect

import androidx.core.content.ContextCompat

import app.data.TrainingHistory

import com.soltatec.freediveapneatimer.utils.CommonUtils

import go.b_2
import go.c_2
import go.e_2
import go.f_2
import go.g_2
import go.j_2

import lecho.lib.hellocharts.view.LineChartView

/**
 * The pulse and SpO2 extremes only ever move outward and are never reset, so a reused instance
 * keeps values from earlier calls.
 */
class TrainingChartBuilder {

    var maxPulse = 0
        private set
    /**
     * 999 is above any unsigned byte reading (at most 255), so the first sample always replaces
     * it. It stays 999 when there are no samples.
     */
    var minPulse = 999
        private set
    var avgPulse = 0
        private set

    var minSpo = 100
        private set

    private var lines: MutableList<e_2>? = null

    /**
     * Stored phase lines are placed in the list ahead of the lines passed in.
     */
    private fun buildChartData(title: String?, vararg lines: e_2): f_2 {
        val data = f_2()
        val allLines: MutableList<e_2> = mutableListOf()
        this.lines?.let { allLines.addAll(it) }
        allLines.addAll(listOf(*lines))
        data.r(allLines)
        data.q(0f)
        val labelColor =
            ContextCompat.getColor(Application.instance, R.color.colorPrimary)
        val axisX = b_2().n(ChartLabelFormatter()).r(labelColor)
        val axisY = b_2().o(true).r(labelColor).s(14)
        data.l(axisX)
        data.m(axisY)
        return data
    }

    private fun createContractionLine(contractionTime: Int, roundTime: Int): e_2 {
        val lineValues = ArrayList<g_2>()
        // These four points trace a filled band from (start, 0) up to 150 and back down at the
        // end. 150 is above the 110 SpO2 top.
        lineValues.add(g_2(contractionTime.toFloat(), 0f))
        lineValues.add(g_2(contractionTime.toFloat(), 150f))
        lineValues.add(g_2(roundTime.toFloat(), 150f))
        lineValues.add(g_2(roundTime.toFloat(), 0f))
        val line = e_2(lineValues)
            .s(ContextCompat.getColor(Application.instance, R.color.colorAccent))
            .B(0).u(true).w(true).x(false)
        // A 0-on/1000-off dash leaves the outline with no visible stroke, so only the fill shows.
        line.y(DashPathEffect(floatArrayOf(0f, 1000f), 0f))
        return line
    }

    private fun createEndLine(endLineValues: ArrayList<g_2>): e_2 {
        val line = e_2(endLineValues)
            .s(ContextCompat.getColor(Application.instance, R.color.gray))
            .B(1)
            .x(false)
        line.y(DashPathEffect(floatArrayOf(20f, 10f), 0f))
        return line
    }

    private fun createPhaseLine(startTime: Int, endTime: Int, isRounds: Boolean): e_2 {
        val lineValues = ArrayList<g_2>()
        lineValues.add(g_2(startTime.toFloat(), 0f))
        lineValues.add(g_2(startTime.toFloat(), 150f))
        lineValues.add(g_2(endTime.toFloat(), 150f))
        lineValues.add(g_2(endTime.toFloat(), 0f))
        val line = e_2(lineValues)
            .s(
                ContextCompat.getColor(
                    Application.instance,
                    if (isRounds) R.color.chartHoldArea else R.color.chartBreatheArea
                )
            )
            .B(0).u(true).w(true).x(false)
        line.y(DashPathEffect(floatArrayOf(0f, 1000f), 0f))
        return line
    }

    fun updateCharts(
        chartTrainingSpo: LineChartView,
        chartTrainingPulse: LineChartView,
        mHistoryTrainingTable: TrainingHistory
    ) {
        val spoValues = ArrayList<g_2>()
        val pulseValues = ArrayList<g_2>()
        val endPulseValues = ArrayList<g_2>()
        val endSpoValues = ArrayList<g_2>()
        val contrSpoValues = ArrayList<g_2>()
        val contrPulseValues = ArrayList<g_2>()

        val spoViewport = j_2(chartTrainingSpo.getMaximumViewport())
        val pulseViewport = j_2(chartTrainingPulse.getMaximumViewport())
        val db = mHistoryTrainingTable.getDeviceData()
        // A positive best time draws a vertical end line and a contraction overlay. Otherwise hold
        // and rest phase bands are drawn.
        val hasBest = mHistoryTrainingTable.getBestTimeValue() > 0
        spoViewport.c = 110f
        pulseViewport.c = 120f


        val contractionTime = mHistoryTrainingTable.getAvgContractionTime()
        val endPulseLine = createEndLine(endPulseValues)
        val endSpoLine = createEndLine(endSpoValues)
        val bestTime = mHistoryTrainingTable.getBestTimeValue()
        if (hasBest) {
            // vertical line at the best time
            endPulseValues.add(g_2(bestTime.toFloat(), pulseViewport.c))
            endPulseValues.add(g_2(bestTime.toFloat(), 0f))
            endSpoValues.add(g_2(bestTime.toFloat(), spoViewport.c.toFloat()))
            endSpoValues.add(g_2(bestTime.toFloat(), 0f))
        }

        // show rounds phases
        else {
            // lines is replaced only here. In best-time mode it keeps whatever an earlier call
            // stored.
            lines = mutableListOf()
            var roundOffset = 0
            // round time includes its extra time
            for (i in mHistoryTrainingTable.rounds.indices) {
                val r = mHistoryTrainingTable.rounds[i]!!
                // Example: round 60+5 and rest 30+0 give a hold from 0 to 65, a rest from 65 to
                // 95, and the next hold starting at 95.
                val roundFullTime = r.getRoundTime() + r.getExtraRoundTime()
                roundOffset += roundFullTime
                lines?.add(createPhaseLine(roundOffset - roundFullTime, roundOffset, true))
                // The contraction band runs from the contraction point to the end of the round:
                // 0+40 to 65.
                if (r.getContractionTime() > 0) {
                    lines?.add(
                        createContractionLine(
                            roundOffset - roundFullTime + r.getContractionTime(),
                            roundOffset
                        )
                    )
                }
                // don't add rest after last round
                if (i != mHistoryTrainingTable.rounds.size - 1) {

                    val restFullTime = r.getRestTime() + r.getExtraRestTime()
                    roundOffset += restFullTime
                    lines?.add(
                        createPhaseLine(
                            roundOffset - restFullTime,
                            roundOffset,
                            false
                        )
                    )
                }
            }
        }

        val data = db?.getTime()
        val spoData = db?.getSpoValues() ?: ByteArray(0)
        val pulseData = db?.getPulseValues() ?: ByteArray(0)
        var i = 0
        var sumOfPulse = 0
        var wasSetEndLine = false
        while (data != null && i < data.size) {
            // Times are in milliseconds and plotted in seconds. A null entry throws, and the SpO2
            // and pulse arrays are read at the same index.
            val time = data[i]!! / 1000f
            // Bytes are masked to 0..255 so readings above 127 do not go negative.
            val spo = spoData[i].toInt() and 0xff
            val pulse = pulseData[i].toInt() and 0xff
            val spoValue = g_2(time, spo.toFloat())
            sumOfPulse += pulse
            val pulseValue = g_2(time, pulse.toFloat())
            spoValues.add(spoValue)
            pulseValues.add(pulseValue)
            if (spo < minSpo) {
                minSpo = spo
            }
            if (pulse < minPulse) {
                minPulse = pulse
            }
            if (pulse > maxPulse) {
                maxPulse = pulse
            }

            if (i == data.size - 1) {
                // The last sample puts the right edge 15 s past the final time, and both charts
                // share that width.
                spoViewport.d = 15f + time
                pulseViewport.d = spoViewport.d
            }
            if (hasBest) {
                // Samples between the average contraction time and the best time form the overlay.
                if (contractionTime > 0 && contractionTime <= time && time <= bestTime) {
                    contrSpoValues.add(spoValue)
                    contrPulseValues.add(pulseValue)
                } else if (contractionTime > 0 && time > bestTime && !wasSetEndLine) {
                    contrPulseValues.add(g_2(bestTime.toFloat(), pulse.toFloat()))
                    contrSpoValues.add(g_2(bestTime.toFloat(), spo.toFloat()))
                    wasSetEndLine = true
                }
            }
            i++
        }
        // With null data the sum is divided by 1, giving 0. With an empty array, 0/0f is NaN,
        // which Math.round turns into 0.
        avgPulse = Math.round(sumOfPulse.toFloat() / (data?.size ?: 1))
        spoViewport.e = 20f
        // The peak pulse is rounded up to a multiple of 10, for example 87 to 90 and 90 to 90,
        // replacing the earlier 120.
        pulseViewport.c = ((maxPulse + 9) / 10) * 10f

        val contractionPulseLine = e_2(contrPulseValues)
            .s(
                ContextCompat.getColor(
                    Application.instance,
                    R.color.gray
                )
            )
            .u(true).B(0).x(false)
        val contractionSpoLine = e_2(contrSpoValues)
            .s(
                ContextCompat.getColor(
                    Application.instance,
                    R.color.gray
                )
            )
            .u(true).B(0).x(false)
        val line = e_2(spoValues).s(
            ContextCompat.getColor(
                Application.instance,
                R.color.colorAccent
            )
        ).A(true).t(false).x(false).B(3)
        val line2 = e_2(pulseValues).s(Color.RED).A(true).t(false).x(false).B(3).z(1)


        var chartData = buildChartData("SpO2(%)", line, endSpoLine, contractionSpoLine)
        chartTrainingSpo.setLineChartData(chartData)
        chartTrainingSpo.setMaximumViewport(spoViewport)
        chartTrainingSpo.setCurrentViewport(spoViewport)
        chartTrainingSpo.setViewportCalculationEnabled(false)

        chartData = buildChartData(
            Application.instance.getString(R.string.chart_pulse_label),
            line2,
            endPulseLine,
            contractionPulseLine
        )
        chartTrainingPulse.setLineChartData(chartData)
        chartTrainingPulse.setMaximumViewport(pulseViewport)
        chartTrainingPulse.setCurrentViewport(pulseViewport)
        chartTrainingPulse.setViewportCalculationEnabled(false)
    }

    class ChartLabelFormatter : do_.a_2 {
        override fun a(
            formattedValue: CharArray,
            value: Float,
            autoDecimalDigits: Int
        ): Int {
            // The value is truncated to whole seconds and the text is right-aligned at the end of
            // the buffer. The return value is its length.
            val formattedText = CommonUtils.formatMinutesAndSeconds(value.toInt()).toCharArray()
            System.arraycopy(
                formattedText, 0, formattedValue, formattedValue.size - formattedText.size,
                formattedText.size
            )
            return formattedText.size
        }

        override fun b(formattedValue: CharArray, axisValue: c_2): Int {
            return 0
        }
    }
}
