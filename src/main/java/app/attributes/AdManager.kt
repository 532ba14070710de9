/*
 * Gives the result dialogs one native ad view, built from Appodeal's loaded cache. It returns null
 * when the activity is missing, premium is owned or no ad is ready.
 */
package app.attributes

import android.app.Activity
import android.view.View
import com.appodeal.ads.Appodeal
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream
import com.soltatec.freediveapneatimer.MainActivity

/** Native ads for the result dialogs; premium removes ads, so a premium user gets none. */
object AdManager {

    val instance: AdManager get() = this

    /** The view of a loaded native ad for [placement], or null when there is none to show. */
    fun createNativeAdView(activity: Activity?, placement: String): View? {
        // Only a MainActivity is checked for premium; any other Activity type gets an ad whenever
        // one is loaded.
        if (activity == null || (activity as? MainActivity)?.mainViewModel?.hasPurchase() == true) return null
        if (!Appodeal.isLoaded(Appodeal.NATIVE)) return null
        val nativeAd = Appodeal.getNativeAds(1).firstOrNull() ?: return null
        return NativeAdViewContentStream(activity, nativeAd, placement)
    }
}
