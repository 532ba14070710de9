/*
 * Collects recipients, subject and HTML body through chainable calls that each return the same
 * composer. send then turns them into one ACTION_SENDTO intent inside a chooser. from is the only
 * way to create a composer.
 */
package email

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.widget.Toast
import com.soltatec.freediveapneatimer.R

/** Builds an e-mail (recipient, subject, HTML body) and hands it to the user's mail app. */
class EmailComposer private constructor(private val context: Context) {

    private val recipients = mutableListOf<String>()
    private var subject: String? = null
    private var body: String? = null

    /**
     * Each call adds one more recipient; duplicates are kept.
     */
    fun to(address: String) = apply { recipients += address }

    fun withSubject(subject: String) = apply { this.subject = subject }

    /** [html] is shown as formatted text in the mail. */
    fun withBody(html: String) = apply { body = html }

    /** Opens the mail apps' chooser; without any mail app the user is told so. */
    fun send() {
        // A mailto: data URI with ACTION_SENDTO limits the choice to apps that handle e-mail.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, recipients.toTypedArray())
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            body?.let { putExtra(Intent.EXTRA_TEXT, Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)) }
        }
        // Without a subject the chooser has no title.
        val chooser = Intent.createChooser(intent, subject)
        // A chooser started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.email_no_app, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        fun from(context: Context) = EmailComposer(context)
    }
}
