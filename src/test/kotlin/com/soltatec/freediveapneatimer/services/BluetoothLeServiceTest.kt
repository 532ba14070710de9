/*
 * Gives BluetoothLeService scripted GATT devices and checks what it makes of their notifications.
 * FakeGattDevice starts the service for one MAC and answers its connection with a single notifying
 * characteristic. It records the service's local broadcasts and turns one packet into the
 * OximeterReading that reaches DataHub. The tests cover which profile each service UUID selects,
 * how each profile parses pulse and SpO2, BerryMed's capping and repeat dropping, the heart-rate
 * strap, the generic fallback that sends wave packets to the chart, and the not-connected report
 * for an unknown service.
 */
package com.soltatec.freediveapneatimer.services

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import oximeter.DataHub
import oximeter.OximeterReading
import java.util.UUID

/** A device whose one notifying characteristic sits in the named service, as the service meets it. */
class FakeGattDevice(val mac: String, val title: String, serviceUuid: String, charUuid: String) {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Notify-only, with no permissions. The service reaches it through service discovery.
     */
    val chr = BluetoothGattCharacteristic(
        UUID.fromString(charUuid), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0
    ).apply {
        // The standard Client Characteristic Configuration descriptor, which a client writes to
        // turn notifications on.
        addDescriptor(BluetoothGattDescriptor(UUID.fromString(CCCD), BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private val gattService = BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        .apply { addCharacteristic(chr) }
    /**
     * Every intent the service sends on either action, in order of arrival. notify clears the list
     * first, so it holds only that packet's broadcasts.
     */
    val broadcasts = mutableListOf<Intent>()
    lateinit var gatt: BluetoothGatt

    init {
        // Granted before the service starts, because connecting on newer Android needs this
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += intent
            }
        }, IntentFilter("oximeter_data_action").apply { addAction("service_bluetooth_action") })
    }

    /** Runs the service for the intent (as the scan screen starts it), then the device connects. */
    fun connect(intent: Intent) {
        // create and then startCommand hand the service the intent. The gatt it opens must exist
        // before the next lines look it up.
        Robolectric.buildService(BluetoothLeService::class.java, intent).create().startCommand(0, 1)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        // The service's connection leaves a BluetoothGatt on the remote device's shadow. The last
        // one is the one just opened.
        gatt = shadowOf(adapter.getRemoteDevice(mac)).bluetoothGatts.last()
        // The service is registered before the connection is reported, so discovery after
        // connecting finds it.
        shadowOf(gatt).addDiscoverableService(gattService)
        shadowOf(gatt).allowCharacteristicNotification(chr)
        shadowOf(gatt).notifyConnection(mac)
        // Runs what the callbacks posted to the main thread, such as the connection broadcast.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Starts the service with only the address and title extras.
     */
    fun connect() = connect(Intent(app, BluetoothLeService::class.java)
        .putExtra("blu_device_address_key", mac).putExtra("blu_device_title_key", title))

    /** Sends one notification as Android 13+ does; the reading it put in the data hub, if any. */
    fun notify(vararg bytes: Int): OximeterReading? = runBlocking {
        broadcasts.clear()
        // Started undispatched on Unconfined, the collector is already waiting on DataHub.readings
        // before the packet is sent, so a reading published during the call is not missed. The
        // call returns null after a second with no reading, and the collector is cancelled either
        // way.
        val reading = async(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) { DataHub.readings.first() }
        // The packet is written as ints, so values such as 0xFE need no cast. toByte keeps the low
        // eight bits.
        val value = ByteArray(bytes.size) { bytes[it].toByte() }
        chr.value = value
        // The three-argument callback passes the value directly. chr.value is also set, so the
        // characteristic holds the same bytes.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, chr, value)
        shadowOf(Looper.getMainLooper()).idle()
        // a profile may publish from its own thread: give it a moment
        withTimeoutOrNull(1000) { reading.await() }.also { reading.cancel() }
    }

    companion object {
        const val CCCD = "00002902-0000-1000-8000-00805f9b34fb"
    }
}

@RunWith(RobolectricTestRunner::class)
class BluetoothLeServiceTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Pulse travels as a byte. Masking with 0xFF turns 150, which is stored as -106, back into
     * 150.
     */
    private fun Intent.pulse() = getByteExtra("oximeter_pulse_val", 0).toInt() and 0xFF
    /**
     * SpO2 is read without a mask. Values up to 127 come back unchanged.
     */
    private fun Intent.spo() = getByteExtra("oximeter_spo_val", 0).toInt()

    /**
     * Every device uses the same MAC and title. Only the service and characteristic UUIDs differ.
     */
    private fun device(service: String, chr: String) =
        FakeGattDevice("00:11:22:33:44:55", "Oximeter", service, chr).apply { connect() }

