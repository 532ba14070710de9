package app.base

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

abstract class NetworkAwareActivity : LocaleAwareActivity() {

    lateinit var mFirebaseAnalytics : FirebaseAnalytics

    private var progressDialog: AlertDialog? = null

    // Nothing to do when the progress dialog is cancelled
    private fun onProgressDialogCancel(di: DialogInterface?) {

    }

    private fun dismissProgressDialog() {
        progressDialog!!.dismiss()
    }

    // The "anchor" view is a view that can be used in the case that
    // this particular activity wants to anchor a message
    abstract fun getAnchorView(): View?

    private fun showNoInternetSnackbar() {
        // Unlike showMessage, this has no Toast fallback and needs a non-null anchor view.
        Snackbar.make(getAnchorView()!!, R.string.check_internet, Snackbar.LENGTH_LONG)
            .setAction("Settings") { openWirelessSettings(it) }
            .show()
    }

    private fun openWirelessSettings(view: View) {
        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }

    /**
     * The dialog is built once, so the cancellable flag only takes effect on the first call; later
     * calls reuse that setting.
     */
    fun showProgressDialog(cancellable: Boolean) {
        if (progressDialog == null) {
            progressDialog = AlertDialog.Builder(this, R.style.ProgressDialog)
                .setView(layoutInflater.inflate(R.layout.progress_dialog, null)).create()
            progressDialog?.setOnCancelListener { di -> onProgressDialogCancel(di) }
            progressDialog?.setCancelable(cancellable)
        }
        progressDialog!!.show()
    }

    fun hideProgressDialog() {
        // Does nothing if the dialog was never shown.
        if (progressDialog == null) return
        // Dismissal has to happen on the main thread, so calls from other threads are posted with
        // runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            progressDialog!!.dismiss()
        } else {
            runOnUiThread { dismissProgressDialog() }
        }
    }

    // The message duration will be either Snackbar.LENGTH_SHORT or Snackbar.LENGTH_LONG
    fun showMessageRes(resId: Int, longLength: Boolean) {
        showMessage(getString(resId), longLength)
    }

    // If the anchor view is null, then we'll use a regular toast, otherwise
    // we will use the snack bar.
    fun showMessage(message: String?, longLength: Boolean) {
        // With an anchor view the message must be non-null. The Toast branch also accepts null.
        if (getAnchorView() == null) {
            Toast.makeText(
                this, message,
                if (longLength) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            ).show()
        } else {
            Snackbar.make(
                getAnchorView()!!, message!!,
                if (longLength) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returns true when the network is available. Otherwise it shows the settings snackbar and
     * returns false.
     */
    fun checkInternetConnection() : Boolean {
        if (!CommonUtils.isNetworkAvailable()) {
            showNoInternetSnackbar()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mFirebaseAnalytics is lateinit, so reading it before this line throws.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }
}
