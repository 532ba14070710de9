/*
 * Holds typed references to the views of one round row. bind takes an already inflated root, looks
 * up nine required children by id in a fixed order, and either returns a binding with every field
 * set or throws naming the first missing id. There is no inflate method, so the caller inflates
 * the row and passes its root to bind, which requires that root to be a LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltatec.freediveapneatimer.R;

import androidx.viewbinding.ViewBindings;

public final class RoundItemBinding {
  /**
   * Private and not returned by any method here, so it is reachable only inside this class.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final View centerLine;

  @NonNull
  public final View delLine;

  /**
   * Bound from R.id.ed_img_delete, one of several fields whose name differs from its layout id.
   */
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivBreathe;

  @NonNull
  public final ImageView ivHold;

  @NonNull
  public final View numberLine;

  @NonNull
  public final TextView tvBreathe;

  @NonNull
  public final TextView tvHold;

  @NonNull
  public final TextView tvRoundNumber;

  /**
   * Assigns the views bind found, with no checks of its own.
   */
  private RoundItemBinding(@NonNull LinearLayout rootView, @NonNull View centerLine,
      @NonNull View delLine, @NonNull ImageView ivDelete, @NonNull ImageView ivBreathe,
      @NonNull ImageView ivHold, @NonNull View numberLine, @NonNull TextView tvBreathe,
      @NonNull TextView tvHold, @NonNull TextView tvRoundNumber) {
    this.rootLayout = rootView;
    this.centerLine = centerLine;
    this.delLine = delLine;
    this.ivDelete = ivDelete;
    this.ivBreathe = ivBreathe;
    this.ivHold = ivHold;
    this.numberLine = numberLine;
    this.tvBreathe = tvBreathe;
    this.tvHold = tvHold;
    this.tvRoundNumber = tvRoundNumber;
  }

  /**
   * Resolves all nine children before the cast of rootView to LinearLayout. A root of another
   * class therefore fails with ClassCastException only after every child was found.
   */
  @NonNull
  public static RoundItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break leaves id set to the lookup that just failed, which the error path then names.
    missingId: {
      id = R.id.center_line;
      // The target type is plain View, so any view under this id is accepted; the typed lookups
      // below also throw ClassCastException on a class mismatch.
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.del_line;
      View delLine = ViewBindings.findChildViewById(rootView, id);
      if (delLine == null) {
        break missingId;
      }

      id = R.id.ed_img_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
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

      id = R.id.tvBreathe;
      TextView tvBreathe = ViewBindings.findChildViewById(rootView, id);
      if (tvBreathe == null) {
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

      // Reached only when every lookup returned a view, so none of the stored fields is null.
      return new RoundItemBinding((LinearLayout) rootView, centerLine, delLine, ivDelete, ivBreathe,
          ivHold, numberLine, tvBreathe, tvHold, tvRoundNumber);
    }
    // Reached only through a break. A root holding none of the views is reported as missing
    // R.id.center_line, the first id in the lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
