/*
 * Abstract holder for six views of the fragment_other layout, filled positionally by a subclass
 * constructor such as FragmentNavigationBinding. Both static inflate methods inflate that layout
 * through ViewDataBinding.inflateInternal. The three-argument form passes DataBindingUtil's
 * default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class FragmentOtherBinding extends ViewDataBinding{

    /**
     * The four ConstraintLayout parameters share one type, so a subclass that swaps two of them
     * still compiles but assigns the wrong views to the fields.
     */
    protected FragmentOtherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , ConstraintLayout clGoToAppReminder
        , ConstraintLayout clGoToCalendar
        , ConstraintLayout clGoToMap
        , ConstraintLayout clGoToTODOList
        , MaterialToolbar toolbar) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track;
        // FragmentNavigationBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.clGoToAppReminder = clGoToAppReminder;
        this.clGoToCalendar = clGoToCalendar;
        this.clGoToMap = clGoToMap;
        this.clGoToTODOList = clGoToTODOList;
        this.toolbar = toolbar;
    }

    @androidx.annotation.NonNull
    public final AppBarLayout appBar;
    @androidx.annotation.NonNull
    public final ConstraintLayout clGoToAppReminder;
    @androidx.annotation.NonNull
    public final ConstraintLayout clGoToCalendar;
    @androidx.annotation.NonNull
    public final ConstraintLayout clGoToMap;
    @androidx.annotation.NonNull
    public final ConstraintLayout clGoToTODOList;
    @androidx.annotation.NonNull
    public final MaterialToolbar toolbar;


    /**
     * Inflates the layout with the default binding component.
     *
     * @see #inflate(LayoutInflater, ViewGroup, boolean, Object)
     */
    @androidx.annotation.NonNull
    public static FragmentOtherBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                               @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentOtherBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                               @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
                                               @androidx.annotation.Nullable Object component) {
        // Returns the binding that the data binding mapper creates for R.layout.fragment_other,
        // typed here as FragmentOtherBinding. root and attachToRoot act as they do in
        // LayoutInflater.inflate.
        return ViewDataBinding.inflateInternal(inflater,
            R.layout.fragment_other, root, attachToRoot, component);
    }
}
