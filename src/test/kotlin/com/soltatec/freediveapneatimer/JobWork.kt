/*
 * Helps tests run JobIntentService work. runWork creates a fresh service, calls its protected
 * onHandleWork by reflection on a separate thread, waits for that thread and rethrows any failure
 * in the caller. forgetJobEnqueuers empties JobIntentService's static per-class enqueuer map.
 */
package com.soltatec.freediveapneatimer

import android.content.Intent
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric
import kotlin.concurrent.thread

/**
 * What the system does with enqueued JobIntentService work, which Robolectric's JobScheduler only
 * records: runs it on a new service, on a background thread.
 */
fun runWork(service: Class<out JobIntentService>, work: Intent) {
    val instance = Robolectric.buildService(service).create().get()
    var failure: Throwable? = null
    thread {
        try {
            JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                .apply { isAccessible = true }.invoke(instance, work)
        } catch (e: Throwable) {
            // Reflection wraps whatever onHandleWork throws in an InvocationTargetException; its
            // cause is the real error.
            failure = e.cause ?: e
        }
    }.join()
    failure?.let { throw it }
}

/** JobIntentService keeps each service's JobScheduler statically: drop those of this test's application. */
fun forgetJobEnqueuers() {
    JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
        .let { (it.get(null) as HashMap<*, *>).clear() }
}
