/*
 * Shows a square-breathing session run by SquareTimerService, along with live pulse and spo
 * readings that arrive as local broadcasts. onCreate binds without creating the service, so only a
 * session that is already running gets picked up. The connection callback then observes the
 * service's LiveData and writes the phase, the countdowns, the cycle count, the progress and the
 * extra-time labels into the view. Opening the control panel starts and binds the service, and
 * closing it stops the service and puts the view back in its stop state. Durations and cycle
 * settings live in default shared preferences and are edited through picker dialogs, and the
 * oximeter receiver is registered only between onStart and onStop.
 */
package com.soltatec.freediveapneatimer.fragments

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.services.SquareTimerService
import com.soltatec.freediveapneatimer.services.SquareTimerService.BreathPhase
import com.soltatec.freediveapneatimer.services.SquareTimerService.LocalBinder
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.google.android.material.appbar.MaterialToolbar

import app.databinding.FragmentSquareBreathBinding

import app.ui.dialogs.MinutesSecondsPickerDialog
import app.ui.dialogs.SecondsPickerDialog

import app.prefs.fromPrefs

import java.util.Locale

class SquareBreathFragment : ToolbarFragment() {

    companion object {
        /**
         * Used only by startAndBindService; the bind in onCreate passes 0, which lacks
         * BIND_AUTO_CREATE, so that call connects only when the service has already been started.
         */
        private const val BIND_FLAGS = Context.BIND_ABOVE_CLIENT
        /**
         * Gives the fragment an empty argument bundle, so arguments is never null after create().
         */
        fun create() = SquareBreathFragment().also { it.arguments = Bundle() }
    }

    private var _binding: FragmentSquareBreathBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why the confirm-dialog callback checks _binding first.
     */
    private val binding get() = _binding!!

    private var timerService: SquareTimerService? = null
    private var stopped = false
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; startTimer refuses to start
     * while it is true, and onViewCreated uses it to observe the service again on a new view.
     */
    private var bound = false
    private lateinit var mServiceConnection: ServiceConnection

    /**
     * Last pulse shown, in beats per minute; 0 means no reading, and any real pulse then differs
     * from it, so the first reading always updates the label.
     */
    private var heartRate = 0
    private var heartAnimating = false
    /**
     * Set when a new pulse arrives, so that the animator callback recomputes the blink period once
     * and then clears the flag.
     */
    private var pulseUpdated = false

    private var heartAnimator: ObjectAnimator? = null
    private var oximeterReceiver: BroadcastReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null

    private val fragmentToolbar: MaterialToolbar get() = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched here so that onStart can register the receiver created on the next line.
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        createOximeterReceiver()
        mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                // The cast holds because the service hands back its LocalBinder in the same
                // process.
                val binder = service as LocalBinder
                timerService = binder.getService()
                bound = true
                // The observers are tied to the view lifecycle, so they detach when the view is
                // destroyed while the service stays bound; onViewCreated registers them again.
                timerService?.phase?.observe(viewLifecycleOwner) { phase ->
                    updatePhaseUi(phase)
                }

                // A null value clears the label instead of formatting it.
                timerService?.phaseTimeLeft?.observe(viewLifecycleOwner) { remaining ->
                    binding.tvRound.text = remaining?.let { CommonUtils.formatTimeZeroPadded(it) }
                }
                timerService?.sessionRemaining?.observe(viewLifecycleOwner) { remaining ->
                    binding.tvHint.text = remaining?.let { CommonUtils.formatTimeZeroPadded(it) }
                }
                timerService?.cycleCount?.observe(viewLifecycleOwner) { count ->
                    binding.tvTimer.text = count?.let { getString(R.string.sq_cycles).format(Locale.getDefault(), it) }
                }
                timerService?.phaseTotal?.observe(viewLifecycleOwner) { total ->
                    binding.progressBar.max = total
                }
                // Shifted by one so the ring already fills the running second; for example,
                // elapsed 0 in a 5-second phase shows 1 of 5 and elapsed 4 shows a full ring.
                timerService?.elapsedSeconds?.observe(viewLifecycleOwner) { elapsed ->
                    binding.progressBar.progress = elapsed + 1
                }

