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

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startCopiesTheDevicesSavedInRealmIntoRoomOnce() {
        // the Room database is a process-wide singleton: start from an empty device table
        val db = FTDatabase.getDatabase(Application.instance, kotlinx.coroutines.MainScope())
        Thread { db.clearAllTables() }.apply { start(); join() }
        val realm = Realm.getInstance(Application.instance.getRealmConfig())
        realm.executeTransaction {
            it.copyToRealm(app.data.SavedDevice().apply { mac = "00:11:22:33:44:55"; title = "BerryMed" })
        }
        realm.close()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dao = KoinJavaComponent.get<FTDatabase>(FTDatabase::class.java).getFtDao()
        val saved = runBlocking { withTimeout(5000) { dao.devices.first { it.isNotEmpty() } } }
        assertEquals(listOf("BerryMed" to "00:11:22:33:44:55"), saved.map { it.title to it.mac })
        // the flag that keeps later starts from copying again is set once the copy is saved
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        runBlocking { withTimeout(5000) { while (!prefs.getBoolean("REALM_ROOM_DEVICES_MIGRATED_KEY", false)) delay(10) } }
    }
}
