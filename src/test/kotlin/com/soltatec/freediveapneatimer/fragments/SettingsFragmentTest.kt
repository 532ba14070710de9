/*
 * Opens the settings screen of MainActivity from the drawer under Robolectric and checks what each
 * preference does: summaries, night mode, language recreation, the time picker, sound, speech
 * language and the intents started by the link entries. openSettings records the controller for
 * tearDown to close, and it returns the controller rather than the activity because
 * controller.get() follows a recreated activity. settingsOf looks the fragment up again each time,
 * since recreation replaces it. Assertions read shared preferences, the process-wide AppCompat
 * night mode and Robolectric's shadows of started activities, dialogs, tones and media players.
 */
package com.soltatec.freediveapneatimer.fragments

import android.content.Intent
import android.content.res.Configuration
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.feedback.HapticFeedback
import app.ui.dialogs.MinutesSecondsPickerDialog
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.SoundPlayer
import com.soltatec.freediveapneatimer.utils.SpeechSetup
import kankan.wheel.widget.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToneGenerator

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private var opened: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // a live activity of an earlier test would be recreated by the next night-mode change
        opened?.close()
        stopKoin()
    }

    private fun openSettings(): Pair<ActivityController<MainActivity>, SettingsFragment> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        opened = controller
        controller.get().binding.navView.menu.performIdentifierAction(R.id.nav_settings, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is taken from the fragment_content container after the drawer selection has
        // been idled through.
        return controller to settingsOf(controller.get())
    }

    private fun settingsOf(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_content) as SettingsFragment

    @Test
    fun drawerOpensSettingsWithTitleVersionAndNoPromo() {
        val (controller, settings) = openSettings()

        assertEquals(controller.get().getString(R.string.nav_title_settings), controller.get().title)
        assertEquals("2.1.2 (284)", settings.findPreference<Preference>("app_version_key")!!.summary)
        // the remote-config default promo is disabled, so its category is gone
        assertNull(settings.findPreference<Preference>("category_promo"))
        // The default preparation time of 10 s, shown as mm:ss.
        assertEquals("00:10", settings.findPreference<Preference>("timePrep")!!.summary)
    }

    @Test
    fun nightModeSwitchSetsAppCompatDelegateMode() {
        val (controller, settings) = openSettings()

        // The click flips the switch, and idling lets the activity recreation it triggers finish.
        settings.findPreference<Preference>("useNighMode")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(controller.get()).getBoolean("useNighMode", false))
        val uiMode = controller.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        assertEquals(Configuration.UI_MODE_NIGHT_YES, uiMode)
        // the recreated screen shows its own toolbar only
        assertEquals(View.GONE, controller.get().binding.appBar.visibility)

        // The old fragment went with the old activity, so the switch is found again; turning it
        // off also puts back the process-wide default night mode that later tests would otherwise
        // inherit.
        settingsOf(controller.get()).findPreference<Preference>("useNighMode")!!.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun anotherLanguageRecreatesTheActivityInThatLanguage() {
        val (controller, settings) = openSettings()
        val first = controller.get()

        // After idling, controller.get() must return a new activity whose title and resources are
        // in French.
        settings.findPreference<ListPreference>("prefLanguage")!!.value = "fr"
        shadowOf(Looper.getMainLooper()).idle()

        val recreated = controller.get()
        assertTrue(recreated !== first)
        assertEquals("Paramètres", recreated.title)
        assertEquals("Paramètres", recreated.getString(R.string.nav_title_settings))
    }

    @Test
    fun pickedTimeIsStoredAndShownAsSummary() {
        val (controller, settings) = openSettings()
        val timePrep = settings.findPreference<Preference>("timePrep")!!

        timePrep.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = settings.childFragmentManager
            .findFragmentByTag("onDisplayPreferenceTimeDialog") as MinutesSecondsPickerDialog
        val dialog = picker.requireDialog()
        // Wheels set to 1 minute and 30 seconds give 1 × 60 + 30 = 90, stored in seconds and shown
        // as 01:30.
        dialog.findViewById<WheelView>(R.id.wvMin)!!.setCurrentItem(1)
        dialog.findViewById<WheelView>(R.id.wvSec)!!.setCurrentItem(30)
        dialog.findViewById<android.view.View>(R.id.bOk)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(90, PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt("timePrep", 10))
        assertEquals("01:30", timePrep.summary)
    }

    @Test
    fun soundSwitchSilencesTheFeedbackBeepAndTheSignalSounds() {
        val (controller, settings) = openSettings()
        val feedback = GlobalContext.get().get<HapticFeedback>()
        val sounds = mutableListOf<ShadowMediaPlayer>()
        // Collects the shadow of every MediaPlayer created from here on, so a silenced sound shows
        // up as no player created.
        ShadowMediaPlayer.setCreateListener { _, shadow -> sounds += shadow }

        // The first click turns sound off: neither the feedback tone nor the signal sound plays.
        settings.findPreference<Preference>("notifySound")!!.performClick()
        feedback.shortVibrate()
        SoundPlayer.play(controller.get())
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty())
        assertTrue(sounds.isEmpty())

        // Turned back on, the feedback plays one tone and the signal creates one player for the
        // beep resource.
        settings.findPreference<Preference>("notifySound")!!.performClick()
        feedback.shortVibrate()
        SoundPlayer.play(controller.get())
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        assertEquals(listOf(R.raw.beep), sounds.map { it.sourceResId })
    }

    @Test
    fun voiceLanguageReloadsTheSpokenPhrases() {
        val (_, settings) = openSettings()
        val voice = settings.findPreference<ListPreference>("speech_language_key")!!

        // Setting the speech language changes the phrase text at once, without reopening the
        // screen.
        voice.value = "rus"
        assertEquals("Задержка!", SpeechSetup.Phrase.HOLD.getText())
        voice.value = "english"
        assertEquals("Hold!", SpeechSetup.Phrase.HOLD.getText())
    }

    @Test
    fun entriesOpenThePrivacyPolicyAndTheSystemSettings() {
        val (controller, settings) = openSettings()
        val activity = shadowOf(controller.get())

        // The privacy entry opens its policy page as the intent's data.
        settings.findPreference<Preference>("gdpr_key")!!.performClick()
        assertEquals("https://breath-hold.example/privacy-policy.html", activity.nextStartedActivity.dataString)

        // The device speech entry opens the system text-to-speech settings.
        settings.findPreference<Preference>("settings_device_tts")!!.performClick()
        assertEquals("com.android.settings.TTS_SETTINGS", activity.nextStartedActivity.action)

        // The battery entry first asks, and only its positive button opens the battery
        // optimization settings.
        settings.findPreference<Preference>("prefBatteryOptimization")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, activity.nextStartedActivity.action)
    }

    @Test
    fun translationHelpSendsAnEmailInTheSystemLanguage() {
        val (controller, settings) = openSettings()

        settings.findPreference<Preference>("prefTranslateHelp")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The started intent is a chooser, and the mail intent it wraps is read through
        // EXTRA_INTENT.
        val chooser = shadowOf(controller.get()).nextStartedActivity
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        // Addressed to one support address, with the app name in the subject and a body naming the
        // test's English locale.
        assertEquals(listOf("support@breath-hold.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Translation for '${controller.get().getString(R.string.app_name)}' ", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Hey,\n\nI would like to help you translate this app to English", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim())
    }
}
