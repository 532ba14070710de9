package app.data.mapper

import android.content.ContentResolver
import android.content.ContentResolver.SCHEME_ANDROID_RESOURCE
import android.net.Uri
import androidx.core.net.toUri
import image.request.Options

class ResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, options: Options): Uri? {
        if (!data.isAndroidResourceUri) return null

        val authority = data.authority.orEmpty()
        // Throws NameNotFoundException if no installed package matches the authority.
        val resources = options.context.packageManager.getResourcesForApplication(authority)
        // Safe to destructure because isAndroidResourceUri has already required exactly two path
        // segments.
        val (type, name) = data.pathSegments
        val id = resources.getIdentifier(name, type, authority)
        check(id != 0) { "Invalid android.resource URI: $data" }
        return "$SCHEME_ANDROID_RESOURCE://$authority/$id".toUri()
    }

    private val Uri.isAndroidResourceUri: Boolean
        get() = scheme == ContentResolver.SCHEME_ANDROID_RESOURCE && authority?.isNotBlank() == true && pathSegments.size == 2
}
