/*
 * Shows a line chart of saved training history and the total hold time across all trainings, with
 * each training plotted at its date in seconds. onCreateView gets the Realm instance, inflates the
 * binding and starts an async query sorted newest first. The change listener then switches between
 * the chart and the empty text and calls updateChart. updateChart builds up to three point series
 * and the total from the records, then hands the lines to buildChartData and pins the viewport.
 * The binding is only valid between onCreateView and onDestroyView, and both the listener and the
 * switch callback depend on it.
 */
package com.soltatec.freediveapneatimer.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import app.data.TrainingHistory
import app.databinding.StatisticsFragmentBinding
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.TrainingChartBuilder
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.utils.CommonUtils
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import lecho.lib.hellocharts.formatter.AxisValueFormatter

class StatisticsFragment : ToolbarFragment() {

    /**
     * Taken from the main activity in onCreateView, before subscribeHistory runs, which relies on
     * it being set.
     */
    private var realm: Realm? = null
    private var _binding: StatisticsFragmentBinding? = null
    /**
     * Kept after the query so the switch callback can redraw from the same results and
     * onDestroyView can detach the listener.
     */
    private var historyResults: RealmResults<TrainingHistory>? = null
    /**
     * Reset to zero at the start of each updateChart, so it never carries a sum over from an
     * earlier redraw.
     */
    private var totalSeconds = 0

    /**
     * Realm calls this when the async query first delivers results and when the history table
     * changes. It returns early if the activity is gone or finishing, so it never touches the UI
     * of a dying screen.
     */
    private val changeListener =
        OrderedRealmCollectionChangeListener<RealmResults<TrainingHistory>> { historyTrainingTables: RealmResults<TrainingHistory>, changeSet -> // subscribed to history table
            if (activity == null || activity?.isFinishing == true) {
                return@OrderedRealmCollectionChangeListener
            }

            getMainActivity().hideProgress()

            historyResults!!.load()

            // The first draw always includes round-based trainings, whatever state the switch is
            // in.
            if (historyTrainingTables.size > 0) {
                binding.historyChart.visibility = View.VISIBLE
                binding.emptyStatisticsText.visibility = View.GONE
                updateChart(historyTrainingTables, true)
            }
            else {
                // With no records the total shows as zero and the chart is hidden, while still
                // keeping its space in the layout.
                showTotalHoldTime(0)
                binding.historyChart.visibility = View.INVISIBLE
                binding.emptyStatisticsText.visibility = View.VISIBLE
            }
        }

    /**
     * Builds the chart data with its baseline at zero. The x axis treats values as seconds and
     * shows them as dates, and the y axis uses the shared label formatter.
     */
    private fun buildChartData(lines: List<Line>): LineChartData {
        val data = LineChartData()
        data.setLines(lines)
        data.setBaseValue(0f)

        val primaryColor = androidx.core.content.ContextCompat.getColor(
            Application.instance,
            R.color.colorPrimary
        )

        val valueAxis = Axis()
            .setHasLines(true)
            .setFormatter(TrainingChartBuilder.ChartLabelFormatter())
            .setTextColor(primaryColor)


        val dateAxis = Axis()
            .setMaxLabelChars(6)
            .setFormatter(DateAxisFormatter())
            .setHasLines(true)
            .setTextColor(primaryColor)
            .setTextSize(9)

        data.setAxisXBottom(dateAxis)

        data.setAxisYLeft(valueAxis)

        return data
    }

    /**
     * Shows the progress indicator here. The change listener hides it once the first result set
     * arrives.
     */
    private fun subscribeHistory() {

        getMainActivity().showProgress(true)

        historyResults = realm!!.where(TrainingHistory::class.java)
            .sort(
                "trainingDate",
                Sort.DESCENDING
            )
            .findAllAsync()

        historyResults?.addChangeListener(changeListener)
    }

