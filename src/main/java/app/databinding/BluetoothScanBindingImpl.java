/*
 * Concrete binding for the Bluetooth scan layout. A static table gives each view id a slot number,
 * mapBindings walks the inflated tree once to fill a 20-slot array, and the constructor casts
 * those slots into the fields that BluetoothScanBinding declares. The layout has no variables or
 * expressions, so rebinding only clears a dirty flag: invalidateAll sets it and schedules a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltatec.freediveapneatimer.R;

public class BluetoothScanBindingImpl extends BluetoothScanBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is reserved for the root, so ids take slots 1 through 19. The size 20 passed to
        // mapBindings must stay one above the highest slot, or the last view has no room in the
        // array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorlayout, 1);
        sViewsWithIds.put(R.id.actionbarcontainer, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 3);
        sViewsWithIds.put(R.id.bSupportedDevices, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.ivCameraInfo, 6);
        sViewsWithIds.put(R.id.swUseCamera, 7);
        sViewsWithIds.put(R.id.button_scan, 8);
        sViewsWithIds.put(R.id.listView, 9);
        sViewsWithIds.put(R.id.bScanGoogleFit, 10);
        sViewsWithIds.put(R.id.ivGFitScanAbout, 11);
        sViewsWithIds.put(R.id.rvGFitDataSource, 12);
        sViewsWithIds.put(R.id.bHuawei, 13);
        sViewsWithIds.put(R.id.ivStopHuaweiMeasurement, 14);
        sViewsWithIds.put(R.id.bGarmin, 15);
        sViewsWithIds.put(R.id.ivGarminAbout, 16);
        sViewsWithIds.put(R.id.ivGarminStore, 17);
        sViewsWithIds.put(R.id.tvGarminDevice, 18);
        sViewsWithIds.put(R.id.tvGarminStatus, 19);
    }
    /**
     * Starts with every bit set, so the binding counts as pending before anything runs;
     * invalidateAll in the constructor then narrows it to 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    public BluetoothScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs before the private constructor, so every slot is already filled, or
        // null where the view was not found, when the casts happen.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private BluetoothScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index comes from sViewsWithIds: for example R.id.toolbar is put at 5, so
        // bindings[5] becomes toolbar. Changing a slot in the table without changing its index
        // here gives a field the wrong view, or throws ClassCastException when the classes differ.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[2]
                , (android.widget.Button) bindings[15]
                , (android.widget.Button) bindings[13]
                , (android.widget.Button) bindings[10]
                , (androidx.appcompat.widget.AppCompatButton) bindings[4]
                , (com.dd.processbutton.iml.ActionProcessButton) bindings[8]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.TextView) bindings[14]
                , (android.widget.ListView) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (android.widget.Switch) bindings[7]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[5]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[19]
        );
        // The root sits in slot 0 and must be a ConstraintLayout. Its tag is cleared once mapping
        // is done, and setRootTag then stores this binding on the root so
        // DataBindingUtil.getBinding can find it.
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the long flag because Java does not guarantee that writes to a long are
        // atomic. requestRebind is called outside the lock, so the flag is already set when the
        // rebind is scheduled.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as every write, so a half-written value cannot be seen. Any
        // nonzero value, including the initial -1, counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    /**
     * Returns false for every change, because the binding observes no fields and so no change can
     * trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no values to apply. Clearing the flag is the only effect, and it is what makes
        // hasPendingBindings return false afterward.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
