/*
 * Binds the fragment_make_purchase layout, rooted in a NestedScrollView, to typed fields: two
 * RecyclerViews, inappInventory and subsInventory, a ConstraintLayout and four text views. inflate
 * creates the tree with the caller's parent supplying layout params, optionally attaches it, and
 * passes the root to bind. bind resolves seven views in a fixed order, stops at the first missing
 * one with a NullPointerException naming its resource, and only then casts the root and builds the
 * holder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltatec.freediveapneatimer.R;

import androidx.viewbinding.ViewBindings;

public final class MakePurchaseBinding {

    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final RecyclerView inappInventory;

    /**
     * Typed as a ConstraintLayout whatever its name suggests; bind finds it under the id
     * linearLayoutCompat.
     */
    @NonNull
    public final ConstraintLayout linearLayout;

    @NonNull
    public final RecyclerView subsInventory;

    @NonNull
    public final TextView aboutPremiumText;

    @NonNull
    public final AppCompatTextView onetimePaymentText;

    @NonNull
    public final AppCompatTextView subTitleText;

    @NonNull
    public final TextView technicalInfoText;

    /**
     * Private, so instances are built only by bind, after all seven views are found.
     */
    private MakePurchaseBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView inappInventory,
                                @NonNull ConstraintLayout linearLayout, @NonNull RecyclerView subsInventory,
                                @NonNull TextView aboutPremiumText, @NonNull AppCompatTextView onetimePaymentText,
                                @NonNull AppCompatTextView subTitleText, @NonNull TextView technicalInfoText) {
        this.rootView = rootView;
        this.inappInventory = inappInventory;
        this.linearLayout = linearLayout;
        this.subsInventory = subsInventory;
        this.aboutPremiumText = aboutPremiumText;
        this.onetimePaymentText = onetimePaymentText;
        this.subTitleText = subTitleText;
        this.technicalInfoText = technicalInfoText;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MakePurchaseBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is created detached and added to parent only when attachToParent is true, which
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_make_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MakePurchaseBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each null lookup breaks to the throw below with id left at the missing view. For
        // example, if subs_inventory is missing, inappInventory and linearLayoutCompat are found
        // first, id stays at R.id.subs_inventory, and that name is thrown.
        missingId:
        {
            id = R.id.inapp_inventory;
            RecyclerView inappInventory = ViewBindings.findChildViewById(rootView, id);
            if (inappInventory == null) {
                break missingId;
            }

            id = R.id.linearLayoutCompat;
            ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.subs_inventory;
            RecyclerView subsInventory = ViewBindings.findChildViewById(rootView, id);
            if (subsInventory == null) {
                break missingId;
            }

            id = R.id.tvAboutPremium;
            TextView aboutPremiumText = ViewBindings.findChildViewById(rootView, id);
            if (aboutPremiumText == null) {
                break missingId;
            }

            id = R.id.tvOnetimePayment;
            // findChildViewById's generic result is cast to AppCompatTextView at this assignment,
            // so a view with this id of a different class throws ClassCastException rather than
            // returning null.
            AppCompatTextView onetimePaymentText = ViewBindings.findChildViewById(rootView, id);
            if (onetimePaymentText == null) {
                break missingId;
            }

            id = R.id.tvSubTitle;
            AppCompatTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
            if (subTitleText == null) {
                break missingId;
            }

            id = R.id.tvTechnicalInfo;
            TextView technicalInfoText = ViewBindings.findChildViewById(rootView, id);
            if (technicalInfoText == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds; a root that is not a
            // NestedScrollView throws ClassCastException here.
            return new MakePurchaseBinding((NestedScrollView) rootView, inappInventory, linearLayout,
                    subsInventory, aboutPremiumText, onetimePaymentText, subTitleText, technicalInfoText);
        }
        // Reached only through a break; getResourceName gives the package:type/name string for the
        // missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
