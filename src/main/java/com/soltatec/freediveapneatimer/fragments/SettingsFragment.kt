/*
 * Builds the settings screen from the pref_main XML, puts a toolbar above the preference list, and
 * wires click handlers for the privacy policy, translation help, battery optimization and device
 * text-to-speech settings. A promo JSON string from FirebaseUtils is parsed with Gson into
 * CustomPromo; each product becomes a Preference whose icon Picasso loads asynchronously, and when
 * there are no products the promo category is removed instead. The fragment registers itself as a
 * SharedPreferences listener in onCreatePreferences and unregisters in onDestroy, reacting to the
 * language, notification sound and speech language keys. onCreateView runs before onViewCreated,
 * so the toolbar it stores is ready when onViewCreated installs it as the activity's action bar.
 */
package com.soltatec.freediveapneatimer.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager

import app.base.NetworkAwareActivity
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.IntentHelper
import com.soltatec.freediveapneatimer.utils.LocaleHelper
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import com.soltatec.freediveapneatimer.views.TimePickerDialogPreference
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.ui.dialogs.MinutesSecondsPickerDialog
import email.EmailComposer
import app.prefs.fromPrefs
import app.feedback.HapticFeedback
import org.koin.android.ext.android.inject
import app.attributes.Speaker

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Injected through Koin; its engine is re-initialized whenever the speech language preference
     * changes.
     */
    private val speechManager: Speaker by inject()
    /**
     * Injected through Koin; its sound flag is updated from the "notifySound" preference each time
     * that key changes.
     */
    private val notificationSettings: HapticFeedback by inject()

    /**
     * Assigned in onCreateView from the inflated app bar and handed to the activity in
     * onViewCreated.
     */
    private var toolbar: Toolbar? = null
    /**
     * Keeps the last picker opened by onDisplayPreferenceDialog so that onPause can dismiss it.
     */
    private var timePickerDialog: DialogFragment? = null
    // Picasso holds its targets weakly, so the fragment keeps the promo icon targets.
    private val promoIconTargets = mutableListOf<Target>()

    /**
     * The cast throws if the host is some other activity type, and yields null when the fragment
     * is detached; callers then use !! on it.
     */
    private val mainActivity: AppCompatActivity?
        get() = activity as MainActivity?

    private fun setupNavigationIcon() {
        // Needs a support action bar, so this must run after onViewCreated has called
        // setSupportActionBar.
        mainActivity!!.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_white_menu)
    }

    /**
     * Gson target for the promo JSON; when the "enable" key is missing, enable stays false, and
     * when "products" is missing, products stays null.
     */
    @Keep
    class CustomPromo {
        @SerializedName("enable")
        var enable = false

        @SerializedName("products")
        var products: List<Product>? = null

        /**
         * One promo entry; the string fields stay null and id stays 0 when their keys are absent.
         */
        @Keep
        inner class Product {
            @SerializedName("title")
            var title: String? = null

            @SerializedName("description")
            var description: String? = null

            @SerializedName("image_url")
            var imageUrl: String? = null

            @SerializedName("open_link")
            var openLink: String? = null

            @SerializedName("id")
            var id: Int = 0
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The code below treats this root as a LinearLayout so it can insert the toolbar as its
        // first child.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        root.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))

        // Inflated with attachToRoot set to false and then added at index 0, so the toolbar sits
        // above the preference list.
        val appBarLayout = inflater.inflate(R.layout.app_bar_layout, root as ViewGroup?, false)
        toolbar = appBarLayout.findViewById(R.id.toolbar)
        (root as LinearLayout).addView(appBarLayout, 0)

        //gdpr policy
        findPreference<Preference>("gdpr_key")!!.setOnPreferenceClickListener { onPrivacyPolicyClick(it) }

        //night mode switch
        val switchPreferenceButton = findPreference<Preference>("useNighMode")
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Defaults to false when the key has never been stored.
        val isFollowSystemNightMode = sharedPreference.getBoolean("nightFollowSystem", false)
        switchPreferenceButton!!.setEnabled(!isFollowSystemNightMode)

        // When the XML declares the follow-system preference, it is removed from this category;
        // the !! requires the category to exist in that case.
        val nightModeCategory = findPreference<Preference>("nightModeCategoryKey") as PreferenceCategory?
        if (findPreference<Preference>("nightFollowSystem") != null) {
            val nightFollowSystemPref = findPreference<Preference>("nightFollowSystem")
            nightModeCategory!!.removePreference(nightFollowSystemPref!!)
        }

        switchPreferenceButton.setEnabled(true)
        // The change listener applies the new theme immediately instead of waiting for a restart.
        switchPreferenceButton.setOnPreferenceChangeListener { pref, value -> onNightModeChanged(pref, value) }

        root.setBackgroundColor(resources.getColor(R.color.colorBackground))

        //custom banner
        val category = findPreference<Preference>("category_promo") as PreferenceCategory?
        val customPromoSerialized = FirebaseUtils.customPromoKey
        // Stays null if parsing fails or yields nothing, which leads to the promo category being
        // removed below.
        var promo: CustomPromo? = null

        // Parse errors are swallowed on purpose, so malformed remote JSON hides the promo rather
        // than crashing the screen.
        try {
            promo = Gson().fromJson(customPromoSerialized, CustomPromo::class.java)
        } catch (ex: Exception) {
        }

        // The category is shown only for an enabled promo with at least one product; for example,
        // "enable": true with an empty "products" list removes it.
        if (promo != null && promo.enable && promo.products != null && !promo.products!!.isEmpty()) {

            for (product in promo.products!!) {
                val preference = Preference(requireContext())
                preference.setTitle(product.title)
                preference.setSummary(product.description)

                // The bitmap can arrive after the fragment has been detached, so the callback
                // checks activity and isAdded before touching resources; a failed load leaves the
                // preference without an icon.
                val target = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        if (activity != null && isAdded) {
                            val drawable = BitmapDrawable(resources, bitmap)
                            preference.setIcon(drawable)
                        }
                    }

                    override fun onBitmapFailed(e: Exception?, drawable: Drawable?) {
                    }

                    override fun onPrepareLoad(drawable: Drawable?) {
                    }
                }

                promoIconTargets.add(target)
                Picasso.get().load(product.imageUrl)
                        .into(target)
                // A click logs an analytics event and may open the product link.
                preference.setOnPreferenceClickListener { onPromoProductClick(product, it) }
                category!!.addPreference(preference)
            }
        } else {
            // Requires the promo category to be declared in the XML; otherwise the !! throws.
            preferenceScreen.removePreference(category!!)
        }

        // app version
        val appVersion = String.format("%1s (%2s)", "2.1.2", 284)
        // The summary shows the version name followed by the build number in parentheses.
        findPreference<Preference>("app_version_key")!!.setSummary(appVersion)

        //translations
        findPreference<Preference>("prefTranslateHelp")?.setOnPreferenceClickListener { onTranslateHelpClick(root, it) }

        // The battery optimization screen exists only from API 23; on older devices the preference
        // is removed, and the !! requires it to be declared.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            findPreference<Preference>("prefBatteryOptimization")?.setOnPreferenceClickListener { onBatteryOptimizationClick(it) }
        } else {
            preferenceScreen.removePreference(findPreference<Preference>("prefBatteryOptimization")!!)
        }

        findPreference<Preference>("settings_device_tts")?.setOnPreferenceClickListener { onTtsSettingsClick(it) }

        return root
    }

    private fun onNightModeChanged(preference: Preference, value: Any): Boolean {
        // The switch supplies a Boolean; returning true lets the preference persist the new value.
        val nightModeEnabled = value as Boolean
        val mode = if (nightModeEnabled) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        // Sets the mode for the whole app, while the local night mode below applies it to this
        // activity right away.
        AppCompatDelegate.setDefaultNightMode(mode)
        mainActivity!!.delegate.setLocalNightMode(if (nightModeEnabled) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        return true
    }

    private fun onPromoProductClick(product: CustomPromo.Product, preference: Preference): Boolean {
        // analytics
        val bundle = Bundle()
        bundle.putString("product_name", product.title)
        bundle.putString("open_link", product.openLink)
        // Reaching the analytics instance requires the host activity to also be a
        // NetworkAwareActivity.
        val activity = mainActivity as NetworkAwareActivity?

        activity!!.mFirebaseAnalytics.logEvent("custom_product_click", bundle)

        // A null or empty link only logs the click and opens nothing.
        if (!TextUtils.isEmpty(product.openLink)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(product.openLink)))
        }
        return true
    }

    private fun onTranslateHelpClick(parent: View, preference: Preference): Boolean {
        // The parent is used only for layout parameters, because the view is inflated without
        // being attached.
        val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.translation_help_dialog, parent as ViewGroup?, false)
        val hrefTextView = dialogView.findViewById<TextView>(R.id.textView4)
        // Lets long help text scroll inside the dialog instead of being cut off.
        hrefTextView?.setMovementMethod(ScrollingMovementMethod())
        // The Send button composes an email whose body names the device's system display language.
        val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.translate_help_title)
                .setView(dialogView)
                .setPositiveButton(R.string.send) { _, _ ->
                    EmailComposer.from(requireContext())
                            .to("support@breath-hold.example")
                            .withSubject(String.format("Translation for '%s' ", getString(R.string.app_name)))
                            .withBody(
                                    String.format(
                                            "<p>Hey,</p><p>I would like to help you translate this app to <b>%s</b></p>",
                                            LocaleHelper.getSystemLocale().displayLanguage))
                            .send()
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .create()
        dialog.show()
        return true
    }

    private fun onBatteryOptimizationClick(preference: Preference): Boolean {
        MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.nextPageOptim)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // This check repeats the API 23 guard because the action constant needs
                        // that level; onCreateView already removes the entry on older devices.
                        val intent = Intent()
                        intent.action = android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                        requireContext().startActivity(intent)
                    }
                }.show()
        return true
    }

    private fun onTtsSettingsClick(preference: Preference): Boolean {
        val context = requireContext()
        val intent = Intent()
        // Raw settings action string for the system text-to-speech screen; it is launched with the
        // NEW_TASK flag.
        intent.action = "com.android.settings.TTS_SETTINGS"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        return true
    }

    override fun onDestroy() {
        val sharedPreferences = preferenceManager.sharedPreferences
        // Pairs with the registration in onCreatePreferences, so the listener does not outlive the
        // fragment.
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_main)
        val sharedPreferences = preferenceManager.sharedPreferences
        // Registers after the XML is loaded, so every preference change made on this screen
        // reaches onSharedPreferenceChanged.
        sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Drops the activity's statistics and how-to menu items, which do not apply on this
        // screen.
        menu.removeItem(R.id.menu_statistic)
        menu.removeItem(R.id.menu_how_to)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Time preferences open the minutes and seconds picker; all other dialog preferences use
        // the default behavior.
        if (preference is TimePickerDialogPreference) {
            timePickerDialog = MinutesSecondsPickerDialog.newInstance(preference.getTitle().toString(), preference.savedTime) { value: Int, oldValue: Int ->
                if (oldValue != value) {
                    preference.saveTime(value)
                }
            }

            timePickerDialog?.show(childFragmentManager, "onDisplayPreferenceTimeDialog")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the toolbar captured in onCreateView; the chained !! calls need MainActivity to be
        // attached.
        mainActivity!!.setSupportActionBar(toolbar)
        mainActivity!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mainActivity!!.supportActionBar!!.setDisplayShowHomeEnabled(true)
        setupNavigationIcon()

        requireActivity().setTitle(getString(R.string.nav_title_settings))

        // Needed so onCreateOptionsMenu is called and can remove the menu items.
        setHasOptionsMenu(true)
    }

    private fun onPrivacyPolicyClick(preference: Preference): Boolean {
        IntentHelper.openCustomTab(
                "https://breath-hold.example/privacy-policy.html",
                requireActivity())
        return true
    }

    override fun onPause() {
        super.onPause()
        // Closes an open picker when the screen is paused so it is not left showing in the
        // background.
        timePickerDialog?.dismiss()
    }

    /**
     * A null key matches no branch, so nothing happens for it.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        when (key) {
            "prefLanguage" -> {
                // Applies the stored language with an empty default, then recreates the activity
                // so its UI reloads in that language.
                LocaleHelper.wrapContext(requireContext(), fromPrefs { getString("prefLanguage", "") })
                activity?.recreate()
            }
            "notifySound" -> notificationSettings.setSoundEnabled(fromPrefs { getBoolean("notifySound", true) })
            "speech_language_key" -> speechManager.initEngine()
        }
    }

    companion object Factory {

        /**
         * Attaches an empty arguments bundle; the fragment reads no arguments.
         */
        fun newInstance(): SettingsFragment {

            val fragment = SettingsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
