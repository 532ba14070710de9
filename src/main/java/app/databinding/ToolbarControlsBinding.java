/*
 * Abstract holder for a control layout with three image buttons, a header with an icon, three
 * frame slots with three text views, and a footer. Each view is assigned once from the
 * constructor. The class declares no inflate method, so instances come only from a subclass
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarControlsBinding extends ViewDataBinding {

    /**
     * Views arrive by position in three runs of one type each: ImageButton, FrameLayout and
     * TextView. A caller that swaps two views within a run compiles but mislabels them. The field
     * declaration order below matches this parameter order.
     */
    protected ToolbarControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton btnLeft
        , android.widget.ImageButton btnCenter
        , android.widget.ImageButton btnRight
        , android.widget.RelativeLayout layoutHeader
        , android.widget.ImageView ivIcon
        , android.widget.FrameLayout flFirst
        , android.widget.FrameLayout flSecond
        , android.widget.FrameLayout flThird
        , android.widget.LinearLayout llFooter
        , android.widget.TextView tvFirst
        , android.widget.TextView tvSecond
        , android.widget.TextView tvThird
    ) {
        // _localFieldCount sets how many observable fields ViewDataBinding allocates listeners
        // for.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLeft = btnLeft;
        this.btnCenter = btnCenter;
        this.btnRight = btnRight;
        this.layoutHeader = layoutHeader;
        this.ivIcon = ivIcon;
        this.flFirst = flFirst;
        this.flSecond = flSecond;
        this.flThird = flThird;
        this.llFooter = llFooter;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
    }

    // views
    @androidx.annotation.NonNull
    public final android.widget.ImageButton btnLeft;
    @androidx.annotation.NonNull
    public final android.widget.ImageButton btnCenter;
    @androidx.annotation.NonNull
    public final android.widget.ImageButton btnRight;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout layoutHeader;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivIcon;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout flFirst;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout flSecond;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout flThird;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llFooter;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvFirst;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSecond;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvThird;

}
