/*
 * Tests the launcher consent screen across two starts. On the first start it shows the question
 * and waits. A tap on no stores the choice and forwards to the main activity, carrying the choice
 * and the launch extras. On the second start it forwards at once without a layout. launch and
 * follow build each activity from its intent, record its controller and drain the main looper.
 * tearDown runs every recorded controller through pause, stop and destroy, so no activity from one
 * test outlives it.
 */
package com.soltatec.freediveapneatimer.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.BestTimeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
class GDPRActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds every activity this test builds, so tearDown can destroy each one.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // binds as on a phone: the opened screen's service binding waits until the service runs
        System.setProperty("robolectric.bindRealServices", "true")
        // as on a phone, leaving a screen unbinds without a disconnect call
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        System.clearProperty("robolectric.bindRealServices")
        stopKoin()
    }

    /** Starts the launcher as the host does, with an extra a notification might carry. */
    private fun launch(): GDPRActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("openFragmentKey", "BestTimeService")
        // The launcher must be the consent screen, so this test breaks if the launcher activity
        // changes.
        assertEquals(GDPRActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(GDPRActivity::class.java, intent).also { controllers += it }
        controller.setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    private fun follow(intent: Intent): MainActivity {
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).also { controllers += it }
        controller.setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun aFirstStartAsksAndTheStoredChoiceLeadsToTheMainScreen() {
        val consent = launch()
        // Null, because a first start waits for an answer instead of forwarding.
        assertNull(shadowOf(consent).nextStartedActivity)
        assertTrue(consent.findViewById<TextView>(R.id.tv_text).text.contains("Learn more."))

        consent.findViewById<View>(R.id.tv_no).performClick()
        assertTrue(consent.isFinishing)
        // The default is true, so this passes only if false was actually written.
        assertFalse(app.getSharedPreferences("appodeal", Context.MODE_PRIVATE).getBoolean("result_gdpr", true))
        val next = shadowOf(consent).nextStartedActivity
        assertFalse(next.getBooleanExtra("result_gdpr", true))
        // The extra a notification carries survives the hop through the consent screen.
        assertEquals("BestTimeService", next.getStringExtra("openFragmentKey"))
        val main = follow(next)
        // an unpaid user sees the ad banner; the notification's training screen is open
        assertEquals(View.VISIBLE, main.binding.appodealBannerView.visibility)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_content) is BestTimeFragment)

        // a second start asks nothing and passes the stored choice on
        val again = launch()
        // No consent text means the question layout was never set, and the activity finishes and
        // forwards straight away.
        assertNull(again.findViewById<View>(R.id.tv_text))
        assertTrue(again.isFinishing)
        // The default is true again, so the forwarded intent must carry the stored no.
        assertFalse(shadowOf(again).nextStartedActivity.getBooleanExtra("result_gdpr", true))
    }
}
