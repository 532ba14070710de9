/*
 * Hosts every screen in one fragment container and connects the app's shared services around it.
 * onCreate inflates the binding and opens the Realm that the table and history methods read
 * through realm. It also sends notification extras to a screen through serviceScreens and
 * drawerScreens, starts ads and collects CameraHelper requests. Navigation goes through navigateTo
 * and replaceFragment, which hide the activity's app bar. The camera pulse runs startMeasurement,
 * then the preview callback, then onFrame with redLevel and heartRateDetector, then publishPulse,
 * which broadcasts the bpm to the trainers. stopMeasurement ends it, on a Stop request and in
 * onDestroy.
 */
package com.soltatec.freediveapneatimer

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.base.NetworkAwareActivity
import app.compose.autosize.WhatNewDialog
import app.databinding.ActivityMainBinding
import app.heartrate.HeartRateDetector
import app.heartrate.HeartRateListener
import app.mainscreen.MainFragment
import com.soltatec.freediveapneatimer.fragments.BestTimeFragment
import com.soltatec.freediveapneatimer.fragments.HistoryFragment
import com.soltatec.freediveapneatimer.fragments.OneBreathModeFragment
import com.soltatec.freediveapneatimer.fragments.SquareBreathFragment
import com.soltatec.freediveapneatimer.fragments.StatisticsFragment
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.soltatec.freediveapneatimer.services.BestTimeService
import com.soltatec.freediveapneatimer.services.OneBreathModeTimerService
import com.soltatec.freediveapneatimer.services.SquareTimerService
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.FirebaseUserSync
import com.soltatec.freediveapneatimer.utils.FirestoreUtils
import com.soltatec.freediveapneatimer.utils.UIUtils
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.fragments.other.OtherFragment
import com.soltatec.freediveapneatimer.utils.ReturnToAppAlarm
import com.soltatec.freediveapneatimer.fragments.SettingsFragment
import com.soltatec.freediveapneatimer.fragments.TrainingTablesFragment
import com.soltatec.freediveapneatimer.utils.TableRebuildDialog
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import com.appodeal.ads.Appodeal
import camera.CameraEvent
import camera.CameraHelper
import com.soltatec.freediveapneatimer.utils.FitSensorManager
import io.realm.Realm
import kotlinx.coroutines.launch
import oximeter.DataHub
import oximeter.OximeterReading
import oximeter.scan.BluetoothScanFragment

/** The app's single screen host: a drawer of screens around one fragment container. */
class MainActivity : NetworkAwareActivity() {

    lateinit var binding: ActivityMainBinding
    lateinit var prefs: SharedPreferences
    /**
     * Opened in onCreate, closed and set to null in onDestroy; the methods that need it return
     * early while it is null.
     */
    var realm: Realm? = null
    val mainViewModel: MainActivityViewModel by viewModels()
    /**
     * Its auth supplies the signed-in user that updateAuthMenu reads.
     */
    val syncController = FirebaseUserSync()
    /**
     * Set when the options menu is inflated; until then updateAuthMenu returns at once.
     */
    private var authMenuItem: MenuItem? = null
    /** True once a Bluetooth sensor was started for the trainers from the scan screen. */
    var sensorMeasuring = false
        /**
         * Written only through setMeasuring; nothing in this class sets it back to false.
         */
        private set
    /** The camera while it measures the pulse ("use camera" on the sensors screen), else null. */
    var camera: Camera? = null
        /**
         * Set only after startMeasurement has started the preview, and cleared by stopMeasurement,
         * so non-null also means a measurement is running.
         */
        private set
    /**
     * onFrame feeds it one red sample per preview frame. Only its heart-rate results are used, and
     * a bpm of zero or less is never published.
     */
    private val heartRateDetector = HeartRateDetector().apply {
        setListener(object : HeartRateListener {
            override fun onBeat(arrivalMs: Long, intervalMs: Int) = Unit
            override fun onInterval(arrivalMs: Long, intervalMs: Int) = Unit
            override fun onHeartRate(bpm: Int, intervalMs: Int, quality: Int) { if (bpm > 0) publishPulse(bpm) }
        })
    }