                timerService?.breathCounter?.observe(viewLifecycleOwner) { counter ->
                    val text = if (counter != 0) "+$counter" else ""
                    binding.layoutInfo.tvInhaleExtraTime.text = text
                    binding.layoutInfo.tvHoldInhaleExtraTime.text = text
                    binding.layoutInfo.tvExhaleExtraTime.text = text
                    binding.layoutInfo.tvHoldExhaleExtraTime.text = text
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                bound = false
            }
        }

        // Because no flags are given, this only reconnects to a session that is already running,
        // for example after the fragment is recreated, and it never starts one.
        activity?.bindService(Intent(context, SquareTimerService::class.java), mServiceConnection, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSquareBreathBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The action string must match the one the oximeter sender uses, or no readings arrive.
        localBroadcastManager?.registerReceiver(oximeterReceiver!!, IntentFilter("oximeter_data_action"))
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is ignored here.
        try { localBroadcastManager?.unregisterReceiver(oximeterReceiver!!) } catch (_: IllegalArgumentException) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unbindService(mServiceConnection)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The blink belongs to this view; the next reading starts it again on a new view.
        heartAnimator?.cancel()
        heartAnimating = false
        // Resetting to 0 makes the first reading on the next view count as a change, so the pulse
        // label is written again.
        heartRate = 0
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showMenuIcon()
        setScreenTitle(getString(R.string.nav_title_square_breath))

        // The lambda runs with the animation and applies a pulse change at that point; for
        // example, 75 bpm gives 60/75 = 0.8 s, so a duration of 800 ms.
        heartAnimator = AppUtils.createHeartBlinkAnimator(binding.ivIcon) { animation ->
            if (pulseUpdated) {
                pulseUpdated = false
                animation.duration = ((60 / heartRate.toFloat()) * 1000).toLong()
            }
        }

        // Opening the panel starts a session and closing it stops one, and the main icon switches
        // to stop or play to match.
        binding.famControlPanel.setOnMenuToggleListener { isOpened ->
            binding.famControlPanel.menuIconView.setImageResource(
                if (isOpened) R.drawable.ic_stop else R.drawable.ic_play
            )
            if (isOpened) startTimer() else stopTimer()
        }

        binding.famControlPanel.setOnMenuButtonClickListener {
            // While a session is live, closing the panel needs a confirmation; the dialog may
            // answer after the view is gone, so the toggle runs only if _binding still exists.
            if (timerService != null && timerService?.phase?.value != BreathPhase.STOP_PHASE) {
                AppUtils.showConfirmDialog(requireContext()) {
                    if (_binding != null) { binding.famControlPanel.toggle(true) }
                }
            } else {
                binding.famControlPanel.toggle(true)
            }
        }

        // The phase durations are stored as strings in seconds with a default of "5", while the
        // total time is an int in seconds with a default of 420.
        binding.layoutInfo.tvInhaleTime.text = fromPrefs {
            getString("sqInhaleTime", "5")
        }
        binding.layoutInfo.tvHoldInhaleTime.text = fromPrefs {
            getString("sqHoldITime", "5")
        }
        binding.layoutInfo.tvExhaleTime.text = fromPrefs {
            getString("sqExhaleTime", "5")
        }
        binding.layoutInfo.tvHoldExhaleTime.text = fromPrefs {
            getString("sqHoldETime", "5")
        }
        binding.tvHint.text = CommonUtils.formatTimeZeroPadded(fromPrefs {
            getInt("sqTotalTime", 420)
        })
        // When idle, the ring label shows the inhale duration, because that is the first phase the
        // session counts down.
        binding.tvRound.text = CommonUtils.formatTimeZeroPadded(fromPrefs {
            getString("sqInhaleTime", "5")
        }!!.toInt())
        binding.tvTimer.text = getString(R.string.sq_cycles).format(Locale.getDefault(), 0)

        // The chip mirrors the stored metronome flag, and each change is written back to the same
        // key at once.
        binding.chipPhase.isChecked = fromPrefs { getBoolean("sqUseMetronomeKey", false) }
        binding.chipPhase.setOnCheckedChangeListener { _, isChecked ->
            with(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()) {
                putBoolean("sqUseMetronomeKey", isChecked)
                apply()
            }
        }

        binding.fabPause.setOnClickListener { timerService?.skipPhase() }
        binding.fabReset.setOnClickListener {
            // The pause state is read from SquareTimerService.isPaused() rather than from the
            // bound instance; resuming only swaps the icon, and the next phase update rewrites the
            // label.
            if (SquareTimerService.isPaused()) {
                timerService?.resumeSession()
                binding.fabReset.setImageResource(R.drawable.ic_pause)
            } else {
                binding.fabReset.setImageResource(R.drawable.ic_play)
                timerService?.pauseSession()
                binding.tvCountTotal.visibility = View.VISIBLE
                binding.tvCountTotal.setText(R.string.phase_paused)
                binding.tvCountTotal.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextPrepare))
            }
        }

        // The total-time picker is shown in the child fragment manager; the preference and the
        // label change only when the value differs, and nothing here tells a running service about
        // it.
        binding.tvHint.setOnClickListener {
            val manager = childFragmentManager
            val transaction = manager.beginTransaction()
            MinutesSecondsPickerDialog.newInstance(getString(R.string.total_square_time), fromPrefs {
                getInt("sqTotalTime", 420)
            }) { newValue, oldValue ->
                if (oldValue != newValue) {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit {
                        putInt("sqTotalTime", newValue)
                    }
                    binding.tvHint.text = CommonUtils.formatTimeZeroPadded(newValue)
                }
            }.show(transaction, "dialogSq")
        }

        // Each phase row opens a seconds picker tied to its own preference key and label.
        binding.layoutInfo.layoutInhale.setOnClickListener { showTimeDialog("sqInhaleTime", binding.layoutInfo.tvInhaleTime, getString(R.string.dialog_title_inhale_time)) }
        binding.layoutInfo.layoutHoldInhale.setOnClickListener { showTimeDialog("sqHoldITime", binding.layoutInfo.tvHoldInhaleTime, getString(R.string.dialog_title_holdi_time)) }
        binding.layoutInfo.layoutExhale.setOnClickListener { showTimeDialog("sqExhaleTime", binding.layoutInfo.tvExhaleTime, getString(R.string.dialog_title_exhale_time)) }
        binding.layoutInfo.layoutHoldExhale.setOnClickListener { showTimeDialog("sqHoldETime", binding.layoutInfo.tvHoldExhaleTime, getString(R.string.dialog_title_holde_time)) }

        // Both buttons show their stored integer setting, which defaults to 0, through format
        // strings.
        binding.btnStart.text = getString(R.string.sq_dyn_cycles, fromPrefs { getInt("sqEachDynCycle", 0) })
        binding.btnStop.text = getString(R.string.sq_dyn_secs, fromPrefs { getInt("sqDynBySecCycle", 0) })
        binding.btnStart.setOnClickListener { showDynCycleDialog("sqEachDynCycle") }
        binding.btnStop.setOnClickListener { showDynCycleDialog("sqDynBySecCycle") }

        // A view made again while bound (e.g. back from the back stack) observes the service anew.
        if (bound) mServiceConnection.onServiceConnected(ComponentName(requireContext(), SquareTimerService::class.java), timerService!!.LocalBinder())
    }

    /**
     * While a session is live, back skips the current phase and returns true to consume the press;
     * otherwise it returns false so the caller handles back as usual.
     */
    fun handleBackPress(): Boolean {
        if (timerService != null && timerService?.phase?.value != BreathPhase.STOP_PHASE) {
            timerService?.skipPhase()
            return true
        } else {
            return false
        }
    }

    private fun startTimer() {
        // Does nothing while a session is live, so a second open of the panel cannot start another
        // one.
        if (timerService != null && timerService?.phase?.value != BreathPhase.STOP_PHASE) {
            return
        }
        if (bound) {
            Toast.makeText(context, "Timer already started (bound)", Toast.LENGTH_LONG).show()
            return
        }
        // Clears the ring before the service starts sending its first values.
        binding.progressBar.progress = 0
        binding.progressBar.secondaryProgress = 0
        stopped = false
        startAndBindService()
    }

    /**
     * The service's timers are stopped before the service itself, and the stop-state UI is then
     * drawn at once instead of waiting for an observer.
     */
    private fun stopTimer() {
        timerService?.stopTimers()
        requireActivity().stopService(Intent(context, SquareTimerService::class.java))
        stopped = true
        updatePhaseUi(BreathPhase.STOP_PHASE)
    }

    /**
     * Any earlier "dialog_secs" picker is removed first, so only one is open at a time. Inhale and
     * exhale have a minimum of 1 second and the two holds a minimum of 0. A change is saved as a
     * string, and it updates the ring label only for inhale and only when no session is live.
     */
    private fun showTimeDialog(key: String, label: TextView, title: String) {
        activity?.supportFragmentManager?.beginTransaction()?.let { transaction ->
            val prev = activity?.supportFragmentManager?.findFragmentByTag("dialog_secs")
            prev?.let { transaction.remove(it) }
            transaction.addToBackStack(null)
            val currentValue = fromPrefs {
                getString(key, "5")
            }!!.toInt()
            val dialog = SecondsPickerDialog.newInstance(title, currentValue, {
                it.setMinValue(if ((key == "sqInhaleTime") || (key == "sqExhaleTime")) 1 else 0)
            }, object : SecondsPickerDialog.SecondsSelectedListener {
                override fun onSecondsSelected(newValue: Int, oldValue: Int) {
                    if (oldValue != newValue) {
                        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit {
                            putString(key, newValue.toString())
                        }
                        label.text = newValue.toString()
                        // A case-insensitive match against the inhale key decides whether the idle
                        // ring label is refreshed.
                        if ("sqInhaleTime".equals(key, ignoreCase = true)) {
                            if (timerService == null || timerService?.phase?.value == BreathPhase.STOP_PHASE) {
                                binding.tvRound.text = CommonUtils.formatTimeZeroPadded(newValue)
                            }
                        }
                    }
                }
            })
            dialog.show(transaction, "dialog_secs")
        }
    }

    /**
     * The preference key doubles as the dialog tag, so each setting replaces only its own earlier
     * picker. The unit reads cycles for "sqEachDynCycle" and seconds for any other key, the value
     * is stored as an int, and an unchanged value returns early.
     */
    private fun showDynCycleDialog(key: String) {
        activity?.supportFragmentManager?.beginTransaction()?.let { transaction ->
            val prev = activity?.supportFragmentManager?.findFragmentByTag(key)
            prev?.let { transaction.remove(it) }
            transaction.addToBackStack(null)
            val current = fromPrefs { getInt(key, 0) }
            val dialog = SecondsPickerDialog.newInstance("", current, {
                it.setUnits(this@SquareBreathFragment.getString(if (key == "sqEachDynCycle") R.string.sq_unit_cycles else R.string.sec))
            }, object : SecondsPickerDialog.SecondsSelectedListener {
                override fun onSecondsSelected(newValue: Int, oldValue: Int) {
                    if (oldValue == newValue) return
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit {
                        putInt(key, newValue)
                    }
                    // Only "sqEachDynCycle" writes btnStart; every other key given here updates
                    // btnStop.
                    if (key == "sqEachDynCycle") {
                        binding.btnStart.text = getString(R.string.sq_dyn_cycles, newValue)
                    } else {
                        binding.btnStop.text = getString(R.string.sq_dyn_secs, newValue)
                    }
                }
            })
            dialog.show(transaction, key)
        }
    }

    /**
     * All four row backgrounds are reset to level 0 and the active row is then raised to level 1,
     * so at most one row stands out. Inhale and exhale use the circular_rest ring and the holds
     * use circular. STOP hides the label, clears the ring, closes the panel and restores the idle
     * texts from preferences.
     */
    private fun updatePhaseUi(phase: BreathPhase) {
        binding.tvCountTotal.visibility = View.VISIBLE
        binding.tvCountTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

        (binding.layoutInfo.tvInhaleTime.parent as View).background.setLevel(0)
        (binding.layoutInfo.tvHoldInhaleTime.parent as View).background.setLevel(0)
        (binding.layoutInfo.tvExhaleTime.parent as View).background.setLevel(0)
        (binding.layoutInfo.tvHoldExhaleTime.parent as View).background.setLevel(0)

        when (phase) {
            BreathPhase.INHALE_PHASE -> {
                binding.tvCountTotal.setText(R.string.inhale)
                binding.tvCountTotal.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextBreath))
                binding.tvCountTotal.visibility = View.VISIBLE
                binding.progressBar.progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.circular_rest)
                (binding.layoutInfo.tvInhaleTime.parent as View).background.setLevel(1)
            }

            BreathPhase.HOLD_I_PHASE -> {
                binding.tvCountTotal.setText(R.string.phase_hold)
                binding.tvCountTotal.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextHold))
                binding.tvCountTotal.visibility = View.VISIBLE
                binding.progressBar.progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.circular)
                (binding.layoutInfo.tvHoldInhaleTime.parent as View).background.setLevel(1)
            }

            BreathPhase.EXHALE_PHASE -> {
                binding.tvCountTotal.setText(R.string.exhale)
                binding.tvCountTotal.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextBreath))
                binding.tvCountTotal.visibility = View.VISIBLE
                binding.progressBar.progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.circular_rest)
                (binding.layoutInfo.tvExhaleTime.parent as View).background.setLevel(1)
            }

            BreathPhase.HOLD_E_PHASE -> {
                binding.tvCountTotal.setText(R.string.phase_hold)
                binding.tvCountTotal.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextHold))
                binding.tvCountTotal.visibility = View.VISIBLE
                binding.progressBar.progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.circular)
                (binding.layoutInfo.tvHoldExhaleTime.parent as View).background.setLevel(1)
            }

            BreathPhase.STOP_PHASE -> {
                binding.tvCountTotal.visibility = View.INVISIBLE
                binding.progressBar.progress = 0
                binding.progressBar.secondaryProgress = 0
                binding.progressBar.progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.circular)
                binding.famControlPanel.close(true)
                binding.tvRound.text = CommonUtils.formatTimeZeroPadded(fromPrefs {
                    getString("sqInhaleTime", "5")
                }!!.toInt())
                binding.tvHint.text = CommonUtils.formatTimeZeroPadded(fromPrefs { getInt("sqTotalTime", 420) })
            }
        }

        // Runs after the phase branch, so while paused the label shows paused in place of the
        // phase name, and the reset button offers play.
        if (SquareTimerService.isPaused()) {
            binding.tvCountTotal.visibility = View.VISIBLE
            binding.tvCountTotal.setText(R.string.phase_paused)
            binding.tvCountTotal.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextPrepare))
            binding.fabReset.setImageResource(R.drawable.ic_play)
        } else {
            binding.fabReset.setImageResource(R.drawable.ic_pause)
        }

        // Reopens the panel without animation when a live phase reaches a closed panel, as happens
        // on a recreated view; if this fires the toggle listener, startTimer returns at its first
        // check because the phase is live.
        if (phase != BreathPhase.STOP_PHASE && !binding.famControlPanel.isOpened) {
            binding.famControlPanel.open(false)
        }
    }

    /**
     * The service is started before binding so that it keeps running after this fragment unbinds.
     */
    private fun startAndBindService() {
        activity?.startService(Intent(context, SquareTimerService::class.java))
        activity?.bindService(
            Intent(context, SquareTimerService::class.java),
            mServiceConnection,
            BIND_FLAGS
        )
    }

    private fun createOximeterReceiver() {
        // A chart broadcast is handled by itself and returns early. Otherwise the pulse and spo
        // bytes are masked with 0xFF to give 0–255, so a byte of -56 reads as 200.
        oximeterReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Chart samples arrive as unsigned bytes in a separate broadcast
                if (intent.hasExtra("oximeter_chart_data")) {
                    val bytes = intent.getByteArrayExtra("oximeter_chart_data")
                    val data = arrayListOf<Int>()
                    bytes?.forEach { data.add(it.toInt() and 0xFF) }
                    binding.oximChartView.addValues(data)
                    return@onReceive
                }
                val pulse = intent.getByteExtra("oximeter_pulse_val", 0.toByte()).toInt() and 0xFF
                val spo = intent.getByteExtra("oximeter_spo_val", 0.toByte()).toInt() and 0xFF
                // Either pair of values counts as no reading: both labels show "--", the blink
                // stops, heartRate returns to 0 and the icon is left opaque.
                if ((pulse == 0xFF && spo == 0x7F) || (pulse == 0 && spo == 0)) {
                    binding.tvCount.text = "--"
                    binding.tvStatus.text = "--"
                    if (heartAnimating) {
                        heartAnimating = false
                        heartAnimator!!.cancel()
                        heartRate = 0
                        binding.ivIcon.alpha = 1f
                    }
                } else {
                    // Only a changed pulse rewrites the label and sets pulseUpdated; 72 followed
                    // by 72 leaves the flag false, so the animator keeps its period.
                    if (pulse != heartRate) {
                        heartRate = pulse
                        binding.tvCount.text = "" + heartRate
                        pulseUpdated = true
                    } else pulseUpdated = false

                    if (!heartAnimating) {
                        // Sets the period only when the blink is not already running; for example,
                        // 60 bpm gives 1 s, so 1000 ms. Later changes go through pulseUpdated in
                        // the animator callback.
                        val period = 60 / heartRate.toFloat()
                        heartAnimator!!.duration = (period * 1000).toLong()
                        heartAnimator!!.start()
                        heartAnimating = true
                    }
                    // An intent without the spo extra shows "--" rather than the default 0.
                    binding.tvStatus.text = if (intent.hasExtra("oximeter_spo_val")) "" + spo else "--"

                    // The heart icon stays solid when the broadcast carries no pulse extra, even
                    // though a period was set above; the next pulse starts it again.
                    if (!intent.hasExtra("oximeter_pulse_val")) {
                        binding.tvCount.text = "--"
                        heartAnimator!!.cancel()
                        heartAnimating = false
                        binding.ivIcon.alpha = 1f
                    }
                }
            }
        }
    }

    /**
     * Hands the base ToolbarFragment the toolbar from this fragment's own layout, so it must only
     * be asked while the view exists.
     */
    override fun getToolbar(): Toolbar = fragmentToolbar
}
