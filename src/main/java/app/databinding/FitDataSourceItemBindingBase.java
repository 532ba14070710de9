/*
 * Declares the data-bound row for a fitness data source: the four views of the row plus a
 * DataSource variable that a subclass writes into them. The inflate overloads go through
 * ViewDataBinding.inflateInternal, which builds the layout and returns its binding subclass. The
 * shared state is the source field, which setSource fills before bindings run.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soltatec.freediveapneatimer.R;
import com.google.android.gms.fitness.data.DataSource;

public abstract class FitDataSourceItemBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView streamName;

  /**
   * The data source last passed to setSource, and read by the subclass when it refreshes the text
   * views. It may be null.
   */
  protected DataSource source;

  protected FitDataSourceItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      ImageView deleteIcon, ConstraintLayout rootLayout, TextView deviceName, TextView streamName) {
    super(bindingComponent, root, localFieldCount);
    this.deleteIcon = deleteIcon;
    this.rootLayout = rootLayout;
    this.deviceName = deviceName;
    this.streamName = streamName;
  }

  /**
   * Implementations store the source and schedule a rebind. Passing null is allowed and clears the
   * bound text.
   */
  public abstract void setSource(@Nullable DataSource source);

  /**
   * Uses DataBindingUtil's default component, so callers need not supply one.
   */
  @NonNull
  public static FitDataSourceItemBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FitDataSourceItemBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fit_data_source_item into root, attaching it when attachToRoot is
    // true, and returns the binding object created for that layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fit_data_source_item, root, attachToRoot, component);
  }
}
