/*
 * Sets up process-wide services when the app process starts, in a fixed order inside onCreate. It
 * stores the instance in the companion, loads default preferences and starts billing, then
 * registers a Koin module providing preferences, the Room database, Speaker and HapticFeedback. It
 * then initialises Firebase, applies night mode, creates a notification channel on Android O and
 * later, and builds the Realm configuration, preloading tables into an empty Realm file. Other
 * code reaches these through Application.instance, getRealmConfig and Koin, so none of them may be
 * used before onCreate has run.
 */
package com.soltatec.freediveapneatimer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

import app.attributes.Speaker
import app.billing.BillingRepository
import app.data.AppRealmMigration
import app.data.createPreloadTables
import app.feedback.HapticFeedback
import app.prefs.fromPrefs

import com.soltatec.freediveapneatimer.data.room.FTDatabase
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore

import io.realm.Realm
import io.realm.RealmConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module

import androidx.multidex.MultiDexApplication
import coil.ImageLoader
import coil.ImageLoaderFactory
import kotlinx.coroutines.MainScope

@Suppress("unused")
class Application : MultiDexApplication(), ImageLoaderFactory {

    /**
     * Assigned in onCreate before Koin starts; applyNightMode and the HapticFeedback factory
     * dereference it with !!, so they depend on that order.
     */
    var preferences: SharedPreferences? = null
        private set

    /**
     * Assigned only near the end of onCreate; reading it earlier through getRealmConfig throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tablesRealmConfig: RealmConfiguration

    /**
     * Coil calls this to build the app-wide image loader; crossfade is turned off for every image.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this).crossfade(false).build()

    fun getFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun getDefaultPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @Synchronized
    fun getRealmConfig(): RealmConfiguration = tablesRealmConfig


    private fun applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(if (preferences!!.getBoolean("useNighMode", false)) {
            AppCompatDelegate.MODE_NIGHT_YES
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        })
        AppCompatDelegate.setDefaultNightMode(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        preferences = getDefaultPreferences(this)
        BillingRepository.init(this)

        // Koin singles are built lazily on their first get(), so HapticFeedback reads the
        // notifySound flag (default true) at that moment, not while this module is declared.
        val appModule = module {
            single { getDefaultPreferences(androidContext()) }
            // get() resolves the Context supplied by androidContext below.
            single { FTDatabase.getDatabase(get(), MainScope()) }

            single { Speaker(get()) }
            single {
                HapticFeedback(
                    get(),
                    preferences!!.fromPrefs { getBoolean("notifySound", true) }
                )
            }
        }
        startKoin {
            androidLogger()
            androidContext(this@Application)
            modules(appModule)
        }

        FirebaseApp.initializeApp(this)
        getFirestore()

        applyNightMode()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val name = getString(R.string.notif_channel_name)
            val descriptionText = getString(R.string.notif_channel_description)
            val importance = NotificationManager.IMPORTANCE_LOW
            // Notifications must post with the id "my_channel" to use this channel; IMPORTANCE_LOW
            // shows them without sound.
            val channel = NotificationChannel("my_channel", name, importance)
            channel.description = descriptionText

            // Register the channel with the system
            val notificationManager: NotificationManager =
                getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }

        // Realm.init must run before the configuration is built and before any Realm.getInstance
        // call.
        Realm.init(this)
        // Files with an older schema version than 4 go through AppRealmMigration, so raising this
        // number needs a matching migration step.
        tablesRealmConfig = RealmConfiguration.Builder()
            .schemaVersion(4)
            .name("Realm.Tables")
            .allowWritesOnUiThread(true)
            .migration(AppRealmMigration())
            .build()

        val realm = Realm.getInstance(getRealmConfig())
        // Preloading happens only when the file holds no data, such as on first launch, so
        // existing user tables are never overwritten.
        if (realm.isEmpty) {
            createPreloadTables(realm, this)
        }
        // Only this local instance is closed; other code opens its own instances through
        // getRealmConfig.
        realm.close()
    }

    companion object {

        lateinit var instance: Application
            @JvmStatic get
    }

}
