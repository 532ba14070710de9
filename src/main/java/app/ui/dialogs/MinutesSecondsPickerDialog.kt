/*
 * Dialog fragment that picks a time as minutes and seconds on two wheels and reports it in
 * seconds. newInstance stores the title, initial value and callback. onCreateDialog inflates the
 * view through createView, which fills the wheels from the initial value, or from the Bundle after
 * recreation. OK passes the selected total and the initial value to the callback and dismisses.
 * onSaveInstanceState writes the same keys that createView reads.
 */
package app.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.NumericWheelAdapter

class MinutesSecondsPickerDialog : DialogFragment() {

    private var listener: ((Int, Int) -> Unit)? = null

    private var title: String? = null

    private var initValue: Int = 0;

    private var minutesWheel: WheelView? = null

    private var secondsWheel: WheelView? = null

    private var view: View? = null

    companion object {
        /**
         * Fields are set directly; the callback is not written to the saved Bundle, so it exists
         * only on the instance built here.
         */
        fun newInstance(
            title: String?,
            initValue: Int,
            dialogListener: (Int, Int) -> Unit
        ): MinutesSecondsPickerDialog {
            val dialog = MinutesSecondsPickerDialog()
            dialog.title = title
            dialog.initValue = initValue
            dialog.listener = dialogListener
            return dialog
        }
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.time_picker_dialog_pref, container, false)
        // Time shown on the wheels: the saved one after recreation, else the initial value
        val currentTime: Int
        if (savedInstanceState != null) {
            initValue = savedInstanceState.getInt("initValueKey");
            title = savedInstanceState.getString("titleKey");
            currentTime = savedInstanceState.getInt("currentTimeKey");
        } else {
            currentTime = initValue
        }

        view.findViewById<TextView>(R.id.tvTitle)!!.text = title

        minutesWheel = view.findViewById<WheelView>(R.id.wvMin)
        // Minutes range from 0 to 99, and seconds from 0 to 59, two-digit and cyclic, so scrolling
        // past 59 wraps to 00. Both wheels start at 0, so an item index equals its value.
        minutesWheel?.setViewAdapter(NumericWheelAdapter(getActivity(), 0, 99))

        secondsWheel = view.findViewById<WheelView>(R.id.wvSec)
        secondsWheel?.setViewAdapter(NumericWheelAdapter(getActivity(), 0, 59, "%02d"))
        secondsWheel?.setCyclic(true)

        // The formatted text is split on ':' and its first two parts are used as wheel indices,
        // e.g. a result of "2:05" selects minute 2 and second 5.
        val minutesAndSeconds = CommonUtils.formatMinutesAndSeconds(currentTime)
            .split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        minutesWheel?.setCurrentItem(minutesAndSeconds[0].toInt())
        secondsWheel?.setCurrentItem(minutesAndSeconds[1].toInt())

        view.findViewById<View>(R.id.bOk)!!.setOnClickListener { onOkClick(this@MinutesSecondsPickerDialog, it) }

        return view
    }

    private fun onOkClick(dialog: MinutesSecondsPickerDialog, view: View) {
        dialog.listener?.invoke(dialog.getSelectedTime(), dialog.initValue)
        dialog.getDialog()?.dismiss()
    }

    override fun getView(): View? {
        return view
    }

    /**
     * Total seconds from both wheels, e.g. 3 minutes and 15 seconds give 195; returns -1 until
     * createView has set the wheels.
     */
    fun getSelectedTime(): Int {
        val minutesWheel = minutesWheel
        val secondsWheel = secondsWheel
        return if (minutesWheel != null && secondsWheel != null) {
            60 * minutesWheel.currentItem + secondsWheel.currentItem
        } else -1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = layoutInflater
        view = createView(layoutInflater, null, savedInstanceState)

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setView(view)
            .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("initValueKey", initValue)
        outState.putString("titleKey", title)
        outState.putInt("currentTimeKey", getSelectedTime())

        super.onSaveInstanceState(outState)

    }
}
