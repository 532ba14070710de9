/*
 * Holds typed references to the views of one breath-row layout, looked up once so callers don't
 * search the tree again. The static bind method is the only way to build it. It finds each
 * required child by id in a fixed order. The first child it can't find makes it throw a
 * NullPointerException that names that id's resource. Otherwise it passes every view to the
 * private constructor and returns the filled binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;

public final class BreathRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View centerLine;

  @NonNull
  public final ImageView ivBreathe;

  @NonNull
  public final ImageView ivHold;

  @NonNull
  public final View numberLine;

  @NonNull
  public final RelativeLayout rlBreathContent;

  @NonNull
  public final TextView tvBreathe;

  @NonNull
  public final TextView tvContractionsTime;

  @NonNull
  public final TextView tvHold;

  @NonNull
  public final TextView tvRoundNumber;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private BreathRowBinding(@NonNull LinearLayout rootView, @NonNull View centerLine,
      @NonNull ImageView ivBreathe, @NonNull ImageView ivHold, @NonNull View numberLine,
      @NonNull RelativeLayout rlBreathContent, @NonNull TextView tvBreathe,
      @NonNull TextView tvContractionsTime, @NonNull TextView tvHold,
      @NonNull TextView tvRoundNumber) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.ivBreathe = ivBreathe;
    this.ivHold = ivHold;
    this.numberLine = numberLine;
    this.rlBreathContent = rlBreathContent;
    this.tvBreathe = tvBreathe;
    this.tvContractionsTime = tvContractionsTime;
    this.tvHold = tvHold;
    this.tvRoundNumber = tvRoundNumber;
  }

  /**
   * Needs rootView to be the row's LinearLayout itself, since the final step casts it; any other
   * root type fails with ClassCastException once every child has been found.
   */
  @NonNull
  public static BreathRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any break leaves this labelled block before the return, so control falls through to the
    // error path with id still holding the lookup that failed.
    missingId: {
      id = R.id.center_line;
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.ivBreathe;
      ImageView ivBreathe = ViewBindings.findChildViewById(rootView, id);
      if (ivBreathe == null) {
        break missingId;
      }

      id = R.id.ivHold;
      ImageView ivHold = ViewBindings.findChildViewById(rootView, id);
      if (ivHold == null) {
        break missingId;
      }

      id = R.id.number_line;
      View numberLine = ViewBindings.findChildViewById(rootView, id);
      if (numberLine == null) {
        break missingId;
      }

      id = R.id.rlBreathContent;
      RelativeLayout rlBreathContent = ViewBindings.findChildViewById(rootView, id);
      if (rlBreathContent == null) {
        break missingId;
      }

      id = R.id.tvBreathe;
      TextView tvBreathe = ViewBindings.findChildViewById(rootView, id);
      if (tvBreathe == null) {
        break missingId;
      }

      id = R.id.tvContractionsTime;
      TextView tvContractionsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvContractionsTime == null) {
        break missingId;
      }

      id = R.id.tvHold;
      TextView tvHold = ViewBindings.findChildViewById(rootView, id);
      if (tvHold == null) {
        break missingId;
      }

      id = R.id.tvRoundNumber;
      TextView tvRoundNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRoundNumber == null) {
        break missingId;
      }

      return new BreathRowBinding((LinearLayout) rootView, centerLine, ivBreathe, ivHold,
          numberLine, rlBreathContent, tvBreathe, tvContractionsTime, tvHold, tvRoundNumber);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, for example the
    // tvHold entry when the eighth lookup fails, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
