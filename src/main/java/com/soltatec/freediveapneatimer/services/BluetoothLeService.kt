/*
 * Runs one BLE connection at a time: each start command closes any earlier connection and opens a
 * new one from the intent extras. The GATT callback then drives the steps in order. A connection
 * leads to service discovery, and discovery leads to subscribe, which picks a parser and enables
 * notifications. Each notification goes to that parser or, when the parser declines it, to
 * PacketParser. The gatt field holds the only live connection, so callbacks from any other
 * BluetoothGatt are dropped, and a disconnect closes everything and stops the service.
 */
package com.soltatec.freediveapneatimer.services

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bluetooth.ArystoneGattProfile
import app.bluetooth.BerryMedParser
import app.bluetooth.FingertipOximeterHandler
import app.bluetooth.GattProfile
import app.bluetooth.HealForceHandler
import app.bluetooth.HeartRateHandler
import app.bluetooth.MedisanaOximeter
import app.bluetooth.PacketParser
import app.bluetooth.WellueOximeter
import app.devices.SavedDevice
import com.soltatec.freediveapneatimer.data.room.FTDatabase
import com.soltatec.freediveapneatimer.utils.logText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * Keeps the GATT connection to the oximeter or heart-rate strap the scan screen started it for
 * (extras `blu_device_address_key`, `blu_device_title_key`, optional `blu_device_type`). Once the
 * services are discovered it picks the device's profile by them, turns on its notifications and
 * feeds each notification to that profile's parser, which publishes pulse and SpO2 as the
 * `oximeter_data_action` broadcast and to the data hub. The connection state goes out as the local
 * broadcast `service_bluetooth_action` (extra `service_bluetooth_connected`); a device that
 * connected with a known profile is kept in the saved devices.
 */
@SuppressLint("MissingPermission")
class BluetoothLeService : Service() {

    private lateinit var localBroadcastManager: LocalBroadcastManager
    private val database: FTDatabase by KoinJavaComponent.inject(FTDatabase::class.java)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var gatt: BluetoothGatt? = null
    private var deviceTitle: String? = null
    private var deviceType: String? = null

    /** The parser of the profile picked for the connected device; null until one is picked. */
    @Volatile
    private var parser: ((BluetoothGatt, BluetoothGattCharacteristic) -> Boolean)? = null

    /** Profiles found by their service and characteristic; the heart-rate strap comes last. */
    private val gattProfiles: List<GattProfile> =
        listOf(ArystoneGattProfile, FingertipOximeterHandler, MedisanaOximeter, HeartRateHandler)

