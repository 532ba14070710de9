/*
 * Info dialog with an optional video link. It inflates info_dialog once and hands a single
 * MaterialAlertDialogBuilder to the base class. In configure it adds an OK button that dismisses,
 * shows or hides the link depending on FirebaseUtils.cameraGuideVideoUrl, and makes the
 * description scrollable. Call createDialog after construction to get the dialog.
 */
package app.ui.dialogs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class InfoDialog(val context: Context): AbstractAlertDialog() {

    private var title: String = ""

    private var message: String = ""

    open val dialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.info_dialog, null)
    }

    /**
     * Built at construction, which inflates dialogView right away; createBuilder returns this one
     * instance, so the base class's repeated calls all configure the same builder.
     */
    private val dialogBuilder = MaterialAlertDialogBuilder(context).setView(dialogView)

    private val tvWatchVideo: TextView by lazy {
        dialogView.findViewById<TextView>(R.id.tvWatchVideo)
    }

    private val tvTitle: TextView by lazy {
        dialogView.findViewById<TextView>(R.id.tvTitle)
    }

    private val tvDescription: TextView by lazy {
        dialogView.findViewById<TextView>(R.id.tvDescription)
    }

    private fun dismissOnOk(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun openVideoUrl(url: String, view: View) {
        AppUtils.openUrl(url)
    }

    override fun configure(builder: AlertDialog.Builder) {
        builder.setPositiveButton(android.R.string.ok, this::dismissOnOk)

        val videoUrlStr = FirebaseUtils.cameraGuideVideoUrl

        // With an empty or null URL both the link and its title are hidden; otherwise the link is
        // underlined and opens the URL on click.
        if (TextUtils.isEmpty(videoUrlStr)) {
            tvWatchVideo.visibility = View.GONE
            tvTitle.visibility = View.GONE
        } else {
            tvWatchVideo.setPaintFlags(tvWatchVideo.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
            tvWatchVideo.setOnClickListener { openVideoUrl(videoUrlStr, it) }
        }

        tvDescription.movementMethod = ScrollingMovementMethod()
    }

    override fun createBuilder(): MaterialAlertDialogBuilder {
        return dialogBuilder
    }
}
