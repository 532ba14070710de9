/*
 * Decides at launch whether to show a consent screen before moving on to MainActivity, and stores
 * the user's answer. onCreate picks a path: a launching intent with "persisted_key" shows the
 * screen at once. Otherwise, when AppUtils.needsConsent() and the stored location flag both hold,
 * a saved answer is reused, or a consent-info request decides whether the user is in the EEA or
 * unknown. The answer is kept in shared preferences under "result_gdpr" and the location under
 * "gdpr_located_key". Both buttons and every branch that shows no screen end in openMainActivity,
 * which forwards the launching intent.
 */
package com.soltatec.freediveapneatimer.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import java.util.Locale

class GDPRActivity : AppCompatActivity() {
    /**
     * These stay null until initViews runs, and setupConsentContent dereferences them with !!, so
     * initViews must always be called first.
     */
    private var textView: TextView? = null
    private var yesButton: TextView? = null
    private var noButton: TextView? = null
    /**
     * This is assigned only on the network-request branch of onCreate, so readers must check that
     * it is initialized.
     */
    private lateinit var loadingDialog: AlertDialog

    companion object{
        /**
         * A labelRes of 0 means the label was given as a literal rather than a string resource, so
         * nonLocalizedLabel is used instead.
         */
        fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            return if (stringId == 0) {
                applicationInfo.nonLocalizedLabel.toString()
            } else context.getString(stringId)
        }

        /**
         * This defaults to true, so before any lookup has stored a value the user is treated as
         * located in the GDPR area and gets the saved-answer or network check.
         */
        fun isGdprLocated(context: Context): Boolean {
            return context.getSharedPreferences("appodeal", Context.MODE_PRIVATE)
                .getBoolean("gdpr_located_key", true)
        }

