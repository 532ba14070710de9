/*
 * Collects stateless helpers: MM:SS time formatting and parsing, keyboard hiding, a network check,
 * sharing a PNG screenshot of a view, and sp or dp to pixel conversion. The formatters split a
 * second count into minutes and seconds and pass both to formatMinutesSeconds, while
 * parseTotalSeconds combines parseMinutes and parseSeconds. isNetworkAvailable reads its context
 * from Application.instance, so that must be set before it runs.
 */
package com.soltatec.freediveapneatimer.utils

import android.content.res.Resources
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import com.soltatec.freediveapneatimer.Application
import java.io.File
import java.io.FileOutputStream

@Suppress("unused")
object CommonUtils {

    fun toByteArray(byteList: List<Byte>): ByteArray {
        val ret = ByteArray(byteList.size)
        for ((i, v) in byteList.withIndex()) ret[i] = v
        return ret
    }

    private fun twoDigits(seconds: Int): String {
        // Pads single digits only: 5 gives "05", 12 gives "12".
        return if (seconds <= 9) "0$seconds" else seconds.toString()
    }

    @JvmStatic
    fun formatMinutesAndSeconds(seconds: Int): String {
        // Example: 125 gives minutes 2 and seconds 5, formatted as "2:05" with the minutes
        // unpadded.
        return formatMinutesSeconds(seconds / 60, seconds % 60, false)
    }

    fun formatMinutesSeconds(minutes: Int, seconds: Int, useFirstZero: Boolean):
        String {
        // Callers that split with % 60 pass 0 to 59 for non-negative counts, so they never reach
        // this throw.
        if (seconds > 60) throw RuntimeException("Invalid seconds count")
        return if (useFirstZero && minutes < 10) {
            ("0$minutes:" + twoDigits(seconds))
        } else {
            minutes.toString() + ":" + twoDigits(seconds)
        }
    }

    @JvmStatic
    fun formatTimeZeroPadded(seconds: Int): String {
        // Example: 125 gives "02:05"; 600 gives "10:00", since only minutes below 10 get the
        // leading zero.
        return formatMinutesSeconds(seconds / 60, seconds % 60, true)
    }

    /**
     * parse minutes from a time string in format MM:SS
     * @param time
     */
    fun parseMinutes(time: String): Int {
        // Trailing empty pieces are dropped, so "3:" yields only ["3"]; the input needs digits on
        // both sides of the colon for parseSeconds to find index 1.
        val parts = time.split(":".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
        return parts[0].toInt()
    }

    /**
     * parse seconds from a time string in format MM:SS
     * @param time
     */
    fun parseSeconds(time: String): Int {
        val parts = time.split(":".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
        return parts[1].toInt()
    }

    /**
     * parse total seconds from a time string in format MM:SS
     * @param time
     */
    fun parseTotalSeconds(time: String): Int {
        // Each part parses the string separately; "2:05" gives 60 * 2 + 5 = 125, and a non-numeric
        // part throws NumberFormatException from toInt.
        return 60 * parseMinutes(time) + parseSeconds(time)
    }

    fun hideKeyboard(activity: Activity?) {
        activity ?: return

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, a new View of the activity is created so the call still has a view
        // to read a window token from.
        val view = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            Application.instance.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        // True only when an active network exists and reports connected or connecting.
        return connectivityManager.activeNetworkInfo != null &&
            connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
    }

    /**
     * Does nothing when context or view is null, and each call overwrites the same screenshot.png;
     * any Throwable from saving or sharing is logged, not passed on.
     */
    fun shareScreenshot(context: Context?, view: View?, addText: Boolean, shareText: String?) {
        if (context != null && view != null) {
            try {
                // open a new file "screenshot.png" in the external pictures directory
                val file =
                    File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot.png")

                // get the content as a Bitmap
                view.isDrawingCacheEnabled = true
                // createBitmap copies the cache, so the bitmap stays usable after the cache is
                // disabled on the next line.
                val bitmap: Bitmap = Bitmap.createBitmap(view.drawingCache)
                view.isDrawingCacheEnabled = false

                // Create an FileOutputStream
                val ostream = FileOutputStream(file)

                // save this bitmap to a file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream)

                // Now flush and close the FileOutputStream
                ostream.flush()
                // The file is fully written and closed before its URI is created; the authority is
                // the package name plus ".provider", which has to match a FileProvider the app
                // declares for getUriForFile to succeed.
                ostream.close()

                // Create the URI from the file
                val uri: Uri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    file
                )
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                if (addText) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareText)
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the app picked in the chooser read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(intent, "Share image using"))
            } catch (e: Throwable) {
                // several can happen
                Log.d("myTag", "Couldn't save screenshot", e)
            }
        }
    }
}

fun logText(text: String) {
}

/**
 * scaledDensity includes the user's font scale; 14.spToPx at 3.0 gives 42, and fractions are cut
 * off by toInt.
 */
val Int.spToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.scaledDensity).toInt()

/**
 * Example: 10.dpToPx at density 2.75 gives 27.5, truncated to 27.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
