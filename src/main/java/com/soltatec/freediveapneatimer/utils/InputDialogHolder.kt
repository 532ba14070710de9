/*
 * Groups a dialog builder with its text input layout and field; each property must be assigned
 * before it is read.
 */
package com.soltatec.freediveapneatimer.utils

import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class InputDialogHolder {
    lateinit var dialogBuilder: AlertDialog.Builder
    lateinit var textInputLayout: TextInputLayout
    lateinit var editText: TextInputEditText
}
