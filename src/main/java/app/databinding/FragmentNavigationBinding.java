/*
 * Concrete binding for the navigation screen. mapBindings fills a 7-slot array from the view tree.
 * The four clGoTo containers, the toolbar and the app bar go to the FragmentOtherBinding
 * constructor, and slot 0 becomes the NestedScrollView root held here. One dirty bit is set at
 * construction and by invalidateAll, and executeBindings clears it without updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;

public class FragmentNavigationBinding extends FragmentOtherBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionbarcontainer, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.clGoToMap, 3);
        sViewsWithIds.put(R.id.clGoToTODOList, 4);
        sViewsWithIds.put(R.id.clGoToCalendar, 5);
        sViewsWithIds.put(R.id.clGoToAppReminder, 6);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;

    public FragmentNavigationBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: index 0 for the root, plus indices 1 to 6 for the six ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentNavigationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Position decides the field: clGoToAppReminder receives bindings[6] because
        // R.id.clGoToAppReminder maps to 6, even though it is the second view parameter.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            );
        // Slot 0 is the root view itself. It is kept as the scroll view and untagged before
        // setRootTag records this binding.
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        synchronized(this) {
            // Clearing the flag is the whole pass, since no view value depends on it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
