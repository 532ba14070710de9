// Stand-in for the Appodeal ads SDK (com.appodeal.ads), written for this project (called members only).
package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.appodeal.ads.NativeAd;

/** The SDK's content-stream template for one native ad; here an empty container. */
public class NativeAdViewContentStream extends FrameLayout {
    /**
     * nativeAd and placementName are ignored, whereas the real view renders the given ad.
     */
    public NativeAdViewContentStream(Context context, NativeAd nativeAd, String placementName) {
        super(context);
    }
}
