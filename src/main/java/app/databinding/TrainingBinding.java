/*
 * Abstract holder for the views of the layout behind TrainingBindingImpl: a time button, a scroll
 * container, eight switches and eleven text views. All are set once in the constructor and exposed
 * as public final fields. TrainingBindingImpl fills them from its bindings array and, when
 * rebinding, writes weekday names into tvLabelOne through tvLabelSeven.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TrainingBinding extends ViewDataBinding {

    /**
     * The switch parameters come in alphabetical name order (swFri, swMon, swSat, swSun, swThu,
     * swTue, swWeek, swWen) and share one type, so only position decides which switch lands in
     * which field. TrainingBindingImpl passes bindings[15] first, the index of R.id.swFri.
     */
    protected TrainingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnTime
        , android.widget.ScrollView scrollContent
        , android.widget.Switch swFri
        , android.widget.Switch swMon
        , android.widget.Switch swSat
        , android.widget.Switch swSun
        , android.widget.Switch swThu
        , android.widget.Switch swTue
        , android.widget.Switch swWeek
        , android.widget.Switch swWen
        , android.widget.TextView tvLabelOne
        , android.widget.TextView tvLabelTwo
        , android.widget.TextView tvLabelThree
        , android.widget.TextView tvLabelFour
        , android.widget.TextView tvLabelFive
        , android.widget.TextView tvLabelSix
        , android.widget.TextView tvLabelSeven
        , android.widget.TextView tvTextEight
        , android.widget.TextView tvRemainingTrain
        , android.widget.TextView tvRemainder
        , android.widget.TextView tvWeeklyReport
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTime = btnTime;
        this.scrollContent = scrollContent;
        this.swFri = swFri;
        this.swMon = swMon;
        this.swSat = swSat;
        this.swSun = swSun;
        this.swThu = swThu;
        this.swTue = swTue;
        this.swWeek = swWeek;
        this.swWen = swWen;
        // tvLabelOne through tvLabelSeven are the only views TrainingBindingImpl writes to, in
        // executeBindings.
        this.tvLabelOne = tvLabelOne;
        this.tvLabelTwo = tvLabelTwo;
        this.tvLabelThree = tvLabelThree;
        this.tvLabelFour = tvLabelFour;
        this.tvLabelFive = tvLabelFive;
        this.tvLabelSix = tvLabelSix;
        this.tvLabelSeven = tvLabelSeven;
        this.tvTextEight = tvTextEight;
        this.tvRemainingTrain = tvRemainingTrain;
        this.tvRemainder = tvRemainder;
        this.tvWeeklyReport = tvWeeklyReport;
    }

    // views
    @androidx.annotation.NonNull
    public final android.widget.Button btnTime;
    @androidx.annotation.NonNull
    public final android.widget.ScrollView scrollContent;
    @androidx.annotation.NonNull
    public final android.widget.Switch swFri;
    @androidx.annotation.NonNull
    public final android.widget.Switch swMon;
    @androidx.annotation.NonNull
    public final android.widget.Switch swSat;
    @androidx.annotation.NonNull
    public final android.widget.Switch swSun;
    @androidx.annotation.NonNull
    public final android.widget.Switch swThu;
    @androidx.annotation.NonNull
    public final android.widget.Switch swTue;
    /**
     * Receives bindings[20] (R.id.swWeek), the last slot of the array.
     */
    @androidx.annotation.NonNull
    public final android.widget.Switch swWeek;
    @androidx.annotation.NonNull
    public final android.widget.Switch swWen;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLabelOne;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLabelTwo;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLabelThree;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLabelFour;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLabelFive;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLabelSix;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLabelSeven;
    /**
     * The field name differs from the view id it receives: TrainingBindingImpl passes
     * bindings[19], the slot for R.id.textView8.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTextEight;
    /**
     * Receives bindings[10], the slot for R.id.tvTrainingRem.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView tvRemainingTrain;
    /**
     * Receives bindings[8], the slot for R.id.tvTrainingRemainder.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView tvRemainder;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvWeeklyReport;

}
