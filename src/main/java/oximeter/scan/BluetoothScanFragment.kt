/*
 * Lets the user pick a heart-rate or oximeter source from one screen: Bluetooth LE devices, Google
 * Fit data sources, a camera switch stored in preferences, and the GarminManager and
 * HuaweiHeartRateMonitor helpers. A Bluetooth scan starts from the process button and first passes
 * permission, adapter and location checks. It then opens the system companion-device chooser on
 * Android O and later, or runs a direct LE scan that feeds scanCallback; either way, found devices
 * reach DeviceListAdapter through addScannedDevice. Tapping a row, or picking a device in the
 * chooser, calls connectDevice, which starts BluetoothLeService with the device's address and
 * title. Saved devices arrive from the view model flow and share the list, marked isSaved so a new
 * scan keeps them, while local broadcasts registered in onResume and removed in onPause report
 * service connection and live pulse values back here.
 */
package oximeter.scan

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.companion.AssociationRequest
import android.companion.BluetoothLeDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.ToolbarFragment
import com.soltatec.freediveapneatimer.services.BluetoothLeService
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.FitSensorManager
import com.soltatec.freediveapneatimer.utils.IntentHelper
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import com.dd.processbutton.iml.ActionProcessButton
import com.google.android.gms.fitness.data.DataSource
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import app.databinding.BluetoothScanBinding
import app.databinding.FitDataSourceItemBindingBase
import app.devices.SavedDevice
import ui.ToastHelper
import app.ui.dialogs.InfoDialog
import app.ui.model.SupportedDevicesFragment
import garmin.GarminManager
import huawei.HuaweiHeartRateMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import java.util.regex.Pattern

/**
 *
 * A fragment representing a list of scanned bluetooth devices.
 *
 */
class BluetoothScanFragment : ToolbarFragment() {
    /**
     * Set in onCreateView; everything that touches it, including both receivers and
     * fragmentToolbar, must run after that.
     */
    lateinit var binding: BluetoothScanBinding
    val viewModel: BluetoothScanViewModel by viewModels()

    // Adapters
    private var deviceAdapter: DeviceListAdapter? = null

    /**
     * Obtained in onCreate and used to register and unregister serviceReceiver.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Main-looper handler that runs onScanTimeout 10 seconds after a scan starts.
     */
    private var handler: Handler? = null
    /**
     * Assigned only on the pre-O direct scan path, so stopScan does nothing after a
     * companion-chooser search.
     */
    private var bleScanner: BluetoothLeScanner? = null
    /**
     * Null when the device has no Bluetooth; each use checks it together with isEnabled before
     * scanning or connecting.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Built in onCreateView, registered in onResume and unregistered in onPause; the non-null
     * assertions in those methods rely on that order.
     */
    private var serviceReceiver: BroadcastReceiver? = null
    /**
     * Built once in onCreate; the same instance has to be passed to both startScan and stopScan
     * for the scan to stop.
     */
    private var scanCallback: ScanCallback? = null

    /**
     * Registered in onCreate only on Android O and later, because result launchers have to be
     * registered while the fragment is being created. It stays null below O, where the chooser is
     * never opened.
     */
    var deviceChooserLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
        private set

