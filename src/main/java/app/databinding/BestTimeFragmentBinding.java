/*
 * Holds direct references to the views of the best-time fragment layout so callers can use them
 * without repeated id lookups. inflate builds the view tree from R.layout.fragment_best_time and
 * hands it to bind. bind looks up each required child by id in a fixed order and either returns a
 * binding with all twenty child fields set or throws on the first id it cannot find. Every field
 * is final and set once in the private constructor, so a binding never changes which views it
 * points to. getRoot exposes the LinearLayout at the top of that tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.views.HeartRateMonitorView;
import com.soltatec.freediveapneatimer.views.OximChartView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class BestTimeFragmentBinding {
  /**
   * Kept private and handed out through getRoot; it is the same object bind received as rootView,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Found under R.id.actionbarcontainer. Several field names here differ from their layout ids, so
   * trace a field through bind rather than by its name.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FloatingActionButton fabContraction;

  @NonNull
  public final FloatingActionMenu fabControlPanel;

  @NonNull
  public final HeartRateMonitorView hrmCamera;

  @NonNull
  public final OximChartView hrmOximeter;

  @NonNull
  public final ImageView ivHeart;

  /**
   * Bound from R.id.linearLayout, and layoutTop from R.id.relativeLayout. Each is assigned from a
   * generic lookup, so a view of another class under that id throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final ScrollView svInstruction;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBestTime;

  @NonNull
  public final TextView tvConstructionsAt;

  @NonNull
  public final TextView tvHeartRate;

  @NonNull
  public final TextView tvInstructions;

  @NonNull
  public final TextView tvPhase;

  @NonNull
  public final TextView tvSpo;

  @NonNull
  public final TextView tvTime;

  private BestTimeFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout contentLayout, @NonNull FloatingActionButton fabContraction,
      @NonNull FloatingActionMenu fabControlPanel, @NonNull HeartRateMonitorView hrmCamera,
      @NonNull OximChartView hrmOximeter, @NonNull ImageView ivHeart,
      @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout layoutTop, @NonNull LinearLayout layoutOptions,
      @NonNull ScrollView svInstruction, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvBestTime, @NonNull TextView tvConstructionsAt,
      @NonNull TextView tvHeartRate, @NonNull TextView tvInstructions, @NonNull TextView tvPhase,
      @NonNull TextView tvSpo, @NonNull TextView tvTime) {
    this.rootLayout = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.fabContraction = fabContraction;
    this.fabControlPanel = fabControlPanel;
    this.hrmCamera = hrmCamera;
    this.hrmOximeter = hrmOximeter;
    this.ivHeart = ivHeart;
    this.layoutContent = layoutContent;
    this.progressBar = progressBar;
    this.layoutTop = layoutTop;
    this.layoutOptions = layoutOptions;
    this.svInstruction = svInstruction;
    this.toolbar = toolbar;
    this.tvBestTime = tvBestTime;
    this.tvConstructionsAt = tvConstructionsAt;
    this.tvHeartRate = tvHeartRate;
    this.tvInstructions = tvInstructions;
    this.tvPhase = tvPhase;
    this.tvSpo = tvSpo;
    this.tvTime = tvTime;
  }

  /**
   * Returns the same LinearLayout on every call, namely the top of the tree the lookups ran
   * against.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with attachToRoot false, so parent is used only to build layout parameters, then adds
   * the root itself when attachToParent is true. In that case parent must be non-null, or addView
   * throws NullPointerException. Either way the result comes from bind, so a layout lacking a
   * required id fails here as well.
   */
  @NonNull
  public static BestTimeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_best_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty lookups under rootView in a fixed order and builds the binding only after all of
   * them succeed. rootView itself must be a LinearLayout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static BestTimeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the error path, with id still holding the lookup that
    // failed. The block ends in a return, so the code after it runs only through a break.
    missingId: {
      id = R.id.actionbarcontainer;
      // findChildViewById returns null when no view under rootView has the id. Its generic result
      // is cast to the variable's type at assignment, so a view of the wrong class throws
      // ClassCastException here instead of reaching the null check.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fabContraction;
      FloatingActionButton fabContraction = ViewBindings.findChildViewById(rootView, id);
      if (fabContraction == null) {
        break missingId;
      }

      id = R.id.famControlPanel;
      FloatingActionMenu fabControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (fabControlPanel == null) {
        break missingId;
      }

      id = R.id.hrmViewCamera;
      HeartRateMonitorView hrmCamera = ViewBindings.findChildViewById(rootView, id);
      if (hrmCamera == null) {
        break missingId;
      }

      id = R.id.hrmViewOximeter;
      OximChartView hrmOximeter = ViewBindings.findChildViewById(rootView, id);
      if (hrmOximeter == null) {
        break missingId;
      }

      id = R.id.ivHeart;
      ImageView ivHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rlOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.svInstruction;
      ScrollView svInstruction = ViewBindings.findChildViewById(rootView, id);
      if (svInstruction == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBestTime;
      TextView tvBestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBestTime == null) {
        break missingId;
      }

      id = R.id.tvConstructionsAt;
      TextView tvConstructionsAt = ViewBindings.findChildViewById(rootView, id);
      if (tvConstructionsAt == null) {
        break missingId;
      }

      id = R.id.tvHeartRate;
      TextView tvHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartRate == null) {
        break missingId;
      }

      id = R.id.tvInstructions;
      TextView tvInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tvPhase;
      TextView tvPhase = ViewBindings.findChildViewById(rootView, id);
      if (tvPhase == null) {
        break missingId;
      }

      id = R.id.tvSpo;
      TextView tvSpo = ViewBindings.findChildViewById(rootView, id);
      if (tvSpo == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast of rootView is checked only here, so a root that is not a LinearLayout fails only
      // after every child lookup has passed.
      return new BestTimeFragmentBinding((LinearLayout) rootView, appBar, contentLayout,
          fabContraction, fabControlPanel, hrmCamera, hrmOximeter, ivHeart, layoutContent,
          progressBar, layoutTop, layoutOptions, svInstruction, toolbar, tvBestTime,
          tvConstructionsAt, tvHeartRate, tvInstructions, tvPhase, tvSpo, tvTime);
    }
    // getResourceName gives "package:type/entry". For example, a missing tvTime would read
    // "Missing required view with ID: com.soltatec.freediveapneatimer:id/tvTime". An id unknown to
    // the resources makes this line throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a half-filled binding. Only
    // the first missing id in lookup order is named: if both toolbar and tvTime are absent, the
    // message names toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
