/*
 * Drives MainActivity's oximeter scan screen under Robolectric as a user would: each test opens
 * the screen through the navigation menu, taps rows or buttons, and checks what follows in started
 * services, broadcasts, the Room device table, dialogs or the fragment shown. FakeGattDevice plays
 * the Bluetooth devices: it answers the started BluetoothLeService and records the broadcasts that
 * result. Google Fit, Huawei and billing results are pushed in through test hooks on
 * SensorsClient, HiHealthDataStore and BillingRepository. Room writes finish on other threads, so
 * checks on saved devices poll through waitFor. Billing, SensorsClient and Koin state is shared
 * and is reset after every test so that tests do not see each other's results.
 */
package oximeter.scan

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.companion.CompanionDeviceManager
import android.location.LocationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.billing.BillingRepository
import app.devices.SavedDevice
import app.ui.model.SupportedDevicesFragment
import com.android.billingclient.api.Purchase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.SensorsClient
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.HealthDataTypes
import com.google.android.gms.fitness.data.HealthFields
import com.huawei.hihealthkit.data.store.HiHealthDataStore
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.data.room.FTDatabase
import com.soltatec.freediveapneatimer.fragments.other.OtherFragment
import com.soltatec.freediveapneatimer.services.BluetoothLeService
import com.soltatec.freediveapneatimer.services.FakeGattDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import oximeter.OximeterReading

