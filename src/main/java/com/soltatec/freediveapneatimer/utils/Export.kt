/*
 * Builds an .xls workbook from a TrainingHistory and writes it to a caller-given Uri.
 * buildWorkbook writes title and note rows, a table of hold, breath and contraction seconds per
 * round, then one row per device sample with time, heart rate and SpO2. Hold and rest durations
 * are summed in order into PhaseRange spans on one timeline, and each sample's time cell is
 * coloured by whether it falls in a hold. saveTrainingToXLS sets POI's XML factory properties,
 * runs the build and write on the IO dispatcher and reports a status string on the main
 * dispatcher.
 */
package com.soltatec.freediveapneatimer.utils

import android.net.Uri
import android.text.format.DateFormat
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.data.TrainingHistory
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.hssf.usermodel.HSSFCellStyle
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.CellStyle
import org.apache.poi.ss.usermodel.FillPatternType
import org.apache.poi.ss.usermodel.IndexedColors

object Export {

    /**
     * A half-open span of training seconds: from is included and to is not, which the sample
     * colouring test below relies on.
     */
    data class PhaseRange(val from: Int, val to: Int)

    private fun buildWorkbook(historyTrainingTable: TrainingHistory): HSSFWorkbook {
        /**
         * Without device data, time is null and the pulse and SpO2 arrays are empty; a null time
         * writes no sample rows, so the empty arrays are never indexed.
         */
        val deviceData = historyTrainingTable.deviceData
        val time = if (deviceData?.time != null) {
            deviceData.time?.toList()
        } else {
            null
        }
        val pulseValues = if (deviceData?.pulseValues != null) {
            deviceData.pulseValues!!
        } else {
            byteArrayOf()
        }
        val spoValues = if (deviceData?.spoValues != null) {
            deviceData.spoValues!!
        } else {
            byteArrayOf()
        }
        val rounds = historyTrainingTable.rounds

        val wb = HSSFWorkbook()
        /**
         * The sheet name joins the training name with the export time, not the training date.
         */
        val dateFmt: CharSequence = DateFormat.format("yyyy-MM-dd_kk-mm", Date())
        val ws = wb.createSheet(historyTrainingTable.name + "_" + dateFmt)

        // Generate cell styles
        val backgroundStyle: HSSFCellStyle = wb.createCellStyle()
        backgroundStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.index)
        backgroundStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND)

        val backgroundStyleAccent: HSSFCellStyle = wb.createCellStyle()
        backgroundStyleAccent.setFillForegroundColor(IndexedColors.LIGHT_ORANGE.index)
        backgroundStyleAccent.setFillPattern(FillPatternType.SOLID_FOREGROUND)

        val backgroundStyleLightBlue: HSSFCellStyle = wb.createCellStyle()
        backgroundStyleLightBlue.setFillForegroundColor(IndexedColors.LIGHT_BLUE.index)
        backgroundStyleLightBlue.setFillPattern(FillPatternType.SOLID_FOREGROUND)

        /**
         * Layout: row 0 holds name and training date, row 1 the note, row 2 stays blank and row 3
         * the round table header.
         */
        val headerRow = ws.createRow(0)
        val headerFirst = headerRow.createCell(0)
        headerFirst.setCellValue(historyTrainingTable.name)

        val createHelper = wb.creationHelper
        val dateCellStyle: CellStyle = wb.createCellStyle()
        dateCellStyle.dataFormat = createHelper.createDataFormat().getFormat("m/d/yy h:mm:ss")

        val headerCreationTime = headerRow.createCell(1)
        headerCreationTime.setCellStyle(dateCellStyle)
        headerCreationTime.setCellValue(historyTrainingTable.trainingDate)

        val row = ws.createRow(1)
        val cellNotes = row.createCell(0)
        cellNotes.setCellValue(historyTrainingTable.note)

        val roundRanges = mutableListOf<PhaseRange>()
        val restRanges = mutableListOf<PhaseRange>()

        val tableHeaderRow1 = ws.createRow(3)
        val holdHeaderCell = tableHeaderRow1.createCell(0)
        holdHeaderCell.setCellValue("Hold")
        holdHeaderCell.cellStyle = backgroundStyle

        val breathHeaderCell = tableHeaderRow1.createCell(1)
        breathHeaderCell.setCellValue("Breath")
        breathHeaderCell.cellStyle = backgroundStyle

        val contractionHeaderCell = tableHeaderRow1.createCell(2)
        contractionHeaderCell.setCellValue("Contractions")
        contractionHeaderCell.cellStyle = backgroundStyle

        /**
         * The best-time row takes row 4; when the training has rounds as well, their rows start one
         * row lower.
         */
        val bestRows = if (historyTrainingTable.bestTimeValue > 0 && rounds.isNotEmpty()) 1 else 0
        /**
         * Example with no rounds: bestRows stays 0, the best time takes row 4 and the second
         * header lands on row 5, just below it.
         */
        if (historyTrainingTable.bestTimeValue > 0) {
            val bestTimeRow = ws.createRow(tableHeaderRow1.rowNum + 1)
            bestTimeRow.createCell(0).setCellValue(historyTrainingTable.bestTimeValue.toDouble())
            if (historyTrainingTable.avgContractionTime > 0) {
                bestTimeRow.createCell(2)
                    .setCellValue(historyTrainingTable.avgContractionTime.toDouble())
            }
        }

        /**
         * roundStart is the running offset in seconds, with round and extra times summed. Example:
         * a 30 s hold with 60 s rest, then a 40 s hold, gives holds [0, 30) and [90, 130) and rest
         * [30, 90).
         */
        var roundStart = 0
        for ((roundIndex, round) in rounds.withIndex()) {
            val rowNext = ws.createRow(tableHeaderRow1.rowNum + bestRows + roundIndex + 1)
            val roundTotalTime = round.roundTime + round.extraRoundTime
            val roundEnd = roundStart + roundTotalTime
            roundRanges.add(PhaseRange(roundStart, roundEnd))
            rowNext.createCell(0).setCellValue(roundTotalTime.toDouble())
            if (round.contractionTime > 0) {
                rowNext.createCell(2).setCellValue(round.contractionTime.toDouble())
            }
            var restEnd = roundEnd
            // The last round has no following rest, so its Breath cell stays empty and its hold
            // ends the timeline.
            if (roundIndex != rounds.size - 1) {
                val restTotal = round.restTime + round.extraRestTime
                rowNext.createCell(1).setCellValue(restTotal.toDouble())
                restEnd = roundEnd + restTotal
                restRanges.add(PhaseRange(roundEnd, restEnd))
            }
            roundStart = restEnd
        }


        /**
         * Placed one row below the last round row. Example: 3 rounds fill rows 4 to 6, row 7 stays
         * blank, and this header goes on row 8 (row 9 below a best-time row).
         */
        val tableHeaderRow2 = ws.createRow(tableHeaderRow1.rowNum + bestRows + rounds.size + 2)
        val headerTimeCell = tableHeaderRow2.createCell(0)
        headerTimeCell.setCellValue("Time (s)")
        headerTimeCell.cellStyle = backgroundStyle

        val headerHRCell = tableHeaderRow2.createCell(1)
        headerHRCell.setCellValue("HR")
        headerHRCell.cellStyle = backgroundStyle

        val headerSpoCell = tableHeaderRow2.createCell(2)
        headerSpoCell.setCellValue("Spo2")
        headerSpoCell.cellStyle = backgroundStyle

        if (time != null) {
            for ((rowIndex, timeMillis) in time.withIndex()) {
                val sampleRow = ws.createRow(tableHeaderRow2.rowNum + rowIndex + 1)
                // Milliseconds become seconds rounded to one decimal: 12345 ms gives 12.345, then
                // 123.45 rounds to 123, then 12.3.
                val timeSeconds = (timeMillis / 1000.0 * 10.0).roundToInt() / 10.0
                val holdRanges = mutableListOf<PhaseRange>()
                // Only whether some hold contains the sample matters; with a hold [0, 30), 29.9 is
                // orange and 30.0 is blue.
                for (phase in roundRanges) {
                    if (timeSeconds >= phase.from && timeSeconds < phase.to) {
                        holdRanges.add(phase)
                    }
                }
                val cellTime = sampleRow.createCell(0)
                if (holdRanges.isNotEmpty()) {
                    cellTime.cellStyle = backgroundStyleAccent
                } else {
                    cellTime.cellStyle = backgroundStyleLightBlue
                }
                cellTime.setCellValue(timeSeconds)
                // Pulse and SpO2 are read at the sample's index, so each array needs at least as
                // many entries as time; a shorter one throws, which saveTrainingToXLS catches.
                sampleRow.createCell(1).setCellValue(pulseValues[rowIndex].toDouble())
                sampleRow.createCell(2).setCellValue(spoValues[rowIndex].toDouble())
            }
        }
        return wb
    }

    /**
     * scope defaults to GlobalScope, so the write is not tied to the activity unless the caller
     * passes a scope; onComplete gets a success text or an error text carrying the exception
     * message.
     */
    fun saveTrainingToXLS(
        historyTrainingTable: TrainingHistory,
        uri: Uri,
        activity: FragmentActivity,
        scope: CoroutineScope = GlobalScope,
        onComplete: (String) -> Unit
    ) {
        // These process-wide properties name Aalto classes for POI's XML input, output and event
        // factories, and are set on every call before the work starts.
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLInputFactory",
            "com.fasterxml.aalto.stax.InputFactoryImpl"
        )
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLOutputFactory",
            "com.fasterxml.aalto.stax.OutputFactoryImpl"
        )
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLEventFactory",
            "com.fasterxml.aalto.stax.EventFactoryImpl"
        )
        scope.launch(Dispatchers.IO) {
            try {
                // Opening the stream, building the workbook and writing it all run on the IO
                // dispatcher, off the main thread.
                val fos = activity.contentResolver.openOutputStream(uri)
                // Write the output to a file
                val wb = buildWorkbook(historyTrainingTable)
                wb.write(fos)
                fos?.flush()
                fos?.close()
                withContext(Dispatchers.Main) { // change dispatcher
                    // Runs on the main dispatcher, so the callback may update the UI.
                    onComplete("Saved successfully!")
                }
            } catch (e: Exception) {
                // Any Exception from opening, building or writing is logged and turned into an
                // error message rather than rethrown.
                Log.e("myTag", e.toString())
                withContext(Dispatchers.Main) {
                    onComplete("ERROR during save to file\n" + e.localizedMessage)
                }
            }
        }
    }
}
