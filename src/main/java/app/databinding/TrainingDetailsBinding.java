/*
 * Concrete binding extending TableDetailsBinding: it maps a view tree with 28 slots onto the
 * superclass fields and embeds two copies of layout_best_time_data. The static block records which
 * ids fill slots 5 to 27, and that the FrameLayouts in slots 1 and 2 each include
 * layout_best_time_data, whose bindings land in slots 4 and 3. The constructor casts the slots
 * into the superclass, registers both included bindings and clears the lookup tags. No variables
 * or observed fields are bound, so invalidation, pending checks and executeBindings only manage
 * one dirty flag and forward to the two included bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import lecho.lib.hellocharts.view.LineChartView;

public class TrainingDetailsBinding extends TableDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root LinearLayout from slot 0; it is kept here because the superclass declares no field
     * for it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The FrameLayout from slot 2, which hosts the include that becomes bestTimeDataTop in slot 3.
     */
    @NonNull
    private final FrameLayout mboundView2;
    /**
     * Starts non-zero so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // The 28 slots are used as follows: 0 is the root, 1 and 2 are the FrameLayouts holding
        // includes, 3 and 4 are the included bindings, and 5 to 27 are the ids listed below.
        sIncludes = new IncludedLayouts(28);
        // Slot 1's include goes to slot 4, which the constructor passes as bestTimeDataBottom;
        // slot 2's include, in slot 3, becomes bestTimeDataTop.
        sIncludes.setIncludes(1,
                new String[]{"layout_best_time_data"},
                new int[]{4},
                new int[]{R.layout.layout_best_time_data});
        sIncludes.setIncludes(2,
                new String[]{"layout_best_time_data"},
                new int[]{3},
                new int[]{R.layout.layout_best_time_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionbarcontainer, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.relativeLayout3, 7);
        sViewsWithIds.put(R.id.tvPulseTitle, 8);
        sViewsWithIds.put(R.id.tvNoPulseData, 9);
        sViewsWithIds.put(R.id.chartTrainingPulse, 10);
        sViewsWithIds.put(R.id.relativeLayout1, 11);
        sViewsWithIds.put(R.id.tabs_container, 12);
        sViewsWithIds.put(R.id.tlTrainingDetails, 13);
        sViewsWithIds.put(R.id.tabitem_table, 14);
        sViewsWithIds.put(R.id.tabitem_notes, 15);
        sViewsWithIds.put(R.id.tabitem_plots, 16);
        sViewsWithIds.put(R.id.tabitem_data, 17);
        sViewsWithIds.put(R.id.sv_table, 18);
        sViewsWithIds.put(R.id.card_table, 19);
        sViewsWithIds.put(R.id.card_notes, 20);
        sViewsWithIds.put(R.id.etNotes, 21);
        sViewsWithIds.put(R.id.card_plots, 22);
        sViewsWithIds.put(R.id.chartTrainingContractions, 23);
        sViewsWithIds.put(R.id.relativeLayout2, 24);
        sViewsWithIds.put(R.id.tvSpoTitle, 25);
        sViewsWithIds.put(R.id.tvNoSpoData, 26);
        sViewsWithIds.put(R.id.chartTrainingSpo, 27);
    }

    public TrainingDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and returns the 28-entry array that the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private TrainingDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the observed local field count. Slots are passed out of index order to fit the
        // superclass parameter list: notesCard gets slot 20 (card_notes), contentContainer gets
        // slot 22 (card_plots), and rootFrame gets slot 1, the FrameLayout whose include is
        // bestTimeDataBottom.
        super(bindingComponent, root, 2
                , (AppBarLayout) bindings[5]
                , (PulseDataBindingBase) bindings[3]
                , (LinearLayout) bindings[20]
                , (ConstraintLayout) bindings[22]
                , (LinearLayout) bindings[19]
                , (LineChartView) bindings[23]
                , (LineChartView) bindings[10]
                , (LineChartView) bindings[27]
                , (EditText) bindings[21]
                , (FrameLayout) bindings[1]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[24]
                , (ScrollView) bindings[18]
                , (TabItem) bindings[17]
                , (TabItem) bindings[15]
                , (TabItem) bindings[16]
                , (TabItem) bindings[14]
                , (PulseDataBindingBase) bindings[4]
                , (FrameLayout) bindings[12]
                , (TabLayout) bindings[13]
                , (MaterialToolbar) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[26]
                , (TextView) bindings[8]
                , (TextView) bindings[25]
        );
        // Each included binding is registered as contained, making this binding their container.
        setContainedBinding(this.bestTimeDataTop);
        this.rootFrame.setTag(null);
        // Assigned after super returns because Java requires the super call first; the slot 0 and
        // slot 2 views then have their lookup tags cleared like rootFrame.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.bestTimeDataBottom);
        setRootTag(root);
        // Sets the dirty flag and invalidates both includes, so a first rebind is requested as
        // soon as construction ends.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is non-zero, so hasPendingBindings reports true until executeBindings clears it;
            // the lock pairs this write with that clear.
            mDirtyFlags = 0x4L;
        }
        bestTimeDataTop.invalidateAll();
        bestTimeDataBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Either include still being pending also counts, since executeBindings is where they run.
        if (bestTimeDataTop.hasPendingBindings()) {
            return true;
        }
        if (bestTimeDataBottom.hasPendingBindings()) {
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
        // No observable fields are tracked, so no change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the top include, then the bottom one; each call executes that binding's pending
        // work.
        executeBindingsOn(bestTimeDataTop);
        executeBindingsOn(bestTimeDataBottom);
    }

}
