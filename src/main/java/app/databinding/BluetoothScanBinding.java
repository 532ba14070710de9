/*
 * Declares typed view references for the Bluetooth scan fragment layout as a base class on top of
 * ViewDataBinding. A concrete subclass resolves the views and fills these fields through the
 * protected constructor, which also forwards the binding component, root view and observed-field
 * count to ViewDataBinding. The static inflate methods obtain that concrete instance from the
 * data-binding library for R.layout.fragment_bluetooth_scan. They pass no parent and do not
 * attach, so the caller must add getRoot() to a container itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.soltatec.freediveapneatimer.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Abstract, so only a subclass such as BluetoothScanBindingImpl can supply the views.
 */
public abstract class BluetoothScanBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnGarmin;

  @NonNull
  public final Button btnHuawei;

  @NonNull
  public final Button btnGoogleFit;

  @NonNull
  public final AppCompatButton btnSupported;

  @NonNull
  public final ActionProcessButton btnProcess;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView ivCameraInfo;

  @NonNull
  public final ImageView ivGFitAbout;

  @NonNull
  public final ImageView ivGarminAbout;

  @NonNull
  public final ImageView ivGarminStore;

  @NonNull
  public final TextView tvStopHuawei;

  @NonNull
  public final ListView listDevices;

  @NonNull
  public final RecyclerView rvGFitSources;

  @NonNull
  public final Switch swUseCamera;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvGarminDevice;

  @NonNull
  public final TextView tvGarminStatus;

  protected BluetoothScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button btnGarmin, Button btnHuawei, Button btnGoogleFit,
      AppCompatButton btnSupported, ActionProcessButton btnProcess,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout,
      ImageView ivCameraInfo, ImageView ivGFitAbout, ImageView ivGarminAbout,
      ImageView ivGarminStore, TextView tvStopHuawei, ListView listDevices,
      RecyclerView rvGFitSources, Switch swUseCamera, MaterialToolbar toolbar,
      TextView tvGarminDevice, TextView tvGarminStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnGarmin = btnGarmin;
    this.btnHuawei = btnHuawei;
    this.btnGoogleFit = btnGoogleFit;
    this.btnSupported = btnSupported;
    this.btnProcess = btnProcess;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.ivCameraInfo = ivCameraInfo;
    this.ivGFitAbout = ivGFitAbout;
    this.ivGarminAbout = ivGarminAbout;
    this.ivGarminStore = ivGarminStore;
    this.tvStopHuawei = tvStopHuawei;
    this.listDevices = listDevices;
    this.rvGFitSources = rvGFitSources;
    this.swUseCamera = swUseCamera;
    this.toolbar = toolbar;
    this.tvGarminDevice = tvGarminDevice;
    this.tvGarminStatus = tvGarminStatus;
  }

  /**
   * Uses the component set through DataBindingUtil.setDefaultComponent, which may be null when
   * none was set.
   */
  @NonNull
  public static BluetoothScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BluetoothScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent gives the root no container layout parameters, and false keeps it detached.
    // The library chooses the concrete binding class for this layout id and casts the result to
    // BluetoothScanBinding.
    return ViewDataBinding.<BluetoothScanBinding>inflateInternal(inflater, R.layout.fragment_bluetooth_scan, null, false, component);
  }
}
