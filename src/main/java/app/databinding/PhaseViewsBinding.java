/*
 * Base class holding typed references to the views of a breathing-phase layout: four phase
 * containers, their time and extra-time texts, and labels and icons. A subclass resolves the views
 * and passes them in one protected constructor call. That call also forwards the binding
 * component, root view and observed-field count to ViewDataBinding. All fields are final, so each
 * binding keeps the same views for its whole life.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Declares no inflate or bind methods, so instances come only from subclasses such as
 * BreathCycleBindingImpl.
 */
public abstract class PhaseViewsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPhaseIcon;

  @NonNull
  public final ConstraintLayout layoutExhale;

  @NonNull
  public final ConstraintLayout layoutHoldExhale;

  @NonNull
  public final ConstraintLayout layoutHoldInhale;

  @NonNull
  public final ConstraintLayout layoutInhale;

  @NonNull
  public final ImageView ivInhale;

  @NonNull
  public final ImageView ivExhale;

  @NonNull
  public final TextView tvInhaleTime;

  /**
   * Each phase has a pair of texts, a time and an extra time, and a subclass must pass them in the
   * matching parameter positions.
   */
  @NonNull
  public final TextView tvInhaleExtraTime;

  @NonNull
  public final TextView tvHoldInhaleTime;

  @NonNull
  public final TextView tvHoldInhaleExtraTime;

  @NonNull
  public final ImageView ivHold;

  @NonNull
  public final TextView tvHoldExhaleTime;

  @NonNull
  public final TextView tvHoldExhaleExtraTime;

  @NonNull
  public final TextView tvExhaleTime;

  @NonNull
  public final TextView tvExhaleExtraTime;

  @NonNull
  public final TextView tvLabelHold;

  @NonNull
  public final TextView tvLabelInhale;

  @NonNull
  public final TextView tvLabelExhale;

  @NonNull
  public final TextView tvLabelRound;

  /**
   * Arguments are matched by position, and many share the type TextView or ConstraintLayout.
   * Swapping two of them still compiles and silently binds the wrong view, so a subclass's call
   * must follow this exact order.
   */
  protected PhaseViewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPhaseIcon, ConstraintLayout layoutExhale, ConstraintLayout layoutHoldExhale,
      ConstraintLayout layoutHoldInhale, ConstraintLayout layoutInhale, ImageView ivInhale,
      ImageView ivExhale, TextView tvInhaleTime, TextView tvInhaleExtraTime,
      TextView tvHoldInhaleTime, TextView tvHoldInhaleExtraTime, ImageView ivHold,
      TextView tvHoldExhaleTime, TextView tvHoldExhaleExtraTime, TextView tvExhaleTime,
      TextView tvExhaleExtraTime, TextView tvLabelHold, TextView tvLabelInhale,
      TextView tvLabelExhale, TextView tvLabelRound) {
    // The base ViewDataBinding is built before any field here is assigned, so the fields are set
    // only after this super call returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPhaseIcon = ivPhaseIcon;
    this.layoutExhale = layoutExhale;
    this.layoutHoldExhale = layoutHoldExhale;
    this.layoutHoldInhale = layoutHoldInhale;
    this.layoutInhale = layoutInhale;
    this.ivInhale = ivInhale;
    this.ivExhale = ivExhale;
    this.tvInhaleTime = tvInhaleTime;
    this.tvInhaleExtraTime = tvInhaleExtraTime;
    this.tvHoldInhaleTime = tvHoldInhaleTime;
    this.tvHoldInhaleExtraTime = tvHoldInhaleExtraTime;
    this.ivHold = ivHold;
    this.tvHoldExhaleTime = tvHoldExhaleTime;
    this.tvHoldExhaleExtraTime = tvHoldExhaleExtraTime;
    this.tvExhaleTime = tvExhaleTime;
    this.tvExhaleExtraTime = tvExhaleExtraTime;
    this.tvLabelHold = tvLabelHold;
    this.tvLabelInhale = tvLabelInhale;
    this.tvLabelExhale = tvLabelExhale;
    this.tvLabelRound = tvLabelRound;
  }
}
