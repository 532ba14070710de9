/*
 * Holds typed references to the main screen's views, found once in an inflated activity_main tree.
 * inflate and inflateAndAttach inflate the layout and pass its root to bind. bind looks up each
 * required child by id and either builds the binding or throws, naming the first id it could not
 * find. The root itself must be a DrawerLayout and serves as both getRoot() and drawerLayout.
 * activityContent wraps a nested subtree in its own HeartRateTimerBinding, which bind builds
 * before the remaining lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.viewbinding.ViewBindings;
import com.soltatec.freediveapneatimer.R;
import com.appodeal.ads.BannerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding {
    /**
     * Same object as drawerLayout: bind passes the root view for both constructor arguments.
     */
    @NonNull
    private final DrawerLayout drawerRoot;

    /**
     * Found by R.id.action_bar_root, not by an id matching the field name.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * A nested binding over the activity_content subtree, so that subtree's views are reached
     * through its own fields.
     */
    @NonNull
    public final HeartRateTimerBinding activityContent;

    @NonNull
    public final BannerView appodealBannerView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout fragmentContent;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
     */
    private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBar,
        @NonNull HeartRateTimerBinding activityContent, @NonNull BannerView appodealBannerView,
        @NonNull ComposeView composeView, @NonNull DrawerLayout drawerLayout,
        @NonNull FrameLayout fragmentContent, @NonNull NavigationView navView,
        @NonNull SurfaceView surfaceView, @NonNull MaterialToolbar toolbar) {
        this.drawerRoot = rootView;
        this.appBar = appBar;
        this.activityContent = activityContent;
        this.appodealBannerView = appodealBannerView;
        this.composeView = composeView;
        this.drawerLayout = drawerLayout;
        this.fragmentContent = fragmentContent;
        this.navView = navView;
        this.surfaceView = surfaceView;
        this.toolbar = toolbar;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return drawerRoot;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflateAndAttach(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToRoot) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params.
        // Attaching is done by the explicit addView instead, so bind always receives the inflated
        // root rather than the parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // id holds the view that was looked up last, for the error message
        int id;
        // Each successful lookup falls through to the next. Any null breaks out of the labelled
        // block to the throw below, with id still naming the view that was not found.
        missingId: {
            id = R.id.action_bar_root;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.activity_content;
            View activityContent = ViewBindings.findChildViewById(rootView, id);
            if (activityContent == null) {
                break missingId;
            }
            // The nested layout is bound here, so any failure inside HeartRateTimerBinding.bind
            // surfaces before the later lookups run.
            HeartRateTimerBinding binding_activityContent = HeartRateTimerBinding.bind(activityContent);

            id = R.id.appodealBannerView;
            BannerView appodealBannerView = ViewBindings.findChildViewById(rootView, id);
            if (appodealBannerView == null) {
                break missingId;
            }

            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            // No lookup happens here: the root is cast directly, so a root that is not a
            // DrawerLayout throws ClassCastException rather than the missing-view error.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.fragment_content;
            FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContent == null) {
                break missingId;
            }

            id = R.id.nav_view;
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityMainBinding(drawerLayout, appBar, binding_activityContent,
                appodealBannerView, composeView, drawerLayout, fragmentContent, navView,
                surfaceView, toolbar);
        }
        // The resulting message reads, for example, "Missing required view with ID:
        // com.soltatec.freediveapneatimer:id/nav_view".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
