/*
 * Binds a list screen whose RelativeLayout root holds an app bar, a toolbar, a coordinator layout,
 * a floating add button and a ListView. inflate builds the layout and hands the root to bind,
 * which finds the five children by id in a fixed order. bind fails on the first missing child with
 * its resource name, so every field of a returned binding is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TableListFragmentBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final ListView list;

    @NonNull
    public final CoordinatorLayout mainContent;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    private final RelativeLayout rootView;

    private TableListFragmentBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar, @NonNull FloatingActionButton addButton, @NonNull ListView list, @NonNull CoordinatorLayout mainContent, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.addButton = addButton;
        this.list = list;
        this.mainContent = mainContent;
        this.toolbar = toolbar;
    }

    public @NonNull RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates without attaching, so parent only supplies layout parameters. When attachToParent
     * is true, the root is then added to parent explicitly.
     */
    @NonNull
    public static TableListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_table_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TableListFragmentBinding bind(@NonNull View rootView) {
        // id of the view looked up last, reported if it is missing
        int id;
        // id tracks the current lookup, and breaking out leaves it at the missing view. For
        // example, a layout without main_content fails after the app bar, button and list were
        // already found.
        missingId: {
            id = R.id.actionbarcontainer;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            // The list uses the platform id android.R.id.list rather than an app id, so the layout
            // must declare that exact id.
            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.main_content;
            CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
            if (mainContent == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new TableListFragmentBinding((RelativeLayout) rootView, appBar, addButton, list,
                    mainContent, toolbar);
        }
        // The exception names the resource, which shows which of the five views the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
