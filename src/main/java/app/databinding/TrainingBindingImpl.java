/*
 * Concrete binding for the training layout. mapBindings fills a 21-slot array: slots 8 to 20 come
 * from the id table below, and slots 0 to 7 come from the views' binding tags. The constructor
 * passes these to TrainingBinding, sets one dirty bit and requests a rebind. executeBindings then
 * fills seven weekday labels from CalendarViewUtilsKt.getWeekdayName and clears the bit, so the
 * labels are written again only after invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.utils.CalendarViewUtilsKt;

public class TrainingBindingImpl extends TrainingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids start at index 8 because indices 0 to 7 hold the tagged root and the seven labels
        // that carry text bindings.
        sViewsWithIds.put(R.id.tvTrainingRemainder, 8);
        sViewsWithIds.put(R.id.btnTime, 9);
        sViewsWithIds.put(R.id.tvTrainingRem, 10);
        sViewsWithIds.put(R.id.swMon, 11);
        sViewsWithIds.put(R.id.swTue, 12);
        sViewsWithIds.put(R.id.swWen, 13);
        sViewsWithIds.put(R.id.swThu, 14);
        sViewsWithIds.put(R.id.swFri, 15);
        sViewsWithIds.put(R.id.swSat, 16);
        sViewsWithIds.put(R.id.swSun, 17);
        sViewsWithIds.put(R.id.tvWeeklyReport, 18);
        sViewsWithIds.put(R.id.textView8, 19);
        sViewsWithIds.put(R.id.swWeek, 20);
    }

    public TrainingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots cover indices 0 through 20; the highest index is swWeek's.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private TrainingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 1 to 7 go to tvLabelOne through tvLabelSeven in order, matching the seven
        // setText calls in executeBindings.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.Switch) bindings[15]
            , (android.widget.Switch) bindings[11]
            , (android.widget.Switch) bindings[16]
            , (android.widget.Switch) bindings[17]
            , (android.widget.Switch) bindings[14]
            , (android.widget.Switch) bindings[12]
            , (android.widget.Switch) bindings[20]
            , (android.widget.Switch) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            );
        // The binding tags are needed only while mapBindings runs. They are cleared on the root
        // and the seven labels, and setRootTag then records this binding on the root.
        this.scrollContent.setTag(null);
        this.tvLabelOne.setTag(null);
        this.tvLabelTwo.setTag(null);
        this.tvLabelThree.setTag(null);
        this.tvLabelFour.setTag(null);
        this.tvLabelFive.setTag(null);
        this.tvLabelSix.setTag(null);
        this.tvLabelSeven.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so that the first executeBindings writes the labels.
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
        // The layout declares no variables, so nothing is stored and true is returned for any id.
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
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. An invalidateAll that arrives while the
        // labels are being written therefore sets the bit again and triggers another pass instead
        // of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 is the only flag; invalidateAll sets it, and the all-ones initial value includes it.
        if ((dirtyFlags & 0x1L) != 0) {
            // Labels one to six receive 2 through 7 and label seven receives 1.
            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.tvLabelOne, CalendarViewUtilsKt.getWeekdayName(2));
            TextViewBindingAdapter.setText(this.tvLabelTwo, CalendarViewUtilsKt.getWeekdayName(3));
            TextViewBindingAdapter.setText(this.tvLabelThree, CalendarViewUtilsKt.getWeekdayName(4));
            TextViewBindingAdapter.setText(this.tvLabelFour, CalendarViewUtilsKt.getWeekdayName(5));
            TextViewBindingAdapter.setText(this.tvLabelFive, CalendarViewUtilsKt.getWeekdayName(6));
            TextViewBindingAdapter.setText(this.tvLabelSix, CalendarViewUtilsKt.getWeekdayName(7));
            TextViewBindingAdapter.setText(this.tvLabelSeven, CalendarViewUtilsKt.getWeekdayName(1));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
