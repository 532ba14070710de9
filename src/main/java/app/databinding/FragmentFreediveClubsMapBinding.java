/*
 * Declares the views of the data-bound freedive clubs map layout as public fields, filled once by
 * the constructor from views already located. It has no variables or setters. After construction
 * it only gives typed access to the map, toolbar, tabs, pager and buttons. Both inflate methods
 * end in ViewDataBinding.inflateInternal with the map layout resource, which inflates the layout
 * and returns the binding created for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.fragments.other.map.bottompinutils.MergedAppBarLayout;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentFreediveClubsMapBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Binding of an included toolbar layout rather than a plain view, so its children are reached
   * through this field's own fields.
   */
  @NonNull
  public final ToolbarControlsBinding toolbarInclude;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final FloatingActionButton fabSecondary;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final MergedAppBarLayout mergedAppBar;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View divider;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final View bottomSpacer;

  /**
   * Takes every view already resolved and stores it unchanged; _localFieldCount goes straight to
   * ViewDataBinding along with the binding component and root.
   */
  protected FragmentFreediveClubsMapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, ToolbarControlsBinding toolbarInclude,
      ConstraintLayout root, CoordinatorLayout coordinatorLayout, FloatingActionButton fabAdd,
      FloatingActionButton fabSecondary, Guideline guideline, ImageView ivLeftIcon,
      ImageView ivRightIcon, MergedAppBarLayout mergedAppBar, NestedScrollView nestedScroll,
      ViewPager viewPager, TabLayout tabLayout, MaterialToolbar toolbar, View divider,
      MapView mapView, View bottomSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.toolbarInclude = toolbarInclude;
    this.root = root;
    this.coordinatorLayout = coordinatorLayout;
    this.fabAdd = fabAdd;
    this.fabSecondary = fabSecondary;
    this.guideline = guideline;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.mergedAppBar = mergedAppBar;
    this.nestedScroll = nestedScroll;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.divider = divider;
    this.mapView = mapView;
    this.bottomSpacer = bottomSpacer;
  }

  @NonNull
  public static FragmentFreediveClubsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFreediveClubsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The component argument is passed through as Object together with parent and attachToParent;
    // the returned binding is cast to this abstract type.
    return ViewDataBinding.<FragmentFreediveClubsMapBinding>inflateInternal(inflater, R.layout.fragment_freedive_clubs_map, parent, attachToParent, component);
  }
}
