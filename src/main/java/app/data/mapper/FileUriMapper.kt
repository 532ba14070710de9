/*
 * Turns a URI into a File when it names an absolute local path with no scheme or the file scheme,
 * and returns null for anything else.
 */
package app.data.mapper

import android.content.ContentResolver
import android.net.Uri
import image.request.Options
import image.util.firstPathSegment
import image.util.isExcludedUri
import java.io.File

class FileUriMapper : Mapper<Uri, File> {

    override fun map(data: Uri, options: Options): File? {
        return if (data.isLocalFile) {
            if (data.scheme == ContentResolver.SCHEME_FILE) {
                data.path?.let(::File)
            } else {
                // With no scheme, the whole URI string is the path, so it goes to File unchanged.
                File(data.toString())
            }
        } else {
            null
        }
    }

    private val Uri.isLocalFile: Boolean
        get() = !isExcludedUri &&
                (scheme == null || scheme == ContentResolver.SCHEME_FILE) &&
                path.orEmpty().startsWith('/') &&
                firstPathSegment != null
}
