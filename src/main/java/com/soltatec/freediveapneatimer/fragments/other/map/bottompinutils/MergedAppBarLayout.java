/*
 * Gives the map screen's app bar its own AppBarLayout type to name in layouts; the two-argument
 * constructor lets layout XML inflate it.
 */
package com.soltatec.freediveapneatimer.fragments.other.map.bottompinutils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/** The app bar that stands over the map when the bottom sheet is pulled up fully. */
public class MergedAppBarLayout extends AppBarLayout {
    public MergedAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
