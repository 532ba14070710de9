/*
 * Abstract holder for the views of the fragment_square_breath layout, including a nested
 * PhaseViewsBinding for an included section. Each view is assigned once in the constructor and
 * exposed as a public final field. A subclass supplies the 25 views in constructor-parameter
 * order, which differs from the order in which the fields are declared. The static inflate methods
 * inflate the layout through ViewDataBinding.inflateInternal and return the result typed as this
 * class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.views.OximChartView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;

public abstract class FragmentSquareBreathBinding extends ViewDataBinding {

    /**
     * Arguments are matched by position only. The four FloatingActionButtons are adjacent, and the
     * last five TextViews follow toolbar, so swapping two of the same type compiles yet binds the
     * wrong view to a field. tvTitle and tvSubtitle sit before toolbar, apart from the other
     * TextViews.
     */
    protected FragmentSquareBreathBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , AppCompatButton btnStart
        , AppCompatButton btnStop
        , Chip chipPhase
        , FloatingActionButton fabStart
        , FloatingActionButton fabPause
        , FloatingActionButton fabReset
        , FloatingActionButton fabSettings
        , FloatingActionMenu famControlPanel
        , Flow flowButtons
        , OximChartView oximChartView
        , PhaseViewsBinding layoutInfo
        , ImageView ivIcon
        , ProgressBar progressBar
        , ConstraintLayout clContent
        , RelativeLayout layoutRelative
        , TextView tvTitle
        , TextView tvSubtitle
        , MaterialToolbar toolbar
        , TextView tvTimer
        , TextView tvCount
        , TextView tvCountTotal
        , TextView tvStatus
        , TextView tvRound
        , TextView tvHint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.btnStart = btnStart;
        this.btnStop = btnStop;
        this.chipPhase = chipPhase;
        this.fabStart = fabStart;
        this.fabPause = fabPause;
        this.fabReset = fabReset;
        this.fabSettings = fabSettings;
        this.famControlPanel = famControlPanel;
        this.flowButtons = flowButtons;
        this.oximChartView = oximChartView;
        this.layoutInfo = layoutInfo;
        this.ivIcon = ivIcon;
        this.progressBar = progressBar;
        this.clContent = clContent;
        this.layoutRelative = layoutRelative;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.toolbar = toolbar;
        this.tvTimer = tvTimer;
        this.tvCount = tvCount;
        this.tvCountTotal = tvCountTotal;
        this.tvStatus = tvStatus;
        this.tvRound = tvRound;
        this.tvHint = tvHint;
    }

    // views
    @androidx.annotation.NonNull
    public final AppBarLayout appBar;
    /**
     * The fields below are declared in a different order from the constructor parameters; only the
     * constructor's order decides which argument lands in which field.
     */
    @androidx.annotation.NonNull
    public final AppCompatButton btnStart;
    @androidx.annotation.NonNull
    public final AppCompatButton btnStop;
    @androidx.annotation.NonNull
    public final Chip chipPhase;
    @androidx.annotation.NonNull
    public final FloatingActionButton fabStart;
    @androidx.annotation.NonNull
    public final FloatingActionButton fabPause;
    @androidx.annotation.NonNull
    public final FloatingActionButton fabReset;
    @androidx.annotation.NonNull
    public final FloatingActionButton fabSettings;
    @androidx.annotation.NonNull
    public final FloatingActionMenu famControlPanel;
    /**
     * A ConstraintLayout Flow helper; it arranges other views rather than drawing content of its
     * own.
     */
    @androidx.annotation.NonNull
    public final Flow flowButtons;
    @androidx.annotation.NonNull
    public final ConstraintLayout clContent;
    @androidx.annotation.NonNull
    public final ImageView ivIcon;
    /**
     * A binding object, not a View; the included layout's views are reached through its own
     * fields.
     */
    @androidx.annotation.NonNull
    public final PhaseViewsBinding layoutInfo;
    @androidx.annotation.NonNull
    public final RelativeLayout layoutRelative;
    /**
     * Declared after layoutRelative here, but passed as the nineteenth constructor argument, after
     * tvSubtitle.
     */
    @androidx.annotation.NonNull
    public final MaterialToolbar toolbar;
    @androidx.annotation.NonNull
    public final OximChartView oximChartView;
    @androidx.annotation.NonNull
    public final ProgressBar progressBar;
    @androidx.annotation.NonNull
    public final TextView tvCount;
    @androidx.annotation.NonNull
    public final TextView tvCountTotal;
    @androidx.annotation.NonNull
    public final TextView tvHint;
    @androidx.annotation.NonNull
    public final TextView tvRound;
    @androidx.annotation.NonNull
    public final TextView tvStatus;
    @androidx.annotation.NonNull
    public final TextView tvSubtitle;
    @androidx.annotation.NonNull
    public final TextView tvTimer;
    @androidx.annotation.NonNull
    public final TextView tvTitle;


    /**
     * Inflates the layout with the default binding component.
     *
     * @see #inflate(LayoutInflater, ViewGroup, boolean, Object)
     */
    @androidx.annotation.NonNull
    public static FragmentSquareBreathBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                       @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which stays null unless the app has set one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentSquareBreathBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                       @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
                                                       @androidx.annotation.Nullable Object component) {
        // With a non-null root and attachToRoot true, the inflated layout is added to root; with a
        // null root, no layout params come from a parent. This @Deprecated overload still does the
        // work for the three-argument form.
        return ViewDataBinding.inflateInternal(inflater,
            R.layout.fragment_square_breath, root, attachToRoot, component);
    }
}
