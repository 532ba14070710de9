/*
 * Wraps the calendar event row layout and gives typed access to its icon and two text views.
 * inflate builds the view tree and optionally attaches it to a parent. bind then finds the three
 * children by id and returns the binding, or throws on the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

public final class CalendarEventLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the id appCompatImageView. The field name and the id differ, so search for the
   * id when editing the layout.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView eventTime;

  @NonNull
  public final MaterialTextView timeTitle;

  private CalendarEventLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull MaterialTextView eventTime,
      @NonNull MaterialTextView timeTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.eventTime = eventTime;
    this.timeTitle = timeTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent only for its layout params, with attach set to false. The
    // manual addView below does the attaching. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.calendar_event_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is assigned before each lookup, so after a break it names the missing view. The lookups
    // run in order: icon, then event time, then time title.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvEventTime;
      MaterialTextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.tvTimeTitle;
      MaterialTextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CalendarEventLayoutBinding((ConstraintLayout) rootView, icon, eventTime,
          timeTitle);
    }
    // Converts the failing id to its resource name for the message, and then stops with
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
