/*
 * Parses a string into a Uri with toUri, without validating it.
 */
package app.data.mapper

import android.net.Uri
import androidx.core.net.toUri
import image.request.Options

class StringUriMapper : Mapper<String, Uri> {

    override fun map(data: String, options: Options): Uri {
        return data.toUri()
    }
}
