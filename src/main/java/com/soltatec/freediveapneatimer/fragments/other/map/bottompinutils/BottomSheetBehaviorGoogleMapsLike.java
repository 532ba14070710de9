/*
 * Gives the map's bottom sheet its own BottomSheetBehavior type, so the layout can attach it and
 * code can fetch it back from the sheet view with from. It adds no behaviour beyond the base
 * class.
 */
package com.soltatec.freediveapneatimer.fragments.other.map.bottompinutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The map's bottom sheet: a material bottom sheet (collapsed at its peek height, expanded or
 * hidden) that BackdropBottomSheetBehavior follows.
 */
public class BottomSheetBehaviorGoogleMapsLike<V extends View> extends BottomSheetBehavior<V> {
    /**
     * CoordinatorLayout creates a behavior named in layout XML through this (Context,
     * AttributeSet) constructor.
     */
    public BottomSheetBehaviorGoogleMapsLike(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The behavior of a sheet view; IllegalArgumentException when the view has none of this kind. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehaviorGoogleMapsLike<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehaviorGoogleMapsLike)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehaviorGoogleMapsLike");
        }
        // The cast to V is unchecked: only the behavior's class is tested, not the view type it
        // was declared for.
        return (BottomSheetBehaviorGoogleMapsLike<V>) behavior;
    }
}
