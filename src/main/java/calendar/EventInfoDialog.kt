/*
 * Shows a modal dialog for editing one calendar event: its time through a time picker, its type
 * through four icons, and a message. The event passed in is changed directly as a time or type is
 * picked. The description is copied from the text field only on OK, after which onConfirm receives
 * that same object. Choosing a type also replaces the message text with that type's title.
 */
package calendar

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import app.calendar.ApneaType
import app.calendar.CalendarEvent
import app.databinding.CalendarEventDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.AppUtils.showTimePicker
import com.soltatec.freediveapneatimer.utils.CommonUtils

fun Fragment.showEventInfoDialog(event: CalendarEvent, onConfirm: ((CalendarEvent) -> Unit)?) {
    val binding = CalendarEventDialogBinding.inflate(LayoutInflater.from(context))
    val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
    val ivTypesList = listOf(
        binding.co2TypeIcon, binding.o2TypeIcon, binding.bestTimeTypeIcon, binding.oneBreathModeIcon)

    binding.run {
        titlesGroup.visibility = View.GONE
        // The underline makes the time read as tappable; tapping it opens the picker set up below.
        timeValue.paintFlags = timeValue.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        timeValue.text =
            CommonUtils.formatMinutesSeconds(event.hour, event.minute, true)
        textInputLayout.hint = "Message"
        textInputLayout.helperText = "Text which will be used in notification"

        timeValue.setOnClickListener {
            this@showEventInfoDialog.showTimePicker(event.hour, event.minute) { hour, minute ->
                event.hour = hour
                event.minute = minute
                timeValue.text = CommonUtils.formatMinutesSeconds(event.hour, event.minute, true)
            }
        }

        fun resetTypeIcons() {
            ivTypesList.forEach { iv ->
                iv.scaleX = 0.7f
                iv.scaleY = 0.7f
                iv.setBackgroundResource(0)
            }
        }
        fun selectTypeIcon(v: View) {
            v.scaleX = 1f
            v.scaleY = 1f
            v.setBackgroundResource(R.drawable.calendar_selected_day_bg)
        }

        resetTypeIcons()
        // event.type is used directly as an index into ivTypesList, so it must fall within 0..3 or
        // this throws; the list order decides which icon each value selects.
        selectTypeIcon(ivTypesList[event.type])

        val onTypeClick = View.OnClickListener {
            resetTypeIcons()
            selectTypeIcon(it)
            // The type comes from the tag set on each icon below, and all four tags are assigned
            // before the dialog is shown, so this cast finds an Int.
            event.type = it.tag as Int
            editText.setText(getEventTypeTitle(it.tag as Int))
        }
        co2TypeIcon.setOnClickListener(onTypeClick)
        co2TypeIcon.tag = ApneaType.CO2.value
        o2TypeIcon.setOnClickListener(onTypeClick)
        o2TypeIcon.tag = ApneaType.O2.value
        bestTimeTypeIcon.setOnClickListener(onTypeClick)
        bestTimeTypeIcon.tag = ApneaType.BEST.value
        oneBreathModeIcon.setOnClickListener(onTypeClick)
        oneBreathModeIcon.tag = ApneaType.ONE_BREATH.value

        // The field opens with the type's title, not the event's stored description.
        editText.setText(getEventTypeTitle(event.type))

        dialogBuilder
            .setView(root)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                event.description = editText.text.toString()
                onConfirm?.invoke(event)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
    }
    dialogBuilder.create().show()
}

private fun Fragment.getEventTypeTitle(type: Int): String {
    return when(type) {
        ApneaType.CO2.value -> getString(R.string.co2_table_name)
        ApneaType.O2.value -> getString(R.string.o2_table_name)
        ApneaType.BEST.value -> getString(R.string.nav_title_best)
        ApneaType.ONE_BREATH.value -> getString(R.string.nav_title_one_breath_mode)
        else -> "Input message"
    }
}
