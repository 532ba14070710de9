/*
 * Holds typed references to the table editor screen's views. inflate builds the screen from its
 * layout resource and passes the root to bind. bind looks up nine required children by id in order
 * and wraps the included header in its own RoundItemBinding. It throws a NullPointerException
 * naming the first id it can't find, so only a complete set reaches the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TableEditorBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditText edTabDescription;

  @NonNull
  public final EditText edTabName;

  @NonNull
  public final RecyclerView editorTable;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Binding of the included header layout, giving typed access to its children instead of a bare
   * view.
   */
  @NonNull
  public final RoundItemBinding header;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final View strut;

  @NonNull
  public final MaterialToolbar toolbar;

  private TableEditorBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull EditText edTabDescription, @NonNull EditText edTabName,
      @NonNull RecyclerView editorTable, @NonNull FloatingActionButton fab,
      @NonNull RoundItemBinding header, @NonNull CoordinatorLayout mainContent,
      @NonNull View strut, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.edTabDescription = edTabDescription;
    this.edTabName = edTabName;
    this.editorTable = editorTable;
    this.fab = fab;
    this.header = header;
    this.mainContent = mainContent;
    this.strut = strut;
    this.toolbar = toolbar;
  }

  /**
   * Returns the RelativeLayout that bind was given.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout parameters;
    // with attachToParent true the view is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.table_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the screen's RelativeLayout, because it is cast to that type once all
   * children are found.
   */
  @NonNull
  public static TableEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw with id set to the view that is missing.
    missingId: {
      id = R.id.actionbarcontainer;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.edit_tab_description;
      EditText edTabDescription = ViewBindings.findChildViewById(rootView, id);
      if (edTabDescription == null) {
        break missingId;
      }

      id = R.id.edit_tab_name;
      EditText edTabName = ViewBindings.findChildViewById(rootView, id);
      if (edTabName == null) {
        break missingId;
      }

      id = R.id.editor_table;
      RecyclerView editorTable = ViewBindings.findChildViewById(rootView, id);
      if (editorTable == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is first found as a plain view by its include id, then bound as its own layout.
      RoundItemBinding binding_header = RoundItemBinding.bind(header);

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.strut;
      View strut = ViewBindings.findChildViewById(rootView, id);
      if (strut == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new TableEditorBinding((RelativeLayout) rootView, appBarLayout, edTabDescription,
          edTabName, editorTable, fab, binding_header, mainContent, strut, toolbar);
    }
    // For example, a layout without the strut view stops at the eighth lookup and the message
    // carries R.id.strut's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
