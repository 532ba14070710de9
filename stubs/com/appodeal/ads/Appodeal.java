// Stand-in for the Appodeal ads SDK (com.appodeal.ads), written for this project (called members only).
package com.appodeal.ads;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * No ad network answers here, so no ad is ever loaded: native ads are never ready. The banner
 * container named by setBannerViewId is shown and hidden as the app asks (it stays empty).
 */
public class Appodeal {
    public static final int BANNER_VIEW = 64;
    public static final int NATIVE = 512;

    private static int bannerViewId = View.NO_ID;

    /**
     * initialize ignores all its arguments here, whereas the real SDK's call starts the SDK and
     * its ad networks.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static boolean show(Activity activity, int adTypes) {
        return setBannerVisibility(activity, adTypes, View.VISIBLE);
    }

    public static void hide(Activity activity, int adTypes) {
        setBannerVisibility(activity, adTypes, View.GONE);
    }

    private static boolean setBannerVisibility(Activity activity, int adTypes, int visibility) {
        View banner = (adTypes & BANNER_VIEW) != 0 ? activity.findViewById(bannerViewId) : null;
        if (banner == null) return false;
        banner.setVisibility(visibility);
        return true;
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static List<NativeAd> getNativeAds(int count) {
        return Collections.emptyList();
    }
}