        /**
         * The consent callback writes this; once it is false, later launches skip straight to
         * MainActivity with consent true.
         */
        fun setGdprLocated(context: Context, located: Boolean) {
            context.getSharedPreferences("appodeal", Context.MODE_PRIVATE)
                .edit().putBoolean("gdpr_located_key", located).apply()
        }
    }

    private fun dismissLoadingDialog() {
        // Reading an uninitialized lateinit property throws, and the dialog exists only on one
        // path, so this guard is required.
        if (::loadingDialog.isInitialized) {
            loadingDialog.run {
                if (isShowing) dismiss()
            }
        }
    }

    /**
     * The false default applies only when the key is absent, and onCreate checks hasConsentResult
     * before calling this.
     */
    private fun readConsentResult(context: Context) =
        context.getSharedPreferences("appodeal", Context.MODE_PRIVATE)
            .getBoolean("result_gdpr", false)

    /**
     * This tells "never answered" apart from a stored false answer.
     */
    private fun hasConsentResult(context: Context) =
        context.getSharedPreferences("appodeal", Context.MODE_PRIVATE).contains("result_gdpr")



    private fun setupConsentContent() {
        val appName = getApplicationName(this)
        val text =
            getString(R.string.gdpr_main_text, appName)
        // The link covers only the first occurrence of the phrase; for example, an index of 40
        // gives a span from 40 to 51, because the phrase is 11 characters long.
        val index = text.indexOf("Learn more.")
        val spannableString = SpannableString(text)
        val privacyPolicyUrl = "https://www.appodeal.com/privacy-policy"
        spannableString.setSpan(
            URLSpan(privacyPolicyUrl),
            index,
            index + "Learn more.".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the URLSpan is only styled, and taps on it do nothing.
        textView!!.movementMethod = LinkMovementMethod.getInstance()
        textView!!.text = spannableString
        yesButton!!.setOnClickListener(View.OnClickListener {
            // The answer is saved before navigating, so the next launch finds it through
            // hasConsentResult.
            writeConsentResult(this, true)
            openMainActivity(true)
        })
        // The label is uppercased in the default locale, then underlined over its full length.
        var buttonText: String? =
            getString(R.string.gdpr_disagree).uppercase(Locale.getDefault())

        val spannableNoString = SpannableString(buttonText)
        spannableNoString.setSpan(
            UnderlineSpan(),
            0,
            spannableNoString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        noButton!!.setText(spannableNoString, TextView.BufferType.SPANNABLE)
        noButton!!.setOnClickListener(View.OnClickListener {
            writeConsentResult(this, false)
            openMainActivity(false)

        })
        buttonText = getString(R.string.gdpr_close).uppercase(Locale.getDefault())
        val spannableCloseString = SpannableString(buttonText)
        spannableCloseString.setSpan(
            UnderlineSpan(),
            0,
            spannableCloseString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

    }

    private fun initViews() {
        setContentView(R.layout.activity_gdpr)
        textView = findViewById(R.id.tv_text)
        yesButton = findViewById(R.id.tv_yes)
        noButton = findViewById(R.id.tv_no)
    }

    /**
     * The value saved here is what readConsentResult returns on later launches.
     */
    private fun writeConsentResult(context: Context, isPersonalData: Boolean) {
        context.getSharedPreferences("appodeal", Context.MODE_PRIVATE)
            .edit().putBoolean("result_gdpr", isPersonalData).apply()
    }

    /**
     * Open new activity
     */
    fun openMainActivity(isPersonalData: Boolean) {
        // Copying the launching intent carries its extras and data into MainActivity, and setClass
        // changes only the target.
        val intent = Intent(intent)
        intent.setClass(this, MainActivity::class.java)
        intent.putExtra("result_gdpr", isPersonalData)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    /**
     * Activity created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra alone forces the screen, bypassing both the location flag and any saved
        // answer.
        if (intent.hasExtra("persisted_key")) {
            initViews()
            setupConsentContent()
        } else {
            // If either check fails, the app proceeds with consent true and writes nothing.
            if (AppUtils.needsConsent() && isGdprLocated(this)) {
                if (hasConsentResult(this)) {
                    Log.d("myTag", "GDPRActivity Consent already showed")
                    openMainActivity(readConsentResult(this))
                } else {
                    loadingDialog = AlertDialog.Builder(this).setTitle("Loading..").create()
                    loadingDialog.show()
                    val consentInformation =
                        ConsentInformation.getInstance(this)
                    val publisherIds = arrayOf("pub-0000000000000000")
                    Log.d("myTag", "requestConsentInfoUpdate")
                    consentInformation.requestConsentInfoUpdate(
                        publisherIds,
                        object : ConsentInfoUpdateListener {

                            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                                dismissLoadingDialog()
                                Log.d("myTag", "requestConsentInfoUpdate onUpdated")

                                // An EEA or unknown location is treated as located: the flag is
                                // stored as true and the consent screen is built.
                                if (consentInformation.isRequestLocationInEeaOrUnknown) {
                                    Log.d("myTag", "requestConsentInfoUpdate user from EA")
                                    setGdprLocated(
                                        this@GDPRActivity,
                                        true
                                    )

                                    initViews()
                                    setupConsentContent()
                                } else {
                                    Log.d("myTag", "requestConsentInfoUpdate user NOT from EA")
                                    // Outside the EEA the app proceeds with true and stores false,
                                    // so later launches skip the request entirely.
                                    openMainActivity(true)
                                    setGdprLocated(
                                        this@GDPRActivity,
                                        false
                                    )
                                }
                            }

                            // On failure the app proceeds with true but stores nothing, so the
                            // next launch repeats the request.
                            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                                dismissLoadingDialog()
                                Log.d(
                                    "myTag",
                                    "requestConsentInfoUpdate onFaild"
                                )
                                openMainActivity(true)
                            }
                        })
                }
            } else {
                openMainActivity(true)
            }
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window does not outlive
        // the activity.
        dismissLoadingDialog()
        super.onDestroy()
    }
}
