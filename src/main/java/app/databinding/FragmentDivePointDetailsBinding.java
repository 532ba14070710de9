/*
 * Declares the fields and entry points of the data-bound dive-point details layout, leaving the
 * binding logic to a subclass. The inflate methods hand the layout resource to
 * ViewDataBinding.inflateInternal, which inflates it and returns its binding. setPoint,
 * implemented in DivePointDetailsBindingImpl, stores the DivePoint in mPoint. That subclass's
 * rebind reads mPoint to fill the text views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.DivePoint;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentDivePointDetailsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton removeUserPointButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ConstraintLayout previewToolbar;

  @NonNull
  public final MaterialTextView tvDepthTitle;

  @NonNull
  public final MaterialTextView tvDepthValue;

  @NonNull
  public final MaterialTextView tvTimeValue;

  @NonNull
  public final MaterialTextView tvLabel;

  @NonNull
  public final FrameLayout webContainer;

  /**
   * Last point passed to setPoint; null until one is set, and read by the subclass on each rebind.
   */
  protected DivePoint mPoint;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * DivePointDetailsBindingImpl passes 0, and each view argument is stored unchanged.
   */
  protected FragmentDivePointDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton removeUserPointButton, ConstraintLayout rootLayout,
      CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, ImageView imageView2,
      ConstraintLayout previewToolbar, MaterialTextView tvDepthTitle, MaterialTextView tvDepthValue,
      MaterialTextView tvTimeValue, MaterialTextView tvLabel, FrameLayout webContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.removeUserPointButton = removeUserPointButton;
    this.rootLayout = rootLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.frameLayout = frameLayout;
    this.imageView2 = imageView2;
    this.previewToolbar = previewToolbar;
    this.tvDepthTitle = tvDepthTitle;
    this.tvDepthValue = tvDepthValue;
    this.tvTimeValue = tvTimeValue;
    this.tvLabel = tvLabel;
    this.webContainer = webContainer;
  }

  public abstract void setPoint(@Nullable DivePoint point);

  @NonNull
  public static FragmentDivePointDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the app-wide default DataBindingComponent from DataBindingUtil, so callers
    // need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDivePointDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The component is typed Object here and passed on unchanged with the layout id; the result is
    // cast to this abstract type.
    return ViewDataBinding.<FragmentDivePointDetailsBinding>inflateInternal(inflater, R.layout.fragment_dive_point_details, parent, attachToParent, component);
  }
}
