/*
 * Runs the one-breath apnea timer screen on top of OneBreathModeTimerService and shows live pulse
 * and SpO2 readings next to it. The service drives the session: onCreate only attaches to an
 * already running instance, and opening the floating menu starts and binds a new one. Local
 * broadcasts received between onStart and onStop carry per-second phase times, phase changes and
 * oximeter data, and each one updates the rounds list, phase label and heart blink. The phase
 * always comes from the static OneBreathModeTimerService.currentPhase, so the UI can follow it
 * before the binding completes. Closing the menu stops the session and shows a best-time dialog;
 * dismissing it stops the service and resets the screen to the finished phase.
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
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.attributes.AdManager
import app.databinding.ContentBindingBase
import app.training.table.RoundsAdapter

import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.services.OneBreathModeTimerService
import com.soltatec.freediveapneatimer.utils.AppUtils.createHeartBlinkAnimator
import com.soltatec.freediveapneatimer.utils.dpToPx
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.AppUtils.setOnSafeClickListener
import com.soltatec.freediveapneatimer.utils.AppUtils.showConfirmDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

/**
 * Hands its toolbar to ToolbarFragment through getToolbar; newInstance creates it with an empty
 * argument bundle.
 */
class OneBreathModeFragment : ToolbarFragment()  {

    /**
     * Last shown pulse in beats per minute, used to time the heart blink; 0 means no reading yet.
     */
    private var pulseValue: Int = 0
    /**
     * True while pulseAnimator has been started by a reading, so later readings only adjust the
     * duration instead of restarting it.
     */
    private var isAnimating = false
    /**
     * Set by the oximeter receiver when the pulse differs and cleared by the animator callback
     * once it has applied the new duration.
     */
    private var isPulseChanged = false
    private var pulseAnimator: ObjectAnimator? = null
    private lateinit var localBroadcastManager: LocalBroadcastManager
    private var _binding: ContentBindingBase? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: ContentBindingBase get() = _binding!!
    private val fragmentToolbar get() = binding.toolbar
    private lateinit var mOximeterReceiver: BroadcastReceiver
    private lateinit var mOneBreathModeServiceReceiver: BroadcastReceiver

    /**
     * Non-null only after onServiceConnected has run; every call through it uses a safe call,
     * except the best-time observation inside the connection callback.
     */
    private var service: OneBreathModeTimerService? = null
    private var isServiceBound = false
    private var serviceConnection: ServiceConnection? = null