    /**
     * Throws if it is read outside the view lifetime, for example by a late callback after
     * onDestroyView.
     */
    private val binding: StatisticsFragmentBinding
        get() = _binding!!

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    /**
     * The binding must be inflated before subscribeHistory, because the listener writes to it as
     * soon as results arrive.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = StatisticsFragmentBinding.inflate(inflater)
        setHasOptionsMenu(true)
        realm = getMainActivity().getRealmInstance()

        subscribeHistory()

        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view subscribes again, so no callback reaches the cleared binding.
        historyResults?.removeChangeListener(changeListener)
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        CommonUtils.hideKeyboard(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showBackButton()

        val title = getString(R.string.title_statistics)
        setScreenTitle(title)

        // Redraws from the results already loaded, adding or dropping the max-hold points of
        // round-based trainings.
        binding.includeTableSwitch.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            updateChart(historyResults!!, isChecked)
        }
    }

    /**
     * Converts the training date to whole seconds, which is the unit the x axis formatter expects.
     * A missing date falls back to the current time. For example, 90_500 ms becomes 90.
     */
    fun getTrainingTimestamp(trainingTable: TrainingHistory): Long {
        val date = trainingTable.trainingDate ?: Date()
        return date.time / 1000
    }

    /**
     * The label shows the y value as whole seconds, so 95.7f is labelled from 95.
     */
    fun createPoint(x: Float, yForLabel: Float): PointValue {
        val point = PointValue(x, yForLabel)
        point.setLabel(CommonUtils.formatMinutesAndSeconds(yForLabel.toInt()))
        return point
    }

    /**
     * Records with bestTimeValue > 0 add that value to the total and a point to dynamicPoints. All
     * other records add every round's roundTime + extraRoundTime to the total and take the largest
     * as maxHold. For example, rounds of 60+5 and 90+0 add 155 and give maxHold 90. Average
     * contraction time goes to contractionPoints for the first kind and to holdPoints for the
     * second.
     */
    fun updateChart(historyTrainingTables: RealmResults<TrainingHistory>, includeRounds: Boolean) {

        val holdPoints = ArrayList<PointValue>()
        val contractionPoints = ArrayList<PointValue>()
        val dynamicPoints = ArrayList<PointValue>()

        totalSeconds = 0

        for (trainingTable in historyTrainingTables) {
            if (trainingTable.bestTimeValue > 0) {
                totalSeconds += trainingTable.bestTimeValue

                val holdPoint = createPoint(
                    getTrainingTimestamp(trainingTable).toFloat(),
                    trainingTable.bestTimeValue.toFloat()
                )
                dynamicPoints.add(holdPoint)

                if (trainingTable.avgContractionTime > 0) {
                    val point = createPoint(
                        getTrainingTimestamp(trainingTable).toFloat(),
                        trainingTable.avgContractionTime.toFloat()
                    )
                    contractionPoints.add(point)
                }
            }
            else {
                var maxHold = 0

                for (round in trainingTable.rounds) {

                    val holdTime = round.roundTime + round.extraRoundTime

                    // Round seconds count toward the total even when includeRounds is false. Only
                    // the plotted point depends on the switch.
                    totalSeconds += holdTime

                    if (holdTime > maxHold) {
                        maxHold = holdTime
                    }
                }

                if (includeRounds) {
                    val holdPoint = createPoint(
                        getTrainingTimestamp(trainingTable).toFloat(),
                        maxHold.toFloat()
                    )
                    dynamicPoints.add(holdPoint)
                }

                if (trainingTable.avgContractionTime > 0) {
                    val point = createPoint(
                        getTrainingTimestamp(trainingTable).toFloat(),
                        trainingTable.avgContractionTime.toFloat()
                    )
                    holdPoints.add(point)
                }
            }
        }

        historyResults!!.removeChangeListener(changeListener)

        showTotalHoldTime(totalSeconds)

        val lines = ArrayList<Line>()

        // Empty series are skipped, so the chart gets only lines that have points. holdPoints are
        // drawn in the primary colour, contractionPoints in the accent colour and dynamicPoints in
        // red.
        if (!holdPoints.isEmpty()) {
            val holdsLine = Line(holdPoints)
                .setColor(
                    androidx.core.content.ContextCompat.getColor(
                        Application.instance,
                        R.color.colorPrimary
                    )
                )
                .setCubic(false)
                .setHasPoints(true)
                .setHasLabelsOnlyForSelected(true)
                .setStrokeWidth(2)
                .setPointRadius(3)

            lines.add(holdsLine)
        }

        if (!contractionPoints.isEmpty()) {
            val contractions = Line(contractionPoints)
                .setColor(
                    androidx.core.content.ContextCompat.getColor(
                        Application.instance,
                        R.color.colorAccent
                    )
                )
                .setCubic(false)
                .setHasPoints(true)
                .setHasLabelsOnlyForSelected(true)
                .setStrokeWidth(2)
                .setPointRadius(3)
            lines.add(contractions)
        }

        if (!dynamicPoints.isEmpty()) {
            val dynamicLine = Line(dynamicPoints)
                .setColor(Color.RED)
                .setCubic(false)
                .setHasPoints(true)
                .setHasLabelsOnlyForSelected(true)
                .setStrokeWidth(2)
                .setPointRadius(3)

            lines.add(dynamicLine)
        }

        val data = buildChartData(lines)

        binding.historyChart.lineChartData = data

        binding.historyChart.isValueSelectionEnabled = true

        // Copies the viewport the chart computed from the new data and pins its bottom to 0, so
        // the y axis starts at zero.
        val viewport: Viewport = Viewport(
            binding.historyChart.maximumViewport
        )

        viewport.bottom = 0f

        binding.historyChart.maximumViewport = viewport
        binding.historyChart.currentViewport = viewport
        // Turning off automatic calculation keeps the chart from recomputing the viewport and
        // overwriting the pinned bottom.
        binding.historyChart.isViewportCalculationEnabled = false
    }

