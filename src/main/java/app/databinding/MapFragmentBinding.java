/*
 * Concrete data-binding class that fills the fields of FragmentFreediveClubsMapBinding from a view
 * tree with 17 binding slots. The static tables tell mapBindings which ids go to which slot, and
 * that slot 1 includes bottom_sheet_content as slot 2. The constructor casts each slot into the
 * superclass's fields, registers the included binding and clears the lookup tags. No variables or
 * observed fields are bound, so the dirty flag only records full invalidation; hasPendingBindings
 * checks it and then the include, and executeBindings clears it and forwards to the included
 * binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.fragments.other.map.bottompinutils.MergedAppBarLayout;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class MapFragmentBinding extends FragmentFreediveClubsMapBinding {

    /**
     * Slot 1, the NestedScrollView, includes bottom_sheet_content; mapBindings puts that include's
     * binding in slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1,
                new String[]{"bottom_sheet_content"},
                new int[]{2},
                new int[]{R.layout.bottom_sheet_content});
        // Maps view ids to array slots 3 through 16; slots 0 to 2 are the root, the view holding
        // the include, and the include itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 3);
        sViewsWithIds.put(R.id.vMap, 4);
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.vPinShadow, 6);
        sViewsWithIds.put(R.id.vCenterDot, 7);
        sViewsWithIds.put(R.id.ivAddPin, 8);
        sViewsWithIds.put(R.id.ivAddPinButton, 9);
        sViewsWithIds.put(R.id.appbarlayout, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.pager, 12);
        sViewsWithIds.put(R.id.tlDots, 13);
        sViewsWithIds.put(R.id.fabSend, 14);
        sViewsWithIds.put(R.id.fabAdd, 15);
        sViewsWithIds.put(R.id.mergedappbarlayout, 16);
    }

    /**
     * Starts non-zero, so the binding counts as pending until executeBindings first clears it; the
     * constructor's invalidateAll then sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public MapFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root's tree and returns a 17-element array indexed by the slots set up
        // in the static block; the private constructor then casts each entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private MapFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observed local field count handed to ViewDataBinding. Each cast must match
        // the real view type at that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[10]
                , (ToolbarControlsBinding) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (CoordinatorLayout) bindings[0]
                , (FloatingActionButton) bindings[15]
                , (FloatingActionButton) bindings[14]
                , (Guideline) bindings[5]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (MergedAppBarLayout) bindings[16]
                , (NestedScrollView) bindings[1]
                , (ViewPager) bindings[12]
                , (TabLayout) bindings[13]
                , (MaterialToolbar) bindings[11]
                , (View) bindings[7]
                , (MapView) bindings[4]
                , (View) bindings[6]
        );
        // Ties the included binding to this one as its container.
        setContainedBinding(toolbarInclude);
        // Clears the tags mapBindings used to locate these views.
        coordinatorLayout.setTag(null);
        nestedScroll.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value means pending; the lock keeps this write from interleaving with
            // the clear in executeBindings.
            mDirtyFlags = 0x2L;
        }
        toolbarInclude.invalidateAll();
        // requestRebind schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here, because
        // executeBindings is what runs it.
        if (toolbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Forwarding to the include is the only work done here, since nothing in this layout
        // itself is bound.
        ViewDataBinding.executeBindingsOn(toolbarInclude);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever marks this binding dirty.
        return false;
    }
}