    @Test
    fun eachProfileIsPickedByItsServiceAndParsesItsPacket() {
        // pi, when given, is the third value expected in the reading. Only the HealForce packet
        // carries one (25).
        class Profile(val service: String, val chr: String, val packet: IntArray, val pi: Int? = null)
        // a packet with pulse 150 (over a signed byte) and SpO2 97 in each device's format (BerryMed: see the scan screen test)
        val profiles = listOf(
            Profile("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe4-0000-1000-8000-00805f9b34fb",
                intArrayOf(0xFE, 0x0A, 0x55, 0, 150, 97, 0, 0, 0, 0)), // Wellue
            Profile("0000ffb0-0000-1000-8000-00805f9b34fb", "0000ffb2-0000-1000-8000-00805f9b34fb",
                intArrayOf(0x55, 0x0F, 0x08, 0x01, 97, 150, 0, 25), pi = 25), // HealForce
            Profile("0000fee0-0000-1000-8000-00805f9b34fb", "0000fee1-0000-1000-8000-00805f9b34fb",
                intArrayOf(0xF1, 150, 97, 0)), // Arystone
            Profile("F1080001-0451-4000-B000-000000000000", "F1080002-0451-4000-B000-000000000000",
                intArrayOf(0, 0, 0x03, 0, 97, 150)), // fingertip
            Profile("00001822-0000-1000-8000-00805f9b34fb", "00002A5F-0000-1000-8000-00805f9b34fb",
                intArrayOf(0, 97, 0, 150, 0)), // Medisana (pulse oximeter service)
        )
        // A fresh device per profile, so its broadcasts start with the connection broadcast alone.
        for (p in profiles) {
            val device = device(p.service, p.chr)
            /**
             * The profile's service UUID is the assertion message, so a failure names the profile.
             */
            assertEquals(p.service, true, device.broadcasts.single().getBooleanExtra("service_bluetooth_connected", false))

            assertEquals(p.service, OximeterReading(150, 97, p.pi), device.notify(*p.packet))
            /**
             * Exactly one data broadcast per packet, carrying the same pulse and SpO2 as the
             * reading.
             */
            assertEquals(p.service, listOf(150 to 97), device.broadcasts.map { it.pulse() to it.spo() })
        }
    }

    @Test
    fun berryMedCapsSpo2At99AndDropsRepeats() {
        val berryMed = device("49535343-fe7d-4ae5-8fa9-9fafd205e455", "49535343-1e4d-4bd9-ba61-23c647249616")

        // SpO2 100 in the packet comes out as 99. The same packet sent again gives no reading. In
        // the last packet, 0x40 in byte 2 adds 128 to 0x16 (22), which gives pulse 150.
        assertEquals(OximeterReading(61, 99), berryMed.notify(0x81, 0, 0, 61, 100))
        assertNull(berryMed.notify(0x81, 0, 0, 61, 100))
        // no high bit in the first byte: not oximeter data
        assertNull(berryMed.notify(0x01, 0, 0, 62, 98))
        // pulse 150: bit 6 of byte 2 is the pulse's bit 7
        assertEquals(OximeterReading(150, 94), berryMed.notify(0x81, 0, 0x40, 0x16, 94))
    }

    @Test
    fun heartRateStrapSendsPulseOnly() {
        val strap = device("0000180d-0000-1000-8000-00805f9b34fb", "00002a37-0000-1000-8000-00805f9b34fb")

        // flags 0: the heart rate is one byte
        assertEquals(OximeterReading(72), strap.notify(0x00, 72))
        // The one data broadcast has no SpO2 extra at all, rather than a zero value.
        assertFalse(strap.broadcasts.single().hasExtra("oximeter_spo_val"))
    }

    @Test
    fun packetTheProfileDoesNotKnowFallsToTheGenericValuePacket() {
        val arystone = device("0000fee0-0000-1000-8000-00805f9b34fb", "0000fee1-0000-1000-8000-00805f9b34fb")

        // This profile's own packets start with 0xF1. A packet starting with 0x81 is parsed by the
        // generic path instead.
        assertEquals(OximeterReading(72, 97), arystone.notify(0x81, 72, 97))
        // a wave packet goes to the chart, not to the readings
        assertNull(arystone.notify(0x80, 10, 20, 30))
        // The wave values reach DataHub.chartData in the order sent.
        assertEquals(listOf(10, 20, 30), DataHub.chartData.value.samples)
    }

    @Test
    fun deviceWithoutAKnownProfileIsReportedNotConnected() {
        val unknown = device("0000abcd-0000-1000-8000-00805f9b34fb", "0000abce-0000-1000-8000-00805f9b34fb")

        // The default is true, so a missing extra also fails. The broadcast must say false.
        assertFalse(unknown.broadcasts.single().getBooleanExtra("service_bluetooth_connected", true))
    }
}
