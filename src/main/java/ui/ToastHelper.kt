/*
 * Shows text as a long-duration toast from any context.
 */
package ui

import android.content.Context
import android.widget.Toast

/** Short messages to the user. */
object ToastHelper {
    fun show(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}