    override fun onCreate() {
        super.onCreate()
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val address = intent?.getStringExtra(EXTRA_ADDRESS)
        val adapter = (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        // checkBluetoothAddress wants upper-case hex with colons: 00:11:22:AA:BB:CC passes, and
        // 00:11:22:aa:bb:cc does not. A null adapter means the phone has no Bluetooth.
        if (address == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            logText("No Bluetooth device to connect: $address")
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // A new start replaces the connection; the old one is closed first, so its later callbacks
        // are ignored.
        closeConnection()
        deviceTitle = intent.getStringExtra(EXTRA_TITLE)
        deviceType = intent.getStringExtra(EXTRA_TYPE)
        gatt = try {
            adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback)
        } catch (e: SecurityException) {
            // Without the Bluetooth connect permission connectGatt throws SecurityException, which
            // is treated like a failed connect.
            logText("Bluetooth connect not allowed: ${e.localizedMessage}")
            null
        }
        if (gatt == null) {
            broadcastConnection(false)
            stopSelf(startId)
        }
        // The system does not restart the service after killing it, as there is no address to
        // reconnect to without the intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        closeConnection()
        super.onDestroy()
    }

    private fun closeConnection() {
        val connected = gatt ?: return
        // The field is cleared before disconnecting, so the callback's identity check drops the
        // events this disconnect causes.
        gatt = null
        parser = null
        connected.disconnect()
        connected.close()
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            logText("Bluetooth connection state $newState (status $status)")
            // A connection this service already closed reports nothing more.
            if (gatt != this@BluetoothLeService.gatt) return
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Notifications can be enabled only on discovered services, so subscribing waits
                // for onServicesDiscovered.
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastConnection(false)
                closeConnection()
                stopSelf()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) return
            parser = subscribe(gatt)
            if (parser == null) {
                logText("No supported profile on ${gatt.device.address}")
                // With no known profile the device is dropped; the resulting disconnected state
                // reaches onConnectionStateChange, which broadcasts false and stops the service.
                gatt.disconnect()
                return
            }
            // Only a device with a known profile is saved and reported as connected.
            saveDevice(gatt.device.address)
            broadcastConnection(true)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, chr: BluetoothGattCharacteristic) {
            // Packets the profile does not know may still be the generic value/wave format.
            if (parser?.invoke(gatt, chr) != true) {
                // While parser is null, every packet comes here.
                PacketParser.handlePacket(gatt, chr, localBroadcastManager)
            }
        }
    }

    /** Turns on the notifications of the first profile the device has; its parser, else null. */
    private fun subscribe(gatt: BluetoothGatt): ((BluetoothGatt, BluetoothGattCharacteristic) -> Boolean)? {
        // The title and broadcaster are captured now, so a parser keeps the values of the
        // connection it was made for.
        val title = deviceTitle
        val broadcaster = localBroadcastManager
        // The order decides which handler wins. Polar straps match only when the start intent
        // named that type; BerryMed, Wellue and HealForce come next, then the generic profiles.
        // The first check that succeeds ends the search.
        if (deviceType == POLAR_TYPE && HeartRateHandler.checkServiceAndInitIfNeeded(gatt, title)) {
            return { _, chr -> HeartRateHandler.parseCharacteristic(chr, broadcaster) }
        }
        if (BerryMedParser.enableBerryMedNotifications(title, gatt)) {
            return { _, chr -> BerryMedParser.handleBerryMedData(chr, broadcaster, title) }
        }
        if (WellueOximeter.connectWellue(gatt)) {
            return { _, chr -> WellueOximeter.handleWellueData(chr, broadcaster, title) }
        }
        if (HealForceHandler.checkServiceAndInitIfNeeded(gatt, title)) {
            HealForceHandler.startInitSequence(gatt, title)
            return { g, chr -> HealForceHandler.parseNotification(g, chr, broadcaster, title) }
        }
        val profile = gattProfiles.firstOrNull { it.checkServiceAndInitIfNeeded(gatt, title) } ?: return null
        return { _, chr -> profile.parseCharacteristic(chr, broadcaster) }
    }

    /** Adds the device to the saved devices unless one with its address is there already. */
    private fun saveDevice(address: String) {
        // Read before the coroutine starts, so a later start command cannot change the saved
        // title.
        val title = deviceTitle
        val dao = database.getFtDao()
        ioScope.launch {
            // Checks the first list the devices flow emits; the address is the duplicate key, so a
            // known device keeps its old title.
            if (dao.devices.first().none { it.mac == address }) {
                dao.saveDevice(SavedDevice(title = title, mac = address))
            }
        }
    }

    private fun broadcastConnection(connected: Boolean) {
        val intent = Intent(ACTION_CONNECTION)
        intent.putExtra(EXTRA_CONNECTED, connected)
        localBroadcastManager.sendBroadcast(intent)
    }

    companion object {
        const val EXTRA_ADDRESS = "blu_device_address_key"
        const val EXTRA_TITLE = "blu_device_title_key"
        const val EXTRA_TYPE = "blu_device_type"
        const val ACTION_CONNECTION = "service_bluetooth_action"
        const val EXTRA_CONNECTED = "service_bluetooth_connected"
        private const val POLAR_TYPE = "PolarH7_H7_H10_OH1"
    }
}
