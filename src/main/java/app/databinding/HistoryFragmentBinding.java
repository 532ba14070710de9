/*
 * Gives typed access to the views of the fragment_history layout: inflate creates the view tree
 * and passes its root to bind, which looks up seven descendants by id and stores them, with the
 * root, in final fields. bind checks the lookups in a fixed order and stops at the first id it
 * cannot find, throwing a NullPointerException that names that id's resource. The root must be a
 * RelativeLayout, since bind casts it before building the holder. Callers then read the public
 * fields or call getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltatec.freediveapneatimer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

public final class HistoryFragmentBinding {

    /**
     * Root of the inflated layout; callers reach it only through getRoot because the field is
     * private.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout actionbarcontainer;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final CoordinatorLayout coordinatorlayout;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final RecyclerView rvTrainings;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvNoSavedTrainings;

    /**
     * Private, so instances come only from bind, and only after every view lookup has returned
     * non-null.
     */
    private HistoryFragmentBinding(@NonNull RelativeLayout rootView,
                                   @NonNull AppBarLayout actionbarcontainer,
                                   @NonNull CollapsingToolbarLayout collapsingToolbar,
                                   @NonNull CoordinatorLayout coordinatorlayout, @NonNull DrawerLayout drawerLayout,
                                   @NonNull RecyclerView rvTrainings, @NonNull MaterialToolbar toolbar,
                                   @NonNull TextView tvNoSavedTrainings) {
        this.rootView = rootView;
        this.actionbarcontainer = actionbarcontainer;
        this.collapsingToolbarLayout = collapsingToolbar;
        this.coordinatorlayout = coordinatorlayout;
        this.drawerLayout = drawerLayout;
        this.rvTrainings = rvTrainings;
        this.toolbar = toolbar;
        this.tvNoSavedTrainings = tvNoSavedTrainings;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view; attaching, when asked, is done by hand just below and then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, so a missing child view fails here
        // with its id named.
        return bind(root);
    }

    @NonNull
    public static HistoryFragmentBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labelled block to the shared throw below, with id
        // still set to the view that was missing. For example, if drawerLayout is absent, the
        // first three lookups pass, id becomes R.id.drawerLayout, and the exception names that id.
        missingId:
        {
            id = R.id.actionbarcontainer;
            AppBarLayout actionbarcontainer = ViewBindings.findChildViewById(rootView, id);
            if (actionbarcontainer == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.coordinatorlayout;
            CoordinatorLayout coordinatorlayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorlayout == null) {
                break missingId;
            }

            id = R.id.drawerLayout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }

            id = R.id.rvTrainings;
            RecyclerView rvTrainings = ViewBindings.findChildViewById(rootView, id);
            if (rvTrainings == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvNoSavedTrainings;
            TextView tvNoSavedTrainings = ViewBindings.findChildViewById(rootView, id);
            if (tvNoSavedTrainings == null) {
                break missingId;
            }

            // The root is cast only after all seven lookups succeed; a root of any type other than
            // RelativeLayout throws ClassCastException here.
            return new HistoryFragmentBinding((RelativeLayout) rootView,
                    actionbarcontainer,
                    collapsingToolbarLayout,
                    coordinatorlayout,
                    drawerLayout,
                    rvTrainings,
                    toolbar,
                    tvNoSavedTrainings);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
