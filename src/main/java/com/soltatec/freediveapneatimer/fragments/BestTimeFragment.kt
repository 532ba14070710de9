/*
 * Shows a breath-hold timer screen driven by BestTimeService, which this fragment starts and binds
 * to. Timer ticks and phase changes come in as local broadcasts and are applied to the clock,
 * progress ring and phase label through updatePhase. Oximeter broadcasts update the heart rate,
 * SpO2, a pulse chart and a blinking heart whose period follows the pulse. Stopping the timer
 * opens a result dialog that can save a new record, and that record gates the table and clear
 * items in the menu. The personal record is persisted in shared preferences under
 * "currentBestTimeRecord", where 0 means no record.
 */
package com.soltatec.freediveapneatimer.fragments

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import app.attributes.AdManager
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.services.BestTimeService
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.FirebaseUserSync
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import app.databinding.BestTimeFragmentBinding
import app.ui.dialogs.MinutesSecondsPickerDialog
import app.prefs.fromPrefs

import java.util.ArrayList

/**
 * Best time apnea timer.
 * The timer runs in BestTimeService; its updates arrive through LocalBroadcastManager.
 */
class BestTimeFragment : ToolbarFragment() {

    private var _binding: BestTimeFragmentBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; reading it
     * outside that window throws, which is why onSample checks _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Last pulse value shown, in beats per minute; 0 means no reading and is reset when the view
     * goes away.
     */
    private var heartRate = 0
    private var pulseRunning = false
    /**
     * Set when a new pulse value arrives so the animator callback installs the new blink period
     * once, then clears it.
     */
    private var beatPending = false
    private var heartAnimator: ObjectAnimator? = null

    private var timeService: BestTimeService? = null
    private var isServiceBound = false
    /**
     * Set while the stop dialog is pending so late tick broadcasts cannot overwrite the frozen
     * result; cleared again by startTimer.
     */
    private var isStoppingTimer = false

    private lateinit var mServiceConnection: ServiceConnection

    private var prefs: SharedPreferences? = null
    private var timerReceiver: BroadcastReceiver? = null
    private var oximeterReceiver: BroadcastReceiver? = null
    /**
     * Current record in the same units as the hold time; 0 means no record and hides the best-time
     * label and menu items.
     */
    private var bestTime = 0
    /**
     * Hold time at which contractions started; values above 0 show the contractions label in
     * updatePhase.
     */
    private var contractionsAt = 0
    /**
     * Kept from onCreateOptionsMenu so later actions can toggle item visibility without rebuilding
     * the menu.
     */
    private var currentMenu: Menu? = null

    private var localBroadcastManager: LocalBroadcastManager? = null

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        createTimerReceiver()
        createOximeterReceiver()

        mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                val localBinder = binder as BestTimeService.LocalBinder
                timeService = localBinder.service
                isServiceBound = true
                // On reconnect, the label takes the service's average contraction time, so a
                // running session restores its contraction info.
                contractionsAt = timeService!!.avgContractionTime
                updatePhase(BestTimeService.timerState)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                isServiceBound = false
            }
        }
        // Flags 0 omit BIND_AUTO_CREATE, so this only attaches to a service that is already
        // running and never starts a new session.
        requireActivity().bindService(
            Intent(context, BestTimeService::class.java),
            mServiceConnection, 0
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = BestTimeFragmentBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bind in onCreate, so the connection lives as long as the fragment and not
        // just its view.
        requireActivity().unbindService(mServiceConnection)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The blink belongs to this view; the next reading starts it again on a new view.
        heartAnimator?.cancel()
        pulseRunning = false
        heartRate = 0
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_best_time, menu)
        currentMenu = menu
        // Apply best-time-specific visibility
        if (prefs!!.getInt("currentBestTimeRecord", 0) <= 0) {
            // Without a saved record there is nothing to build tables from or clear. prefs is
            // assigned in onViewCreated, so this relies on the menu being created after that.
            menu.findItem(R.id.menu_calculate_tables)
                .setVisible(false)
            menu.findItem(R.id.menu_clear_best)
                .setVisible(false)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    // Handle best-time specific menu items
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.menu_calculate_tables -> {
                val record = prefs!!.getInt("currentBestTimeRecord", 0)
                getMainActivity().openTableAt(record)
            }
            R.id.menu_clear_best -> {
                // Clears the stored record, the synced value and the on-screen label together so
                // all three agree on "no record".
                prefs?.edit()?.putInt("currentBestTimeRecord", 0)?.apply()
                FirebaseUserSync.uploadUserBestTime(getActivity(), 0)
                binding.tvBestTime.setVisibility(View.GONE)
                bestTime = 0
                currentMenu?.findItem(R.id.menu_calculate_tables)?.setVisible(false)
                currentMenu?.findItem(R.id.menu_clear_best)?.setVisible(false)
                Snackbar.make(binding.contentLayout, R.string.remove_record_message, Snackbar.LENGTH_LONG).show()
            }
            R.id.menu_notification_period -> {
                // 30 is used when no period has been saved yet.
                val currentPeriod = fromPrefs { getInt("bestTimeNotificationPeriod", 30) }
                MinutesSecondsPickerDialog.newInstance(
                    getString(R.string.best_time_notif_period),
                    currentPeriod
                ) { minutes, seconds ->
                    val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    prefs.edit().putInt("bestTimeNotificationPeriod", minutes).apply()
                }.show(parentFragmentManager, "notifPeriodDialog")
            }
        }
        // The superclass still gets every item, including ones handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Receivers are registered only while the fragment is started, so broadcasts never reach a
        // stopped fragment.
        localBroadcastManager!!.registerReceiver(
            timerReceiver!!,
            IntentFilter("apnea_best_time_timer_action")
        )
        localBroadcastManager!!.registerReceiver(
            oximeterReceiver!!,
            IntentFilter("oximeter_data_action")
        )
    }

    override fun onStop() {
        super.onStop()
        try {
            // IllegalArgumentException from an unregistered receiver is ignored, so onStop does
            // not crash if registration did not happen.
            localBroadcastManager!!.unregisterReceiver(timerReceiver!!)
            localBroadcastManager!!.unregisterReceiver(oximeterReceiver!!)
        } catch (_: IllegalArgumentException) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showMenuIcon()
        setScreenTitle(getString(R.string.nav_title_best))
        // The callback applies a pending rate change to the running animator. For example, 75 bpm
        // gives 60 / 75 * 1000 = 800 ms per blink.
        heartAnimator = AppUtils.createHeartBlinkAnimator(binding.ivHeart) {
            if (beatPending) {
                beatPending = false
                it.setDuration((60f / heartRate * 1000).toLong())
            }
        }

        // The panel's open state is the run state: opening shows the stop icon and starts, closing
        // shows play and stops.
        binding.fabControlPanel.setOnMenuToggleListener { isOpened ->
            binding.fabControlPanel.menuIconView
                .setImageResource(if (isOpened) R.drawable.ic_stop else R.drawable.ic_play)
            if (isOpened) startTimer() else stopTimer()
        }

        binding.fabContraction.setOnClickListener { onContractionAction() }

        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Before any session the clock shows the preparation length, 10 seconds unless set
        // otherwise.
        binding.tvTime.setText(
            CommonUtils.formatTimeZeroPadded(prefs!!.getInt("timePrep", 10))
        )

        // Read persisted best time record
        bestTime = prefs!!.getInt("currentBestTimeRecord", 0)
        // Syncs the UI with the service's static state, so a session that was already running is
        // shown right away.
        updatePhase(BestTimeService.timerState)

        // The flagged fromHtml overload needs API 24; older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvInstructions.setText(
                Html.fromHtml(
                    getString(R.string.best_time_instruction),
                    Html.FROM_HTML_MODE_LEGACY
                )
            )
        } else {
            binding.tvInstructions.setText(
                Html.fromHtml(getString(R.string.best_time_instruction))
            )
        }
    }

    // ─── Receivers ──────────────────────────────────────────────────────────────
    private fun createOximeterReceiver() {
        oximeterReceiver = object : BroadcastReceiver() {
            public override fun onReceive(context: Context, intent: Intent) {
                // A chart broadcast carries only waveform bytes and no pulse or SpO2, so it
                // returns early.
                if (intent.hasExtra("oximeter_chart_data")) {
                    val chartData = intent.getByteArrayExtra("oximeter_chart_data")
                    val chartIntData = ArrayList<Int>()
                    if (chartData != null) {
                        for (b in chartData) {
                            // Masking reads each byte as unsigned, so the byte -56 becomes 200
                            // instead of a negative value.
                            chartIntData.add(b.toInt() and 0xFF)
                        }
                    }
                    binding.hrmOximeter.addValues(chartIntData)
                    return
                }

                // Both values are read as unsigned bytes and default to 0 when the extra is
                // missing.
                val newHeartRate = intent.getByteExtra("oximeter_pulse_val", 0.toByte()).toInt() and 0xFF
                val spo = intent.getByteExtra("oximeter_spo_val", 0.toByte()).toInt() and 0xFF

                // These two value pairs are treated as no valid reading: both values show "--" and
                // the heart stops blinking at full opacity.
                if ((newHeartRate == 255 && spo == 127) || (newHeartRate == 0 && spo == 0)) {
                    binding.tvHeartRate.setText("--")
                    binding.tvSpo.setText("--")

                    if (pulseRunning) {
                        pulseRunning = false
                        heartAnimator!!.cancel()
                        heartRate = 0
                        binding.ivHeart.setAlpha(1f)
                    }
                } else {
                    // A changed value is shown and flagged for the animator; an unchanged value
                    // clears the flag so the period is not reset on every broadcast.
                    if (newHeartRate != heartRate) {
                        heartRate = newHeartRate
                        binding.tvHeartRate.setText(heartRate.toString())
                        beatPending = true
                    } else {
                        beatPending = false
                    }

                    // The first valid reading starts the blink with a period from the current
                    // rate; later changes go through beatPending instead.
                    if (!pulseRunning) {
                        val beatDuration = 60f / heartRate
                        heartAnimator!!.setDuration((beatDuration * 1000).toLong())
                        heartAnimator!!.start()
                        pulseRunning = true
                    }

                    // A missing extra shows "--" even though the parsed value defaulted to 0.
                    binding.tvSpo.setText(if (intent.hasExtra("oximeter_spo_val")) spo.toString() else "--")
                    // Without a pulse extra the blink stops and the heart returns to full opacity.
                    if (!intent.hasExtra("oximeter_pulse_val")) {
                        binding.tvHeartRate.setText("--")
                        heartAnimator!!.cancel()
                        pulseRunning = false
                        binding.ivHeart.setAlpha(1f)
                    }
                }
            }
        }
    }

    private fun createTimerReceiver() {
        timerReceiver = object : BroadcastReceiver() {
            public override fun onReceive(context: Context, intent: Intent) {
                // Ignores everything while stopTimer's dialog is pending, so the displayed result
                // is not overwritten.
                if (isStoppingTimer) return

                // Type 2 signals a phase change and type 1 a tick; any other value, including the
                // -1 default, is ignored.
                val dataType = intent.getIntExtra("dataType", -1)
                when (dataType) {
                    2 -> updatePhase(BestTimeService.timerState)
                    1 -> {
                        if (intent.getIntExtra("phase", 0) == PREPARATION) {
                            val curPrepTime = intent.getLongExtra("current_prepare_time", 0)
                            binding.tvTime.setText(CommonUtils.formatTimeZeroPadded(curPrepTime.toInt() / 1000))
                            // Fills the ring as preparation counts down, on a 0..1000 scale. With
                            // timePrep 10 and 4000 ms left: 1000 - 4000 * 1000 / 10000 = 600.
                            val progress = (1000 - curPrepTime * 1000 / (prefs!!.getInt("timePrep", 10) * 1000)).toInt()
                            binding.progressBar.setProgress(progress)
                        } else {
                            val currentHoldTime = intent.getIntExtra("current_hold_time", 0)
                            // With a record, the ring's max is bestTime, so it fills as the hold
                            // nears the record; without one the ring stays at 0.
                            if (bestTime > 0) {
                                binding.progressBar.setProgress(currentHoldTime)
                            }
                            binding.tvTime.setText(CommonUtils.formatTimeZeroPadded(currentHoldTime))
                        }
                    }
                }
            }
        }
    }

    // ─── Contractions ───────────────────────────────────────────────────────────

    private fun onContractionAction() {
        // Contractions can be marked once per session; a second press only shows a message.
        if (timeService != null && timeService!!.contractionsStarted) {
            Snackbar.make(binding.contentLayout, "Contractions already started", Snackbar.LENGTH_LONG).show()
            return
        }
        // Only a running non-preparation phase can record contractions; preparation and a stopped
        // timer get explanations instead.
        when (BestTimeService.timerState) {
            PREPARATION -> Snackbar.make(
                binding.contentLayout, R.string.contractions_actuality, Snackbar.LENGTH_LONG
            ).show()

            DONE -> Snackbar.make(
                binding.contentLayout, R.string.start_timer_before, Snackbar.LENGTH_LONG
            ).show()

            else -> startContraction()
        }
    }

    private fun startContraction() {
        // Assumes a connected service; callers reach here only after checking timerState, and
        // tryStartContraction also checks timeService.
        timeService!!.onContractionsStarted()
        binding.fabContraction.setEnabled(false)
        binding.fabContraction.setImageResource(R.drawable.ic_lungs_contraction)
        // Records the moment of the first contraction from the service's current hold time, which
        // updatePhase then shows.
        contractionsAt = timeService!!.currentHoldTime
        updatePhase(BestTimeService.timerState)
    }

    /** Starts contractions if the hold phase is running and they have not started yet. */
    fun tryStartContraction(): Boolean {
        // Returns true only when contractions were actually started, so the caller can tell
        // whether the action was used.
        if (timeService != null && !timeService!!.contractionsStarted && BestTimeService.timerState == HOLD) {
            startContraction()
            return true
        }
        return false
    }

    // ─── Timer Control ──────────────────────────────────────────────────────────

    private fun startTimer() {
        // Acts only from the stopped state; opening the panel during a session does not start a
        // second one.
        if (BestTimeService.timerState == DONE) {
            // A bound connection in the DONE state means a session is still attached, so this
            // warns and starts nothing.
            if (isServiceBound) {
                Toast.makeText(context, "Timer already started (bound)", Toast.LENGTH_LONG).show()
                return
            }
            // Reset progress bar for new session
            binding.progressBar.setProgress(0)
            binding.progressBar.setSecondaryProgress(0)
            // Re-enables tick handling that the previous stopTimer turned off.
            isStoppingTimer = false
            bindTimerService()
        }
    }

    private fun stopTimer() {
        // The service session and the camera measurement end first, then ticks are ignored until
        // the dialog is dismissed.
        timeService?.resetSession()

        getMainActivity().stopMeasurement()
        isStoppingTimer = true
        // Requires a bound service; the hold time is read after resetSession, so it holds whatever
        // the service reports at that point.
        val holdTime = timeService!!.currentHoldTime

        // An empty hold has nothing to save, so the service stops and the UI resets without a
        // dialog.
        if (holdTime <= 0) {
            requireActivity().stopService(Intent(context, BestTimeService::class.java))
            updatePhase(DONE)
            return
        }

        // Strictly greater only: with bestTime 90 and holdTime 95 this is a new record, and an
        // equal 90 is not.
        val isNewRecord = bestTime < holdTime

        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(
                if (isNewRecord)
                    getString(R.string.best_time_alert_title_new_record)
                else
                    getString(R.string.best_time_alert_title)
            )
            .setMessage(
                String.format(
                    getString(R.string.best_time_alert_message),
                    CommonUtils.formatMinutesAndSeconds(holdTime)
                )
            )
            .setPositiveButton(R.string.best_time_alert_save) { dialog, _ ->
                dialog.dismiss()
                // Update best time only if it's greater than the previous record
                timeService!!.saveBestTime()
                // The service-side save always runs, while the local record, menu items and upload
                // change only for a new record.
                if (isNewRecord) {
                    bestTime = holdTime
                    prefs!!.edit().putInt("currentBestTimeRecord", bestTime).apply()
                    currentMenu!!
                        .findItem(R.id.menu_calculate_tables)
                        .setVisible(true)
                    currentMenu!!
                        .findItem(R.id.menu_clear_best)
                        .setVisible(true)
                    FirebaseUserSync.uploadUserBestTime(getActivity(), bestTime)
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)

        // Native ad
        val adView = AdManager.createNativeAdView(
            getActivity(), "NativeBestTimeResultDialog"
        )
        // The ad becomes the dialog body only when AdManager returns a view; otherwise the dialog
        // shows the message alone.
        if (adView != null) {
            builder.setView(adView)
        }

        val alertDialog = builder.create()
        // Only a new record offers saving and then opening tables built from that hold time.
        if (isNewRecord) {
            alertDialog.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.save_and_rebuild_tables)
            ) { dialog, _ ->
                dialog.dismiss()
                timeService!!.saveBestTime()
                bestTime = holdTime
                prefs!!.edit().putInt("currentBestTimeRecord", bestTime).apply()
                FirebaseUserSync.uploadUserBestTime(getActivity(), bestTime)
                currentMenu!!
                    .findItem(R.id.menu_calculate_tables)
                    .setVisible(true)
                currentMenu!!
                    .findItem(R.id.menu_clear_best)
                    .setVisible(true)
                getMainActivity().openTableAt(holdTime)
            }
        }

        // Every button dismisses and the dialog is not cancelable, so this is the single place the
        // service stops after a nonzero hold. It is skipped when the fragment is no longer
        // attached.
        alertDialog.setOnDismissListener {
            val activity = getActivity()
            if (activity != null) {
                activity.stopService(Intent(context, BestTimeService::class.java))
                updatePhase(DONE)
                contractionsAt = 0
                binding.tvConstructionsAt.setVisibility(View.GONE)
            }
        }
        alertDialog.show()
        // On API 22 and below the positive button's parent is switched to a vertical, end-aligned
        // layout; any failure here is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                val positiveButton = alertDialog.getButton(
                    DialogInterface.BUTTON_POSITIVE
                )
                val parent = positiveButton.getParent() as LinearLayout
                parent.setOrientation(LinearLayout.VERTICAL)
                parent.setGravity(Gravity.END)
            } catch (_: Exception) {}
        }
    }

    private fun bindTimerService() {
        val intent = Intent(context, BestTimeService::class.java)
        // Tells the service whether a premium purchase value is present in the activity's view
        // model.
        intent.putExtra(
            "isPremuimKey",
            (activity as MainActivity).mainViewModel.getPremiumPurchase().getValue() != null
        )
        requireActivity().startService(intent)
        // The service is started before binding, so it keeps running after unbind, while
        // BIND_ABOVE_CLIENT changes how its priority is ranked against this app.
        requireActivity().bindService(
            Intent(context, BestTimeService::class.java), mServiceConnection, BIND_FLAGS
        )

        val prefs = getMainActivity().prefs
        // Camera measurement starts only when that preference is on; stopTimer stops it either
        // way.
        if (prefs.getBoolean("isCameraUsePrefKey", false)) {
            getMainActivity().startMeasurement()
        }
    }

    // ─── UI Update ──────────────────────────────────────────────────────────────

    private fun updatePhase(phase: Int) {
        // Resets size and visibility first, because preparation shrinks the text and the stopped
        // state hides it.
        binding.tvPhase.setVisibility(View.VISIBLE)
        binding.tvPhase.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

        // The record and contraction labels are refreshed on every call, whatever the phase.
        if (bestTime > 0) {
            binding.tvBestTime.setVisibility(View.VISIBLE)
            binding.tvBestTime.setText(
                String.format(
                    getString(R.string.best_time),
                    CommonUtils.formatTimeZeroPadded(bestTime)
                )
            )
        } else {
            binding.tvBestTime.setVisibility(View.GONE)
        }

        if (contractionsAt > 0) {
            binding.tvConstructionsAt.setVisibility(View.VISIBLE)
            binding.tvConstructionsAt.setText(
                String.format(
                    getString(R.string.constructions_started_at),
                    CommonUtils.formatTimeZeroPadded(contractionsAt)
                )
            )
        } else {
            binding.tvConstructionsAt.setVisibility(View.GONE)
        }

        when (phase) {
            PREPARATION -> {
                binding.tvPhase.setText(R.string.phase_prepare)
                binding.tvPhase.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorTextPrepare
                    )
                )
                binding.tvPhase.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                binding.progressBar.setMax(1000)
                binding.progressBar.setProgressDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.circular_prepare
                    )
                )
            }

            HOLD -> {
                binding.tvPhase.setText(R.string.phase_hold)
                binding.tvPhase.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorTextHold
                    )
                )
                binding.progressBar.setProgressDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.circular
                    )
                )
                // The ring's max matches the tick receiver: bestTime with a record, otherwise 0 of
                // 1000, since ticks then do not move it.
                if (bestTime > 0) {
                    binding.progressBar.setMax(bestTime)
                } else {
                    binding.progressBar.setMax(1000)
                    binding.progressBar.setProgress(0)
                }

                // Before the service connects, the contraction button and clock keep their
                // previous state.
                if (timeService != null) {
                    binding.fabContraction.setImageResource(
                        if (timeService!!.contractionsStarted)
                            R.drawable.ic_lungs_contraction
                        else
                            R.drawable.ic_lungs_white
                    )
                    binding.fabContraction.setEnabled(!timeService!!.contractionsStarted)
                    binding.tvTime.setText(
                        CommonUtils.formatTimeZeroPadded(timeService!!.avgContractionTime)
                    )
                }
            }

            // Stopped
            DONE -> {
                // Resets the ring, contraction button and clock to the idle values used before a
                // session.
                binding.tvPhase.setVisibility(View.INVISIBLE)
                binding.progressBar.setMax(1000)
                binding.progressBar.setProgress(0)
                binding.progressBar.setSecondaryProgress(0)
                binding.progressBar.setProgressDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.circular
                    )
                )
                binding.fabContraction.setImageResource(R.drawable.ic_lungs_white)
                binding.fabContraction.setEnabled(true)
                binding.fabControlPanel.close(true)
                binding.tvTime.setText(
                    CommonUtils.formatTimeZeroPadded(prefs!!.getInt("timePrep", 10))
                )
            }
        }

        // Reads the service's live state rather than the phase argument, so the panel shows stop
        // while any session is running.
        if (BestTimeService.timerState != DONE && !binding.fabControlPanel.isOpened()) {
            binding.fabControlPanel.open(false)
        }
    }

    // ─── Camera ─────────────────────────────────────────────────────────────────

    fun onSample(time: Long, value: Float) {
        // Samples that arrive after the view is destroyed are dropped.
        if (_binding == null) return
        binding.hrmCamera.addSample(time, value.toDouble())
    }

    companion object {
        private const val BIND_FLAGS = Context.BIND_ABOVE_CLIENT

        // Timer states reported by BestTimeService
        private const val PREPARATION = 0
        /**
         * These values have to match the states BestTimeService reports, since both updatePhase
         * and the tick receiver compare against them.
         */
        private const val HOLD = 2
        private const val DONE = 3

        /**
         * Gives the fragment an empty argument bundle; it takes no parameters.
         */
        fun newInstance(): BestTimeFragment {
            val fragment = BestTimeFragment()
            fragment.setArguments(Bundle())
            return fragment
        }
    }
}