    private var sharedPreferences: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())

        createOneBreathReceiver()
        createOximeterReceiver()

        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                // The cast only succeeds because the service runs in the same process and returns
                // its LocalBinder.
                val localBinder: OneBreathModeTimerService.LocalBinder = binder as OneBreathModeTimerService.LocalBinder
                service = localBinder.getService()
                isServiceBound = true
                // Falls back to an empty list when the service reference is null, then redraws the
                // whole list.
                with(binding.rvRounds.adapter as RoundsAdapter) {
                    rounds = service?.rounds ?: ArrayList()
                }
                (binding.rvRounds.adapter as RoundsAdapter).notifyDataSetChanged()
                // Brings the label and contraction button in line with the phase the service is
                // already in, such as when the screen is reopened mid-session.
                updatePhaseUi(OneBreathModeTimerService.currentPhase)

                val bestTimeData = service!!.bestTimeData
                // Observed with the fragment as lifecycle owner; the label stays hidden until a
                // time above 0 arrives, but its text is set on every emission.
                bestTimeData.observe(this@OneBreathModeFragment, { time ->
                    if (time > 0) {
                        binding.tvBestTime.visibility = View.VISIBLE
                    }
                    binding.tvBestTime.text = getString(
                        R.string.best_time,
                        CommonUtils.formatMinutesAndSeconds(time)
                    )
                })
            }

            override fun onServiceDisconnected(name: ComponentName) {
                isServiceBound = false
            }
        }
        // Only attach to an already running service here
        activity?.bindService(
            Intent(context, OneBreathModeTimerService::class.java),
            serviceConnection!!, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ContentBindingBase.inflate(inflater, container, false)

        binding.fabContraction.setOnClickListener {
            onNextContractionClicked(it)
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        if (serviceConnection != null) {
            requireActivity().unbindService(serviceConnection!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The blink belongs to this view; the next reading starts it again on a new view.
        pulseAnimator?.cancel()
        // Clearing both makes the next valid reading set a fresh duration and start the blink
        // again.
        isAnimating = false
        pulseValue = 0
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Action strings must match what the senders broadcast; receivers are only active while
        // the fragment is started.
        val bmIntentFilter = IntentFilter("one_breath_timer_action")
        localBroadcastManager.registerReceiver(mOneBreathModeServiceReceiver, bmIntentFilter)

        val btIntentFilter = IntentFilter("oximeter_data_action")
        localBroadcastManager.registerReceiver(mOximeterReceiver, btIntentFilter)
    }

    override fun onStop() {
        super.onStop()

        // Any IllegalArgumentException from unregistering is ignored so onStop always completes.
        try {
            localBroadcastManager.unregisterReceiver(mOneBreathModeServiceReceiver)
            localBroadcastManager.unregisterReceiver(mOximeterReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    override fun getToolbar(): Toolbar {
        return fragmentToolbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showMenuIcon()

        // Screen title
        setScreenTitle(getString(R.string.nav_title_one_breath_mode))

        // Animator
        pulseAnimator = createHeartBlinkAnimator(binding.ivHeart) { valueAnimator ->
            if (isPulseChanged) {
                // Cleared first so the new duration is applied only once per change.
                isPulseChanged = false
                val ratio = 60f / pulseValue
                val duration = (ratio * 1000).toLong()
                valueAnimator.duration = duration
            }
        }

        // Menu toggle
        binding.fabMenu.setOnMenuToggleListener { opened ->
            onMenuToggled(opened)
        }
        binding.fabMenu.setOnMenuButtonClickListener {
            onMenuButtonClicked(it)
        }

        // Switch phase on tap
        binding.progressBar.setOnSafeClickListener {
            switchPhase()
        }
        binding.fabNextPhase.setOnSafeClickListener {
            switchPhase()
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())

        // Fill start timer
        binding.tvTimer.text = CommonUtils.formatTimeZeroPadded(0)

        // Reads the static phase so the label is right even before the service connection
        // completes.
        updatePhaseUi(OneBreathModeTimerService.currentPhase)

        // Rounds
        binding.rvRounds.layoutManager = LinearLayoutManager(context)
        binding.rvRounds.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Starts empty; the service connection or the first tick broadcast fills it.
        binding.rvRounds.adapter = RoundsAdapter(requireContext(), ArrayList())
    }

    /**
     * Samples that arrive while there is no view are dropped.
     */
    fun addChartPoint(time: Long, value: Float) {
        if (_binding != null) {
            binding.chart.addSample(time, value.toDouble())
        }
    }

    /**
     * Returns false when no service is connected or the phase is neither 1 nor 2; breath switches
     * to hold, and in hold the first call starts contractions and a later call switches phase.
     */
    fun resumeTimer() : Boolean {
        if (service == null) return false
        when(OneBreathModeTimerService.currentPhase) {
            1 -> switchPhase()
            2 -> if (service!!.isContractionsStarted) switchPhase() else startContraction()
            else -> { return false }
        }
        return true
    }

    private fun createOneBreathReceiver() {
        mOneBreathModeServiceReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 1 marks a timer tick and 2 a phase change; a missing extra gives -1, which
                // matches neither.
                val dataType = intent.getIntExtra("dataType", -1)
                val adapter = binding.rvRounds.adapter as RoundsAdapter

                when (dataType) {
                    1 -> {
                        binding.tvTimer.text = CommonUtils.formatTimeZeroPadded(intent.getIntExtra("current_phase_time", 0))
                        // Fills the list from the service if ticks arrive before the adapter has
                        // rounds; with no service it stays empty and the tick stops at the check
                        // below.
                        if (adapter.rounds.isEmpty()) {
                            if(service != null)
                                adapter.rounds = service?.rounds!!
                        }
                        if (adapter.rounds.isEmpty()) return
                        // The last round is the one in progress: hold time goes to roundTime, any
                        // other phase to restTime.
                        val round = adapter.rounds.last()
                        if (OneBreathModeTimerService.currentPhase == 2)
                            round.roundTime = intent.getIntExtra("current_phase_time", 0)
                        else
                            round.restTime = intent.getIntExtra("current_phase_time", 0)
                        // Passes the phase and time as a payload so the adapter can update that
                        // row partially.
                        adapter.notifyItemChanged(adapter.rounds.size, listOf(OneBreathModeTimerService.currentPhase, intent.getIntExtra("current_phase_time", 0)))
                    }
                    // On a phase change the whole list is reloaded from the service before the
                    // label and buttons are redrawn.
                    2 -> {
                        if (service != null) {
                            adapter.rounds = service?.rounds!!
                            adapter.notifyDataSetChanged()
                        }

                        updatePhaseUi(OneBreathModeTimerService.currentPhase)
                    }
                }
            }
        }
    }

    private fun createOximeterReceiver() {
        mOximeterReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Chart data
                if (intent.hasExtra("oximeter_chart_data")) {
                    // Chart packets are handled on their own and return early, so they never touch
                    // the pulse or SpO2 text.
                    val byteChartValList: ByteArray? = intent.getByteArrayExtra(
                        "oximeter_chart_data")
                    val intChartValList: MutableList<Int> = mutableListOf()
                    // Convert
                    byteChartValList?.forEach { element ->
                        intChartValList.add(0xff and element.toInt())
                    }
                    binding.oximeterChart.addValues(intChartValList)
                    return
                }

                // Both extras default to 0 when absent.
                val pulseVal = intent.getByteExtra("oximeter_pulse_val", 0)
                val spO2Val = intent.getByteExtra("oximeter_spo_val", 0)
                val pulseInt: Int = 0xff and pulseVal.toInt()
                val spO2Int: Int = 0xff and spO2Val.toInt()

                // These two value pairs count as no reading: both texts show dashes and a running
                // blink stops with the heart back at full opacity.
                if ((pulseInt == 0xff && spO2Int == 0x7f)
                    || (pulseInt == 0 && spO2Int == 0)) {
                    binding.tvPulse.text = "--"
                    binding.tvSpo2.text = "--"
                    if (isAnimating) {
                        isAnimating = false
                        pulseAnimator!!.cancel()
                        pulseValue = 0
                        binding.ivHeart.alpha = 1.0f
                    }
                    return
                }

                // Only a new value flags a change, so the animator recomputes its duration only
                // when needed.
                if (pulseInt != pulseValue) {
                    pulseValue = pulseInt
                    binding.tvPulse.text = pulseValue.toString()
                    isPulseChanged = true
                } else
                    isPulseChanged = false

                // The first reading after a stop sets the duration itself and starts the blink,
                // e.g. 75 bpm gives 800 ms; later changes go through the update callback.
                if (!isAnimating) {
                    val ratio = 60f / pulseValue
                    val duration = (ratio * 1000).toLong()
                    pulseAnimator!!.duration = duration
                    pulseAnimator!!.start()
                    isAnimating = true
                }

                binding.tvSpo2.text =
                    if (intent.hasExtra("oximeter_spo_val")) spO2Int.toString() else "--"

                // Without a pulse extra the heart blink is stopped again after the steps above and
                // the pulse shows dashes.
                if (!intent.hasExtra("oximeter_pulse_val")) {
                    binding.tvPulse.text = "--"
                    pulseAnimator!!.cancel()
                    isAnimating = false
                    binding.ivHeart.alpha = 1.0f
                }
            }
        }
    }

    /**
     * Contractions can start once per session and only in hold; breath and finished phases show a
     * hint instead.
     */
    private fun onNextContractionClicked(view: View) {
        if (service?.isContractionsStarted == true) {
            Snackbar.make(binding.rootLayout, "Contractions already started", Snackbar.LENGTH_LONG).show()
            return
        }

        when (OneBreathModeTimerService.currentPhase) {
            1 -> {
                Snackbar.make(binding.rootLayout, R.string.contractions_actuality, Snackbar.LENGTH_LONG).show()
            }
            3 -> {
                Snackbar.make(binding.rootLayout, R.string.start_timer_before, Snackbar.LENGTH_LONG).show()
            }
            else -> {
                startContraction()
            }
        }
    }

    /**
     * The label is set from the static phase read after the service call; with no service it just
     * reflects the unchanged phase.
     */
    private fun switchPhase() {
        service?.switchPhase()

        binding.tvPhase.setText(
            if (OneBreathModeTimerService.currentPhase == 2) R.string.phase_hold
            else R.string.phase_breath
        )
        binding.tvPhase.setTextColor(
            if (OneBreathModeTimerService.currentPhase == 2) ContextCompat.getColor(requireContext(), R.color.colorTextHold)
            else ContextCompat.getColor(requireContext(), R.color.colorTextBreath)
        )
    }

    /**
     * An open menu shows the stop icon and begins a session; closing it ends the session through
     * the best-time dialog.
     */
    private fun onMenuToggled(opened: Boolean) {
        binding.fabMenu.menuIconView.setImageResource(
            if (opened) R.drawable.ic_stop
            else R.drawable.ic_play
        )

        if (opened) {
            beginSession()
        } else {
            showBestTimeDialog()
        }
    }

    /**
     * In the finished phase the menu toggles at once; otherwise the user must confirm first, since
     * closing ends the running session.
     */
    private fun onMenuButtonClicked(view: View) {
        if (OneBreathModeTimerService.currentPhase == 3)
            binding.fabMenu.toggle(true)
        else
            showConfirmDialog(requireContext()) {
                binding.fabMenu.toggle(true)
            }
    }

    /**
     * Acts only in the finished phase and refuses while still bound; the previous session's rows
     * are cleared before the new service starts.
     */
    private fun beginSession() {
        if (OneBreathModeTimerService.currentPhase == 3) {
            if (isServiceBound) {
                Toast.makeText(context, "Timer already started (bound)", Toast.LENGTH_LONG).show()
                return
            }
            (binding.rvRounds.adapter as RoundsAdapter).rounds.clear()
            (binding.rvRounds.adapter as RoundsAdapter).notifyDataSetChanged()
            startAndBindService()
        }
    }

    /**
     * The service is started as well as bound, and the camera measurement only starts when the
     * isCameraUsePrefKey preference is set.
     */
    private fun startAndBindService() {
        val intent = Intent(context, OneBreathModeTimerService::class.java).apply {
            // Requires the host activity to be MainActivity; the isPremuimKey extra is true
            // whenever isPremium holds any value.
            val activity = (activity as MainActivity)
            putExtra("isPremuimKey", activity.mainViewModel.isPremium.value != null)
        }
        activity?.startService(intent)
        activity?.bindService(
            Intent(context, OneBreathModeTimerService::class.java),
            serviceConnection!!, BIND_ABOVE_CLIENT_FLAG)

        if (getMainActivity().prefs.getBoolean("isCameraUsePrefKey", false)) {
            getMainActivity().startMeasurement()
        }
    }

    /**
     * The session and measurement stop before the dialog opens; Save and No both dismiss it, and
     * dismissal stops the service.
     */
    private fun showBestTimeDialog() {
        service?.stopSession()

        getMainActivity().stopMeasurement()

        val alertBuilder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.best_time_alert_title))
            .setPositiveButton(R.string.best_time_alert_save, ::onBestTimeSaveClicked)
            .setNegativeButton(android.R.string.no, ::onBestTimeCancelClicked)
            .setCancelable(false)

        // The native ad view is optional; when one is returned it gets 34 dp more top padding and
        // becomes the dialog's content view.
        AdManager.instance.createNativeAdView(activity, "NativeBestTimeResultDialog")?.apply {
            setPadding(
                paddingLeft,
                paddingTop + 34.dpToPx,
                paddingRight,
                paddingBottom)
            alertBuilder.setView(this)
        }

        val alert = alertBuilder.create()
        alert.setOnDismissListener(::onBestTimeDismissed)
        alert.show()

        // For old devices, i.e. API below 23:
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                val positiveButton: Button = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                val parent = positiveButton.parent as LinearLayout
                parent.orientation = LinearLayout.VERTICAL
                parent.gravity = Gravity.END
            } catch (ignored: Exception) {}
        }
    }

    /**
     * Saves before dismissing, so the save happens before onBestTimeDismissed stops the service.
     */
    private fun onBestTimeSaveClicked(dialog: DialogInterface, which : Int) {
        service?.saveSession()
        dialog.dismiss()
    }

    private fun onBestTimeCancelClicked(dialog: DialogInterface, which : Int) {
        dialog.dismiss()
    }

    /**
     * Skipped when the fragment is no longer attached; otherwise the screen is reset as in the
     * finished phase.
     */
    private fun onBestTimeDismissed(dialog: DialogInterface) {
        activity?.let {
            it.stopService(Intent(context, OneBreathModeTimerService::class.java))
            updatePhaseUi(3)
        }
    }

    /**
     * Disabling the button keeps contractions to a single start; updatePhaseUi sets it again for
     * each phase.
     */
    private fun startContraction() {
        service?.startContractions()
        binding.fabContraction.isEnabled = false
        binding.fabContraction.setImageResource(R.drawable.ic_lungs_contraction)
    }

    // Phases: 1 - breath, 2 - hold, 3 - finished
    private fun updatePhaseUi(phase: Int) {
        // Reset each call because the finished phase hides the label and the breath phase shrinks
        // it to 18 sp.
        binding.tvPhase.visibility = View.VISIBLE
        binding.tvPhase.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

        when(phase) {
            1 -> {
                binding.tvPhase.setText(R.string.phase_breath)
                binding.tvPhase.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextBreath))
                binding.tvPhase.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)

                binding.fabContraction.setImageResource(R.drawable.ic_lungs_white)
                binding.fabContraction.isEnabled = false
            }
            2 -> {
                binding.tvPhase.setText(R.string.phase_hold)
                binding.tvPhase.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextHold))

                // In hold the button mirrors the service's contraction state; with no service it
                // is left as it was.
                service?.let {
                    binding.fabContraction.setImageResource(
                        if (it.isContractionsStarted) R.drawable.ic_lungs_contraction
                        else R.drawable.ic_lungs_white
                    )
                    binding.fabContraction.isEnabled = !it.isContractionsStarted
                }
            }
            // Finished: label hidden, button enabled, menu closed and timer back to zero.
            3 -> {
                binding.tvPhase.visibility = View.INVISIBLE

                binding.fabContraction.setImageResource(R.drawable.ic_lungs_white)
                binding.fabContraction.isEnabled = true

                binding.fabMenu.close(true)
                binding.tvTimer.text = CommonUtils.formatTimeZeroPadded(0)
            }
        }

        // Checks the static phase, not the argument, and reopens the menu whenever a session is
        // still running and the menu is closed.
        if (OneBreathModeTimerService.currentPhase != 3 && !binding.fabMenu.isOpened)
            binding.fabMenu.open(false)
    }

    companion object {
        /**
         * Passed to bindService in startAndBindService.
         */
        const val BIND_ABOVE_CLIENT_FLAG = Context.BIND_ABOVE_CLIENT

        fun newInstance() = OneBreathModeFragment().apply {
            arguments = Bundle()
        }
    }
}