    /** The drawer's items and the screens they open; null is the home screen. */
    private val drawerScreens: Map<Int, () -> Fragment?> = mapOf(
        R.id.nav_main to { null },
        R.id.nav_one_breath to { OneBreathModeFragment.newInstance() },
        R.id.nav_history to { HistoryFragment.create() },
        R.id.nav_oximeter to { BluetoothScanFragment.newInstance() },
        R.id.nav_settings to { SettingsFragment.newInstance() },
        R.id.nav_square_breath to { SquareBreathFragment.create() },
        R.id.nav_other to { OtherFragment() },
        R.id.nav_tables to { TrainingTablesFragment() },
        R.id.nav_best_time to { BestTimeFragment.newInstance() },
    )

    /** The drawer item of the training whose service a notification names (openFragmentKey); others go home. */
    private val serviceScreens = mapOf(
        SquareTimerService::class.java.simpleName to R.id.nav_square_breath,
        BestTimeService::class.java.simpleName to R.id.nav_best_time,
        OneBreathModeTimerService::class.java.simpleName to R.id.nav_one_breath,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before anything below touches the toolbar, drawer or fragment
        // container.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        FirebaseUtils.fetchRemoteConfig(this)
        // Kept open for the activity's whole life; table, history and sync methods all use this
        // instance.
        realm = Realm.getInstance(Application.instance.getRealmConfig())
        // Copies the Bluetooth devices saved in Realm by older versions into Room, once.
        ViewModelProvider(this)[DeviceMigrationViewModel::class.java]
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_white_menu)
        // The navigation icon toggles the drawer, just as the home menu item does in
        // onOptionsItemSelected.
        binding.toolbar.setNavigationOnClickListener { toggleDrawer() }
        // The drawer closes before the lookup. An id with no entry returns false, so the item is
        // not marked selected and the screen stays. Drawer switches never go on the back stack.
        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            val screen = drawerScreens[item.itemId] ?: return@setNavigationItemSelectedListener false
            navigateTo(screen(), false)
            true
        }
        if (savedInstanceState == null) {
            // Only on a fresh start. For example, a notification with openFragmentKey
            // "SquareTimerService" opens nav_square_breath. A missing extra gives a null key, no
            // map entry and nav_main, whose entry yields null and so the home screen. On
            // recreation the fragment manager restores the shown screen itself.
            openScreen(serviceScreens[intent.getStringExtra("openFragmentKey")] ?: R.id.nav_main)
        } else if (supportFragmentManager.findFragmentById(R.id.fragment_content) !is MainFragment) {
            // a restored screen brings its own toolbar, as navigateTo gives it
            binding.appBar.visibility = View.GONE
        }
        // Each start moves the "come back" reminder to the remote-config number of days from now.
        ReturnToAppAlarm.scheduleReturnToAppAlarm()
        // Ads start on every creation, including recreation after a configuration change.
        startAds()
        // Whether this is a fresh start goes to hasVersionChanged; the dialog shows whenever it
        // reports a change.
        if (UIUtils.hasVersionChanged(this, savedInstanceState == null)) showWhatsNew()
        // The table timer asks for the camera pulse through CameraHelper.
        lifecycleScope.launch {
            // Collected from onCreate until the activity is destroyed, background included. Any
            // event other than Start stops the camera. Requests posted before this subscription
            // are lost, because the flow has no replay.
            CameraHelper.getInstance().events.collect { if (it == CameraEvent.Start) startMeasurement() else stopMeasurement() }
        }
    }

    /** Ads with the consent GDPRActivity passes on (else the stored one); premium removes the banner. */
    private fun startAds() {
        // With nothing stored, consent counts as given; a result_gdpr extra in the intent
        // overrides the stored value.
        val storedConsent = getSharedPreferences("appodeal", MODE_PRIVATE).getBoolean("result_gdpr", true)
        Appodeal.initialize(this, getString(R.string.appodeal_app_key), Appodeal.BANNER_VIEW or Appodeal.NATIVE,
            intent.getBooleanExtra("result_gdpr", storedConsent))
        Appodeal.setBannerViewId(R.id.appodealBannerView)
        // The observer follows this activity's lifecycle. Every premium change toggles the banner:
        // null, meaning unpaid, shows it, and any purchase hides it.
        mainViewModel.premium.observe(this) { premium ->
            if (premium == null) Appodeal.show(this, Appodeal.BANNER_VIEW) else Appodeal.hide(this, Appodeal.BANNER_VIEW)
        }
    }

    /** The what's-new dialog of this version, in a window of its own over the screen. */
    private fun showWhatsNew() {
        // versionName may be null, so an empty name is passed instead.
        val versionName = AppUtils.getAppPackageInfo(this).versionName.orEmpty()
        // addContentView lays this view over the existing content rather than replacing it.
        addContentView(ComposeView(this).apply {
            setContent {
                // open lives in this composition. Dismissing sets it false and removes the dialog,
                // while the empty ComposeView stays attached.
                var open by remember { mutableStateOf(true) }
                if (open) WhatNewDialog(versionName) { open = false }
            }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onDestroy() {
        // The fragments go first: a table editor still saves its new table when it is destroyed.
        super.onDestroy()
        // Frees the camera even when no Stop request arrived before destruction.
        stopMeasurement()
        // Runs after super.onDestroy, so the fragments' final saves still find the Realm open.
        // Setting it to null makes getRealmInstance return null afterwards, not a closed Realm.
        realm?.close()
        realm = null
    }

    override fun getAnchorView(): View? = binding.fragmentContent

    fun getRealmInstance(): Realm? = realm

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // The account item is kept so auth changes can restyle it without inflating the menu
        // again.
        authMenuItem = menu.findItem(R.id.menu_account)
        updateAuthMenu()
        return true
    }

    /** The account item: sign in while nobody is signed in, else the user's picture and sign out. */
    fun updateAuthMenu() {
        val item = authMenuItem ?: return
        val user = syncController.auth.currentUser
        item.setTitle(if (user == null) R.string.menu_sign_in else R.string.menu_sign_out)
        val photoUrl = user?.photoUrl
        if (photoUrl != null) {
            UIUtils.setMenuIconFromUri(photoUrl, item, binding.toolbar)
        } else {
            // Used when nobody is signed in or the user has no photo.
            item.setIcon(R.drawable.ic_identity)
        }
    }

    /** History sync needs premium and a signed-in user; the progress dialog stays up until it ends. */
    private fun syncWithCloud() {
        if (mainViewModel.premium.value == null) {
            AppUtils.showPremiumDialog(this)
            return
        }
        if (FirebaseUserSync.getCurrentUserId() == null) {
            showMessageRes(R.string.login_for_saving_history_to_cloud, false)
            return
        }
        // The callback hides the dialog when the history transaction finishes.
        showProgressDialog(true)
        FirestoreUtils.syncHistoryFromCloud(realm, object : FirestoreUtils.TransactionCallback {
            override fun onFinished() = hideProgressDialog()
        })
    }

    /** After the stored tables change (restore, edit, delete): a current table that is gone falls back to the first one. */
    fun reloadTableList() {
        val realm = realm ?: return
        // currentTableKey defaults to table id 1 when unset.
        val currentTableId = prefs.getInt("currentTableKey", 1)
        // Example: the stored id 5 was deleted and the first remaining table has id 2, so the key
        // becomes 2. With no tables left, the key stays as it was.
        if (realm.where(TrainingTable::class.java).equalTo("id", currentTableId).findFirst() == null) {
            realm.where(TrainingTable::class.java).findFirst()?.let {
                prefs.edit().putInt("currentTableKey", it.id).apply()
            }
        }
    }

    /** After a table was created: the tables screen, if shown, lists the stored tables again. */
    fun reloadTables() {
        // The current-table key is corrected first; only the tables screen, if shown, is then told
        // to reload.
        reloadTableList()
        (supportFragmentManager.findFragmentById(R.id.fragment_content) as? TrainingTablesFragment)?.reloadTables()
    }

    /** Rebuilds the O2 and CO2 tables from a best time in seconds (the best-time screen's menu and result). */
    fun openTableAt(bestTime: Int) {
        // Does nothing once the Realm is closed.
        TableRebuildDialog(realm ?: return, this).show(bestTime)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION") super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both the sign-in handler and the fitness-sensor handler, each given
        // the requestCode to tell which request it answers.
        FirebaseUserSync.handleSignInResult(this, requestCode, resultCode, data)
        FitSensorManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resumes the camera start that startMeasurement put off to ask for permission. A denial,
        // or the empty result of an interrupted request, leaves the camera off.
        if (requestCode == CAMERA_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startMeasurement()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            toggleDrawer()
            return true
        }
        if (item.itemId == R.id.menu_account) {
            // Signs out when someone is signed in, else starts sign-in, whose result
            // handleSignInResult receives in onActivityResult.
            if (FirebaseUserSync.isUserLoggedIn()) FirebaseUserSync.signOut(this, true) else FirebaseUserSync.startSignIn(this)
            return true
        }
        if (item.itemId == R.id.menu_statistic) {
            // Statistics replaces the current screen without a back-stack entry.
            navigateTo(StatisticsFragment.newInstance(), false)
            return true
        }
        // The history list syncs through its own item, which refreshes the list when done.
        if (item.itemId == R.id.menu_sync && supportFragmentManager.findFragmentById(R.id.fragment_content) !is HistoryFragment) {
            syncWithCloud()
            return true
        }
        // Unmatched items go on to super, including sync while the history list is shown, where
        // the default handling passes them to the fragments' menu handlers.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The menu is rebuilt, so onCreateOptionsMenu runs again and updateAuthMenu restyles the
     * account item.
     */
    fun refreshMenu() = invalidateOptionsMenu()

    fun setMeasuring(measuring: Boolean) {
        sensorMeasuring = measuring
    }

    /** Camera pulse: the torch lights a fingertip on the lens, each preview frame's red level is one sample. */
    fun startMeasurement() {
        // A second Start while measuring is ignored, so the camera is opened at most once.
        if (camera != null) return
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without permission it only asks and returns; onRequestPermissionsResult calls back
            // in on a grant.
            return ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        }
        // Camera.open throws a RuntimeException when the camera is busy or unavailable, and
        // returns null with no back-facing camera. Either way a message shows and camera stays
        // null.
        val opened = try { Camera.open() } catch (e: RuntimeException) { null } ?: return showMessage(getString(R.string.camera_unavailable), false)
        // Parameters come back as a copy, so the torch applies only when the changed copy is
        // assigned back.
        opened.parameters = opened.parameters.apply { flashMode = Camera.Parameters.FLASH_MODE_TORCH }
        // Read once and captured by the callback, which passes this width and height to redLevel
        // for every frame.
        val size = opened.parameters.previewSize
        // The preview needs a surface to run on; the layout's surfaceView provides it.
        opened.setPreviewDisplay(binding.surfaceView.holder)
        // Each sample is stamped on arrival with elapsedRealtime, which wall-clock changes do not
        // move.
        opened.setPreviewCallback { frame, _ -> onFrame(SystemClock.elapsedRealtime(), redLevel(frame, size.width, size.height)) }
        opened.startPreview()
        // Assigned only once the preview is running, so every early return above leaves camera
        // null. The reset clears the detector's state from any earlier measurement.
        camera = opened
        heartRateDetector.reset()
    }

    fun stopMeasurement() {
        // The callback is removed first, so no frame reaches onFrame during teardown. With no
        // camera open, only the field is cleared.
        camera?.run { setPreviewCallback(null); stopPreview(); release() }
        camera = null
    }

    /** One camera sample: to the detector and to the camera chart of the screen shown. */
    private fun onFrame(time: Long, red: Int) {
        // Every sample reaches the detector; only the best-time and one-breath screens also chart
        // it.
        heartRateDetector.onSample(time, red)
        when (val screen = supportFragmentManager.findFragmentById(R.id.fragment_content)) {
            is BestTimeFragment -> screen.onSample(time, red.toFloat())
            is OneBreathModeFragment -> screen.addChartPoint(time, red.toFloat())
        }
    }

    /** Mean red (0..255) of an NV21 frame: each pixel's luma plus 1.402 × its block's V chroma. */
    private fun redLevel(frame: ByteArray, width: Int, height: Int): Int {
        // NV21 holds width×height luma bytes, then one interleaved V,U pair per 2×2 block.
        var sum = 0L
        for (row in 0 until height) for (col in 0 until width) {
            // The V byte of pixel (row, col) sits at width*height + (row/2)*width + col with its
            // low bit cleared. Example: in a 4×2 frame, pixel (1,3) has luma at 7 and V at 8+0+2 =
            // 10. Bytes are masked with 0xFF to read them unsigned, then centered by subtracting
            // 128.
            val v = (frame[width * height + row / 2 * width + (col and 1.inv())].toInt() and 0xFF) - 128
            // Each red value is clamped to 0..255, so a 640×480 frame sums to at most 255×307200,
            // far inside a Long.
            sum += ((frame[row * width + col].toInt() and 0xFF) + 1.402 * v).toInt().coerceIn(0, 255)
        }
        // Integer division gives the mean, rounded down.
        return (sum / (width * height)).toInt()
    }

    /** A camera pulse reaches the trainers as any sensor's does. */
    private fun publishPulse(bpm: Int) {
        // The broadcast carries the same action and pulse extra as a sensor's, with pulse_provider
        // naming the camera. The bpm travels as a byte.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("oximeter_data_action")
            .putExtra("oximeter_pulse_val", bpm.toByte()).putExtra("pulse_provider", "camera"))
        // The same pulse also goes to DataHub's flow for readers that collect it; tryEmit does not
        // suspend.
        DataHub.readings.tryEmit(OximeterReading(bpm))
    }

    fun toggleDrawer() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /** How-to hint: the drawer lists every training screen. */
    fun showDrawerHint() {
        // Opens the drawer, never closes it, then shows the hint as a message.
        binding.drawerLayout.openDrawer(GravityCompat.START)
        showMessageRes(R.string.drawer_hint, true)
    }

    /**
     * Gives screens the base class's progress dialog; hideProgress closes it.
     */
    fun showProgress(cancellable: Boolean) = showProgressDialog(cancellable)

    fun hideProgress() = hideProgressDialog()

    /** Shows the screen of the drawer item [itemId]; false when the drawer has no screen for it. */
    fun openScreen(itemId: Int): Boolean {
        // Same lookup as the drawer listener, for screens that open one another by drawer id.
        val screen = drawerScreens[itemId] ?: return false
        navigateTo(screen(), false)
        return true
    }

    /** The best-time record of [seconds], as a message. */
    fun showBestTime(seconds: Int) =
        showMessage(getString(R.string.best_time, CommonUtils.formatMinutesAndSeconds(seconds)), false)

    /** Shows [fragment], or the home screen (MainFragment, with its own top bar) for null, in place of the current screen. */
    fun navigateTo(fragment: Fragment?, addToBackStack: Boolean) {
        // Null means the home screen.
        if (fragment == null) {
            // At once, so the screen the back stack brings back is the one replaced below.
            supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Restores the activity's toolbar as the action bar before home is shown.
            setSupportActionBar(binding.toolbar)
            // Home never gets a back-stack entry.
            replaceFragment(MainFragment.newInstance(), MainFragment::class.java.simpleName, false)
            return
        }
        binding.appBar.visibility = View.GONE
        // The fragment's simple class name serves as both tag and back-stack name.
        replaceFragment(fragment, fragment.javaClass.simpleName, addToBackStack)
    }

    fun openFragment(fragment: Fragment, addToBackStack: Boolean) =
        navigateTo(fragment, addToBackStack)

    /**
     * Unlike navigateTo's other callers, this always adds a back-stack entry, except for null,
     * which still goes home without one.
     */
    fun setCurrentFragment(fragment: Fragment?) = navigateTo(fragment, true)

    fun replaceFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        binding.appBar.visibility = View.GONE
        supportFragmentManager.beginTransaction().apply {
            // commit runs later, so findFragmentById can still return the old screen until the
            // transaction executes.
            replace(R.id.fragment_content, fragment, tag)
            if (addToBackStack) addToBackStack(tag)
        }.commit()
    }

    fun addFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        binding.appBar.visibility = View.GONE
        supportFragmentManager.beginTransaction().apply {
            // add stacks the fragment over the current one; findFragmentById then returns the one
            // added last to the container.
            add(R.id.fragment_content, fragment, tag)
            if (addToBackStack) addToBackStack(tag)
        }.commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val tables = supportFragmentManager.findFragmentById(R.id.fragment_content) as? TrainingTablesFragment
        // The first matching case wins, so the order below is the order in which back is consumed.
        when {
            binding.drawerLayout.isDrawerOpen(GravityCompat.START) ->
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            // Back first clears a table selected by a long press.
            tables?.hasSelection() == true -> tables.resetSelection()
            // a screen's own back handling (e.g. the devices screen's navigation host)
            onBackPressedDispatcher.hasEnabledCallbacks() -> onBackPressedDispatcher.onBackPressed()
            // a running square-breathing session skips its phase instead
            (supportFragmentManager.findFragmentById(R.id.fragment_content) as? SquareBreathFragment)?.handleBackPress() == true -> Unit
            // Pops screens opened with a back-stack entry, as setCurrentFragment opens them.
            supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
            // Any other screen goes home before back can leave the app. On home with nothing
            // stacked, the default back ends the activity.
            supportFragmentManager.findFragmentById(R.id.fragment_content).let { it != null && it !is MainFragment } -> navigateTo(null, false)
            else -> @Suppress("DEPRECATION") super.onBackPressed()
        }
    }

    private companion object {
        /**
         * The permission request code that onRequestPermissionsResult matches.
         */
        const val CAMERA_REQUEST = 4471
    }
}
