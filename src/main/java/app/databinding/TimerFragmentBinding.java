/*
 * Data-binding class for the timer screen layout, which includes one nested layout. The static
 * tables tell mapBindings where each view goes in a 26-slot array: slot 0 is the root, slot 1 the
 * container holding the include, slot 2 the included binding, and slots 3 to 25 views found by id.
 * The constructor passes these to the parent constructor, registers the nested binding and marks
 * everything dirty. invalidateAll, hasPendingBindings and executeBindings each act on this
 * binding's flag and then on layoutInfo, so the nested layout is invalidated, checked and rebound
 * together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.views.OximChartView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;

public class TimerFragmentBinding extends FragmentSquareBreathBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts at -1, with all bits set, so a pending rebind is reported until executeBindings runs.
     */
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    static {
        // Sized 26 to match the bindings array length given to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(26);
        // Declares that the view at slot 1 contains an include tagged options_content, whose
        // binding for the options_content layout is placed at slot 2.
        includes.setIncludes(
                1
                , new String[] {"options_content"}
                , new int[] {2}
                , new int[] { com.soltatec.freediveapneatimer.R.layout.options_content}
        );

        // Only views with ids get slots here. Numbering starts at 3, after the root, the include
        // container and the included binding.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.actionbarcontainer, 3);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.toolbar, 4);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.tvTime, 5);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.progressBar, 6);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.hrmViewOximeter, 7);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.tvPhase, 8);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.famControlPanel, 9);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.fabPause, 10);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.fabDiscard, 11);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.fabPlus10, 12);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.relativeLayout, 13);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.chMetronome, 14);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.tvSpo, 15);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.tvHeartRate, 16);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.ivHeart, 17);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.tvTotalTimeLeft, 18);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.tvCycles, 19);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.fabContraction, 20);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.text1, 21);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.bDynCycles, 22);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.text3, 23);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.bDynSecs, 24);
        viewsWithIds.put(com.soltatec.freediveapneatimer.R.id.flow1, 25);
    }

    public TimerFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
    }

    private TimerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent's parameter list, not slot order. Each cast must
        // match what sits at that slot, and slot 2 holds a binding object rather than a view.
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[3]
                , (AppCompatButton) bindings[22]
                , (AppCompatButton) bindings[24]
                , (Chip) bindings[14]
                , (FloatingActionButton) bindings[20]
                , (FloatingActionButton) bindings[11]
                , (FloatingActionButton) bindings[10]
                , (FloatingActionButton) bindings[12]
                , (FloatingActionMenu) bindings[9]
                , (Flow) bindings[25]
                , (OximChartView) bindings[7]
                , (PhaseViewsBinding) bindings[2]
                , (ImageView) bindings[17]
                , (ProgressBar) bindings[6]
                , (ConstraintLayout) bindings[13]
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[21]
                , (TextView) bindings[23]
                , (MaterialToolbar) bindings[4]
                , (TextView) bindings[19]
                , (TextView) bindings[16]
                , (TextView) bindings[8]
                , (TextView) bindings[15]
                , (TextView) bindings[5]
                , (TextView) bindings[18]

        );

        // Makes this binding the container of layoutInfo, so the nested binding's rebind requests
        // are routed through this one.
        setContainedBinding(layoutInfo);
        // root view of the layout
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Clears the tag on layoutRelative, as on the root, after mapBindings has used it.
        this.layoutRelative.setTag(null);

        // tags the root view with this binding
        setRootTag(root);

        invalidateAll();
    }

    @Override protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the nested pass runs, so an invalidateAll arriving during
            // the pass marks the binding dirty again rather than being lost.
            dirtyFlags = 0;
        }

        // Runs the nested binding's pending work in the same pass as this one.
        executeBindingsOn(layoutInfo);
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0) {
                return true;
            }
        }

        // Even when this flag is clean, pending work in the nested binding is still reported.
        if(layoutInfo.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no field change ever triggers a rebind.
        return false;
    }

    @Override  public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }

        // Invalidates the nested binding before requesting the rebind, so a single pass covers
        // both.
        layoutInfo.invalidateAll();
        requestRebind();
    }

}
