/*
 * Wraps the calendar event dialog layout and gives typed access to its fourteen views: two
 * constraint groups, four activity-type icons, four titles, a text input and its layout, and a
 * time label. The inflate overloads produce the root view, and bind then resolves every child by
 * id in a fixed order before the instance is built. The constructor is private, so bind is the
 * only way to get a binding, and it either returns a binding with every field set or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class CalendarEventDialogBinding {
  /**
   * Root of the layout, returned by getRoot. It must be a ConstraintLayout because bind casts the
   * root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so callers can
   * show or hide all the activity icons with this one field.
   */
  @NonNull
  public final Group activityIconsGroup;

  /**
   * Same as the icon group, but for the title labels.
   */
  @NonNull
  public final Group titlesGroup;

  @NonNull
  public final ImageView bestTimeTypeIcon;

  @NonNull
  public final ImageView co2TypeIcon;

  @NonNull
  public final ImageView o2TypeIcon;

  @NonNull
  public final ImageView oneBreathModeIcon;

  /**
   * The text field and its surrounding layout are looked up separately by id. Both must exist in
   * the layout or bind throws.
   */
  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView bestTimeTypeTitle;

  @NonNull
  public final TextView co2TypeTitle;

  @NonNull
  public final TextView o2TypeTitle;

  @NonNull
  public final TextView oneBreathModeTitle;

  @NonNull
  public final TextView timeValue;

  private CalendarEventDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group activityIconsGroup, @NonNull Group titlesGroup,
      @NonNull ImageView bestTimeTypeIcon, @NonNull ImageView co2TypeIcon,
      @NonNull ImageView o2TypeIcon, @NonNull ImageView oneBreathModeIcon,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView bestTimeTypeTitle, @NonNull TextView co2TypeTitle,
      @NonNull TextView o2TypeTitle, @NonNull TextView oneBreathModeTitle,
      @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.activityIconsGroup = activityIconsGroup;
    this.titlesGroup = titlesGroup;
    this.bestTimeTypeIcon = bestTimeTypeIcon;
    this.co2TypeIcon = co2TypeIcon;
    this.o2TypeIcon = o2TypeIcon;
    this.oneBreathModeIcon = oneBreathModeIcon;
    this.editText = editText;
    this.textInputLayout = textInputLayout;
    this.bestTimeTypeTitle = bestTimeTypeTitle;
    this.co2TypeTitle = co2TypeTitle;
    this.o2TypeTitle = o2TypeTitle;
    this.oneBreathModeTitle = oneBreathModeTitle;
    this.timeValue = timeValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. This suits
   * content handed to a dialog.
   */
  @NonNull
  public static CalendarEventDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarEventDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but the view is not
    // attached here. Attaching is done below only when asked.
    View root = inflater.inflate(R.layout.calendar_event_dialog, parent, false);
    // When attachToParent is true, parent must not be null because it is dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step sets id before its lookup. A break therefore leaves id holding the view that was
    // not found. For example, if tiLayout is absent, the loop stops there and the error names
    // tiLayout.
    missingId: {
      id = R.id.groupActivityIcons;
      Group activityIconsGroup = ViewBindings.findChildViewById(rootView, id);
      if (activityIconsGroup == null) {
        break missingId;
      }

      id = R.id.groupTitles;
      Group titlesGroup = ViewBindings.findChildViewById(rootView, id);
      if (titlesGroup == null) {
        break missingId;
      }

      id = R.id.ivBestTimeType;
      ImageView bestTimeTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (bestTimeTypeIcon == null) {
        break missingId;
      }

      id = R.id.ivCO2Type;
      ImageView co2TypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (co2TypeIcon == null) {
        break missingId;
      }

      id = R.id.ivO2Type;
      ImageView o2TypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (o2TypeIcon == null) {
        break missingId;
      }

      id = R.id.ivOneBreathModeType;
      ImageView oneBreathModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (oneBreathModeIcon == null) {
        break missingId;
      }

      id = R.id.tiEditText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tiLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tvBestTimeTypeTitle;
      TextView bestTimeTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (bestTimeTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvCO2TypeTitle;
      TextView co2TypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (co2TypeTitle == null) {
        break missingId;
      }

      id = R.id.tvO2TypeTitle;
      TextView o2TypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (o2TypeTitle == null) {
        break missingId;
      }

      id = R.id.tvOneBreathModeTypeTitle;
      TextView oneBreathModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneBreathModeTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeValue;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new CalendarEventDialogBinding((ConstraintLayout) rootView, activityIconsGroup,
          titlesGroup, bestTimeTypeIcon, co2TypeIcon, o2TypeIcon, oneBreathModeIcon, editText,
          textInputLayout, bestTimeTypeTitle, co2TypeTitle, o2TypeTitle, oneBreathModeTitle,
          timeValue);
    }
    // Turns the numeric id into its full resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means callers never receive a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
