/*
 * Binds the fragment_history_item layout, whose root is a CardView, to typed fields for two image
 * views, a content layout and three text views. inflate builds the tree and hands the root to
 * bind, which looks up six descendants by id in a fixed order and throws a NullPointerException
 * naming the first one that is missing. The root is stored twice, as the private rootView and as
 * the public card field, so both refer to the same CardView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltatec.freediveapneatimer.R;

import androidx.viewbinding.ViewBindings;

public final class HistoryItemBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView hideShowButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CardView card;

    @NonNull
    public final TextView avgContractionsTime;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView title;

    /**
     * When called from bind, rootView and card are the same object.
     */
    private HistoryItemBinding(@NonNull CardView rootView, @NonNull ImageView hideShowButton,
                               @NonNull ImageView icon, @NonNull ConstraintLayout contentLayout,
                               @NonNull CardView card, @NonNull TextView avgContractionsTime,
                               @NonNull TextView date, @NonNull TextView title) {
        this.rootView = rootView;
        this.hideShowButton = hideShowButton;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.card = card;
        this.avgContractionsTime = avgContractionsTime;
        this.date = date;
        this.title = title;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the view is added to it below only if
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryItemBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this block to the throw below, with id still holding
        // that view's id. For example, with tvDate absent, the first four lookups pass and the
        // message names tvDate.
        missingId:
        {
            id = R.id.imageview_hide_show_station_details;
            ImageView hideShowButton = ViewBindings.findChildViewById(rootView, id);
            if (hideShowButton == null) {
                break missingId;
            }

            id = R.id.imageview_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // card is the root itself rather than a looked-up child, so it needs no null check.
            // The cast throws ClassCastException if the root is not a CardView, before the
            // remaining lookups run.
            CardView card = (CardView) rootView;

            id = R.id.tvAvgContractionsTime;
            TextView avgContractionsTime = ViewBindings.findChildViewById(rootView, id);
            if (avgContractionsTime == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new HistoryItemBinding((CardView) rootView,
                    hideShowButton,
                    icon,
                    contentLayout,
                    card,
                    avgContractionsTime,
                    date,
                    title);
        }
        // Reached only through a break; the resource name makes the missing view identifiable in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
