/*
 * Holds typed references to the calendar screen's views. inflate builds the layout from its
 * resource and passes the result to bind. bind finds each required child by id, stops at the first
 * one missing and throws a NullPointerException naming it. Otherwise it wraps the included legend
 * in its own LegendBinding before building the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kizitonwose.calendar.view.CalendarView;

public final class FragmentCalendarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final LegendBinding includeLegend;

  @NonNull
  public final RecyclerView rvNumbers;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCurrentDate;

  private FragmentCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CalendarView calendarView,
      @NonNull ConstraintLayout contentLayout, @NonNull FloatingActionButton fabAdd,
      @NonNull LegendBinding includeLegend, @NonNull RecyclerView rvNumbers,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCurrentDate) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.calendarView = calendarView;
    this.contentLayout = contentLayout;
    this.fabAdd = fabAdd;
    this.includeLegend = includeLegend;
    this.rvNumbers = rvNumbers;
    this.toolbar = toolbar;
    this.tvCurrentDate = tvCurrentDate;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout parameters; attaching is
    // done by hand below, and a true flag with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root, since it is cast to that type both as
   * contentLayout and as the root field.
   */
  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any break skips the return below and lands on the throw, with id still set to the view that
    // was not found.
    missingId: {
      id = R.id.actionbarcontainer;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // No lookup here: the content layout is the root view itself, so getRoot and contentLayout
      // return the same object, and id is left unchanged.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.fabAdd;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.includeLegend;
      View includeLegend = ViewBindings.findChildViewById(rootView, id);
      if (includeLegend == null) {
        break missingId;
      }
      // The included legend is found by its include id and then bound as its own layout, giving
      // typed access to the legend's children through includeLegend.
      LegendBinding binding_includeLegend = LegendBinding.bind(includeLegend);

      id = R.id.rvNumbers;
      RecyclerView rvNumbers = ViewBindings.findChildViewById(rootView, id);
      if (rvNumbers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCurrentDate;
      TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      return new FragmentCalendarBinding((ConstraintLayout) rootView, appBarLayout, calendarView,
          contentLayout, fabAdd, binding_includeLegend, rvNumbers, toolbar, tvCurrentDate);
    }
    // For example, if the toolbar lookup fails, id is R.id.toolbar and the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
