/*
 * Callbacks for loading a drawable (placeholder, failure, success), each a no-op by default.
 */
package image.target

import android.graphics.drawable.Drawable

interface DrawableTarget {
    fun onPrepareLoad(placeholderDrawable: Drawable?) {}
    fun onDrawableFailed(errorDrawable: Drawable?) {}
    fun onDrawableLoaded(drawable: Drawable) {}
}
