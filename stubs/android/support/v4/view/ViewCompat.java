// Stand-in for the Android Support Library's android.support.v4.view.ViewCompat, written for this
// project (called members only). The process-button AAR predates AndroidX and calls it; this is the
// mapping Jetifier would make, onto androidx.core.view.ViewCompat.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }
}
