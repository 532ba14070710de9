/*
 * Binds the timer content layout by collecting its views into a 19-slot array and passing them,
 * cast to their types, to the ContentBindingBase constructor. The layout declares no variables or
 * observable fields, so the binding cycle tracks a single dirty bit. The constructor and
 * invalidateAll set that bit and request a rebind, and executeBindings clears it without touching
 * any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;

public class ContentTimerBinding extends ContentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        // null, because no included layout needs its own binding object here.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Index 0 is absent from this map because mapBindings places the tagged root there; the
        // constructor reads it as the ConstraintLayout at bindings[0].
        sViewsWithIds.put(R.id.actionbarcontainer, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tvTime, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.hrmViewCamera, 5);
        sViewsWithIds.put(R.id.hrmViewOximeter, 6);
        sViewsWithIds.put(R.id.tvPhase, 7);
        sViewsWithIds.put(R.id.famControlPanel, 8);
        sViewsWithIds.put(R.id.fabNextPhase, 9);
        sViewsWithIds.put(R.id.relativeLayout, 10);
        sViewsWithIds.put(R.id.spCurrentTable, 11);
        sViewsWithIds.put(R.id.lvCurrentTable, 12);
        sViewsWithIds.put(R.id.rvCurrentTable, 13);
        sViewsWithIds.put(R.id.tvSpo, 14);
        sViewsWithIds.put(R.id.tvHeartRate, 15);
        sViewsWithIds.put(R.id.ivHeart, 16);
        sViewsWithIds.put(R.id.fabContraction, 17);
        sViewsWithIds.put(R.id.tvBestTime, 18);
    }

    public ContentTimerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 19 covers indices 0 through 18, where 18 (tvBestTime) is the largest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ContentTimerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not index order: for example,
        // bindings[17] (fabContraction) comes right after the root layout. The 0 is the count of
        // observed local fields.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.github.clans.fab.FloatingActionButton) bindings[17]
            , (com.github.clans.fab.FloatingActionButton) bindings[9]
            , (com.github.clans.fab.FloatingActionMenu) bindings[8]
            , (com.soltatec.freediveapneatimer.views.HeartRateMonitorView) bindings[5]
            , (com.soltatec.freediveapneatimer.views.OximChartView) bindings[6]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ListView) bindings[12]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.Spinner) bindings[11]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the binding tag on rootLayout once mapBindings has used it; setRootTag then
        // records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit; requestRebind then schedules executeBindings, which
                // clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and the result is true for every
        // variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags; no view values are set here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
