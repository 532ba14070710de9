// Stand-in for the Appodeal ads SDK (com.appodeal.ads), written for this project (called members only).
package com.appodeal.ads;

/** A loaded native ad; the stand-in never loads one. */
public interface NativeAd {
}
