/*
 * Moves a backdrop view vertically in step with a sibling NestedScrollView whose behavior is a
 * BottomSheetBehaviorGoogleMapsLike. layoutDependsOn selects that sibling as the dependency. On
 * each change, onDependentViewChanged resolves and caches the sheet's behavior, maps the sheet's Y
 * onto an offset clamped at zero, and applies it to the child.
 */
package com.soltatec.freediveapneatimer.fragments.other.map.bottompinutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

public class BackdropBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Held weakly, so it may be cleared. onDependentViewChanged re-resolves it whenever the
     * reference or its target is null.
     */
    private WeakReference<BottomSheetBehaviorGoogleMapsLike> bottomSheetRef;
    private int currentOffset;

    public BackdropBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Keeps the first NestedScrollView whose behavior resolves, and skips views where from throws
     * IllegalArgumentException. If none match, the reference is left as it was.
     */
    private void findBottomSheet(@NonNull CoordinatorLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NestedScrollView) {
                try {
                    BottomSheetBehaviorGoogleMapsLike behavior = BottomSheetBehaviorGoogleMapsLike.from(child);

                    bottomSheetRef = new WeakReference<>(behavior);
                    return;
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {

        if (dependency instanceof NestedScrollView) {
            try {
                BottomSheetBehaviorGoogleMapsLike.from(dependency);
                return true;
            } catch (IllegalArgumentException ignored) {
            }
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {

        if (bottomSheetRef == null || bottomSheetRef.get() == null) {
            findBottomSheet(parent);
        }
        // Map the bottom sheet's position onto an offset for the backdrop view
        int translationRange = dependency.getHeight() - bottomSheetRef.get().getPeekHeight();
        int hiddenRange = child.getHeight();

        int lastOffset = currentOffset;
        // The offset is linear in the sheet's Y: it is zero when Y equals the child's height and
        // equals translationRange when Y equals translationRange. For example, with a sheet 1000
        // tall, peek 200 and child 300, translationRange is 800, and Y 500 gives 200*800/500 =
        // 320.
        currentOffset = (int) ((dependency.getY() - hiddenRange) * translationRange / (translationRange - hiddenRange));
        if (currentOffset <= 0) {
            currentOffset = 0;
            child.setY(0);
        } else {
            child.setY(currentOffset);
        }
        // True only when the offset changed since the last call.
        return lastOffset != currentOffset;

    }
}
