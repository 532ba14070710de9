/*
 * Starts ad setup on a background executor and later gates ad display on it. initialize submits
 * initInBackground, which, unless AdConfig reports a restriction, loads the stored rule payload
 * into RemoteRule and then sets initialized. showAdIfReady starts AdPresenter tracking only after
 * that flag is set and at least one rule is registered, and it swallows any exception.
 */
package app.ads.init

import android.app.Activity
import app.net.batch.AppContext
import app.internal.AdConfig
import app.internal.ErrorReporter
import app.internal.RuleStore

object AdsInitializer {

    private var initialized = false

    private val TAG = AdsInitializer::class.java.canonicalName

    @JvmStatic
    fun initialize() {
        try {
            val executor = AppContext.getExecutor()
            executor.execute(
                Runnable {
                    this@AdsInitializer.initInBackground()
                }
            )
        } catch (e: Exception) {
            ErrorReporter.logException(TAG, e)
        }
    }

    private fun initInBackground() {
        val ctx = AppContext.getApplicationContext()
        if (!AdConfig.isRestricted(ctx)) {
                loadRules()
                // This flag is set even when loadRules returns early with no payload, so
                // showAdIfReady also checks that the rule set is not empty.
                initialized = true
        }
    }

    @JvmStatic
    fun showAdIfReady(activity: Activity) {
        try {
            if (!initialized || RemoteRule.rules.isEmpty()) {
                return
            }

            AdPresenter.startTracking(activity)
        } catch (ignored: Exception) {
        }
    }

    private fun loadRules() {
        val appId = AppContext.getAppId()
        val cfg = RuleStore.querySettings(appId, false) ?: return

        val payload = cfg.getRawRules() ?: return

        RemoteRule.updateRules(payload)
    }
}
