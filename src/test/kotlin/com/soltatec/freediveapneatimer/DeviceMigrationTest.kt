/*
 * Checks that starting the main activity copies a device saved in the older Realm store into the
 * Room device table, and then sets the preference flag that marks the copy as done. The test
 * empties Room, writes one device into Realm, builds the activity and drains the main looper. It
 * then waits on the DAO's device flow and polls the flag, each wait capped at five seconds,
 * because both may land after setup returns.
 */
package com.soltatec.freediveapneatimer

import android.os.Looper
import androidx.preference.PreferenceManager
import com.soltatec.freediveapneatimer.data.room.FTDatabase
import io.realm.Realm
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceMigrationTest {

    /**
     * Stops the global Koin context so the next test's application can start Koin again.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startCopiesTheDevicesSavedInRealmIntoRoomOnce() {
        // the Room database is a process-wide singleton: start from an empty device table
        val db = FTDatabase.getDatabase(Application.instance, kotlinx.coroutines.MainScope())
        // Room's clearAllTables refuses to run on the main thread, so it runs on a short-lived
        // thread that is joined before the test goes on.
        Thread { db.clearAllTables() }.apply { start(); join() }
        val realm = Realm.getInstance(Application.instance.getRealmConfig())
        realm.executeTransaction {
            it.copyToRealm(app.data.SavedDevice().apply { mac = "0A:0B:0C:0D:0E:0F"; title = "BerryMed" })
        }
        realm.close()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dao = KoinJavaComponent.get<FTDatabase>(FTDatabase::class.java).getFtDao()
        // first suspends until an emitted list contains the device, so a copy that is written
        // after setup still passes; a missing copy fails with a timeout instead of hanging.
        val saved = runBlocking { withTimeout(5000) { dao.devices.first { list -> list.any { it.mac == "0A:0B:0C:0D:0E:0F" } } } }
        assertEquals(listOf("BerryMed"), saved.filter { it.mac == "0A:0B:0C:0D:0E:0F" }.map { it.title })
        // the flag that keeps later starts from copying again is set once the copy is saved
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Polls every 10 ms; if the flag is still unset after five seconds, the test fails with a
        // timeout.
        runBlocking { withTimeout(5000) { while (!prefs.getBoolean("REALM_ROOM_DEVICES_MIGRATED_KEY", false)) delay(10) } }
    }
}
