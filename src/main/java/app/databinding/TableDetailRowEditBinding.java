/*
 * Holds typed references to the views of one editable table-detail row. inflate creates the row
 * from its layout resource and hands it to bind. bind finds seven required children by id in a
 * fixed order and throws a NullPointerException naming the first one missing. Otherwise it wraps
 * them with the LinearLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;

public final class TableDetailRowEditBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View centerLine;

  @NonNull
  public final View delLine;

  @NonNull
  public final ImageView edImgDelete;

  @NonNull
  public final View numberLine;

  @NonNull
  public final TextView tvBreathe;

  @NonNull
  public final TextView tvHold;

  @NonNull
  public final TextView tvRoundNumber;

  /**
   * Private, so the only route to an instance is bind after every lookup has succeeded.
   */
  private TableDetailRowEditBinding(@NonNull LinearLayout rootView, @NonNull View centerLine,
      @NonNull View delLine, @NonNull ImageView edImgDelete, @NonNull View numberLine,
      @NonNull TextView tvBreathe, @NonNull TextView tvHold, @NonNull TextView tvRoundNumber) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.delLine = delLine;
    this.edImgDelete = edImgDelete;
    this.numberLine = numberLine;
    this.tvBreathe = tvBreathe;
    this.tvHold = tvHold;
    this.tvRoundNumber = tvRoundNumber;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableDetailRowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so parent only shapes the layout parameters; attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.table_detail_row_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be the row's LinearLayout: the cast at the end fails with ClassCastException
   * otherwise, even when all seven children exist.
   */
  @NonNull
  public static TableDetailRowEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw, with id naming the lookup that failed.
    missingId: {
      id = R.id.center_line;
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
      ImageView edImgDelete = ViewBindings.findChildViewById(rootView, id);
      if (edImgDelete == null) {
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

      return new TableDetailRowEditBinding((LinearLayout) rootView, centerLine, delLine, edImgDelete,
          numberLine, tvBreathe, tvHold, tvRoundNumber);
    }
    // For example, if the delete image is absent, id is R.id.ed_img_delete and its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
