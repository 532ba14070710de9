/*
 * Moves saved devices from Realm into the Room database, once per install, when this ViewModel is
 * created. Init reads a migrated flag from shared preferences; if it is unset, an async Realm
 * query starts, and its listener copies the results into Room on the IO dispatcher and then sets
 * the flag. Realm opens only if the migration is needed, and onCleared closes it only in that
 * case.
 */
package com.soltatec.freediveapneatimer

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soltatec.freediveapneatimer.data.room.FTDatabase
import com.soltatec.freediveapneatimer.utils.logText
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.SavedDevice
import app.prefs.fromPrefs
import org.koin.java.KoinJavaComponent

class DeviceMigrationViewModel : ViewModel() {
    private val prefs: SharedPreferences by KoinJavaComponent.inject(SharedPreferences::class.java)
    /**
     * The Lazy is kept in its own field so onCleared can check isInitialized without opening
     * Realm.
     */
    private val realmLazy = lazy(RealmProvider)
    val realm: Realm by realmLazy

    private val database: FTDatabase by KoinJavaComponent.inject(FTDatabase::class.java)

    private object RealmProvider : () -> Realm {
        override fun invoke(): Realm =
            Realm.getInstance(Application.instance.getRealmConfig())
    }

    private object MigratedFlagReader :
        (SharedPreferences) -> Boolean {
        override fun invoke(prefs: SharedPreferences): Boolean =
            prefs.getBoolean(REALM_ROOM_DEVICES_MIGRATED_KEY, false)
    }

    companion object {
        private const val REALM_ROOM_DEVICES_MIGRATED_KEY = "REALM_ROOM_DEVICES_MIGRATED_KEY"
    }

    init {
        logText("init")

        if (!prefs.fromPrefs(MigratedFlagReader)) {
            logText("Devices not Migrated start migration")

            // This is the first access to realm, so this is where the lazy provider opens the
            // instance.
            val savedDevices = realm.where(SavedDevice::class.java).findAllAsync()
            // The asynchronous query delivers its first result as a change notification.
            savedDevices.addChangeListener(RealmChangeListener<RealmResults<SavedDevice>> { results ->
                migrateDevices(savedDevices, results)
            })
        }
    }

    // Copies the Realm devices into Room once, then stops listening
    private fun migrateDevices(
        savedDevices: RealmResults<SavedDevice>,
        changedDevices: RealmResults<SavedDevice>,
    ) {
        // Realm objects are tied to the thread of their Realm, so they are detached here before
        // the IO coroutine reads them.
        val copiedDevices = realm.copyFromRealm(changedDevices)

        viewModelScope.launch(Dispatchers.IO) {
            val migratedDevices = mutableListOf<app.devices.SavedDevice>()

            copiedDevices.forEach {
                // Only title and mac carry over to the Room entity.
                migratedDevices += app.devices.SavedDevice(title = it.title, mac = it.mac)
            }

            database.getFtDao().saveDevices(migratedDevices)

            logText("End devices migration $migratedDevices")

            // The flag is written only after saveDevices returns, so if the save throws, the flag
            // stays false and the migration runs again next time.
            prefs.edit {
                putBoolean(REALM_ROOM_DEVICES_MIGRATED_KEY, true)
            }
        }

        // This runs right after the launch, on the listener's thread, so a later Realm change
        // cannot start a second copy while the coroutine is still running.
        savedDevices.removeAllChangeListeners()
    }

    // Closes Realm only if a pending migration opened it; closing also drops its listener
    override fun onCleared() {
        if (realmLazy.isInitialized()) realm.close()
        super.onCleared()
    }
}
