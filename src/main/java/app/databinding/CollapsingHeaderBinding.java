/*
 * Data-binding class for a header layout that declares no variables. The public constructor has
 * mapBindings fill a 13-slot array of views and hands twelve of them to the parent constructor as
 * typed views, keeping slot 0 as the root. A dirty flag tracks whether a rebind is pending:
 * invalidateAll sets it and requests a rebind, and executeBindings only clears it, since there are
 * no expressions to evaluate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;

public class CollapsingHeaderBinding extends ToolbarControlsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * -1 has every bit set, so hasPendingBindings reports true until executeBindings first runs.
     */
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final LinearLayout rootLayout;

    static {
        includes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so indices
        // start at 1 and the array size passed to mapBindings is 13.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.collapsedArea, 1);
        viewsWithIds.put(R.id.tvTitle, 2);
        viewsWithIds.put(R.id.tvSubtitle, 3);
        viewsWithIds.put(R.id.frameLayout3, 4);
        viewsWithIds.put(R.id.button1, 5);
        viewsWithIds.put(R.id.frameLayout, 6);
        viewsWithIds.put(R.id.button2, 7);
        viewsWithIds.put(R.id.frameLayout4, 8);
        viewsWithIds.put(R.id.button3, 9);
        viewsWithIds.put(R.id.establecimiento_icon_sucursales, 10);
        viewsWithIds.put(R.id.llFeatureContainer, 11);
        viewsWithIds.put(R.id.tvAbout, 12);
    }

    public CollapsingHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private CollapsingHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. Each cast must match the
        // view type at that slot in the layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[5]
                , (ImageButton) bindings[7]
                , (ImageButton) bindings[9]
                , (RelativeLayout) bindings[1]
                , (ImageView) bindings[10]
                , (FrameLayout) bindings[6]
                , (FrameLayout) bindings[4]
                , (FrameLayout) bindings[8]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );

        // root view of the layout
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it, before setRootTag stores this
        // binding there.
        this.rootLayout.setTag(null);

        // tags the root view with this binding
        setRootTag(root);

        // Marks the binding dirty and requests a rebind, so executeBindings is scheduled to run.
        invalidateAll();
    }

    @Override protected void executeBindings() {
        // Uses the same lock as invalidateAll and hasPendingBindings, so reads and writes of the
        // flag do not interleave.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override  public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }

        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever triggers a rebind.
        return false;
    }
}
