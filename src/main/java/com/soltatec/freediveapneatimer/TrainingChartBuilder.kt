/*
 * Draws one TrainingHistory into two hellocharts views, one for SpO2 and one for pulse.
 * updateCharts picks one of two modes: with a best time it draws a dashed vertical marker and
 * shades the samples after the average contraction time; otherwise it stores coloured background
 * bands for each round, contraction and rest phase in lines. It then turns the device samples into
 * points while updating the pulse and SpO2 statistics, and buildChartData merges the stored bands
 * with each chart's own series. The statistic fields start at sentinel values and only
 * updateCharts moves them, so a reused instance carries extremes over from earlier histories.
 */
package com.soltatec.freediveapneatimer

import android.graphics.Color
import android.graphics.DashPathEffect

import androidx.core.content.ContextCompat

import app.data.TrainingHistory

import com.soltatec.freediveapneatimer.utils.CommonUtils

import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport

import lecho.lib.hellocharts.view.LineChartView

class TrainingChartBuilder {

    /**
     * 0, 999 and 100 are sentinels that the first real sample replaces; with no samples they stay
     * as they are.
     */
    var maxPulse = 0
        private set
    var minPulse = 999
        private set
    var avgPulse = 0
        private set

    var minSpo = 100
        private set

    /**
     * Phase bands shared by both charts; set by updateCharts, null in best-time mode, read by
     * buildChartData.
     */
    private var lines: MutableList<Line>? = null

    /**
     * Stored bands come first in the list, ahead of the series passed in.
     */
    private fun buildChartData(title: String?, vararg lines: Line): LineChartData {
        val data = LineChartData()
        val allLines: MutableList<Line> = mutableListOf()
        this.lines?.let { allLines.addAll(it) }
        allLines.addAll(listOf(*lines))
        data.setLines(allLines)
        // A base value of 0 makes filled lines fill down to y = 0.
        data.setBaseValue(0f)
        val labelColor =
            ContextCompat.getColor(Application.instance, R.color.colorPrimary)
        // X values are seconds; ChartLabelFormatter shows them as minutes and seconds.
        val axisX = Axis().setFormatter(ChartLabelFormatter()).setTextColor(labelColor)
        val axisY = Axis().setHasLines(true).setTextColor(labelColor).setTextSize(14)
        data.setAxisXBottom(axisX)
        data.setAxisYLeft(axisY)
        return data
    }

    /**
     * Builds a filled rectangle from contractionTime to roundTime at full height 150; for a round
     * spanning 0..120 with contraction at 80, it covers x 80..120.
     */
    private fun createContractionLine(contractionTime: Int, roundTime: Int): Line {
        val lineValues = ArrayList<PointValue>()
        lineValues.add(PointValue(contractionTime.toFloat(), 0f))
        lineValues.add(PointValue(contractionTime.toFloat(), 150f))
        lineValues.add(PointValue(roundTime.toFloat(), 150f))
        lineValues.add(PointValue(roundTime.toFloat(), 0f))
        val line = Line(lineValues)
            .setColor(ContextCompat.getColor(Application.instance, R.color.colorAccent))
            .setStrokeWidth(0).setFilled(true).setHasLines(true).setHasPoints(false)
        // A dash of 0 followed by a gap of 1000 draws no outline, so only the fill is visible.
        line.setPathEffect(DashPathEffect(floatArrayOf(0f, 1000f), 0f))
        return line
    }

    /**
     * updateCharts adds the two marker points to endLineValues only after this line has been
     * created.
     */
    private fun createEndLine(endLineValues: ArrayList<PointValue>): Line {
        val line = Line(endLineValues)
            .setColor(ContextCompat.getColor(Application.instance, R.color.gray))
            .setStrokeWidth(1)
            .setHasPoints(false)
        line.setPathEffect(DashPathEffect(floatArrayOf(20f, 10f), 0f))
        return line
    }