    /**
     * Shows live pulse values sent with the "oximeter_data_action" broadcast. Only broadcasts
     * whose "pulse_provider" extra matches the literal checked below are shown; all others are
     * ignored.
     */
    private val oximeterReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                val providerName = intent?.getStringExtra("pulse_provider")
                if (providerName == "huawei") {
                    // The byte extra is signed, so masking with 0xFF maps it to 0–255: a byte of
                    // -56 becomes 200. A missing extra reads as 0.
                    val pulse = intent!!.getByteExtra("oximeter_pulse_val", 0).toInt() and 0xFF
                    // Each reading makes the label fully visible again and then fades it out over
                    // three seconds, so the value disappears unless new readings keep arriving.
                    binding.tvStopHuawei.alpha = 1F
                    binding.tvStopHuawei.text = pulse.toString()
                    binding.tvStopHuawei.animate().setInterpolator(AccelerateInterpolator()).alpha(0F)
                        .setDuration(3000).start()
                }
            }
        }

    /**
     * Used only by the pre-O direct scan in startBluetoothScan.
     */
    private fun createScanCallback() {
        scanCallback =
            object : ScanCallback() {
                override fun onScanResult(
                    callbackType: Int,
                    result: ScanResult,
                ) {
                    // Every advertisement is passed on; addDevice in the adapter skips duplicates
                    // and devices without a name.
                    val device = result.device
                    Log.d("myTag", "ble Device find: ${device.name} ${device.address}")
                    addScannedDevice(device)
                }

                // Batched results are only logged and never added to the list.
                override fun onBatchScanResults(results: MutableList<ScanResult>) {
                    results.forEach {
                        Log.i("Scan Item: ", it.toString())
                    }
                }

            }
    }

    /**
     * Returns true when the system location setting is on; startBluetoothScan refuses to scan
     * without it.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Receives the result of the companion-device chooser. The button is reset first, so a
     * cancelled chooser still leaves it usable.
     */
    private val companionResultCallback = ActivityResultCallback<ActivityResult> { result ->
        binding!!.btnProcess.isEnabled = true
        binding!!.btnProcess.progress = 0
        var scanResult: ScanResult? = null
        // EXTRA_DEVICE holds a ScanResult here because the request uses an LE filter. A cancelled
        // chooser has no data, so scanResult stays null and nothing is connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            scanResult = result.data?.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE)
        }
        scanResult?.device?.let {
            // The chosen device is added to the list and connected at once. addScannedDevice
            // returns the new entry even when the adapter skips it as a duplicate or an unnamed
            // device.
            val savedDevice = addScannedDevice(it)
            connectDevice(savedDevice)
        }
    }

    /**
     * Request code 231 is the Bluetooth-enable request made by startBluetoothScan; once the user
     * turns Bluetooth on, the scan is retried.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 231 && resultCode == Activity.RESULT_OK -> {
                startBluetoothScan()
            }
        }
    }

    /**
     * setDataSources only swaps the list, so the adapter is then told to redraw all of its rows.
     */
    private fun setDataSourcesFromList(dataSources: List<DataSource>) {
        (binding.rvGFitSources.adapter as DataSourcesAdapter).setDataSources(dataSources)
        (binding.rvGFitSources.adapter as DataSourcesAdapter).notifyDataSetChanged()
    }

    /**
     * Sets up everything that needs no view: the timeout handler, the scan callback, the Bluetooth
     * adapter and the chooser launcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())

        createScanCallback()

        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        val bluetoothManager =
            requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceChooserLauncher = registerForActivityResult(
                ActivityResultContracts.StartIntentSenderForResult(), companionResultCallback
            )
        }
    }

    /**
     * Code 142 is the coarse-location request made by startBluetoothScan below Android O. Granting
     * it retries the scan and denying it shows a toast; an empty result, as when the request is
     * interrupted, does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            142 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startBluetoothScan()
                    } else if (PackageManager.PERMISSION_DENIED == grantResults.get(0)) {
                        Toast.makeText(
                            context,
                            R.string.require_location_permission_message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Builds the device list, the camera switch, the Google Fit list and the Garmin controls, and
     * starts the flow collectors tied to the view's lifecycle.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = BluetoothScanBinding.inflate(inflater)

        // Has to run before onResume, which registers serviceReceiver with a non-null assertion.
        createServiceReceiver()

        //
        // Regular BLE
        //
        deviceAdapter = DeviceListAdapter(requireContext(), ArrayList<SavedDevice>())
        binding!!.listDevices.adapter = deviceAdapter
        binding!!.listDevices.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onDeviceItemClick(parent, view, position, id)
        }

        // Collects saved devices while the view is at least started, restarting after each stop.
        // Each one is marked saved, so removeUnconnectedDevices keeps it and its delete button
        // shows. addDevice skips entries already present, so repeated emissions do not add
        // duplicate rows.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.savedDevices().collect {
                    for (savedDevice in it) {
                        savedDevice.isSaved = true
                        deviceAdapter?.addDevice(savedDevice)
                    }
                }
            }
        }
        // Deleting a row removes the device both from the list and, through the view model, from
        // storage.
        deviceAdapter?.setOnDeviceRemoveListener(object : DeviceListAdapter.OnDeviceRemoveListener {
            override fun onDeviceRemove(savedDevice: SavedDevice) {
                deviceAdapter?.remove(savedDevice)
                viewModel.removeSavedDevice(savedDevice)
            }
        })

        // Progress 0 shows the idle button and 1 shows the endless scanning animation.
        // startBluetoothScan, onScanTimeout, connectDevice and the chooser callback move the
        // button between these two states.
        binding!!.btnProcess.setMode(ActionProcessButton.Mode.ENDLESS)
        binding!!.btnProcess.loadingText = "Scanning..."
        binding!!.btnProcess.setColorScheme(
            Color.RED,
            Color.GREEN,
            ContextCompat.getColor(requireContext(), R.color.colorAccent),
            Color.YELLOW
        )

        // When the camera preference is on, the Bluetooth scan button is hidden.
        val isCameraUse =
            getMainActivity().prefs!!.getBoolean("isCameraUsePrefKey", false)
        binding!!.btnProcess.visibility = if (isCameraUse) View.GONE else View.VISIBLE
        binding!!.swUseCamera.isChecked = isCameraUse
        binding!!.swUseCamera.setOnCheckedChangeListener { buttonView, isChecked ->
            getMainActivity().prefs!!.edit().putBoolean("isCameraUsePrefKey", isChecked)
                .apply()
            binding!!.btnProcess.visibility = if (isChecked) View.GONE else View.VISIBLE
            // The camera tutorial is shown only the first time the switch changes; the flag is
            // stored right after the tutorial is shown.
            if (!getMainActivity().prefs!!.getBoolean(
                    "isCameraTutorShownPrefKey",
                    false
                )
            ) {
                val infoDialog = InfoDialog(requireContext())
                infoDialog.createDialog().show()
                getMainActivity().prefs!!.edit()
                    .putBoolean("isCameraTutorShownPrefKey", true).apply()
            }
        }

        //
        // Google Fit
        //
        binding!!.rvGFitSources.layoutManager = LinearLayoutManager(context)
        binding!!.rvGFitSources.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Tapping a Google Fit source registers FitSensorManager as a listener for it;
        // requestGoogleFitPermission fills this list.
        binding!!.rvGFitSources.adapter =
            DataSourcesAdapter(ArrayList()) { dataSource -> // An fitness data source has been clicked on.
                FitSensorManager.registerListener(dataSource, activity)
            }


        binding!!.btnGarmin.setOnClickListener { initializeGarmin() }
        binding!!.ivGarminStore.setOnClickListener { openConnectIqStore() }
        binding!!.ivGarminAbout.setOnClickListener { openGarminArticle() }

        // Flows

        lifecycleScope.launch {
            // Events are handled only while the view is resumed; an ApplicationNotInstalled event
            // opens the install prompt.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                GarminManager.events.collectLatest {
                    when(it) {
                        is GarminManager.AppEvent.ApplicationNotInstalled -> { showInstallDialog() }
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest drops the handling of an older state as soon as a newer one
                // arrives. The store icon shows only when isSdkReady returns true, and a null
                // status or device leaves its label empty.
                GarminManager.deviceState.collectLatest {
                    binding!!.tvGarminStatus.text = it.status?.name
                    binding!!.tvGarminDevice.text = it.device?.friendlyName
                    binding!!.ivGarminStore.visibility = if (GarminManager.isSdkReady() == true) View.VISIBLE else View.GONE
                }
            }
        }

        return binding!!.root
    }

    /**
     * Handles "service_bluetooth_action" broadcasts. Every one refreshes the activity menu, and
     * when "service_bluetooth_connected" is true, MainActivity.navigateTo is also called with null
     * and false.
     */
    private fun createServiceReceiver() {
        serviceReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val connected = intent.getBooleanExtra("service_bluetooth_connected", false)
                getMainActivity().refreshMenu()
                if (connected) {
                    (activity as MainActivity).navigateTo(null, false)
                }
            }
        }
    }

    /**
     * Toolbar setup and click listeners need the view and binding that onCreateView created.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        showBackButton()
        val title = getString(R.string.nav_title_oximeter)
        setScreenTitle(title)
        setClickListeners()
    }

    override fun getToolbar(): Toolbar = fragmentToolbar

    /**
     * Wraps a Bluetooth device in an unsaved SavedDevice carrying its address and name, adds it to
     * the list, and resizes the list view to fit all rows.
     */
    private fun addScannedDevice(device: BluetoothDevice): SavedDevice {
        val savedDevice = SavedDevice()
        savedDevice.mac = device.address
        savedDevice.title = device.name
        deviceAdapter?.addDevice(savedDevice)
        setListViewHeightToContent(binding!!.listDevices)
        return savedDevice
    }

    /**
     * Both receivers are active only while this screen is resumed.
     */
    override fun onResume() {
        super.onResume()
        // Register to receive messages.
        localBroadcastManager?.registerReceiver(
            serviceReceiver!!, IntentFilter("service_bluetooth_action")
        )

        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(oximeterReceiver, IntentFilter("oximeter_data_action"))

    }

    /**
     * Also stops any direct scan, so it does not keep running while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        // Unregister since the active isn't visible.
        if (localBroadcastManager != null) {
            localBroadcastManager!!.unregisterReceiver(serviceReceiver!!)
        }

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(oximeterReceiver)

        stopScan()
    }

    /**
     * Connect to selected device item.
     * Return true if it need to wait some time (user confirmation, enabling Bluetooth etc.)
     */
    private fun connectDevice(savedDevice: SavedDevice): Boolean {
        // Bluetooth should be enabled to connect it
        if (bluetoothAdapter != null && bluetoothAdapter!!.isEnabled) {
            // From Android 12 the connect permission is required. Requesting it returns false, so
            // onDeviceItemClick stops the scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                        arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 7657
                    )
                    return false
                }
            }

            // A null title counts as empty. A device whose title equals the first name, ignoring
            // case, or contains one of the other listed names connects only when the view model
            // reports a purchase; otherwise a review request is shown and true is returned.
            val title = savedDevice.title ?: ""
            if (title.equals("POD", true) || title.contains("PC-60NW-1")
                        || title.contains("PC-68B") || title.contains("PC-60F_")) {
                if (!(activity as MainActivity).mainViewModel.hasPurchase()) {
                    AppUtils.requestReview(activity as MainActivity)
                    return true
                }
            }

            // Measuring is flagged before the service starts, and the service receives the
            // device's address and title as extras.
            getMainActivity().setMeasuring(true)
            val gattServiceIntent = Intent(context, BluetoothLeService::class.java)
            gattServiceIntent.putExtra("blu_device_address_key", savedDevice.mac)
            gattServiceIntent.putExtra("blu_device_title_key", savedDevice.title)
            // Titles with this prefix also get a device-type extra for the service.
            if (savedDevice.title?.startsWith("Polar ") == true) {
                gattServiceIntent.putExtra(
                    "blu_device_type", "PolarH7_H7_H10_OH1"
                )
            }
            activity?.startService(gattServiceIntent)

            // Returns the button to idle in case a running scan had disabled it.
            binding!!.btnProcess.isEnabled = true
            binding!!.btnProcess.progress = 0
        } else {
            // With Bluetooth off, the system enable prompt is shown and true is returned, so
            // onDeviceItemClick does not stop the scan.
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, 232)
            return true
        }
        return false
    }

    /**
     * Asks the companion-device manager for nearby LE devices; the system shows its own chooser,
     * and the user's pick arrives in companionResultCallback.
     */
    private fun associateCompanionDevice() {
        // The pattern accepts any name containing at least one non-whitespace character, so
        // devices with blank names or no name are left out.
        val deviceFilter: BluetoothLeDeviceFilter = BluetoothLeDeviceFilter.Builder()
            .setNamePattern(Pattern.compile("^(?=\\s*\\S).*$"))
            .build()

        val pairingRequest: AssociationRequest =
            AssociationRequest.Builder().addDeviceFilter(deviceFilter).build()

        val deviceManager: CompanionDeviceManager =
            activity?.getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager

        // Passing null as the handler runs the callbacks on the main thread.
        deviceManager.associate(
            pairingRequest,
            object : CompanionDeviceManager.Callback() {
                // The IntentSender opens the system chooser through deviceChooserLauncher. An
                // IllegalStateException from launching is shown as a toast instead of being
                // thrown.
                override fun onDeviceFound(chooserLauncher: IntentSender) {
                    try {
                        deviceChooserLauncher?.launch(
                            IntentSenderRequest.Builder(chooserLauncher).build()
                        )
                    } catch (e: IllegalStateException) {
                        activity?.let {
                            ToastHelper.show(
                                it,
                                e.localizedMessage ?: "Error during Device chooser opening"
                            )
                        }
                    }
                }

                // Failures are shown only while the fragment is still attached, since
                // requireContext would throw after it detaches.
                override fun onFailure(error: CharSequence?) {
                    if (error != null && context != null && this@BluetoothScanFragment.isAdded) {
                        ToastHelper.show(requireContext(), error.toString())
                    }
                }
            }, null
        )
    }

    /**
     * Connects each view to its handler; called from onViewCreated, once binding exists.
     */
    private fun setClickListeners() {
        binding!!.ivCameraInfo.setOnClickListener { view: View? ->
            showCameraTutorial()
        }
        binding!!.btnSupported.setOnClickListener { view: View? ->
            openSupportedDevices()
        }
        binding!!.btnProcess.setOnClickListener { view: View? ->
            onStartScanClick()
        }
        binding!!.btnGoogleFit.setOnClickListener { view: View? ->
            requestGoogleFitPermission()
        }
        binding!!.ivGFitAbout.setOnClickListener { view: View? ->
            showScanAboutDialog()
        }
        binding!!.btnHuawei.setOnClickListener { view: View? ->
            showHuaweiTutorialDialog()
        }
        binding!!.tvStopHuawei.setOnClickListener { view: View? ->
            stopHuaweiMeasurement()
        }
    }

    /**
     * The tutorial text embeds the URL from FirebaseUtils, and the characters of that URL become a
     * clickable span that opens it.
     */
    private fun showHuaweiTutorialDialog() {
        val url = FirebaseUtils.fixHuaweiServicesIssueUrl
        val dialogText = getString(R.string.huawei_tutor, url)
        val spannableTutor = SpannableString(dialogText)
        val startIndex = dialogText.indexOf(url)
        val endIndex = startIndex + url.length
        spannableTutor.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppUtils.openUrl(FirebaseUtils.fixHuaweiServicesIssueUrl)
            }
        }, startIndex, endIndex, android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The neutral button gets no listener here. attachDialogRetryListener sets one after the
        // dialog shows, which keeps the dialog open when the button is tapped, unlike builder
        // buttons, which dismiss it.
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setMessage(spannableTutor)
            .setNeutralButton("Permission", null)
            .setPositiveButton("Start") { dialog, which -> startHuaweiService(dialog) }
            .setNegativeButton("Stop") { dialog, which -> stopHuaweiService(dialog) }
            .create()

        dialog.setOnShowListener { attachDialogRetryListener(dialog) }

        // The message view exists only once the dialog is shown, so the movement method that makes
        // the span clickable is set afterwards.
        dialog.show()
        val dialogMessage = dialog.findViewById<TextView>(android.R.id.message)
        dialogMessage?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun startHuaweiService(dialog: DialogInterface) {
        checkHuaweiAvailability()
    }

    private fun stopHuaweiService(dialog: DialogInterface) {
        HuaweiHeartRateMonitor.stopMeasurement(requireContext())
    }

    /**
     * getButton returns the neutral button only after the dialog is shown, which is why this runs
     * from the show listener.
     */
    private fun attachDialogRetryListener(dialog: AlertDialog) {
        val retry = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        retry.setOnClickListener {
            checkHuaweiAvailability()
        }
    }

    /**
     * The result is handled on the main dispatcher, running at once if already on the main thread.
     * A code of 0 shows nothing; any other code shows a toast with the returned message.
     */
    private fun checkHuaweiAvailability() {
        HuaweiHeartRateMonitor.initialize(requireContext()){ code, message ->
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                if(code != 0) {
                    ToastHelper.show(requireContext(), "Failed. $message")
                }
            }
        }
    }

    private fun stopHuaweiMeasurement() {
        HuaweiHeartRateMonitor.stopMeasurement(requireContext())
    }

    private fun showCameraTutorial() {
        val infoDialog = InfoDialog(requireContext())
        infoDialog.createDialog().show()
    }

    /**
     * Adds SupportedDevicesFragment through the activity, tagged with its simple class name.
     */
    private fun openSupportedDevices() {
        val fragment: Fragment = SupportedDevicesFragment.newInstance()
        val tag = SupportedDevicesFragment::class.java.simpleName
        getMainActivity().addFragment(fragment, tag, true)
    }

    private fun onStartScanClick() {
        startBluetoothScan()
    }

    private fun requestGoogleFitPermission() {
        // Any earlier sensor listener is removed before a new search starts.
        FitSensorManager.unregisterListener()
        // Each set of found sources goes to setDataSourcesFromList, which refills the Google Fit
        // list.
        FitSensorManager.findSensors(requireActivity()) { setDataSourcesFromList(it) }
    }

    private fun showScanAboutDialog() {
        MaterialAlertDialogBuilder(requireContext()).setMessage(getString(R.string.g_fit_scan_about_message))
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /**
     * Runs its checks in order and stops at the first one that fails: location permission below
     * Android O, connect permission from Android 12, Bluetooth on, and location on. Only after all
     * of them pass does it start the timeout, show the busy button, and begin the chooser or the
     * direct scan.
     */
    private fun startBluetoothScan() {
        // Location permission check below Android O
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    142
                )
                return
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                    arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 7657
                )
                return
            }
        }

        // When Bluetooth is off or missing, the enable prompt at the end opens with request code
        // 231, which onActivityResult handles.
        if (bluetoothAdapter != null && bluetoothAdapter!!.isEnabled) {
            val locationEnabled = isLocationEnabled(requireContext())
            // With location off, a snackbar offers an action that opens the location settings, and
            // no scan starts.
            if (!locationEnabled) {
                Snackbar.make(
                    requireView(), R.string.require_location_permission_message,
                    Snackbar.LENGTH_LONG
                )
                    .setAction(R.string.nav_title_settings) { v -> openLocationSettings() }
                    .show()
                return
            }

            // Stops scanning after 10 seconds.
            val SCAN_PERIOD = 10000L
            // The timeout is queued before the scan begins. After 10 seconds it re-enables the
            // button and stops a direct scan; after a chooser search it only resets the button.
            handler?.postDelayed({ onScanTimeout() }, SCAN_PERIOD)
            binding!!.btnProcess.progress = 1
            binding!!.btnProcess.isEnabled = false

            // Remove unsaved devices from list
            deviceAdapter?.removeUnconnectedDevices()
            // removeUnconnectedDevices keeps only saved entries but does not refresh the list, so
            // the refresh happens here.
            deviceAdapter?.notifyDataSetChanged()

            val intent = Intent(context, BluetoothLeService::class.java)
            // Any running BluetoothLeService is stopped before a new search begins.
            activity?.stopService(intent)
            // Android O and higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O the system chooser replaces the direct scan. Below O, the scanner
                // feeds scanCallback until stopScan is called.
                associateCompanionDevice()
            } else {
                bleScanner = bluetoothAdapter?.bluetoothLeScanner
                bleScanner?.startScan(scanCallback)
            }
        } else {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, 231)
        }
    }



    private fun openLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Called by the handler 10 seconds after startBluetoothScan; it returns the button to idle.
     */
    private fun onScanTimeout() {
        binding!!.btnProcess.isEnabled = true
        binding!!.btnProcess.progress = 0
        Log.d("myTag", "Stop scan after set period")
        stopScan()
    }

    /**
     * Connects the tapped row's device. The scan is stopped only when connectDevice returns false,
     * not while it waits for Bluetooth to be enabled or for the review prompt.
     */
    private fun onDeviceItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val waitConnection = connectDevice(deviceAdapter!!.getDeviceAt(position))
        if (!waitConnection) {
            stopScan()
        }
    }

    /**
     * Results come back through the GarminManager flows that onCreateView collects.
     */
    private fun initializeGarmin() {
        GarminManager.initialize(requireContext())
    }

    private fun openConnectIqStore() {
        GarminManager.openStore(context)
    }

    private fun openGarminArticle() {
        IntentHelper.openCustomTab("https://vendor.example/articles/garmin.html", requireActivity())
    }

    /**
     * Shown on an ApplicationNotInstalled event; confirming opens the store page through
     * GarminManager.openStore.
     */
    private fun showInstallDialog() {
        val installDialog = MaterialAlertDialogBuilder(requireContext())
        installDialog.setTitle("Install app")
        installDialog.setMessage("Open Garmin Connect IQ store app page")
        installDialog.setPositiveButton(
            android.R.string.ok
        ) { dialog: DialogInterface, _: Int ->
            onInstallConfirmed(
                dialog
            )
        }
        installDialog.setNegativeButton(android.R.string.cancel, null)
        installDialog.create().show()
    }

    private fun onInstallConfirmed(dialog: DialogInterface) {
        GarminManager.openStore(context)
    }

    /**
     * Acts only when a direct scan was started and Bluetooth is still on. Any exception thrown
     * while stopping is caught and ignored, so onPause, onScanTimeout and onDeviceItemClick never
     * see an error from it.
     */
    private fun stopScan() {
        try {
            if (bleScanner != null && bluetoothAdapter!!.isEnabled) {
                bleScanner!!.stopScan(scanCallback)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The toolbar is read from binding on each access, so that access must come after
     * onCreateView has set binding.
     */
    private val fragmentToolbar: MaterialToolbar get() = binding.toolbar


    /**
     * getCount, getItem and getDeviceAt all read the devices list passed in, and the add and
     * remove helpers change that same list.
     */
    class DeviceListAdapter(
        context: Context,
        private val devices: ArrayList<SavedDevice>
    ) : ArrayAdapter<SavedDevice>(context, R.layout.table_blu_device_row, devices) {
        private val inflater = LayoutInflater.from(context)
        /**
         * Set by the fragment to delete a saved device; while it is null, the delete button does
         * nothing.
         */
        private var removedListener: OnDeviceRemoveListener? = null

        interface OnDeviceRemoveListener {
            fun onDeviceRemove(savedDevice: SavedDevice)
        }

        /**
         * Skips duplicates, as judged by SavedDevice's equals, and devices without a title; only a
         * real addition refreshes the list.
         */
        fun addDevice(savedDevice: SavedDevice) {
            if (!devices.contains(savedDevice) && savedDevice.title != null) {
                devices.add(savedDevice)
                notifyDataSetChanged()
            }
        }

        /**
         * Keeps only isSaved entries; the caller must call notifyDataSetChanged afterwards.
         */
        fun removeUnconnectedDevices() {
            devices.removeAll {
                !it.isSaved
            }
        }

        override fun clear() {
            devices.clear()
        }

        /**
         * Same lookup as getItem; an index outside the list throws.
         */
        fun getDeviceAt(position: Int): SavedDevice {
            return devices[position]
        }

        override fun getItem(position: Int): SavedDevice {
            return devices[position]
        }

        fun setOnDeviceRemoveListener(listener: OnDeviceRemoveListener?) {
            removedListener = listener
        }

        override fun getCount(): Int {
            return devices.size
        }

        /**
         * Reuses the row and its holder when convertView is given, so the child views are looked
         * up only once per row view.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            val holder: DeviceViewHolder
            if (view == null) {
                holder = DeviceViewHolder()
                view = inflater.inflate(R.layout.table_blu_device_row, null)
                holder.titleView = view.findViewById(R.id.tvTitle)
                holder.addressView = view.findViewById(R.id.dv_address)
                holder.deleteButton = view.findViewById(R.id.ivDelete)
                view.tag = holder
            } else {
                holder = view.tag as DeviceViewHolder
            }
            // Rebind on every call so a recycled row removes its current item
            holder.deleteButton?.setOnClickListener {
                val listener = removedListener
                listener?.onDeviceRemove(getItem(position))
            }
            val device = getItem(position)
            holder.titleView!!.text = device.title
            holder.addressView!!.text = device.mac
            // Only saved devices can be deleted, so the button is hidden for devices found by a
            // scan.
            holder.deleteButton!!.visibility = if (device.isSaved) View.VISIBLE else View.GONE
            return view!!
        }

        private class DeviceViewHolder {
            var titleView: TextView? = null
            var addressView: TextView? = null
            var deleteButton: ImageView? = null
        }
    }

    /**
     * Lists Google Fit data sources; each row is filled through its data-binding item layout, and
     * a tap passes the source to onSelectDataSource.
     */
    class DataSourcesAdapter(
        private var dataSources: List<DataSource>,
        private val onSelectDataSource: (DataSource) -> Unit,
    ) : RecyclerView.Adapter<DataSourcesAdapter.DataSourceViewHolder>() {
        /**
         * Replaces the list without notifying; the caller must refresh, as setDataSourcesFromList
         * does.
         */
        fun setDataSources(dataSources: List<DataSource>) {
            this.dataSources = dataSources
        }

        override fun onBindViewHolder(
            holder: DataSourceViewHolder,
            position: Int,
        ) {
            holder.bind(dataSources[position])
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): DataSourceViewHolder {
            val binding = FitDataSourceItemBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = DataSourceViewHolder(binding)
            // The position is read when the row is clicked, not when it is bound, so the click
            // follows the row after the data changes; a row without a position ignores the tap.
            holder.binding.root.setOnClickListener { dataSources.getOrNull(holder.adapterPosition)?.let { onSelectDataSource(it) } }
            return holder
        }

        override fun getItemCount(): Int {
            return dataSources.size
        }

        inner class DataSourceViewHolder(
            val binding: FitDataSourceItemBindingBase,
        ) : RecyclerView.ViewHolder(binding.root) {
            /**
             * executePendingBindings applies the new source at once, so a reused row does not
             * briefly show its previous source.
             */
            fun bind(dataSource: DataSource) {
                binding.setSource(dataSource)
                binding.executePendingBindings()
            }
        }
    }

    companion object {
        /**
         * Gives the fragment an empty arguments bundle.
         */
        fun newInstance(): BluetoothScanFragment {
            return BluetoothScanFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }

        /**
         * Sets the list view's height to the total height of its rows, so every row shows without
         * scrolling inside the list; it runs after each scanned device is added.
         */
        fun setListViewHeightToContent(listView: ListView?) {
            // With no adapter the view is left unchanged; a null listView throws.
            val listAdapter = listView!!.adapter ?: return
            val desiredWidth =
                View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
            var totalHeight = 0
            // One row view is reused for every position and measured with an unspecified height,
            // so each row reports its natural height.
            var view: View? = null
            (0 until listAdapter.count).forEach { i ->
                view = listAdapter.getView(i, view, listView)
                // Only the first row gets layout params, since the same view is reused for all
                // later positions.
                if (i == 0) view!!.layoutParams =
                    ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                view!!.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
                totalHeight += view!!.measuredHeight
            }
            val params = listView.layoutParams
            // Adds one divider between each pair of rows: three rows of 48 px with 2 px dividers
            // give 144 + 2 × 2 = 148 px.
            params.height =
                totalHeight + listView.dividerHeight * (listAdapter.count - 1)
            listView.layoutParams = params
        }
    }



}