    /**
     * Turns an x value in seconds into a locale date string, multiplying by 1000 to get the
     * milliseconds that Date needs.
     */
    internal class DateAxisFormatter : AxisValueFormatter {
        // Chart unit for axes supported by this formatter is a second
        private val dateFormat = DateFormat.getDateFormat(Application.instance)

        override fun formatValueForAutoGeneratedAxis(formattedValue: CharArray, value: Float, autoDecimalDigits: Int): Int {
            val dateText = dateFormat.format(Date(value.toLong() * 1000L))

            val charArray = dateText.toCharArray()

            // The text is right-aligned at the end of the buffer. The returned length tells the
            // chart how many trailing chars to read.
            System.arraycopy(charArray, 0, formattedValue, formattedValue.size - charArray.size, charArray.size)

            return charArray.size
        }

        override fun formatValueForManualAxis(formattedValue: CharArray, axisValue: AxisValue): Int {
            return 0
        }
    }

    /**
     * Splits a number of seconds into parts by subtracting each larger unit. For example, 90061 s
     * gives 1 day, 25-24 = 1 hour, 1501-1500 = 1 minute and 90061-90060 = 1 second. The string
     * with days is used only when there is at least one full day.
     */
    fun showTotalHoldTime(time: Int) {

        val days = TimeUnit.SECONDS.toDays(time.toLong()).toInt()
        val hours = TimeUnit.SECONDS.toHours(time.toLong()) - days * 24
        val minutes =
            TimeUnit.SECONDS.toMinutes(time.toLong()) - TimeUnit.SECONDS.toHours(time.toLong()) * 60
        val seconds =
            TimeUnit.SECONDS.toSeconds(time.toLong()) - TimeUnit.SECONDS.toMinutes(time.toLong()) * 60

        val durationText: String = if (days > 0) {
            String.format(
                Locale.getDefault(),
                getString(R.string.total_hold_time_days_value),
                days,
                hours,
                minutes,
                seconds
            )
        }
        else {
            String.format(
                Locale.getDefault(),
                getString(R.string.total_hold_time_value),
                hours,
                minutes,
                seconds
            )
        }

        binding.totalHoldTimeText.text = durationText
    }

    companion object {

        const val MAX_TABLE_ROWS = 8

        /**
         * Attaches an empty arguments bundle. The fragment reads no arguments itself.
         */
        fun newInstance(): StatisticsFragment {
            val fragment = StatisticsFragment()
            fragment.arguments = Bundle()

            return fragment
        }
    }
}