    /**
     * Same rectangle shape as the contraction band; the colour marks a hold (round) or breathe
     * (rest) phase.
     */
    private fun createPhaseLine(startTime: Int, endTime: Int, isRounds: Boolean): Line {
        val lineValues = ArrayList<PointValue>()
        lineValues.add(PointValue(startTime.toFloat(), 0f))
        lineValues.add(PointValue(startTime.toFloat(), 150f))
        lineValues.add(PointValue(endTime.toFloat(), 150f))
        lineValues.add(PointValue(endTime.toFloat(), 0f))
        val line = Line(lineValues)
            .setColor(
                ContextCompat.getColor(
                    Application.instance,
                    if (isRounds) R.color.chartHoldArea else R.color.chartBreatheArea
                )
            )
            .setStrokeWidth(0).setFilled(true).setHasLines(true).setHasPoints(false)
        line.setPathEffect(DashPathEffect(floatArrayOf(0f, 1000f), 0f))
        return line
    }

    fun updateCharts(
        chartTrainingSpo: LineChartView,
        chartTrainingPulse: LineChartView,
        history: TrainingHistory
    ) {
        val spoValues = ArrayList<PointValue>()
        val pulseValues = ArrayList<PointValue>()
        val endPulseValues = ArrayList<PointValue>()
        val endSpoValues = ArrayList<PointValue>()
        val contrSpoValues = ArrayList<PointValue>()
        val contrPulseValues = ArrayList<PointValue>()

        // Viewports are edited as copies and applied to the views only at the end.
        val spoViewport = Viewport(chartTrainingSpo.maximumViewport)
        val pulseViewport = Viewport(chartTrainingPulse.maximumViewport)
        val deviceData = history.deviceData
        val hasBest = history.bestTimeValue > 0
        spoViewport.top = 110f
        // Provisional; pulseViewport.top is replaced later by the rounded-up maximum pulse.
        pulseViewport.top = 120f


        val contractionTime = history.avgContractionTime
        val endPulseLine = createEndLine(endPulseValues)
        val endSpoLine = createEndLine(endSpoValues)
        val bestTime = history.bestTimeValue
        if (hasBest) {
            // no phase bands, whatever an earlier call stored
            lines = null
            // vertical line at the best time
            endPulseValues.add(PointValue(bestTime.toFloat(), pulseViewport.top))
            endPulseValues.add(PointValue(bestTime.toFloat(), 0f))
            endSpoValues.add(PointValue(bestTime.toFloat(), spoViewport.top.toFloat()))
            endSpoValues.add(PointValue(bestTime.toFloat(), 0f))
        }

        // show rounds phases
        else {
            // lines is rebuilt here for each rounds training; best-time mode clears it above.
            lines = mutableListOf()
            // roundOffset is the running end time in seconds. Example: two rounds of 60 s with 90
            // s rest give a hold band 0..60, a rest band 60..150, a hold band 150..210 and no rest
            // band after the last round.
            var roundOffset = 0
            // round time includes its extra time
            for (i in history.rounds.indices) {
                // A null entry in rounds throws here.
                val round = history.rounds[i]!!
                val roundFullTime = round.roundTime + round.extraRoundTime
                roundOffset += roundFullTime
                lines?.add(createPhaseLine(roundOffset - roundFullTime, roundOffset, true))
                // With a contraction time of 40 in the second round of the example, the band spans
                // 190..210.
                if (round.contractionTime > 0) {
                    lines?.add(
                        createContractionLine(
                            roundOffset - roundFullTime + round.contractionTime,
                            roundOffset
                        )
                    )
                }
                // don't add rest after last round
                if (i != history.rounds.size - 1) {

                    val restFullTime = round.restTime + round.extraRestTime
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

        // Times are in milliseconds and become seconds below; the SpO2 and pulse arrays are
        // indexed by the same i, so they need at least times.size entries.
        val times = deviceData?.time
        val spoData = deviceData?.spoValues ?: ByteArray(0)
        val pulseData = deviceData?.pulseValues ?: ByteArray(0)
        var i = 0
        var sumOfPulse = 0
        var wasSetEndLine = false
        while (times != null && i < times.size) {
            val time = times[i]!! / 1000f
            // Masking with 0xff reads each byte as unsigned 0..255, so byte -56 becomes 200.
            val spo = spoData[i].toInt() and 0xff
            val pulse = pulseData[i].toInt() and 0xff
            val spoValue = PointValue(time, spo.toFloat())
            sumOfPulse += pulse
            val pulseValue = PointValue(time, pulse.toFloat())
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

            // The right edge sits 15 s past the last sample, and both charts use it.
            if (i == times.size - 1) {
                spoViewport.right = 15f + time
                pulseViewport.right = spoViewport.right
            }
            if (hasBest) {
                // Samples between contractionTime and bestTime are copied into the shaded series.
                // The first sample after bestTime adds one closing point at x = bestTime, and
                // wasSetEndLine stops any further closing points.
                if (contractionTime > 0 && contractionTime <= time && time <= bestTime) {
                    contrSpoValues.add(spoValue)
                    contrPulseValues.add(pulseValue)
                } else if (contractionTime > 0 && time > bestTime && !wasSetEndLine) {
                    contrPulseValues.add(PointValue(bestTime.toFloat(), pulse.toFloat()))
                    contrSpoValues.add(PointValue(bestTime.toFloat(), spo.toFloat()))
                    wasSetEndLine = true
                }
            }
            i++
        }
        // Pulses 60, 61 and 62 give round(183 / 3) = 61. With no device data the divisor is 1 and
        // the result is 0; an empty time array gives 0 / 0 = NaN, which rounds to 0.
        avgPulse = Math.round(sumOfPulse.toFloat() / (times?.size ?: 1))
        spoViewport.bottom = 20f
        // Rounds the maximum pulse up to a multiple of 10: 87 gives (96 / 10) * 10 = 90, and 90
        // stays 90.
        pulseViewport.top = ((maxPulse + 9) / 10) * 10f

        val contractionPulseLine = Line(contrPulseValues)
            .setColor(
                ContextCompat.getColor(
                    Application.instance,
                    R.color.gray
                )
            )
            .setFilled(true).setStrokeWidth(0).setHasPoints(false)
        val contractionSpoLine = Line(contrSpoValues)
            .setColor(
                ContextCompat.getColor(
                    Application.instance,
                    R.color.gray
                )
            )
            .setFilled(true).setStrokeWidth(0).setHasPoints(false)
        val spoLine = Line(spoValues).setColor(
            ContextCompat.getColor(
                Application.instance,
                R.color.colorAccent
            )
        ).setSquare(true).setCubic(false).setHasPoints(false).setStrokeWidth(3)
        val pulseLine = Line(pulseValues).setColor(Color.RED).setSquare(true).setCubic(false).setHasPoints(false).setStrokeWidth(3).setPointRadius(1)


        // Each chart receives its own data series plus the shared phase bands from lines.
        var chartData = buildChartData("SpO2(%)", spoLine, endSpoLine, contractionSpoLine)
        chartTrainingSpo.setLineChartData(chartData)
        chartTrainingSpo.setMaximumViewport(spoViewport)
        chartTrainingSpo.setCurrentViewport(spoViewport)
        // Turning calculation off keeps the viewports set above instead of letting the data resize
        // them.
        chartTrainingSpo.setViewportCalculationEnabled(false)

        chartData = buildChartData(
            Application.instance.getString(R.string.chart_pulse_label),
            pulseLine,
            endPulseLine,
            contractionPulseLine
        )
        chartTrainingPulse.setLineChartData(chartData)
        chartTrainingPulse.setMaximumViewport(pulseViewport)
        chartTrainingPulse.setCurrentViewport(pulseViewport)
        chartTrainingPulse.setViewportCalculationEnabled(false)
    }

    class ChartLabelFormatter : lecho.lib.hellocharts.formatter.AxisValueFormatter {
        override fun formatValueForAutoGeneratedAxis(
            formattedValue: CharArray,
            value: Float,
            autoDecimalDigits: Int
        ): Int {
            val formattedText = CommonUtils.formatMinutesAndSeconds(value.toInt()).toCharArray()
            System.arraycopy(
                formattedText, 0, formattedValue, formattedValue.size - formattedText.size,
                formattedText.size
            )
            return formattedText.size
        }

        /**
         * Manual axis values get no label, because 0 characters are written.
         */
        override fun formatValueForManualAxis(formattedValue: CharArray, axisValue: AxisValue): Int {
            return 0
        }
    }
}
