/*
 * Declares the data-bound pulse summary: sixteen views, namely a group, a spacer and fourteen text
 * views for labels and measured values. The subclass supplies them through this constructor after
 * mapping the layout. The class holds the references but has no variables and does no binding work
 * of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class PulseDataBindingBase extends ViewDataBinding {
  /**
   * Toggling this group's visibility applies to all the views it references at once.
   */
  @NonNull
  public final Group deviceDataGroup;

  /**
   * A spacer with no content, kept so callers can change its size or visibility.
   */
  @NonNull
  public final Space space;

  /**
   * The four generic labels are assigned by position. The subclass fills them from the views with
   * ids textView, textView2, textView3 and textView5, in that order.
   */
  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView contractionsTimeLabel;

  @NonNull
  public final TextView contractionsTimeValue;

  @NonNull
  public final TextView holdTimeValue;

  @NonNull
  public final TextView minSpoLabel;

  @NonNull
  public final TextView minSpoValue;

  @NonNull
  public final TextView pulseAvgValue;

  @NonNull
  public final TextView pulseDataLabel;

  @NonNull
  public final TextView pulseData4Label;

  @NonNull
  public final TextView pulseMaxValue;

  @NonNull
  public final TextView pulseMinValue;

  /**
   * The parameter order must match the slot order the subclass passes. Swapping two TextView
   * arguments would still compile but would bind the wrong views.
   */
  protected PulseDataBindingBase(Object bindingComponent, View root, int localFieldCount,
      Group deviceDataGroup, Space space, TextView firstLabel, TextView secondLabel,
      TextView thirdLabel, TextView fourthLabel, TextView contractionsTimeLabel,
      TextView contractionsTimeValue, TextView holdTimeValue, TextView minSpoLabel,
      TextView minSpoValue, TextView pulseAvgValue, TextView pulseDataLabel,
      TextView pulseData4Label, TextView pulseMaxValue, TextView pulseMinValue) {
    super(bindingComponent, root, localFieldCount);
    this.deviceDataGroup = deviceDataGroup;
    this.space = space;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.contractionsTimeLabel = contractionsTimeLabel;
    this.contractionsTimeValue = contractionsTimeValue;
    this.holdTimeValue = holdTimeValue;
    this.minSpoLabel = minSpoLabel;
    this.minSpoValue = minSpoValue;
    this.pulseAvgValue = pulseAvgValue;
    this.pulseDataLabel = pulseDataLabel;
    this.pulseData4Label = pulseData4Label;
    this.pulseMaxValue = pulseMaxValue;
    this.pulseMinValue = pulseMinValue;
  }
}
