/*
 * Base for dialogs built from a builder that a subclass supplies. createDialog applies the
 * cancelable flag, lets the subclass configure the builder, creates and stores the dialog, and
 * clears the window background when transparency is on; both flags default to true.
 */
package app.ui.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog

abstract class AbstractAlertDialog() {
    private var cancelable: Boolean = true
    private var dialog: AlertDialog? = null

    /**
     * createBuilder is called three times, so the cancelable flag and configure reach the created
     * dialog only when every call returns the same builder.
     */
    open fun createDialog(): AlertDialog {
        createBuilder().setCancelable(isCancelable())
        configure(createBuilder())
        setDialog(createBuilder().create())

        if (isTransparentBackground()) {
            getDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return getDialog()!!
    }

    private val transparentBackground: Boolean = true

    abstract fun createBuilder(): AlertDialog.Builder

    abstract fun configure(builder: AlertDialog.Builder)

    open fun isTransparentBackground(): Boolean {
        return transparentBackground
    }

    open fun isCancelable(): Boolean {
        return cancelable
    }

    open fun getDialog(): AlertDialog? {
        return dialog
    }

    open fun setDialog(dialog: AlertDialog?) {
        this.dialog = dialog
    }

}
