/*
 * Fills the dive-point details screen from the DivePoint kept in mPoint. The constructor maps the
 * inflated layout into an 11-slot view array, passes the views up and marks everything dirty.
 * setPoint stores a point, sets a dirty bit and requests a rebind. executeBindings then takes and
 * clears the bits under the lock and, if any bit in 0x3 is set, writes the point's depth,
 * description and name into three text views. The setter and the rebind share the dirty bits, so
 * each touch of them is synchronized.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.DivePoint;

public class DivePointDetailsBindingImpl extends FragmentDivePointDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding expressions get fixed slots 4 to 10 in the array from
        // mapBindings; slots 0 to 3 hold the root and the three text views the bindings write.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rci_preview_toolbar, 4);
        sViewsWithIds.put(R.id.wvContainer, 5);
        sViewsWithIds.put(R.id.coordinatorlayout, 6);
        sViewsWithIds.put(R.id.framelayout, 7);
        sViewsWithIds.put(R.id.imageView2, 8);
        sViewsWithIds.put(R.id.tvDepthTitle, 9);
        sViewsWithIds.put(R.id.bRemoveUserPoint, 10);
    }

    public DivePointDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DivePointDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Clears the tags that mark these four views for mapBindings; setRootTag then tags the
        // root with this binding.
        this.rootLayout.setTag(null);
        this.tvDepthValue.setTag(null);
        this.tvTimeValue.setTag(null);
        this.tvLabel.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings fills the text views even if
        // no point is ever set; they then get a null name and description and a depth text of 0.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
        }
        requestRebind();
    }

        @Override
        public void setPoint(@Nullable DivePoint Point) {
            this.mPoint = Point;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }

    @Override
    protected void executeBindings() {
        // Copying then zeroing the flags in one locked step means a setPoint that lands during the
        // rebind sets fresh bits and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DivePoint point = this.mPoint;
        String pointName = null;
        String pointDescription = null;
        String pointDepthText = null;
        int pointDepth = 0;

        // With a null point the three values keep their defaults, so name and description stay
        // null and depth 0 becomes the text "0"; a point with depth 25 gives "25".
        if ((dirtyFlags & 0x3L) != 0) {
                if (point != null) {
                    // read point.name
                    pointName = point.getName();
                    // read point.description
                    pointDescription = point.getDescription();
                    // read point.depth
                    pointDepth = point.getDepth();
                }


                // read (point.depth)
                pointDepthText = java.lang.String.valueOf(pointDepth);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDepthValue, pointDepthText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeValue, pointDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, pointName);
        }
    }
    // Bit 0x1 is set when the point changes, bit 0x2 on a full invalidation.
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the id of the point variable (as notifyPropertyChanged in setPoint).
        if (variableId == 2) {
            // A value that isn't a DivePoint fails this cast with ClassCastException; null passes
            // and clears the point.
            setPoint((DivePoint) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
