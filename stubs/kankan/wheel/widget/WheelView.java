// Stand-in for the kankan android-wheel picker (kankan.wheel.widget), written for this project (called members only).
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A wheel picker built on the platform NumberPicker: it shows the adapter's item texts and the
 * current item is the picker's position (0-based). Cyclic wraps past either end.
 */
public class WheelView extends FrameLayout {
    private final NumberPicker picker;
    private WheelViewAdapter adapter;
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        picker = new NumberPicker(context);
        // Picking is by scrolling only; no soft keyboard for the picker's text field.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(count - 1, 0));
        if (count > 0) {
            // The labels are read once here, so later changes to the adapter's data are not shown,
            // whereas the kankan wheel asks its adapter for item views each time it lays out.
            String[] labels = new String[count];
            for (int i = 0; i < count; i++) {
                View item = viewAdapter.getItem(i, null, this);
                labels[i] = item instanceof TextView ? String.valueOf(((TextView) item).getText()) : "";
            }
            picker.setDisplayedValues(labels);
        }
        picker.setEnabled(count > 0);
        picker.setWrapSelectorWheel(cyclic);
        // This always goes back to item 0, whereas the kankan WheelView keeps its current item
        // index when a new adapter is set.
        picker.setValue(0);
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        picker.setWrapSelectorWheel(isCyclic);
    }

    public int getCurrentItem() {
        return picker.getValue();
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are ignored on a non-cyclic one; with
     * no adapter or no items nothing changes.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        picker.setValue(index);
    }
}
