/*
 * Launches external screens for map navigation, the phone dialer and web pages. openCustomTab
 * launches a Custom Tab directly and shows a toast if that fails. openUrl first picks a Custom
 * Tabs capable package itself, excluding this app. It falls back to a plain VIEW intent when no
 * package is found. removeChar is a shared helper that cleans phone numbers before dialing.
 */
package com.soltatec.freediveapneatimer.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.soltatec.freediveapneatimer.R
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

object IntentHelper {
    /**
     * Copies every character except charToRemove into a buffer of the input's length, then cuts
     * the buffer to the number of characters kept: "a-b-c" with '-' keeps 3 and returns "abc".
     */
    private fun removeChar(fullString: String, charToRemove: Char): String {
        val stringBuilder = StringBuilder(fullString.length)
        // Pre-sizing the length makes every index below fullString.length valid for setCharAt,
        // which throws beyond the current length.
        stringBuilder.setLength(fullString.length)
        var count = 0
        for (c in fullString) {
            if (c != charToRemove) {
                stringBuilder.setCharAt(count, c)
                count++
            }
        }
        stringBuilder.setLength(count)
        return stringBuilder.toString()
    }

    fun openNavigation(endPoint: LatLng, context: Activity) {
        // Locale.ENGLISH forces '.' as the decimal separator, so a comma locale cannot break the
        // "lat,lng" pair; %f gives six decimals, so 48.1 becomes "48.100000".
        val url = String.format(Locale.ENGLISH, "google.navigation:q=%f,%f", endPoint.latitude, endPoint.longitude)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        context.startActivity(intent)
    }

    fun dialPhone(phoneNumber: String, context: Activity) {
        // Strips '-', '(' and ')' but keeps spaces and '+': "(012) 345-67" becomes "012 34567".
        val phoneNumberFormatted = removeChar(removeChar(removeChar(phoneNumber,'-'), '('), ')')
        val intent = Intent(Intent.ACTION_DIAL).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = Uri.parse("tel:" + phoneNumberFormatted)
        }
        context.startActivity(intent)
    }

    fun openCustomTab(url: String, context: Context) {
        try {
            val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (exception: Exception) {
            Toast.makeText(
                context, "Link " + (if (TextUtils.isEmpty(url)) "" else url) + " can not be opened.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun openUrl(url: String, context: Context) {
        val toolbarColor = ContextCompat.getColor(context, R.color.toolbarColor)
        val builder = CustomTabsIntent.Builder()
            .setToolbarColor(toolbarColor)
            .setSecondaryToolbarColor(toolbarColor)
            .addDefaultShareMenuItem()
        val customTabIntent = builder.setShowTitle(true).build()
        val intent = customTabIntent.intent
        intent.data = Uri.parse(url)
        // Lists every activity that can handle the Custom Tabs VIEW intent, then drops this app's
        // own package so it cannot open itself.
        val resolveInfoList = context.packageManager
            .queryIntentActivities(
                customTabIntent.intent, PackageManager.MATCH_DEFAULT_ONLY
            )
        val packagesSupportingCustomTabs = resolveInfoList
            .map { it.activityInfo.packageName }
            .filter { it != context.packageName }

        var packageName = CustomTabsClient.getPackageName(context, packagesSupportingCustomTabs, true)
        if (packageName == null) {
            // If CustomTabsClient returns no package, the first listed handler is used instead.
            if (packagesSupportingCustomTabs.isNotEmpty()) {
                packageName = packagesSupportingCustomTabs[0]
            }
        }
        // With no candidate, a plain VIEW intent is used, and its failure shows a toast.
        if (packageName.isNullOrBlank()) {
            try {
                ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
            } catch (e: Exception) {
                Toast.makeText(context, "Can't open url: $url", Toast.LENGTH_SHORT).show()
            }
            return
        }
        with (customTabIntent) {
            this.intent.setPackage(packageName)
            this.intent.putExtra(Intent.EXTRA_REFERRER,
                Uri.parse("android-app://" + context.packageName))
            val uri = this.intent.data
            if (uri != null) {
                this.launchUrl(context, uri)
            }
        }
    }
}
