/*
 * Abstract data-binding class for the one-breath screen that exposes the layout's views as public
 * final fields. A generated subclass passes every view of the layout to the constructor, and this
 * base keeps the ones the screen uses under its own field names. inflate goes through
 * ViewDataBinding.inflateInternal, which asks the registered mapper for the binding class of
 * fragment_one_breath_mode. Callers then reach the views through these fields instead of through
 * findViewById.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.views.HeartRateMonitorView;
import com.soltatec.freediveapneatimer.views.OximChartView;

/**
 * The views of the one-breath screen (layout fragment_one_breath_mode), as OneBreathModeFragment
 * names them. ContentTimerBinding passes the layout's views in the order of their layout ids:
 * famControlPanel is the start/stop menu, hrmViewCamera the camera pulse chart, hrmViewOximeter
 * the oximeter chart, rvCurrentTable the rounds list, tvTime the timer, tvHeartRate the pulse and
 * tvSpo the SpO2 reading. The table spinner and list of that layout are not used here.
 */
public abstract class ContentBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FloatingActionButton fabContraction;
    @NonNull
    public final FloatingActionButton fabNextPhase;
    @NonNull
    public final FloatingActionMenu fabMenu;
    @NonNull
    public final HeartRateMonitorView chart;
    @NonNull
    public final OximChartView oximeterChart;
    @NonNull
    public final ImageView ivHeart;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rvRounds;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final TextView tvBestTime;
    @NonNull
    public final TextView tvPulse;
    @NonNull
    public final TextView tvPhase;
    @NonNull
    public final TextView tvSpo2;
    @NonNull
    public final TextView tvTimer;

    /**
     * Arguments arrive by position. Passing them in another order would store the wrong view under
     * a field of the same type, with no compile error when the types match, as with the TextViews.
     */
    protected ContentBindingBase(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout actionbarcontainer
        , ConstraintLayout rootLayout
        , FloatingActionButton fabContraction
        , FloatingActionButton fabNextPhase
        , FloatingActionMenu famControlPanel
        , HeartRateMonitorView hrmViewCamera
        , OximChartView hrmViewOximeter
        , ImageView ivHeart
        , ListView lvCurrentTable
        , ProgressBar progressBar
        , LinearLayout relativeLayout
        , RecyclerView rvCurrentTable
        , Spinner spCurrentTable
        , MaterialToolbar toolbar
        , TextView tvBestTime
        , TextView tvHeartRate
        , TextView tvPhase
        , TextView tvSpo
        , TextView tvTime) {
        // localFieldCount is the number of observable variables the subclass tracks; it is passed
        // on to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.fabContraction = fabContraction;
        this.fabNextPhase = fabNextPhase;
        // Several fields take new names here: famControlPanel becomes fabMenu, rvCurrentTable
        // becomes rvRounds and tvTime becomes tvTimer. Code that uses the binding sees only the
        // field names.
        this.fabMenu = famControlPanel;
        this.chart = hrmViewCamera;
        this.oximeterChart = hrmViewOximeter;
        this.ivHeart = ivHeart;
        this.progressBar = progressBar;
        this.rvRounds = rvCurrentTable;
        this.toolbar = toolbar;
        this.tvBestTime = tvBestTime;
        this.tvPulse = tvHeartRate;
        this.tvPhase = tvPhase;
        this.tvSpo2 = tvSpo;
        this.tvTimer = tvTime;
    }

    /** Inflates fragment_one_breath_mode through the data-binding mapper (a ContentTimerBinding). */
    @NonNull
    public static ContentBindingBase inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal picks the binding class registered for the layout id, so the returned
        // object is the concrete subclass. DataBindingUtil.getDefaultComponent supplies whatever
        // component was set as the default, if any.
        return ViewDataBinding.inflateInternal(inflater,
            R.layout.fragment_one_breath_mode, root, attachToRoot,
            androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
