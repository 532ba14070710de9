/*
 * Holds typed references to the sixteen views of the heart-rate timer screen: the control buttons
 * and their menu, the camera and oximeter views, the table list and its selector, a progress bar,
 * and the readout texts. bind is the only entry point. It resolves each view by id under the given
 * root in a fixed order and constructs the binding only once all of them are found. A missing view
 * ends the lookup with an exception naming it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.views.HeartRateMonitorView;
import com.soltatec.freediveapneatimer.views.OximChartView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import androidx.viewbinding.ViewBindings;

public final class HeartRateTimerBinding {
  /**
   * The root that bind was given, cast to ConstraintLayout. It is kept with the other views.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four buttons are separate fields, but each is resolved under rootView by its own id.
   * Nesting them inside the menu still lets them be found, because the search covers descendants.
   */
  @NonNull
  public final FloatingActionButton contractionButton;

  @NonNull
  public final FloatingActionButton discardButton;

  @NonNull
  public final FloatingActionButton pauseButton;

  @NonNull
  public final FloatingActionButton plus10Button;

  /**
   * The floating action menu that groups the buttons. It is typed as the menu class, so the view
   * under famControlPanel must be that class.
   */
  @NonNull
  public final FloatingActionMenu controlPanel;

  /**
   * A custom view, found under hrmViewCamera. Any other view type under that id fails when it is
   * assigned here.
   */
  @NonNull
  public final HeartRateMonitorView cameraMonitor;

  /**
   * A custom chart view, found under hrmViewOximeter.
   */
  @NonNull
  public final OximChartView oximeterChart;

  @NonNull
  public final ImageView heartIcon;

  /**
   * The list and the spinner are separate views, found under lvCurrentTable and spCurrentTable.
   */
  @NonNull
  public final ListView currentTable;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found under the id relativeLayout but typed as LinearLayout. The view with that id must really
   * be a LinearLayout, or binding fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Spinner currentTableSpinner;

  @NonNull
  public final TextView heartRateText;

  @NonNull
  public final TextView phaseText;

  @NonNull
  public final TextView spo2Text;

  @NonNull
  public final TextView timeText;

  private HeartRateTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton contractionButton, @NonNull FloatingActionButton discardButton,
      @NonNull FloatingActionButton pauseButton, @NonNull FloatingActionButton plus10Button,
      @NonNull FloatingActionMenu controlPanel, @NonNull HeartRateMonitorView cameraMonitor,
      @NonNull OximChartView oximeterChart, @NonNull ImageView heartIcon,
      @NonNull ListView currentTable, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout contentLayout, @NonNull Spinner currentTableSpinner,
      @NonNull TextView heartRateText, @NonNull TextView phaseText, @NonNull TextView spo2Text,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.contractionButton = contractionButton;
    this.discardButton = discardButton;
    this.pauseButton = pauseButton;
    this.plus10Button = plus10Button;
    this.controlPanel = controlPanel;
    this.cameraMonitor = cameraMonitor;
    this.oximeterChart = oximeterChart;
    this.heartIcon = heartIcon;
    this.currentTable = currentTable;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.currentTableSpinner = currentTableSpinner;
    this.heartRateText = heartRateText;
    this.phaseText = phaseText;
    this.spo2Text = spo2Text;
    this.timeText = timeText;
  }

  /**
   * rootView must contain all sixteen ids. The lookup searches its descendants, and the order of
   * the checks decides which id is reported when several are absent.
   */
  @NonNull
  public static HeartRateTimerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step assigns id before searching, so a break leaves id set to the first view not found.
    // For example, a layout without tvSpo still passes the first thirteen steps and then stops at
    // tvSpo.
    missingId: {
      id = R.id.fabContraction;
      FloatingActionButton contractionButton = ViewBindings.findChildViewById(rootView, id);
      if (contractionButton == null) {
        break missingId;
      }

      id = R.id.fabDiscard;
      FloatingActionButton discardButton = ViewBindings.findChildViewById(rootView, id);
      if (discardButton == null) {
        break missingId;
      }

      id = R.id.fabPause;
      FloatingActionButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.fabPlus10;
      FloatingActionButton plus10Button = ViewBindings.findChildViewById(rootView, id);
      if (plus10Button == null) {
        break missingId;
      }

      id = R.id.famControlPanel;
      FloatingActionMenu controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.hrmViewCamera;
      HeartRateMonitorView cameraMonitor = ViewBindings.findChildViewById(rootView, id);
      if (cameraMonitor == null) {
        break missingId;
      }

      id = R.id.hrmViewOximeter;
      OximChartView oximeterChart = ViewBindings.findChildViewById(rootView, id);
      if (oximeterChart == null) {
        break missingId;
      }

      id = R.id.ivHeart;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      id = R.id.lvCurrentTable;
      ListView currentTable = ViewBindings.findChildViewById(rootView, id);
      if (currentTable == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.spCurrentTable;
      Spinner currentTableSpinner = ViewBindings.findChildViewById(rootView, id);
      if (currentTableSpinner == null) {
        break missingId;
      }

      id = R.id.tvHeartRate;
      TextView heartRateText = ViewBindings.findChildViewById(rootView, id);
      if (heartRateText == null) {
        break missingId;
      }

      id = R.id.tvPhase;
      TextView phaseText = ViewBindings.findChildViewById(rootView, id);
      if (phaseText == null) {
        break missingId;
      }

      id = R.id.tvSpo;
      TextView spo2Text = ViewBindings.findChildViewById(rootView, id);
      if (spo2Text == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // All sixteen views were found. The root itself must be a ConstraintLayout for this cast to
      // succeed.
      return new HeartRateTimerBinding((ConstraintLayout) rootView, contractionButton,
          discardButton, pauseButton, plus10Button, controlPanel, cameraMonitor, oximeterChart,
          heartIcon, currentTable, progressBar, contentLayout, currentTableSpinner, heartRateText,
          phaseText, spo2Text, timeText);
    }
    // Resolves the numeric id to its resource name, so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
