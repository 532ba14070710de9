/*
 * Abstract data-binding base that declares one final field per bound view of a training-details
 * screen, including two included PulseDataBindingBase bindings, and sets them all in a single
 * protected constructor. A subclass supplies the values, cast from the array that mapBindings
 * builds, so the order of constructor parameters must match the order the subclass passes them.
 * The static inflate methods give the fragment_history_table_details layout id to
 * ViewDataBinding.inflateInternal, which inflates it through DataBindingUtil and returns the
 * resulting binding as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import lecho.lib.hellocharts.view.LineChartView;

public abstract class TableDetailsBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;

    /**
     * Holds the binding of an included layout rather than a view; the subclass registers it as
     * contained, so its pending bindings run together with this one's.
     */
    @NonNull
    public final PulseDataBindingBase bestTimeDataTop;

    @NonNull
    public final LinearLayout notesCard;

    /**
     * The subclass fills this field with the view whose id is card_plots.
     */
    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final LinearLayout tableCard;

    /**
     * The three LineChartView fields come from the hellocharts library and show contractions,
     * pulse and spo data.
     */
    @NonNull
    public final LineChartView contractionsChart;

    @NonNull
    public final LineChartView pulseChart;

    @NonNull
    public final LineChartView spoChart;

    @NonNull
    public final EditText notesEditText;

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final RelativeLayout contractionsLayout;

    @NonNull
    public final RelativeLayout pulseLayout;

    @NonNull
    public final RelativeLayout spoLayout;

    @NonNull
    public final ScrollView tableScroll;

    @NonNull
    public final TabItem dataTab;

    @NonNull
    public final TabItem notesTab;

    @NonNull
    public final TabItem plotsTab;

    @NonNull
    public final TabItem tableTab;

    @NonNull
    public final PulseDataBindingBase bestTimeDataBottom;

    @NonNull
    public final FrameLayout tabsContainer;

    @NonNull
    public final TabLayout trainingTabs;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView noPulseText;

    @NonNull
    public final TextView noSpoText;

    @NonNull
    public final TextView pulseTitle;

    @NonNull
    public final TextView spoTitle;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks and goes straight to
     * ViewDataBinding; every other argument is stored unchanged in the field of the same name.
     * _bindingComponent may be null when no DataBindingComponent is in use.
     */
    protected TableDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppBarLayout appBar, PulseDataBindingBase bestTimeDataTop, LinearLayout notesCard,
                                  ConstraintLayout contentContainer, LinearLayout tableCard, LineChartView contractionsChart,
                                  LineChartView pulseChart, LineChartView spoChart, EditText notesEditText, FrameLayout rootFrame,
                                  RelativeLayout contractionsLayout, RelativeLayout pulseLayout, RelativeLayout spoLayout,
                                  ScrollView tableScroll, TabItem dataTab, TabItem notesTab, TabItem plotsTab, TabItem tableTab,
                                  PulseDataBindingBase bestTimeDataBottom, FrameLayout tabsContainer, TabLayout trainingTabs,
                                  MaterialToolbar toolbar, TextView noPulseText, TextView noSpoText, TextView pulseTitle,
                                  TextView spoTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bestTimeDataTop = bestTimeDataTop;
        this.notesCard = notesCard;
        this.contentContainer = contentContainer;
        this.tableCard = tableCard;
        this.contractionsChart = contractionsChart;
        this.pulseChart = pulseChart;
        this.spoChart = spoChart;
        this.notesEditText = notesEditText;
        this.rootFrame = rootFrame;
        this.contractionsLayout = contractionsLayout;
        this.pulseLayout = pulseLayout;
        this.spoLayout = spoLayout;
        this.tableScroll = tableScroll;
        this.dataTab = dataTab;
        this.notesTab = notesTab;
        this.plotsTab = plotsTab;
        this.tableTab = tableTab;
        this.bestTimeDataBottom = bestTimeDataBottom;
        this.tabsContainer = tabsContainer;
        this.trainingTabs = trainingTabs;
        this.toolbar = toolbar;
        this.noPulseText = noPulseText;
        this.noSpoText = noSpoText;
        this.pulseTitle = pulseTitle;
        this.spoTitle = spoTitle;
    }

    @NonNull
    public static TableDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil holds, which is null unless one was set
        // with setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The three-argument inflate is this same call with the default component filled in.
     */
    @NonNull
    @Deprecated
    public static TableDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object component) {
        // inflateInternal inflates the layout through DataBindingUtil with the given component and
        // returns the binding that DataBindingUtil creates for it, typed as TableDetailsBinding.
        return inflateInternal(inflater, com.soltatec.freediveapneatimer.R.layout.fragment_history_table_details, root, attachToRoot, component);
    }
}