@RunWith(RobolectricTestRunner::class)
class BluetoothScanFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the DAO is looked up in the current Koin context on every use instead of being
     * fixed once when the test object is built.
     */
    private val dao get() = KoinJavaComponent.get<FTDatabase>(FTDatabase::class.java).getFtDao()

    /**
     * Runs before each test: the connect permission is granted and the shadow adapter reports
     * enabled, so every test starts with Bluetooth on and usable.
     */
    @Before
    fun bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
    }

    @After
    fun tearDown() {
        // Reports that nothing is owned, so the purchase delivered in
        // premiumOximeterConnectsOnlyWithPremium does not carry over to the next test through the
        // shared repository instance.
        runBlocking { BillingRepository.getInstance(app).reportOwnedPurchasesForTest(emptyList()) }
        // The data sources a test adds go into static state on SensorsClient, and are cleared
        // here.
        SensorsClient.reset()
        stopKoin()
    }

    /** Runs the main looper until [done] holds (Room answers on its own threads). */
    private fun waitFor(done: () -> Boolean) {
        // Polls for at most 5 s. Each pass idles the main looper so that results posted back from
        // other threads get run, then sleeps 10 ms. Past the deadline, check throws
        // IllegalStateException("timed out").
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun openScanScreen(activity: MainActivity): BluetoothScanFragment {
        // Acts as a tap on the oximeter menu item, and idling runs what the tap posted. The cast
        // throws ClassCastException if any screen other than the scan screen is then shown.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_oximeter, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_content) as BluetoothScanFragment
    }

    /** The list position of the saved device with [mac], once the screen shows it. */
    private fun rowOf(scan: BluetoothScanFragment, mac: String): Int {
        val list = scan.binding.listDevices
        // The list fills asynchronously, so the test waits until some row carries the MAC before
        // it looks up that row's position.
        waitFor { (0 until list.adapter.count).any { (list.adapter.getItem(it) as SavedDevice).mac == mac } }
        return (0 until list.adapter.count).first { (list.adapter.getItem(it) as SavedDevice).mac == mac }
    }

    private fun tapRow(scan: BluetoothScanFragment, position: Int) {
        val list = scan.binding.listDevices
        // performItemClick needs the row's view, which is built fresh from the adapter here, with
        // id 0. The idle then runs whatever the click posted.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savedBerryMedConnectsSendsItsReadingsToTheTrainersAndIsRemoved() {
        val mac = "C0:FF:EE:00:00:01"
        // Saved before the activity starts, so the device is already in the table when the scan
        // screen loads its list.
        runBlocking { dao.saveDevice(SavedDevice(title = "BerryMed", mac = mac)) }
        val berryMed = FakeGattDevice(mac, "BerryMed",
            "49535343-fe7d-4ae5-8fa9-9fafd205e455", "49535343-1e4d-4bd9-ba61-23c647249616")
        // setup() takes the activity through create, start and resume, so its views and navigation
        // menu are ready.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = openScanScreen(activity)

        tapRow(scan, rowOf(scan, mac))
        // Tapping a saved row starts BluetoothLeService with the MAC under blu_device_address_key.
        // nextStartedService takes that start off Robolectric's record.
        val started = shadowOf(app).nextStartedService
        assertEquals(BluetoothLeService::class.java.name, started.component!!.className)
        assertEquals(mac, started.getStringExtra("blu_device_address_key"))
        berryMed.connect(started)
        // connected: back to the home screen
        assertTrue(berryMed.broadcasts.single().getBooleanExtra("service_bluetooth_connected", false))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is app.mainscreen.MainFragment)

        // pulse 72 (byte 3, high bit in byte 2), SpO2 97 (byte 4)
        assertEquals(OximeterReading(72, 97), berryMed.notify(0x81, 0x10, 0x00, 72, 97))
        val reading = berryMed.broadcasts.single()
        // Both values are below 128, so they fit a signed byte unchanged and compare equal.
        assertEquals(72.toByte(), reading.getByteExtra("oximeter_pulse_val", 0))
        assertEquals(97.toByte(), reading.getByteExtra("oximeter_spo_val", 0))

        // The connection moved to the home screen, so the scan screen is opened again and its row
        // found afresh before the delete icon in that row's view is clicked.
        val again = openScanScreen(activity)
        val row = again.binding.listDevices.let { it.adapter.getView(rowOf(again, mac), null, it) }
        row.findViewById<ImageView>(R.id.ivDelete).performClick()
        // The delete reaches Room off the main thread, so the test passes once the devices flow no
        // longer lists the MAC.
        waitFor { runBlocking { dao.devices.first() }.none { it.mac == mac } }
    }

    @Test
    fun scanAddsTheChosenDeviceConnectsItAndKeepsIt() {
        val mac = "C0:FF:EE:00:00:03"
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val wellue = FakeGattDevice(mac, "Wellue O2Ring",
            "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe4-0000-1000-8000-00805f9b34fb")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = openScanScreen(activity)

        // Android 8+: the system's companion-device chooser finds the device, the user picks it
        scan.binding.btnProcess.performClick()
        // Any IntentSender serves as the chooser: the screen only has to launch something, and
        // that launch is read back through lastIntentSenderRequest.
        val chooser = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE).intentSender
        // The shadow keeps the callback the screen passed when it asked CompanionDeviceManager to
        // associate. Calling onDeviceFound plays the system finding a match.
        shadowOf(activity.getSystemService(CompanionDeviceManager::class.java)).lastAssociationCallback.onDeviceFound(chooser)
        val device = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice(mac)
        // This name is the title the saved row must carry at the end of the test.
        shadowOf(device).setName("Wellue O2Ring")
        @Suppress("DEPRECATION")
        val picked = Intent().putExtra(CompanionDeviceManager.EXTRA_DEVICE, ScanResult(device, null, -50, 0))
        activity.activityResultRegistry.dispatchResult(
            shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, picked)
        shadowOf(Looper.getMainLooper()).idle()

        // Choosing the device starts BluetoothLeService just as tapping a saved row does.
        wellue.connect(shadowOf(app).nextStartedService)
        assertTrue(wellue.broadcasts.single().getBooleanExtra("service_bluetooth_connected", false))
        // Saving the chosen device is asynchronous, so the test waits for a row that has both the
        // MAC and the name set on the shadow device.
        waitFor { runBlocking { dao.devices.first() }.any { it.mac == mac && it.title == "Wellue O2Ring" } }
    }

    @Test
    fun buttonsOpenWhatTheirLabelsSay() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = openScanScreen(activity)

        scan.binding.ivCameraInfo.performClick()
        // The camera-info icon opens a dialog, and that dialog's description view must hold the
        // camera guide text.
        val guide = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDescription)
        assertEquals(activity.getString(R.string.layout_camera_guide_text), guide.text.toString())

        scan.binding.btnSupported.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is SupportedDevicesFragment)
    }

    @Test
    fun theScreenBroughtBackFromTheBackStackShowsItsTitleAndBackButtonOnItsNewToolbar() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = openScanScreen(activity)

        // another screen over it, then back: the same screen with a new view
        activity.setCurrentFragment(OtherFragment())
        shadowOf(Looper.getMainLooper()).idle()
        // Popping the back stack brings back the scan fragment, whose earlier view went away when
        // OtherFragment replaced it.
        @Suppress("DEPRECATION") activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame proves that the fragment object was kept, not rebuilt. binding is read again
        // afterwards, so the toolbar checked is the one in the new view.
        assertSame(scan, activity.supportFragmentManager.findFragmentById(R.id.fragment_content))
        assertNotNull(scan.binding.toolbar.navigationIcon)
        assertEquals(activity.getString(R.string.nav_title_oximeter), scan.binding.toolbar.title?.toString())
    }

    @Test
    fun premiumOximeterConnectsOnlyWithPremium() {
        val mac = "C0:FF:EE:00:00:02"
        runBlocking { dao.saveDevice(SavedDevice(title = "PC-60F_0815", mac = mac)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = openScanScreen(activity)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The counter is read first, so the check is for a rise of one, whatever value earlier
        // runs left in preferences.
        val reviewCount = prefs.getInt("needReviewCounter", 0)

        // unpaid: a review request instead of a connection
        tapRow(scan, rowOf(scan, mac))
        // Without a purchase nextStartedService is null: the tap starts no service at all.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(reviewCount + 1, prefs.getInt("needReviewCounter", 0))

        runBlocking {
            // A Purchase built from Play Billing JSON for SKU_SINGLE, with a dummy token and
            // signature, is pushed through the repository as if Play had delivered it. Idling then
            // lets the screen see the change.
            BillingRepository.getInstance(app).deliverPurchasesForTest(listOf(Purchase(
                """{"orderId":"GPA.1","packageName":"com.soltatec.freediveapneatimer","productId":"${BillingRepository.Skus.SKU_SINGLE}",""" +
                    """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"t","acknowledged":true}""", "signature")))
        }
        shadowOf(Looper.getMainLooper()).idle()
        tapRow(scan, rowOf(scan, mac))
        // Declaring the type as Intent makes Kotlin null-check the platform value, so a missing
        // start fails at once with a NullPointerException.
        val started: Intent = shadowOf(app).nextStartedService
        assertEquals(mac, started.getStringExtra("blu_device_address_key"))
        assertEquals("PC-60F_0815", started.getStringExtra("blu_device_title_key"))
    }

    /** The pulses the trainers receive from now on (an extra named [extra] instead). */
    private fun trainerPulses(extra: String = "oximeter_pulse_val"): List<Int> = mutableListOf<Int>().also { pulses ->
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            // This receiver fills the returned list. It is registered with LocalBroadcastManager
            // for oximeter_data_action, and intents without the extra are skipped, which is how
            // pulses and SpO2 are told apart.
            override fun onReceive(context: Context, intent: Intent) {
                // getByteExtra gives a signed byte, and masking with 0xFF brings it back to
                // 0..255. So 130, carried as the byte -126, is listed as 130.
                if (intent.hasExtra(extra)) pulses += intent.getByteExtra(extra, 0).toInt() and 0xFF
            }
        }, IntentFilter("oximeter_data_action"))
    }

    @Test
    fun aGoogleFitHeartRateSourceIsChosenAndItsReadingsReachTheTrainers() {
        // Signs an account in through the stub, so that a Google account is present when the
        // screen works with Fit.
        GoogleSignIn.setLastSignedInAccount(app, GoogleSignInAccount("g1", "diver@example.com"))
        val strap = DataSource.Builder().setDataType(DataType.TYPE_HEART_RATE_BPM).setType(DataSource.TYPE_RAW)
            .setStreamName("chest strap").build()
        val ring = DataSource.Builder().setDataType(HealthDataTypes.TYPE_OXYGEN_SATURATION).setType(DataSource.TYPE_RAW)
            .setStreamName("oxygen ring").build()
        // These go into the SensorsClient stub's static list, which tearDown resets.
        SensorsClient.addDataSource(strap)
        SensorsClient.addDataSource(ring)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = openScanScreen(activity)
        // The receivers are registered before any reading is delivered, since they only see
        // broadcasts sent after registration.
        val pulses = trainerPulses()
        val spos = trainerPulses("oximeter_spo_val")

        scan.binding.btnGoogleFit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A lambda, so the view holder is looked up again at each use rather than held across
        // clicks and idles.
        val row = { scan.binding.rvGFitSources.findViewHolderForAdapterPosition(0)!!.itemView }
        // without the body-sensors permission Fit refuses heart rate, and the screen asks for it
        row().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Manifest.permission.BODY_SENSORS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS)
        // With BODY_SENSORS granted, the same row is clicked again.
        row().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 130 bpm arrives as a float and must reach the trainers as 130, which is above the 127 a
        // signed byte holds, so this also exercises the masking in trainerPulses.
        SensorsClient.deliverDataPoint(DataPoint.builder(strap).setField(Field.FIELD_BPM, 130f).build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(130), pulses)

        // an SpO2 source sends SpO2, not a pulse
        scan.binding.rvGFitSources.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        SensorsClient.deliverDataPoint(DataPoint.builder(ring).setField(HealthFields.FIELD_OXYGEN_SATURATION, 96f).build())
        shadowOf(Looper.getMainLooper()).idle()
        // The pulse list still holds only the earlier 130, while the SpO2 list gets 96.
        assertEquals(listOf(130), pulses)
        assertEquals(listOf(96), spos)
    }

    @Test
    fun aHuaweiReadingOf130ArrivesAs130() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = openScanScreen(activity)
        val pulses = trainerPulses()

        scan.binding.btnHuawei.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // hr_info arrives as the string "130". The screen shows it on tvStopHuawei, and the
        // trainers get 130 through the masked byte.
        HiHealthDataStore.deliverHeartRate(0, """{"hr_info":"130","time_info":"1700000000000"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("130", scan.binding.tvStopHuawei.text.toString())
        assertEquals(listOf(130), pulses)

        // stopping ends the readings
        scan.binding.tvStopHuawei.performClick()
        assertEquals(0, HiHealthDataStore.deliverHeartRate(0, """{"hr_info":"80","time_info":"1700000001000"}"""))
    }
}
