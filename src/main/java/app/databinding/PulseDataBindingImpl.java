/*
 * Maps the pulse summary layout onto the base class fields and keeps the root layout. mapBindings
 * fills seventeen slots, with slot 0 as the root and slots 1 to 16 as views found by id, and the
 * constructor casts each slot to its field. No expressions are bound, so executeBindings only
 * clears the dirty flags, which start as all ones and are set to 1 by invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltatec.freediveapneatimer.R;

public class PulseDataBindingImpl extends PulseDataBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id gets a fixed slot. The constructor below reads the same numbers, so the two
        // tables must be changed together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvPulseData4, 1);
        sViewsWithIds.put(R.id.tvPulseAvgVal, 2);
        sViewsWithIds.put(R.id.tvMinSpoVal, 3);
        sViewsWithIds.put(R.id.tvPulseMinVal, 4);
        sViewsWithIds.put(R.id.tvPulseMaxVal, 5);
        sViewsWithIds.put(R.id.tvContractionsTimeVal, 6);
        sViewsWithIds.put(R.id.tvMinSpo, 7);
        sViewsWithIds.put(R.id.textView3, 8);
        sViewsWithIds.put(R.id.textView2, 9);
        sViewsWithIds.put(R.id.textView, 10);
        sViewsWithIds.put(R.id.textView5, 11);
        sViewsWithIds.put(R.id.tvContractionsTime, 12);
        sViewsWithIds.put(R.id.tvPulseData, 13);
        sViewsWithIds.put(R.id.tvHoldTime, 14);
        sViewsWithIds.put(R.id.space, 15);
        sViewsWithIds.put(R.id.deviceDataGroup, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PulseDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: the root at 0 and the sixteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PulseDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced through the table: tvHoldTime is slot 14 and becomes holdTimeValue, and textView5
        // is slot 11 and becomes fourthLabel.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[16]
            , (android.widget.Space) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // The root is slot 0, which is why the table starts at 1.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns true for any variable id, so no variable set on this binding is rejected.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views, so a pass only clears the flags. After the first
        // pass, hasPendingBindings returns false.
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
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
            // Any non-zero value marks a pending pass. One bit is enough because the layout has no
            // expressions.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
