/*
 * Wraps an already inflated calendar-day layout whose root is a FrameLayout and exposes its status
 * ring, date label and selection view. bind looks up each child by id in a fixed order, then
 * either returns a binding with every view set or throws.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.fragments.other.calendar.CircularStatusView;

/**
 * The constructor is private, so instances come only from bind.
 */
public final class CalendarDayBinding {

    @NonNull
    public final CircularStatusView circularStatusView;

    @NonNull
    public final TextView dayDateText;

    @NonNull
    public final View selectDayView;

    @NonNull
    private final FrameLayout rootView;

    private CalendarDayBinding(@NonNull FrameLayout rootView, @NonNull CircularStatusView circularStatusView, @NonNull TextView dayDateText, @NonNull View selectDayView) {
        this.rootView = rootView;
        this.circularStatusView = circularStatusView;
        this.dayDateText = dayDateText;
        this.selectDayView = selectDayView;
    }

    public @NonNull FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static CalendarDayBinding bind(@NonNull View rootView) {
        // id of the view looked up last, reported if it is missing
        int id;
        // A failed lookup breaks out of this labeled block with id still holding the id that was
        // not found. For example, if tvDayDate is absent, id equals R.id.tvDayDate when the block
        // is left.
        missingId: {
            id = R.id.circular_status_view;
            CircularStatusView circularStatusView = ViewBindings.findChildViewById(rootView, id);
            if (circularStatusView == null) {
                break missingId;
            }

            id = R.id.tvDayDate;
            TextView dayDateText = ViewBindings.findChildViewById(rootView, id);
            if (dayDateText == null) {
                break missingId;
            }

            id = R.id.vSelectDay;
            View selectDayView = ViewBindings.findChildViewById(rootView, id);
            if (selectDayView == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root passed in is not a FrameLayout.
            return new CalendarDayBinding((FrameLayout) rootView, circularStatusView, dayDateText,
                    selectDayView);
        }
        // Turns the numeric id into its resource name, so the message shows which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
