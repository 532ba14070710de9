/*
 * Drives TimerService from a screen. start launches the service with the table and premium flag
 * and binds to it, and onStart and onStop bind and unbind as the screen shows and hides. Pause,
 * resume and reset go through TimerState and work without a binding; only skip needs the bound
 * service, so it does nothing until the connection has delivered it.
 */
package timer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.training.prefs.Phase
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.services.TimerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts the table training in TimerService and passes it the screen's requests. */
class TimerController(private val scope: CoroutineScope) {
    /**
     * Set only while bound and connected.
     */
    private var service: TimerService? = null
    /**
     * Whether bindService succeeded; it keeps bind from binding twice and onStop from unbinding a
     * connection that was never bound.
     */
    private var bound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of any other type leaves service null, so skip then does nothing.
            service = (binder as? TimerService.TimerBinder)?.getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /** Trains the table [tableId]; with [isPremium] the finished training also goes to the cloud. */
    fun start(context: Context, tableId: Int, isPremium: Boolean) {
        val intent = Intent(context, TimerService::class.java)
            .putExtra("currentTableId", tableId)
            .putExtra("isPremuimKey", isPremium)
        // Started before binding, so the service keeps running after the screen unbinds.
        context.startService(intent)
        // Bound through the application context, so the binding is not tied to the calling
        // activity.
        bind(context.applicationContext)
    }

    /** Ends the training without saving it. */
    fun stop() {
        val context = Application.instance
        context.stopService(Intent(context, TimerService::class.java))
    }

    fun pause() {
        // The service only knows a toggle, so the current state decides whether to send one.
        if (!TimerState.isPaused.value) togglePause()
    }

    fun resume() {
        if (TimerState.isPaused.value) togglePause()
    }

    /** Ends the current phase now and goes on to the next. */
    fun skip() {
        service?.discard()
    }

    fun reset() = TimerState.reset()

    fun isRunning(): Boolean = TimerState.isServiceRunning.value

    /** A training is under way (the service may run on shortly after its end to save it). */
    fun isInProgress(): Boolean = isRunning() && TimerState.phase.value != Phase.STOP

    /** The screen is shown: follow the service while it runs (binding does not start it). */
    fun onStart() = bind(Application.instance)

    fun onStop() {
        // service is cleared here because unbindService does not call onServiceDisconnected.
        if (bound) {
            bound = false
            service = null
            Application.instance.unbindService(connection)
        }
    }

    private fun bind(context: Context) {
        if (!bound) {
            // Flag 0 instead of BIND_AUTO_CREATE: the binding attaches to a started service and
            // never creates one.
            bound = context.bindService(Intent(context, TimerService::class.java), connection, 0)
        }
    }

    private fun togglePause() {
        // With no collector active on pauseRequests, the request is dropped.
        scope.launch { TimerState.pauseRequests.emit(Unit) }
    }
}
