/*
 * Binds the statistics screen. inflate creates the layout and passes its root to bind, which
 * locates thirteen child views by id and wraps them together with the RelativeLayout root. The
 * lookups run in a fixed order and stop at the first missing view, reporting its resource name in
 * a NullPointerException, so a returned binding holds no null view. Callers either inflate a new
 * view tree through inflate or call bind directly on a tree that already exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * All fields are final and set once by the private constructor, which only bind reaches.
 */
public final class StatisticsFragmentBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LineChartView historyChart;

    @NonNull
    public final Switch includeTableSwitch;

    /**
     * statisticLabel1, statisticLabel2 and statisticLabel3 come, in that order, from the ids
     * textView4, textView6 and textView7.
     */
    @NonNull
    public final TextView statisticLabel1;

    @NonNull
    public final TextView statisticLabel2;

    @NonNull
    public final TextView statisticLabel3;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView emptyStatisticsText;

    @NonNull
    public final TextView totalHoldTimeText;

    @NonNull
    public final TextView totalTimeTitleText;

    /**
     * These three fields are typed only as View, so a caller needs a cast to use anything beyond
     * View methods.
     */
    @NonNull
    public final View bestLineChart;

    @NonNull
    public final View bestLineChart2;

    @NonNull
    public final View tableLineChart;

    @NonNull
    private final RelativeLayout rootView;

    private StatisticsFragmentBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar, @NonNull LineChartView historyChart, @NonNull Switch includeTableSwitch, @NonNull TextView statisticLabel1, @NonNull TextView statisticLabel2, @NonNull TextView statisticLabel3, @NonNull MaterialToolbar toolbar, @NonNull TextView emptyStatisticsText, @NonNull TextView totalHoldTimeText, @NonNull TextView totalTimeTitleText, @NonNull View bestLineChart, @NonNull View bestLineChart2, @NonNull View tableLineChart) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.historyChart = historyChart;
        this.includeTableSwitch = includeTableSwitch;
        this.statisticLabel1 = statisticLabel1;
        this.statisticLabel2 = statisticLabel2;
        this.statisticLabel3 = statisticLabel3;
        this.toolbar = toolbar;
        this.emptyStatisticsText = emptyStatisticsText;
        this.totalHoldTimeText = totalHoldTimeText;
        this.totalTimeTitleText = totalTimeTitleText;
        this.bestLineChart = bestLineChart;
        this.bestLineChart2 = bestLineChart2;
        this.tableLineChart = tableLineChart;
    }

    /**
     * Returns the root that bind received, already cast to RelativeLayout.
     */
    public @NonNull RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static StatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root's layout parameters are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters.
        // When attachToParent is true, the root is added afterwards with addView.
        View root = inflater.inflate(R.layout.fragment_stastic_achievements, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated tree, so a layout lacking any expected id fails here
        // with an exception.
        return bind(root);
    }

    @NonNull
    public static StatisticsFragmentBinding bind(@NonNull View rootView) {
        // id of the view looked up last, reported if it is missing
        int id;
        // Every lookup sets id before searching, and a null result breaks out with id still naming
        // that view. For example, a missing tvTotalHoldTime skips the remaining four lookups and
        // produces a message naming that id.
        missingId: {
            id = R.id.actionbarcontainer;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.lcvHistoryStatistics;
            LineChartView historyChart = ViewBindings.findChildViewById(rootView, id);
            if (historyChart == null) {
                break missingId;
            }

            id = R.id.swIncludeTableResult;
            Switch includeTableSwitch = ViewBindings.findChildViewById(rootView, id);
            if (includeTableSwitch == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView statisticLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (statisticLabel1 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView statisticLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (statisticLabel2 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView statisticLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (statisticLabel3 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvEmptyStatistics;
            TextView emptyStatisticsText = ViewBindings.findChildViewById(rootView, id);
            if (emptyStatisticsText == null) {
                break missingId;
            }

            id = R.id.tvTotalHoldTime;
            TextView totalHoldTimeText = ViewBindings.findChildViewById(rootView, id);
            if (totalHoldTimeText == null) {
                break missingId;
            }

            id = R.id.tvTotalTimeTitle;
            TextView totalTimeTitleText = ViewBindings.findChildViewById(rootView, id);
            if (totalTimeTitleText == null) {
                break missingId;
            }

            id = R.id.vBestLineChart;
            View bestLineChart = ViewBindings.findChildViewById(rootView, id);
            if (bestLineChart == null) {
                break missingId;
            }

            id = R.id.vBestLineChart2;
            View bestLineChart2 = ViewBindings.findChildViewById(rootView, id);
            if (bestLineChart2 == null) {
                break missingId;
            }

            id = R.id.vTableLineChart;
            View tableLineChart = ViewBindings.findChildViewById(rootView, id);
            if (tableLineChart == null) {
                break missingId;
            }

            // The root cast succeeds only when the layout's top view is a RelativeLayout;
            // otherwise ClassCastException is thrown.
            return new StatisticsFragmentBinding((RelativeLayout) rootView, appBar, historyChart,
                    includeTableSwitch, statisticLabel1, statisticLabel2, statisticLabel3, toolbar,
                    emptyStatisticsText, totalHoldTimeText, totalTimeTitleText, bestLineChart, bestLineChart2,
                    tableLineChart);
        }
        // Converts the numeric id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
