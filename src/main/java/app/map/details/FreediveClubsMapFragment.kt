/*
 * Shows a map with two sets of markers: the user's stored dive points, read from MapDb, and club
 * markers fetched once from a remote JSON file. MapHandler holds the GoogleMap once getMapAsync
 * delivers it. Until then map is null, so show and addPointAtCenter do nothing. A Room
 * invalidation observer on t_map_point calls refresh, which reloads every point and replaces its
 * markers. Club markers are added only once, in onMapReady. The fragment forwards each lifecycle
 * callback to its MapView, and in onDestroyView it unregisters the observer and nulls the binding.
 */
package app.map.details

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.room.InvalidationTracker
import app.databinding.FragmentFreediveClubsMapBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.DivePoint
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.MapDb
import com.soltatec.freediveapneatimer.fragments.ToolbarFragment
import com.soltatec.freediveapneatimer.fragments.other.map.data.Club
import com.soltatec.freediveapneatimer.fragments.other.map.data.MapClubs
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The dive map: the user's dive points from MapDb and the clubs of the remote-config clubs JSON
 * as markers. The add button shows a pin over the map centre; pressing it again (or the pin) drops
 * it there and opens it in MapPointFragment; tapping a point's marker opens its point there too.
 */
class FreediveClubsMapFragment : ToolbarFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. Every callback that can run outside
     * that window checks it first.
     */
    private var binding: FragmentFreediveClubsMapBinding? = null
    /**
     * Lazy because requireContext needs an attached fragment. The first use is in onCreateView.
     */
    private val db by lazy { MapDb.getInstance(requireContext()) }
    val mapHandler = MapHandler()

    // Redraws the markers whenever the points table changes (saved or deleted in MapPointFragment).
    private val pointsObserver = object : InvalidationTracker.Observer("t_map_point") {
        // Room can call this off the main thread, so the refresh is posted to the main looper.
        // binding is checked again there, because the view may have been destroyed before the post
        // runs.
        override fun onInvalidated(tables: Set<String>) {
            Handler(Looper.getMainLooper()).post { if (binding != null) mapHandler.refresh() }
        }
    }

    /**
     * The !! throws if the toolbar is requested outside the view's lifetime.
     */
    override fun getToolbar(): Toolbar = binding!!.toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentFreediveClubsMapBinding.inflate(inflater, container, false)
        binding = b
        // The MapView must receive onCreate before getMapAsync, and the later lifecycle calls
        // forward to it in the same order.
        b.mapView.onCreate(savedInstanceState)
        b.mapView.getMapAsync(mapHandler)
        // ivRightIcon is ivAddPinButton, ivLeftIcon the pin ivAddPin
        listOf(b.fabAdd, b.ivRightIcon, b.ivLeftIcon).forEach { it.setOnClickListener { onAddPin() } }
        // This is paired with removeObserver in onDestroyView, so each view registers the observer
        // exactly once.
        db.invalidationTracker.addObserver(pointsObserver)
        return b.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackButton()
        setScreenTitle(getString(R.string.layout_go_to_map))
    }

    /** Shows the pin, its centre dot and shadow; when they show already, hides them and drops the pin. */
    fun onAddPin() {
        val b = binding ?: return
        // divider is vCenterDot, bottomSpacer vPinShadow
        val dropping = b.ivLeftIcon.visibility == View.VISIBLE
        listOf(b.ivLeftIcon, b.divider, b.bottomSpacer).forEach { it.visibility = if (dropping) View.GONE else View.VISIBLE }
        if (dropping) addPointAtCenter()
    }

    /** Stores a new point where the map centre (the pin) is and opens it for editing. */
    fun addPointAtCenter() {
        // Without a ready map and camera no point is created, even though the pin views were
        // already hidden.
        val target = mapHandler.map?.cameraPosition?.target ?: return
        // The id is the current time in milliseconds. It becomes the marker's tag, which lets
        // currentMarker and onMarkerClick find the point again.
        val point = DivePoint(
            id = System.currentTimeMillis(), name = getString(R.string.layout_new_point),
            lat = target.latitude, lng = target.longitude
        )
        // Runs in the view's lifecycle scope, so it is cancelled if the view goes away. currentId
        // is set before refresh so that currentMarker can find the new marker once show has run.
        viewLifecycleOwner.lifecycleScope.launch {
            db.getDivePointDao().insert(point)
            mapHandler.currentId = point.id
            mapHandler.refresh()
            openPoint(point.id)
        }
    }

    /** Opens the point's detail sheet over the map, with this fragment as its target. */
    fun openPoint(id: Long) {
        // The deprecated target link lets MapPointFragment reach this fragment. The sheet is added
        // through MainActivity, not through this fragment's child manager.
        val sheet = MapPointFragment.newInstance(id)
        @Suppress("DEPRECATION")
        sheet.setTargetFragment(this, 0)
        (requireActivity() as MainActivity).addFragment(sheet, MapPointFragment.TAG, true)
    }

    /**
     * The MapView is started after the fragment, and on pause and stop it is told before the
     * fragment, so it mirrors the fragment's state.
     */
    override fun onStart() {
        super.onStart()
        binding?.mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding?.mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The observer is removed before the binding is cleared. Any refresh already posted then
        // finds binding null and returns.
        db.invalidationTracker.removeObserver(pointsObserver)
        binding?.mapView?.onDestroy()
        binding = null
        super.onDestroyView()
    }

    /** The map and the markers of the user's points. */
    inner class MapHandler : OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
        /**
         * Only onMapReady assigns the map. It stays null until the map is ready.
         */
        var map: GoogleMap? = null
            private set
        /** The markers of the stored points, each tagged with its point id. */
        val markers = mutableListOf<Marker>()
        /** The markers of the visible clubs. */
        val clubMarkers = mutableListOf<Marker>()
        /** The id of the point last added or tapped. */
        var currentId: Long? = null

        /**
         * Marker taps are routed to onMarkerClick. The point markers are drawn first, then the
         * clubs are loaded.
         */
        override fun onMapReady(googleMap: GoogleMap) {
            map = googleMap
            googleMap.setOnMarkerClickListener(this)
            refresh()
            viewLifecycleOwner.lifecycleScope.launch {
                // The network read runs on the IO dispatcher, and the markers are added back on
                // the main thread. mapTo appends each added marker to clubMarkers.
                withContext(Dispatchers.IO) { loadClubs() }.mapTo(clubMarkers) {
                    googleMap.addMarker(MarkerOptions().position(LatLng(it.lat, it.lng)).title(it.name).snippet(it.address)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)))
                }
            }
        }

        /** The visible clubs of the JSON at FirebaseUtils.mapClubsUrl; none when it cannot be read. */
        private fun loadClubs(): List<Club> = try {
            // execute blocks the calling thread, so this must only run off the main thread. use
            // closes the response body.
            OkHttpClient().newCall(Request.Builder().url(FirebaseUtils.mapClubsUrl).build()).execute().use { response ->
                Gson().fromJson(response.body!!.string(), MapClubs::class.java).clubs.filter { it.visible }
            }
        } catch (e: Exception) {
            // Any failure, including a failed request or unreadable JSON, ends here. The empty
            // list then adds no club markers.
            Log.w("FreediveClubsMap", "clubs not loaded", e)
            emptyList()
        }

        /** Reads the points again and redraws their markers. */
        fun refresh() {
            // Returns without a view. show additionally returns without a map, so a refresh before
            // onMapReady draws nothing until onMapReady calls refresh itself.
            if (binding == null) return
            viewLifecycleOwner.lifecycleScope.launch { show(db.getDivePointDao().getAll()) }
        }

        /**
         * All old point markers are removed first, so a deleted point disappears. Club markers are
         * kept in a separate list and are untouched.
         */
        private fun show(points: List<DivePoint>) {
            val googleMap = map ?: return
            markers.forEach { it.remove() }
            markers.clear()
            for (point in points) {
                val marker = googleMap.addMarker(
                    MarkerOptions().position(LatLng(point.lat, point.lng))
                        .title(point.name).snippet(point.description)
                )
                marker.tag = point.id
                markers += marker
            }
        }

        /** The marker of the point last added or tapped, if it is still on the map. */
        fun currentMarker(): Marker? = markers.firstOrNull { it.tag == currentId }

        /**
         * Club markers carry no tag, so the cast fails and false is returned, which leaves the tap
         * to the map's default handling. Point markers return true after opening their sheet.
         */
        override fun onMarkerClick(marker: Marker): Boolean {
            val id = marker.tag as? Long ?: return false
            currentId = id
            openPoint(id)
            return true
        }
    }
}
