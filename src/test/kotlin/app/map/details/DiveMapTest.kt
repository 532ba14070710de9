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
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.DivePoint
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.MapDb
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
class DiveMapTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val dao = MapDb.getInstance(app).getDivePointDao()
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun clearPoints() {
        // MapDb is a process-wide singleton
        thread { MapDb.getInstance(app).clearAllTables() }.join()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /** Runs the main looper (Room answers on its own threads) until the condition holds. */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition never held", condition())
    }

    private fun points(): List<DivePoint> = runBlocking { dao.getAll() }

    /** Types a value into the editing dialog the text view opens and confirms it. */
    private fun edit(view: TextView, value: String) {
        view.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.tiEditText)!!.setText(value)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPinIsAddedNamedGivenADepthShownAsAMarkerAndDeleted() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_other, 0)
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<View>(R.id.clGoToMap).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fm = activity.supportFragmentManager
        val map = fm.findFragmentByTag("FreediveClubsMapFragment") as FreediveClubsMapFragment
        idleUntil { map.mapHandler.map != null }
        map.mapHandler.map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(43.5, 16.4), 12f))

        // the add button drops a pin at the map centre and opens it
        activity.requireViewById<View>(R.id.fabAdd).performClick()
        idleUntil { (fm.findFragmentByTag(MapPointFragment.TAG) as MapPointFragment?)?.view != null }
        val sheet = fm.findFragmentByTag(MapPointFragment.TAG) as MapPointFragment
        val content = sheet.requireView().findViewById<ViewGroup>(R.id.framelayout).getChildAt(0) as ViewGroup
        val name = content.getChildAt(0) as TextView
        val depth = (content.getChildAt(1) as ViewGroup).getChildAt(2) as TextView
        idleUntil { name.text.toString() == app.getString(R.string.layout_new_point) }
        assertEquals(1, points().size)

        edit(name, "Blue hole")
        edit(depth, "32")
        // leaving the sheet saves the point
        activity.onBackPressed()
        idleUntil { points().singleOrNull()?.let { it.name == "Blue hole" && it.depth == 32 } == true }
        val stored = points().single()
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
        again.requireView().findViewById<View>(R.id.bRemoveUserPoint).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { points().isEmpty() && map.mapHandler.markers.isEmpty() }
    }
}
