/*
 * Shows a dialog for rebuilding the O2 and CO2 training tables from a best breath-hold time and
 * saves both to Realm when confirmed. The message marks the best time and two percentages with
 * clickable spans. Tapping the time opens a minutes-and-seconds picker, and tapping a percentage
 * raises its stored preference by 5 and redraws the message. show must set the span fields before
 * buildMessage runs, since buildMessage attaches them. Rebuild writes both tables, stores the O2
 * table as the current one, refreshes the activity and calls FirebaseUserSync.uploadUserTables.
 */
package com.soltatec.freediveapneatimer.utils

import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.google.android.material.snackbar.Snackbar
import app.ui.dialogs.MinutesSecondsPickerDialog
import io.realm.Realm
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.prefs.PrefReader

class TableRebuildDialog(private val realm: Realm, private val activity: MainActivity) {
    /**
     * Set by show and attached by buildMessage; each stays null until show runs.
     */
    private var maxO2Span: ClickableSpan? = null
    private var co2Span: ClickableSpan? = null
    private var bestTimeSpan: ClickableSpan? = null

    private fun buildMessage(bestTime: Int, maxO2: Int, co2: Int): SpannableString {
        val src =
            String.format(activity.getString(R.string.rebuild_dialog_message), CommonUtils.formatMinutesAndSeconds(bestTime), maxO2, co2)
        // Each percentage is formatted as "%1d%%", so 50 becomes "50%". When the text holds both
        // values and they are equal, lastIndexOf for CO2 and indexOf for max O2 put the two spans
        // on different occurrences.
        val co2SrcPos: Int = src.lastIndexOf(String.format("%1d%%", co2))
        val maxO2SrcPos: Int = src.indexOf(String.format("%1d%%", maxO2))
        val bestTimePos: Int = src.indexOf(CommonUtils.formatMinutesAndSeconds(bestTime))
        val res = SpannableString(src)
        res.setSpan(co2Span, co2SrcPos, co2SrcPos + String.format("%1d%%", co2).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        res.setSpan(maxO2Span, maxO2SrcPos, maxO2SrcPos + String.format("%1d%%", maxO2).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        res.setSpan(bestTimeSpan, bestTimePos, bestTimePos + CommonUtils.formatMinutesAndSeconds(bestTime).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return res
    }

    /**
     * Ids are taken from the first two stored tables in query order, so insertOrUpdate overwrites
     * those records. With no tables the ids are 1 and 2, and with a single table of id 7 they are
     * 7 and 8. Returns the O2 table's id.
     */
    private fun saveTable(bestTime: Int): Int {
        val o2Table = CalcTableFactory.createO2Table(bestTime)
        // here we need to choose current id or just - increment
        val firstTable = realm.where(TrainingTable::class.java)?.findFirst()
        o2Table.id = if (firstTable == null) 1 else firstTable.id
        val co2Table = CalcTableFactory.createCo2Table(bestTime)
        // With fewer than two records the CO2 table takes the id after the O2 table's.
        val secondTable = realm.where(TrainingTable::class.java)?.findAll()?.getOrNull(1)
        co2Table.id = if (secondTable == null) o2Table.id + 1 else secondTable.id

        // Both inserts run in one transaction, so the pair is committed together.
        realm.beginTransaction()
        realm.insertOrUpdate(o2Table)
        realm.insertOrUpdate(co2Table)
        realm.commitTransaction()
        return o2Table.id
    }

    // Raises the tapped percentage by 5, wrapping to its lower value past the maximum, and stores it
    private fun bumpValue(
        bestTime: Int,
        dialog: AlertDialog?,
        key: String
    ) {
        // Reads the stored values rather than show's locals, so repeated taps build on each other.
        var co2 = PrefReader.read(ReadCo2Pref)
        var maxO2 = PrefReader.read(ReadMaxO2Pref)
        // CO2 steps 50, 55 and so on up to 100; the next step, 105, exceeds 100 and wraps to 30.
        // Max O2 steps up to 110, then 115 wraps to 40.
        when (key) {
            "calcTableCO2" -> {
                co2 += 5
                co2 = if (co2 > 100) 30 else co2
            }

            else -> {
                maxO2 += 5
                maxO2 = if (maxO2 > 110) 40 else maxO2
            }
        }
        // Only the tapped key is written; apply updates the in-memory preferences at once and
        // writes to disk in the background, so the next tap reads the new value.
        dialog?.setMessage(buildMessage(bestTime, maxO2, co2))
        val editor = PreferenceManager
            .getDefaultSharedPreferences(Application.instance).edit()
        editor.putInt(key, if (key == "calcTableCO2") co2 else maxO2)
        editor.apply()
    }

    /**
     * Same key and default, 50, as the readers used by show.
     */
    private object ReadCo2Pref : (SharedPreferences) -> Int {
        override fun invoke(prefs: SharedPreferences): Int =
            prefs.getInt("calcTableCO2", 50)
    }

    /**
     * Key calcTableMaxO2 with default 80, the same as the max O2 readers used by show.
     */
    private object ReadMaxO2Pref : (SharedPreferences) -> Int {
        override fun invoke(prefs: SharedPreferences): Int =
            prefs.getInt("calcTableMaxO2", 80)
    }

    /**
     * Saves the tables, refreshes the activity, shows a confirmation snackbar and then closes the
     * dialog.
     */
    private fun onRebuildClicked(
        bestTime: Int,
        dialogInterface: DialogInterface
    ) {
        val tableId = saveTable(bestTime)
        // commit writes synchronously, so currentTableKey is stored before the list reload, upload
        // and navigation that follow.
        activity.prefs.edit().putInt("currentTableKey", tableId).commit()
        activity.reloadTableList()
        FirebaseUserSync.uploadUserTables(activity, null)
        activity.navigateTo(null, false)
        Snackbar.make(
            activity.getAnchorView()!!,
            R.string.tables_updated_message, Snackbar.LENGTH_LONG
        )
            .show()
        dialogInterface.dismiss()
    }

    private fun onCancelClicked(
        dialogInterface: DialogInterface,
        which: Int
    ) {
        dialogInterface.dismiss()
    }

    private fun showTimeEditor(value: Int, onChanged: (Int) -> Unit) {
        val title = activity.getString(R.string.nav_title_best)
        // onChanged runs only when the picked value differs from the value the picker opened with.
        MinutesSecondsPickerDialog.newInstance(
            title,
            value
        ) { newValue: Int, oldValue: Int ->
            if (newValue != oldValue) onChanged(newValue)
        }
            .show(activity.supportFragmentManager, "tableEditorTimeDialog")
    }

    fun show(bestTimeStart: Int) {
        // These locals are captured by the span and button callbacks; the picker updates bestTime
        // and Rebuild reads it at click time, while maxO2 and co2 only feed the message.
        var bestTime = bestTimeStart
        var maxO2 = PrefReader.read(ReadMaxO2PrefForDialog)
        var co2 = PrefReader.read(ReadCo2PrefForDialog)
        // Assigned after the spans are built; the spans read it only on taps, which come after the
        // dialog exists.
        var dialog: AlertDialog? = null

        bestTimeSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showTimeEditor(bestTime) {
                    bestTime = it
                    // The percentages are re-read from preferences because bumpValue updates the
                    // stored values, not these locals.
                    maxO2 = PrefReader.read(ReadMaxO2PrefForUpdate)
                    co2 = PrefReader.read(ReadCo2PrefForUpdate)
                    dialog?.setMessage(buildMessage(bestTime, maxO2, co2))
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                // Only the best time is drawn larger, at 18 converted through spToPx.
                ds.textSize = 18.spToPx.toFloat()
            }
        }
        maxO2Span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                bumpValue(bestTime,  dialog, "calcTableMaxO2")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
        }
        co2Span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                bumpValue(bestTime,  dialog, "calcTableCO2")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
        }

        // With setCancelable(false), the two buttons are the only way to close the dialog.
        dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.revuild_tables_title)
            .setMessage(buildMessage(bestTime, maxO2, co2))
            .setPositiveButton(
                R.string.rebuild_button
            ) { dialogInterface: DialogInterface, _: Int ->
                onRebuildClicked(
                    bestTime,
                    dialogInterface
                )
            }
            .setNegativeButton(
                android.R.string.cancel
            ) { dialogInterface: DialogInterface, which: Int -> onCancelClicked(dialogInterface, which) }
            .setCancelable(false).create()
        dialog.show()
        // The message view is looked up after show. LinkMovementMethod is needed for taps on the
        // clickable spans to reach their onClick.
        val message = dialog.findViewById<View>(android.R.id.message) as TextView?
        if (message != null) message.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Key calcTableCO2 with default 50, the same as ReadCo2Pref and ReadCo2PrefForDialog.
     */
    private object ReadCo2PrefForUpdate : (SharedPreferences) -> Int {
        override fun invoke(prefs: SharedPreferences): Int =
            prefs.getInt("calcTableCO2", 50)
    }

    /**
     * Key calcTableMaxO2 with default 80, the same as ReadMaxO2Pref and ReadMaxO2PrefForDialog.
     */
    private object ReadMaxO2PrefForUpdate : (SharedPreferences) -> Int {
        override fun invoke(prefs: SharedPreferences): Int =
            prefs.getInt("calcTableMaxO2", 80)
    }

    private object ReadCo2PrefForDialog : (SharedPreferences) -> Int {
        override fun invoke(prefs: SharedPreferences): Int =
            prefs.getInt("calcTableCO2", 50)
    }

    private object ReadMaxO2PrefForDialog : (SharedPreferences) -> Int {
        override fun invoke(prefs: SharedPreferences): Int =
            prefs.getInt("calcTableMaxO2", 80)
    }
}
