/*
 * Wraps a section header layout whose root view is itself the only TextView, so the root and the
 * text field refer to the same object. inflate builds the view and can attach it to a parent, and
 * bind checks the root and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltatec.freediveapneatimer.R;

public final class SectionHeaderBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same instance as the root view, so text changes made through either field show on
   * the same view.
   */
  @NonNull
  public final TextView text;

  private SectionHeaderBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Fails fast with a named message when no view is given.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, or this cast throws ClassCastException. No child lookup is
    // needed.
    TextView text = (TextView) rootView;

    return new SectionHeaderBinding((TextView) rootView, text);
  }
}
