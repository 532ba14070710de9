/*
 * Dialog fragment with a single numeric wheel that picks a value from minValue to maxValue,
 * labelled with optional units. newInstance sets the title, initial value and listener, then runs
 * the optional block. In that block, setMinValue and setUnits can adjust the range and label
 * before onCreateDialog builds the view. OK parses the shown label and reports it with the initial
 * value, and onSaveInstanceState stores what createView restores.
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.NumericWheelAdapter
import kotlin.math.abs

class SecondsPickerDialog : DialogFragment() {

    interface SecondsSelectedListener {
        fun onSecondsSelected(selectedSeconds: Int, initValue: Int)
    }

    private var listener: SecondsSelectedListener? = null

    private var title: String? = null

    private var initValue: Int = 0;

    private var minValue: Int = 0

    private var maxValue: Int = 99

    /**
     * Assigned only in createView, so onOkClick and onSaveInstanceState need onCreateDialog to
     * have run first.
     */
    private lateinit var secs: WheelView

    private var units: String? = null

    private var view: View? = null

    companion object {
        fun newInstance(
            title: String?,
            initValue: Int,
            block: ((SecondsPickerDialog) -> Unit)?,
            listener: SecondsSelectedListener?
        ): SecondsPickerDialog {
            val dialog = SecondsPickerDialog()
            dialog.title = title
            dialog.initValue = initValue
            dialog.listener = listener

            // Runs after the fields are set and before the dialog is shown, which is the point for
            // setMinValue and setUnits; maxValue has no setter here and stays 99.
            block?.invoke(dialog)

            return dialog
        }
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.time_secs_picker_dialog_pref, container, false)
        // Value shown on the wheel: the saved one after recreation, else the initial value
        val currentTime: Int
        if (savedInstanceState != null) {
            initValue = savedInstanceState.getInt("initValueKey");
            title = savedInstanceState.getString("titleKey");
            currentTime = savedInstanceState.getInt("currentTimeKey");
        } else {
            currentTime = initValue
        }

        view.findViewById<TextView>(R.id.tvTitle).text = title
        // Only replaces the layout's unit text when units were set.
        units?.let { view.findViewById<TextView>(R.id.tvUnits).text = it }

        secs = view.findViewById(R.id.wvSec)
        secs.setViewAdapter(NumericWheelAdapter(getActivity(), minValue, maxValue, "%02d"))
        secs.setCyclic(false)
        // Wheel items start at minValue, so the index is the distance from it, e.g. minValue 10
        // and currentTime 25 select item 15.
        secs.setCurrentItem(abs(minValue - currentTime))

        view.findViewById<View>(R.id.bOk).setOnClickListener { onOkClick(this@SecondsPickerDialog, it) }

        return view
    }

    private fun onOkClick(dialog: SecondsPickerDialog, view: View) {
        val adapter =  dialog.secs.getViewAdapter() as NumericWheelAdapter
        // Parses the item's label instead of using the index, so the result is the shown value:
        // item 15 with minValue 10 reads "25", and "%02d" labels such as "05" parse to 5.
        val selected = adapter.getItemText(dialog.secs.currentItem).toString().toInt()
        dialog.listener?.onSecondsSelected(selected, dialog.initValue)
        dialog.getDialog()?.dismiss()
    }

    override fun getView(): View? {
        return view
    }

    fun setMinValue(value: Int) {
        minValue = value
    }

    fun setUnits(value: String?) {
        units = value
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
        // Stores the shown value (the wheel index offset by minValue); createView reads it back as
        // the current value.
        outState.putInt("currentTimeKey", secs.currentItem + minValue)

        super.onSaveInstanceState(outState)
    }
}
