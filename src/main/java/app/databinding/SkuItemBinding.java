/*
 * Binds a product card layout: bind expects a CardView root and locates a guideline, an image and
 * three text views by id. Lookups run in a fixed order, and the first that returns null aborts
 * with an exception naming that id, so a returned binding has all six views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.soltatec.freediveapneatimer.R;

/**
 * Instances are created only by bind, since the constructor is private.
 */
public final class SkuItemBinding {

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatTextView skuDescription;

    @NonNull
    public final AppCompatImageView skuImage;

    @NonNull
    public final AppCompatTextView skuPrice;

    @NonNull
    public final AppCompatTextView skuTitle;

    @NonNull
    private final CardView rootView;

    private SkuItemBinding(@NonNull CardView rootView, @NonNull Guideline guideline, @NonNull AppCompatTextView skuDescription, @NonNull AppCompatImageView skuImage, @NonNull AppCompatTextView skuPrice, @NonNull AppCompatTextView skuTitle) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.skuDescription = skuDescription;
        this.skuImage = skuImage;
        this.skuPrice = skuPrice;
        this.skuTitle = skuTitle;
    }

    @NonNull
    public static SkuItemBinding bind(@NonNull View rootView) {
        // id of the view looked up last, reported if it is missing
        int id;
        // id is updated before each lookup, so the error path after the block reports the missing
        // view. For example, it reports R.id.sku_price when the price view is absent, even though
        // the guideline, description and image were found.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.sku_description;
            AppCompatTextView skuDescription = ViewBindings.findChildViewById(rootView, id);
            if (skuDescription == null) {
                break missingId;
            }

            id = R.id.sku_image;
            AppCompatImageView skuImage = ViewBindings.findChildViewById(rootView, id);
            if (skuImage == null) {
                break missingId;
            }

            id = R.id.sku_price;
            AppCompatTextView skuPrice = ViewBindings.findChildViewById(rootView, id);
            if (skuPrice == null) {
                break missingId;
            }

            id = R.id.sku_title;
            AppCompatTextView skuTitle = ViewBindings.findChildViewById(rootView, id);
            if (skuTitle == null) {
                break missingId;
            }

            // The cast to CardView happens only after all five children are found, so a wrong root
            // type surfaces as ClassCastException rather than as a missing-view error.
            return new SkuItemBinding((CardView) rootView, guideline, skuDescription, skuImage,
                    skuPrice, skuTitle);
        }
        // Builds the message from the resource name of the last id tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
