// Stand-in for the kankan android-wheel picker (kankan.wheel.widget), written for this project (called members only).
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/** Supplies a wheel's items. */
public interface WheelViewAdapter {
    int getItemsCount();

    /** The view showing item index (convertView may be reused; null makes a new one). */
    View getItem(int index, View convertView, ViewGroup parent);
}
