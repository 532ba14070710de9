/*
 * Holds the views of a legend layout whose root LinearLayout carries seven text labels. bind
 * treats the root itself as legendLayout and finds the seven labels by id in order. It returns a
 * complete binding or throws on the first missing label, and rootLayout and legendLayout end up
 * referring to the same view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;

public final class LegendBinding {

    @NonNull
    public final LinearLayout legendLayout;

    @NonNull
    public final TextView legendText1;

    @NonNull
    public final TextView legendText2;

    @NonNull
    public final TextView legendText3;

    @NonNull
    public final TextView legendText4;

    @NonNull
    public final TextView legendText5;

    @NonNull
    public final TextView legendText6;

    @NonNull
    public final TextView legendText7;

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Private, so bind is the only way to build an instance, and bind only calls it after every
     * label was found.
     */
    private LegendBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout legendLayout,
                          @NonNull TextView legendText1, @NonNull TextView legendText2,
                          @NonNull TextView legendText3, @NonNull TextView legendText4,
                          @NonNull TextView legendText5, @NonNull TextView legendText6,
                          @NonNull TextView legendText7) {
        this.rootLayout = rootLayout;
        this.legendLayout = legendLayout;
        this.legendText1 = legendText1;
        this.legendText2 = legendText2;
        this.legendText3 = legendText3;
        this.legendText4 = legendText4;
        this.legendText5 = legendText5;
        this.legendText6 = legendText6;
        this.legendText7 = legendText7;
    }

    @NonNull
    public static LegendBinding bind(@NonNull View rootView) {
        // id of the view looked up last, reported if it is missing
        int id;
        // Each lookup assigns id before searching, so a break leaves id naming the view that
        // failed. For example, if legendText5 is missing, labels 1 to 4 were found and the message
        // names legendText5.
        missingId: {
            // The root is cast rather than looked up, so a root that is not a LinearLayout throws
            // ClassCastException before any label lookup.
            LinearLayout legendLayout = (LinearLayout) rootView;
            id = R.id.legendText1;
            TextView legendText1 = ViewBindings.findChildViewById(rootView, id);
            if (legendText1 == null) {
                break missingId;
            }

            id = R.id.legendText2;
            TextView legendText2 = ViewBindings.findChildViewById(rootView, id);
            if (legendText2 == null) {
                break missingId;
            }

            id = R.id.legendText3;
            TextView legendText3 = ViewBindings.findChildViewById(rootView, id);
            if (legendText3 == null) {
                break missingId;
            }

            id = R.id.legendText4;
            TextView legendText4 = ViewBindings.findChildViewById(rootView, id);
            if (legendText4 == null) {
                break missingId;
            }

            id = R.id.legendText5;
            TextView legendText5 = ViewBindings.findChildViewById(rootView, id);
            if (legendText5 == null) {
                break missingId;
            }

            id = R.id.legendText6;
            TextView legendText6 = ViewBindings.findChildViewById(rootView, id);
            if (legendText6 == null) {
                break missingId;
            }

            id = R.id.legendText7;
            TextView legendText7 = ViewBindings.findChildViewById(rootView, id);
            if (legendText7 == null) {
                break missingId;
            }

            // Passes the same root view twice: once as rootLayout and once as legendLayout.
            return new LegendBinding((LinearLayout) rootView, legendLayout, legendText1, legendText2,
                    legendText3, legendText4, legendText5, legendText6, legendText7);
        }
        // Reached only through a break. getResourceName turns the int id into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
