package app.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.soltatec.freediveapneatimer.utils.LocaleHelper

abstract class LocaleAwareActivity : AppCompatActivity() {

    private var languageTag: String? = null
    private var appliedConfiguration: Configuration? = null

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Resets the kept configuration from the base resources but restores its earlier uiMode.
        if (overrideConfiguration != null) {
            val uiMode = appliedConfiguration?.uiMode
            appliedConfiguration?.setTo(baseContext.resources.configuration)
            appliedConfiguration?.uiMode = uiMode!!
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Applies the stored locale before the base context is attached: a configuration context in
     * that locale becomes the base. Above N the configuration is also kept for
     * applyOverrideConfiguration.
     */
    override fun attachBaseContext(base: Context) {
        val config = base.resources.configuration //Get the context configuration
        val locale = LocaleHelper.getLocale(base) //Get the selected language

        //Check Android version
        val sdkInt = Build.VERSION.SDK_INT
        config.setLocale(locale)
        if (sdkInt > Build.VERSION_CODES.N) {
            appliedConfiguration = config
            super.attachBaseContext(base.createConfigurationContext(config))
        } else {
            super.attachBaseContext(
                base.createConfigurationContext(
                    config
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        languageTag = LocaleHelper.getLanguagePref(this)
    }

    //Here we will compare the current lang with the lang of the context
    override fun onResume() {
        super.onResume()
        // Uses contains rather than equality: a stored "en-US" with a preference of "en" does not
        // recreate.
        if (languageTag != null && !languageTag?.contains(LocaleHelper.getLanguagePref(this))!!) {
            recreate()
        }
    }
}
