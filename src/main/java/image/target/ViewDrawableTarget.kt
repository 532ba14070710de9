/*
 * A drawable load target that also exposes the view it belongs to.
 */
package image.target

import android.view.View

interface ViewDrawableTarget<T : View> : DrawableTarget {
    fun getView(): T
}
