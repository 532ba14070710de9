/*
 * Drives the dive map end to end under Robolectric. A local HTTP server serves the clubs JSON, and
 * its address is written into remote config as map_clubs. The activity is then opened and
 * navigated to the map, and the tests read the map handler's club and point markers and the Room
 * dive-point table. Every test shares the MapDb singleton, which is emptied before each test; the
 * server, the activity controller and Koin are torn down after it. The wait helpers mix
 * main-looper idling with short sleeps because Room and the network answer on other threads, and
 * serveClubs runs before openMap in each test so the address is set before the map opens.
 */
package app.map.details

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.DivePoint
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.MapDb
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DiveMapTest {
    /**
     * The application Robolectric builds for this test; the DAO and the database singleton are
     * both taken from it.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Taken from the same process-wide database the map fragment writes to, so points() sees what
     * the screen stored.
     */
    private val dao = MapDb.getInstance(app).getDivePointDao()
    /**
     * Stays null until openMap runs, so the ?. chain in tearDown skips the lifecycle for a test
     * that never opened the map.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Port 0 lets the system pick a free port, which serveClubs reads back from server.address; a
     * backlog of 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /**
     * Room refuses clearAllTables on the main thread, so it runs on a worker thread, and join
     * blocks until the tables are empty before the test starts.
     */
    @Before
    fun clearPoints() {
        // MapDb is a process-wide singleton
        thread { MapDb.getInstance(app).clearAllTables() }.join()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop(0)
        // Clears the global Koin context so the next test's application can start its own.
        stopKoin()
    }

    /** Runs the main looper (Room answers on its own threads) until the condition holds. */
    private fun idleUntil(condition: () -> Boolean) {
        // At most 250 rounds with 20 ms sleeps, about five seconds plus idling time, before giving
        // up.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // The condition is checked once more, so it still passes if it became true during the last
        // sleep.
        assertTrue("condition never held", condition())
    }

    /**
     * runBlocking lets the suspend DAO call be made from plain test code.
     */
    private fun points(): List<DivePoint> = runBlocking { dao.getAll() }

    /** Serves the clubs JSON from this machine, at the address remote config gives as map_clubs. */
    private fun serveClubs(status: Int, json: String) {
        // Every request to /clubs gets the same status and body, and the declared length is the
        // byte count, e.g. the 404 page sends 22 bytes.
        server.createContext("/clubs") { exchange ->
            val bytes = json.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // The context is registered before start; each test calls this once, so the server starts
        // once.
        server.start()
        // The value points at the loopback address and the port the system chose for the server
        // above.
        FirebaseRemoteConfig.getInstance().setValueForTest("map_clubs", "http://127.0.0.1:${server.address.port}/clubs")
    }

    /** Opens the map from Other and waits for it. */
    private fun openMap(): FreediveClubsMapFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // Goes through the menu's Other item and then the map entry, idling after each click so
        // the fragment transaction commits before the next view lookup.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_other, 0)
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<View>(R.id.clGoToMap).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails the test if the fragment under this tag is of another type.
        val map = activity.supportFragmentManager.findFragmentByTag("FreediveClubsMapFragment") as FreediveClubsMapFragment
        // The map is ready only once the handler holds the loaded map; until then markers cannot
        // be read.
        idleUntil { map.mapHandler.map != null }
        return map
    }

    /** Types a value into the editing dialog the text view opens and confirms it. */
    private fun edit(view: TextView, value: String) {
        view.performClick()
        // The click on the text view is expected to open an AlertDialog, which is the latest
        // dialog shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.tiEditText)!!.setText(value)
        // The positive button applies the typed value; the idle runs the update it posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun clubsThatCannotBeReadLeaveTheMapWithoutClubs() {
        serveClubs(404, "<html>Not found</html>")
        val map = openMap()
        // The log line under this tag is the only sign that the failed fetch finished, so the
        // empty-markers check cannot run before the answer arrives.
        idleUntil { ShadowLog.getLogsForTag("FreediveClubsMap").isNotEmpty() }
        assertTrue(map.mapHandler.clubMarkers.isEmpty())
    }

    @Test
    fun clubsShowAndAPinIsAddedNamedGivenADepthShownAsAMarkerAndDeleted() {
        // Two clubs, the second marked not visible and without an address; only the first should
        // become a marker.
        serveClubs(200, """{"clubs": [
            {"id": 1, "name": "Deep club", "lat": 36.5, "lng": 24.1, "address": "Harbour 1", "visible": true},
            {"id": 2, "name": "Closed club", "lat": 36.6, "lng": 24.2, "visible": false}]}""")
        val map = openMap()
        val activity = controller!!.get()
        val fm = activity.supportFragmentManager
        // the visible club of the served JSON is a marker
        idleUntil { map.mapHandler.clubMarkers.isNotEmpty() }
        assertEquals(listOf("Deep club"), map.mapHandler.clubMarkers.map { it.title })
        assertEquals(LatLng(36.5, 24.1), map.mapHandler.clubMarkers.single().position)
        // The camera is moved to a known centre, so the pin dropped there can be checked as lat
        // 43.5, lng 16.4.
        map.mapHandler.map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(43.5, 16.4), 12f))

        // the add button shows the pin over the centre; tapping the pin drops it there and opens it
        activity.requireViewById<View>(R.id.fabAdd).performClick()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.vCenterDot).visibility)
        assertTrue(points().isEmpty())
        // Tapping the pin stores the point at once, as the count of 1 below shows, before any
        // field is edited.
        activity.requireViewById<View>(R.id.ivAddPin).performClick()
        idleUntil { (fm.findFragmentByTag(MapPointFragment.TAG) as MapPointFragment?)?.view != null }
        val sheet = fm.findFragmentByTag(MapPointFragment.TAG) as MapPointFragment
        // Depends on the layout's child order: the name is the first child and the depth is the
        // third child of the second child.
        val content = sheet.requireView().findViewById<ViewGroup>(R.id.framelayout).getChildAt(0) as ViewGroup
        val name = content.getChildAt(0) as TextView
        val depth = (content.getChildAt(1) as ViewGroup).getChildAt(2) as TextView
        idleUntil { name.text.toString() == app.getString(R.string.layout_new_point) }
        assertEquals(1, points().size)

        edit(name, "Blue hole")
        edit(depth, "32")
        // leaving the sheet saves the point
        activity.onBackPressed()
        // Both name and depth must be stored before the saved coordinates are compared.
        idleUntil { points().singleOrNull()?.let { it.name == "Blue hole" && it.depth == 32 } == true }
        val stored = points().single()
        // A 1e-9 tolerance absorbs floating-point error from the camera centre.
        assertEquals(43.5, stored.lat, 1e-9)
        assertEquals(16.4, stored.lng, 1e-9)
        idleUntil { map.mapHandler.markers.singleOrNull()?.title == "Blue hole" }
        assertEquals(LatLng(43.5, 16.4), map.mapHandler.markers.single().position)

        // tapping the marker opens the point again; delete removes it
        map.mapHandler.onMarkerClick(map.mapHandler.markers.single())
        idleUntil { (fm.findFragmentByTag(MapPointFragment.TAG) as MapPointFragment?)?.view != null }
        val again = fm.findFragmentByTag(MapPointFragment.TAG) as MapPointFragment
        idleUntil { (again.requireView().findViewById<ViewGroup>(R.id.framelayout).getChildAt(0) as ViewGroup)
            .let { (it.getChildAt(0) as TextView).text.toString() == "Blue hole" } }
        // a cleared depth is stored as 0 when the sheet pauses
        val againContent = again.requireView().findViewById<ViewGroup>(R.id.framelayout).getChildAt(0) as ViewGroup
        // Clearing the depth field leaves an empty string to be saved.
        edit((againContent.getChildAt(1) as ViewGroup).getChildAt(2) as TextView, "")
        // Pausing the activity pauses the sheet, which triggers the save; resume brings it back
        // for the delete.
        controller!!.pause().resume()
        idleUntil { points().single().depth == 0 }
        again.requireView().findViewById<View>(R.id.bRemoveUserPoint).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion must empty both the table and the handler's point markers.
        idleUntil { points().isEmpty() && map.mapHandler.markers.isEmpty() }
    }
}
