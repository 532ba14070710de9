// Stand-in for the kankan android-wheel picker (kankan.wheel.widget), written for this project (called members only).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** An adapter whose items are text. */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // This is a plain TextView, whereas the kankan adapter also sets centred text, a colour
        // and a size.
        TextView view = convertView instanceof TextView
                ? (TextView) convertView
                : new TextView(context != null ? context : parent.getContext());
        view.setText(getItemText(index));
        return view;
    }
}
