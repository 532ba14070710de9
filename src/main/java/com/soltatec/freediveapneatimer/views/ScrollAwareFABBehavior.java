/*
 * For a floating action button in a CoordinatorLayout, slides the button down past the bottom edge
 * while content scrolls down and slides it back when content scrolls up. On layout it also brings
 * the button back when it sits lower than the bottom of the last row of the editor_table list plus
 * one row height.
 */
package com.soltatec.freediveapneatimer.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * This two-argument constructor lets the behavior be named from XML layout attributes; it
     * keeps no state.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                       View directTargetChild, View target, int axes) {
        // Only purely vertical scrolls start tracking, so onNestedScroll sees only those.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                              View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved toward its end.
        if (dyConsumed > 0) {
            // Adding the bottom margin to the height moves the button fully off screen: a 56 px
            // button with a 16 px margin is translated by 72 px.
            int pxFromBottom = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            child.animate().translationY(child.getHeight() + pxFromBottom).setInterpolator(new LinearInterpolator()).start();
        } else if (dyConsumed < 0) {
            // A zero translation returns the button to its laid-out position, and a scroll with a
            // dyConsumed of 0 changes nothing.
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, FloatingActionButton child,
                             int layoutDirection) {
        int[] lastRowLoc = new int[2];
        RecyclerView recyclerView = parent.findViewById(R.id.editor_table);
        // getChildAt takes an index among the attached child views. When there are more items than
        // attached rows it returns null, and the plain layout runs.
        View last = recyclerView.getChildAt(recyclerView.getAdapter().getItemCount()-1);
        if (last == null) {
            return super.onLayoutChild(parent, child, layoutDirection);
        }
        last.getLocationOnScreen(lastRowLoc);
        // The screen y coordinate of the last row's bottom edge.
        int lastRowBottom = lastRowLoc[1] + last.getHeight();

        int[] fabLoc = new int[2];
        child.getLocationOnScreen(fabLoc);

        // Example: with rows 100 px tall and the last row's bottom at 800, a button at y 950 is
        // past 900 and is shown again.
        if (fabLoc[1] > lastRowBottom + last.getHeight()) {
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, FloatingActionButton child,
                              Rect rect, boolean immediate) {
        return super.onRequestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child,
                               View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

}
