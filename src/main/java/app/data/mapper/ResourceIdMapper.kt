/*
 * Turns an integer resource id into an android.resource URI under the app's own package, or null
 * when the id is not a known resource.
 */
package app.data.mapper

import android.content.ContentResolver.SCHEME_ANDROID_RESOURCE
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import image.request.Options

class ResourceIdMapper : Mapper<Int, Uri> {

    override fun map(data: Int, options: Options): Uri? {
        return if (data.isResourceFound(options.context)) {
            "$SCHEME_ANDROID_RESOURCE://${options.context.packageName}/$data".toUri()
        } else {
            null
        }
    }

    private fun Int.isResourceFound(context: Context): Boolean {
        // getResourceEntryName throws NotFoundException for an unknown id, which is caught so the
        // mapper returns null.
        try {
            return context.resources.getResourceEntryName(this) != null
        } catch (e: Resources.NotFoundException) {
            return false
        }
    }
}
