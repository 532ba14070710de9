/*
 * Shows one stored training record: a table of rounds, a chart of contraction times, pulse and
 * SpO2 charts, the stats drawn from them, and an editable note, with spreadsheet export and
 * screenshot sharing from the menu. newInstance stores the record id in the arguments, and
 * onCreateView reads it back to load the record from Realm. onCreateView then sets hasBestTime,
 * builds the table and the contraction chart in setupTabsAndTable, and fills the device charts in
 * populateCharts. The tab listener switches which section is visible. Note edits are written back
 * to the same Realm object and, when a user is signed in, sent through FirestoreUtils.
 */
package com.soltatec.freediveapneatimer.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar

import app.data.TrainingHistory
import app.databinding.PulseDataBindingBase
import app.databinding.TableDetailsBinding

import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.TrainingChartBuilder
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.FirestoreUtils
import com.soltatec.freediveapneatimer.utils.Export
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport

import io.realm.Realm

import java.util.ArrayList
import java.util.Arrays

import ui.ToastHelper

class HistoryDetailsFragment : ToolbarFragment()
{
    /**
     * Holds minSpo, minPulse, maxPulse and avgPulse, which are only meaningful after updateCharts
     * has run in populateCharts.
     */
    private val trainingStats = TrainingChartBuilder()
    private val fragmentToolbar: MaterialToolbar get() = binding.toolbar
    private var _binding: TableDetailsBinding? = null
    /**
     * Throws if read after onDestroyView, so any listener that uses it must run only while the
     * view exists.
     */
    private val binding get() = _binding!!
    /**
     * Borrowed from MainActivity in onCreateView; nothing in this fragment closes it.
     */
    private var realm: Realm? = null
    /**
     * A live Realm object, so changes to it must happen inside a Realm transaction, as in the note
     * listener.
     */
    private var historyTable: TrainingHistory? = null
    /**
     * Decides the layout. If true, the top container shows the summary and tab 3 is removed. If
     * false, the stats go into the bottom container, which tab 3 reveals.
     */
    private var hasBestTime = false
    private lateinit var bestContainerBinding: PulseDataBindingBase
    private lateinit var tableDataContainerBinding: PulseDataBindingBase



