/*
 * Fills the fields of PhaseViewsBinding from a breath-cycle layout that is handed over as an array
 * of root views. A static table gives each view id a slot, mapBindings fills a 21-slot array by
 * walking every root, and the constructor casts slots into the base class's fields by position.
 * The layout has no variables, so the only state rebinding touches is a dirty flag, set by
 * invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltatec.freediveapneatimer.R;

public class BreathCycleBindingImpl extends PhaseViewsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 holds the root, so ids use slots 1 through 20. That is why the array size passed
        // to mapBindings is 21.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llInhaleCont, 1);
        sViewsWithIds.put(R.id.textView8, 2);
        sViewsWithIds.put(R.id.tvInhTime, 3);
        sViewsWithIds.put(R.id.tvInhExtraTime, 4);
        sViewsWithIds.put(R.id.llHoldICont, 5);
        sViewsWithIds.put(R.id.textView7, 6);
        sViewsWithIds.put(R.id.tvHoldITime, 7);
        sViewsWithIds.put(R.id.tvHoldIExtraTime, 8);
        sViewsWithIds.put(R.id.imageView, 9);
        sViewsWithIds.put(R.id.llHoldECont, 10);
        sViewsWithIds.put(R.id.textView12, 11);
        sViewsWithIds.put(R.id.tvHoldETime, 12);
        sViewsWithIds.put(R.id.tvHoldEExtraTime, 13);
        sViewsWithIds.put(R.id.llExhaleCont, 14);
        sViewsWithIds.put(R.id.textView13, 15);
        sViewsWithIds.put(R.id.tvExhTime, 16);
        sViewsWithIds.put(R.id.tvExhExtraTime, 17);
        sViewsWithIds.put(R.id.textView9, 18);
        sViewsWithIds.put(R.id.textView10, 19);
        sViewsWithIds.put(R.id.textView11, 20);
    }
    /**
     * All bits are set at first, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    public BreathCycleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings searches every view in roots, not just the first, before the private
        // constructor reads the slots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 21, sIncludes, sViewsWithIds));
    }

    private BreathCycleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only roots[0] becomes the binding's root view. Field order differs from slot order:
        // tvInhaleTime is the ninth argument but comes from slot 3 (R.id.tvInhTime), and ivInhale
        // comes from slot 19 (R.id.textView10). The view in slot 19 must therefore be an ImageView
        // in the layout, or this cast throws ClassCastException.
        super(bindingComponent, roots[0], 0
                , (android.widget.ImageView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[11]
        );
        // Slot 0 must be a ConstraintLayout. setRootTag(roots) tags each root with this binding,
        // not just the first.
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding has no observed fields, since the constructor passes a local field count of
        // 0, so this never asks for a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Narrows the flag to a single bit under the lock, then schedules a rebind outside the
        // lock.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag means a rebind is still due. The read shares the lock with the writes
        // because a long write is not guaranteed atomic.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, resetting the flag to 0 is all a rebind does.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