    /**
     * Must be registered when the fragment is constructed, as a property initializer, and not
     * later in the lifecycle. It receives the document URI picked in launchExportDocument.
     */
    private val exportLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && historyTable != null) {
                result.data?.data?.let {
                    (requireActivity() as MainActivity).showProgressDialog(false)
                    // The export gets a detached copy of the record rather than the live Realm
                    // object.
                    val detachedTable = realm?.copyFromRealm(historyTable)
                    Export.saveTrainingToXLS(
                        detachedTable!!,
                        result.data?.data!!,
                        requireActivity()
                    ) { resultUri ->
                        (requireActivity() as MainActivity).hideProgressDialog()
                        ToastHelper.show(requireContext(), resultUri)
                    }
                }
            }
        }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Hide sync option
        if (menu.findItem(R.id.menu_sync) != null) {
            menu.findItem(R.id.menu_sync).isVisible = false
        }
        inflater.inflate(R.menu.menu_history_details, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object {
        fun newInstance(historyTableId: String?): HistoryDetailsFragment {
            val fragment = HistoryDetailsFragment()
            val args = Bundle().apply {
                // This key must match the one read in onCreateView. A null id becomes the ""
                // default there.
                putString("historyTableIdKey", historyTableId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getToolbar(): Toolbar {
        return fragmentToolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = TableDetailsBinding.inflate(inflater, container, false)
        bestContainerBinding = binding.bestTimeDataTop
        tableDataContainerBinding = binding.bestTimeDataBottom

        realm = getMainActivity().realm

        // The query needs a record with this id to exist; the later non-null assertions throw
        // otherwise.
        val historyTableId = arguments!!.getString("historyTableIdKey", "")
        historyTable = realm!!
            .where(TrainingHistory::class.java)
            .equalTo("id", historyTableId)
            .findFirst()

        // A value of zero or below counts as no best time. launchExportDocument treats a negative
        // value as one-breath training.
        hasBestTime = historyTable!!.bestTimeValue > 0

        // Must run after hasBestTime is set, because both calls choose their target container from
        // it.
        setupTabsAndTable()
        populateCharts()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_export -> {
                launchExportDocument()
            }

            R.id.menu_share -> {
                // Builds the share text from the record's medium date and time and its name, using
                // "" when the name is empty. It then shares a screenshot of this fragment's view.
                val dateFormat: java.text.DateFormat =
                    android.text.format.DateFormat.getMediumDateFormat(Application.instance)
                val timeFormat: java.text.DateFormat =
                    android.text.format.DateFormat.getTimeFormat(Application.instance)
                var trainingDateText = dateFormat.format(historyTable!!.trainingDate) + " " +
                        timeFormat.format(historyTable!!.trainingDate)

                val screenText =
                    String.format(
                        getString(R.string.share_text),
                        if (TextUtils.isEmpty(historyTable!!.name)) "" else historyTable!!.name,
                        trainingDateText,
                        "https://www.holdtimer.example"
                    )
                CommonUtils.shareScreenshot(context, view, true, screenText)
            }
        }
        // The super result is returned even after export or share has handled the item.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackButton()
        setScreenTitle(getString(R.string.title_details))
    }

    private fun populateCharts() {
        val table = historyTable!!
        // With no device data or an empty time list, the device stats group is hidden and the
        // no-data labels replace both charts.
        if (table.deviceData == null || table.deviceData!!.time.isEmpty()) {
            bestContainerBinding.deviceDataGroup.visibility = View.GONE
            binding.noPulseText.visibility = View.VISIBLE
            binding.noSpoText.visibility = View.VISIBLE
            binding.pulseChart.visibility = View.GONE
            binding.spoChart.visibility = View.GONE
        } else {
            trainingStats.updateCharts(
                binding.spoChart,
                binding.pulseChart,
                historyTable!!
            )
            // These reads must follow updateCharts, which fills the stats. They go to whichever
            // container setupTabsAndTable left in use.
            if (hasBestTime) {
                bestContainerBinding.minSpoValue.text = trainingStats.minSpo.toString()
                bestContainerBinding.pulseMinValue.text = trainingStats.minPulse.toString()
                bestContainerBinding.pulseMaxValue.text = trainingStats.maxPulse.toString()
                bestContainerBinding.pulseAvgValue.text = trainingStats.avgPulse.toString()
            } else {
                tableDataContainerBinding.minSpoValue.text = trainingStats.minSpo.toString()
                tableDataContainerBinding.pulseMinValue.text = trainingStats.minPulse.toString()
                tableDataContainerBinding.pulseMaxValue.text = trainingStats.maxPulse.toString()
                tableDataContainerBinding.pulseAvgValue.text = trainingStats.avgPulse.toString()
            }
        }
    }

    private fun setupTabsAndTable() {
        // Tab positions map to sections in tabSelectedListener.
        binding.trainingTabs.addOnTabSelectedListener(tabSelectedListener)
        if (hasBestTime) {
            // With a best time, tab 3 (the stats tab) is dropped, because the stats appear in the
            // top container instead. Tab 0 is relabelled.
            binding.trainingTabs.removeTabAt(3)
            binding.trainingTabs.getTabAt(0)!!.setText(R.string.tab_title_data)

            bestContainerBinding.holdTimeValue.text = CommonUtils.formatTimeZeroPadded(
                historyTable!!.bestTimeValue
            )
        } else {
            bestContainerBinding.root.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            tableDataContainerBinding.fourthLabel.visibility = View.INVISIBLE
        }

        if (historyTable!!.avgContractionTime > 0 && !hasBestTime) {
            // average is calculated from the rounds below
        }

        // With a best time, the stored average is shown. Without one, it is computed from the
        // rounds below.
        if (historyTable!!.avgContractionTime > 0 && hasBestTime) {
            bestContainerBinding.contractionsTimeValue.text = CommonUtils.formatTimeZeroPadded(
                historyTable!!.avgContractionTime
            )
        }

        // Sums only rounds with a positive contraction time. Those same rounds are the ones added
        // to values, so values.size counts them.
        var totalContractionTime = 0

        // Fill table
        val values: MutableList<PointValue> = ArrayList()
        val axisValues: MutableList<AxisValue> = ArrayList()
        // Starts from a copy of the chart's current maximum viewport. It is then adjusted by the
        // loop and fixed after the data is set.
        var viewport = Viewport(binding.contractionsChart.maximumViewport)

        for (round in historyTable!!.rounds) {
            val item =
                LayoutInflater.from(context)
                    .inflate(R.layout.table_detail_row, binding.tableCard, false)

            val roundNumber: TextView = item.findViewById(R.id.tvRoundNumber)
            roundNumber.text = round.roundNumber.toString()
            // A nonzero extra is appended after the formatted time, e.g. an extraRestTime of 15
            // adds " +15".
            val extraRestTimeString = if (round.extraRestTime != 0)
                " +" + round.extraRestTime
            else
                ""
            val extraHoldTimeString = if (round.extraRoundTime != 0)
                " +" + round.extraRoundTime
            else
                ""

            val breatheTime: TextView = item.findViewById(R.id.tvBreathe)
            breatheTime.text =
                CommonUtils.formatTimeZeroPadded(round.restTime) + extraRestTimeString

            val holdTime: TextView = item.findViewById(R.id.tvHold)
            holdTime.text = CommonUtils.formatTimeZeroPadded(round.roundTime) + extraHoldTimeString

            val contractionsTime: TextView = item.findViewById(R.id.tvContractionsTime)
            if (round.contractionTime > 0) {
                totalContractionTime += round.contractionTime
                contractionsTime.visibility = View.VISIBLE
                contractionsTime.text = CommonUtils.formatMinutesAndSeconds(round.contractionTime)
                val contractionSeconds = round.contractionTime.toFloat()
                // top is raised to the largest contraction time plus 30, so the highest point stays
                // inside the viewport. A 95-second contraction gives 125.
                if (contractionSeconds > viewport.top) {
                    viewport.top = contractionSeconds + 30
                }
                values.add(PointValue(round.roundNumber.toFloat(), contractionSeconds))
                // Only rounds that have a contraction time get a point and an X-axis label, so
                // rounds without one leave a gap in the labels.
                axisValues.add(AxisValue(round.roundNumber.toFloat()))
            } else {
                contractionsTime.visibility = View.INVISIBLE
            }
            // Hides the breathe part of the final row. This assumes round numbers run from 1 to
            // rounds.size, e.g. round 8 of 8.
            if (round.roundNumber == historyTable!!.rounds.size) {
                val last = item.findViewById<View>(R.id.rlBreathContent)
                last.visibility = View.INVISIBLE
            }
            binding.tableCard.addView(item)
        }
        if (totalContractionTime > 0 && !hasBestTime) {
            // Integer division over rounds that have contractions: 40, 0 and 50 seconds give 90 /
            // 2 = 45. The totalContractionTime > 0 guard keeps values from being empty here.
            tableDataContainerBinding.contractionsTimeValue.text =
                CommonUtils.formatTimeZeroPadded(totalContractionTime / values.size)
        }

        val line = Line(values)
            .setColor(Color.BLUE)
            .setCubic(true)
            .setPointRadius(4)
            .setHasPoints(true)
            .setStrokeWidth(2)
        val data = buildChartData(getString(R.string.axis_contraction_time), axisValues, line)
        // The viewport is set after the data and automatic viewport calculation is turned off, so
        // the chart keeps this manual range instead of computing its own.
        binding.contractionsChart.setLineChartData(data)

        viewport.bottom = 0.0f
        // With 8 rounds, right is 8.5 and left is 0.5, which keeps round 1 and round 8 away from the
        // viewport edges.
        viewport.right = historyTable!!.rounds.size + 0.5f
        viewport.left = 0.5f

        binding.contractionsChart.setMaximumViewport(viewport)
        binding.contractionsChart.setCurrentViewport(viewport)
        binding.contractionsChart.setViewportCalculationEnabled(false)


        // A var because the focus listener below updates it after each save.
        var previousNote = historyTable!!.note

        if (!TextUtils.isEmpty(previousNote)) {
            binding.notesEditText.setText(previousNote)
        }

        binding.notesEditText.setOnFocusChangeListener { _, hasFocus ->
            val newNote = binding.notesEditText.text.toString()
            // The note is written only when focus leaves the field and the text differs from the
            // last saved note, letter case included. previousNote follows each save, so a later
            // edit is compared with what is stored.
            if (!hasFocus && newNote != previousNote) {
                // The write must be inside a transaction because historyTable is managed by Realm.
                realm!!.beginTransaction()
                historyTable!!.apply { note = newNote }
                realm!!.commitTransaction()
                previousNote = newNote

                // Only signed-in users get the note pushed remotely, and a detached copy is what
                // is sent.
                if (getMainActivity().syncController.auth.currentUser != null) {
                    realm?.let {
                        it.copyFromRealm(historyTable)?.also { FirestoreUtils.updateNote(it) }
                    }
                }
            }
        }
    }

    /**
     * Wraps the lines in one data object with a round-numbered X axis, which shows only the given
     * labels. The Y axis uses the given title, grid lines, TrainingChartBuilder's label formatter
     * and a base value of 0.
     */
    fun buildChartData(
        title: String?,
        axisValuesX: List<AxisValue?>?,
        vararg lines: Line
    ): LineChartData {
        val data = LineChartData()
        val lineList = Arrays.asList(*lines)
        data.setLines(lineList)
        data.setBaseValue(0f)
        val axisX =
            Axis()
                .setName(getString(R.string.axis_round))
                .setValues(axisValuesX)
        val axisY = Axis()
            .setName(title)
            .setHasLines(true)
            .setFormatter(TrainingChartBuilder.ChartLabelFormatter())
        data.setAxisXBottom(axisX)
        data.setAxisYLeft(axisY)

        return data
    }

    private fun launchExportDocument() {
        // Lets the user pick where to save. The result goes to exportLauncher, which writes the
        // file.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/vnd.ms-excel"

        val timeStamp =
            android.text.format.DateFormat.format("yyyy-MM-dd_kk-mm", historyTable?.trainingDate)
        // A blank name falls back to the one-breath title when bestTimeValue is negative, and to
        // "training" otherwise. The timestamp is then appended after "_".
        val fileName = if (historyTable?.name.isNullOrBlank()) {
            if ((historyTable?.bestTimeValue ?: 0) < 0) {
                // One-breath training
                getString(R.string.nav_title_one_breath_mode)
            } else {
                "training"
            }
        } else {
            historyTable?.name
        }
        intent.putExtra(Intent.EXTRA_TITLE, fileName + "_" + timeStamp)

        exportLauncher.launch(intent)
    }

    /**
     * Each branch shows one section and hides the rest: 0 the round table, 1 the notes, 2
     * contentContainer, 3 the bottom stats container. Position 3 exists only when hasBestTime is
     * false.
     */
    private var tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            Log.d("myTag", "tabSelected")
            when (tab.position) {
                0 -> {
                    binding.tableScroll.visibility = View.VISIBLE
                    binding.notesCard.visibility = View.GONE
                    binding.contentContainer.visibility = View.GONE
                    tableDataContainerBinding.root.visibility = View.GONE
                }
                1 -> {
                    binding.tableScroll.visibility = View.GONE
                    binding.notesCard.visibility = View.VISIBLE
                    binding.contentContainer.visibility = View.GONE
                    tableDataContainerBinding.root.visibility = View.GONE
                }
                2 -> {
                    binding.tableScroll.visibility = View.GONE
                    binding.notesCard.visibility = View.GONE

                    tableDataContainerBinding.root.visibility = View.GONE
                    binding.contentContainer.visibility = View.VISIBLE
                }
                3 -> {
                    binding.tableScroll.visibility = View.GONE
                    binding.notesCard.visibility = View.GONE
                    binding.contentContainer.visibility = View.GONE

                    tableDataContainerBinding.root.visibility = View.VISIBLE
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }
}
